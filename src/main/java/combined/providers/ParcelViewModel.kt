/*
 * Loads parcel items by email and parcel detail by service id through the facade, and publishes
 * each outcome as a UiModel on its own LiveData. Each load runs in viewModelScope on the
 * provider's main context. It first emits a progress state, then a success event holding the value
 * or an error event holding the ApiError. Both fetch methods share one job slot, so while either
 * load runs, any new request of either kind is dropped. Views read the states through the
 * read-only LiveData from observeDetail and observeItems.
 */
package combined.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.parcel.facade.ParcelFacade
import com.eldevex.oxxo_core.parcel.model.ParcelDetailResponse
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ParcelViewModel @Inject constructor(private val parcelItemsUseCase: ParcelFacade,
                      private val coroutinesContextProvider: CoroutineContextProvider) : ViewModel() {

    private val itemsLiveData: MutableLiveData<UiModel<ApiError, ParcelItemsModelResponse>> =
        MutableLiveData()

    private val detailLiveData: MutableLiveData<UiModel<ApiError, ParcelDetailResponse>> =
        MutableLiveData()

    /**
     * The last load started by either fetch method. It is checked, never cancelled, before a new
     * load starts.
     */
    private var loadJob: Job? = null

    fun fetchDetail(idService: String) {
        // An active items or detail load makes this return without loading. For example, calling
        // fetchItems and then fetchDetail at once loads only the items.
        if (loadJob?.isActive == true) return

        loadJob = launchDetailLoad(idService)
    }

    /**
     * Returns the launched Job. A direct call skips the active-job check and does not set loadJob.
     */
    fun launchDetailLoad(idService: String) =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            // Set on the main context, so observers see progress before the suspending facade
            // call.
            detailLiveData.value = emitUiState(showProgress = true)

            parcelItemsUseCase.getParcelDetail(idService).run {
                when (this) {
                    is ApiResult.Success -> {
                        detailLiveData.value =
                            emitUiState(showSuccess = Event(value))
                    }

                    is ApiResult.Error -> {
                        // Generic and connection failures share one error slot, the rest use the other
                        when (exception.errorType) {
                            ErrorType.GENERIC, ErrorType.CONNECTION -> {
                                detailLiveData.value = emitUiState(
                                    showClientError = Event(exception)
                                )
                            }

                            else -> {
                                detailLiveData.value = emitUiState(
                                    showServerError = Event(exception)
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * Exposes the detail state as read-only LiveData, so observers cannot set values.
     */
    fun observeDetail(): LiveData<UiModel<ApiError, ParcelDetailResponse>> {
        return detailLiveData
    }

    fun fetchItems(email: String) {
        if (loadJob?.isActive == true) return

        loadJob = launchItemsLoad(email)
    }

    /**
     * Same flow as launchDetailLoad, but it writes itemsLiveData. A direct call also skips the
     * shared job check.
     */
    fun launchItemsLoad(email: String) =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
        itemsLiveData.value = emitUiState(showProgress = true)

        parcelItemsUseCase.getParcelItems(email).run {
            when (this) {
                is ApiResult.Success -> {
                    itemsLiveData.value =
                        emitUiState(showSuccess = Event(value))
                }

                is ApiResult.Error -> {
                    // Generic and connection failures share one error slot, the rest use the other
                    when (exception.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            itemsLiveData.value = emitUiState(
                                showClientError = Event(exception)
                            )
                        }

                        else -> {
                            itemsLiveData.value = emitUiState(
                                showServerError = Event(exception)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Read-only view of the items state for observers.
     */
    fun observeItems(): LiveData<UiModel<ApiError, ParcelItemsModelResponse>> {
        return itemsLiveData
    }
}
