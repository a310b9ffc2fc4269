/*
 * Loads one carrier section for a filter name and optional value and publishes the screen state
 * through LiveData. loadPrice posts a progress state and starts fetchCarrierPrice on the IO
 * context; the use case result is turned into a success, client-error or server-error state. All
 * updates go through postUiState, which swaps in a complete CarrierSectionPricesScreenUiModel on
 * the main context. loadJob, set by loadPrice, keeps a second fetch from starting while one is
 * still active.
 */
package app.carrier

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.payments.usecase.CarrierSectionOptionUseCase
import com.eldevex.oxxo_core.payments.model.CarrierOption
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CarrierPricesViewModel @Inject constructor(
    private val useCase: CarrierSectionOptionUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Tracks the latest fetch; loadPrice reads isActive on it to drop overlapping requests.
     */
    var loadJob: Job? = null


    /**
     * Set only from postUiState on the main context and exposed as uiState.
     */
    private val mutableUiState = MutableLiveData<CarrierSectionPricesScreenUiModel>()
    val uiState: LiveData<CarrierSectionPricesScreenUiModel>
        get() = mutableUiState

    /**
     * Each posted state sets showProgress or exactly one of the error or success fields, never
     * both, because each postUiState call passes one argument.
     */
    @VisibleForTesting
    data class CarrierSectionPricesScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<CarrierSectionPricesScreenResultUiModel>?
    )

    /**
     * Wraps the single CarrierOption the use case returns for the chosen filter.
     */
    @VisibleForTesting
    data class CarrierSectionPricesScreenResultUiModel(
        val section: CarrierOption
    )

    /**
     * Process UiState for showing in the view
     */
    @VisibleForTesting
    fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<CarrierSectionPricesScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        /**
         * The default arguments mean each post clears every field it does not name, so a result
         * post also turns progress off.
         */
        mutableUiState.value = CarrierSectionPricesScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    /**
     * filterValue may be null; it is passed straight to the use case unchanged.
     */
    private fun fetchCarrierPrice(filterName: String, filterValue: String?) =
        GlobalScope.launch(coroutineContext.ioContext) {
            // The when covers ApiResult.Success and ApiResult.Error.
            when (val carrierPrice = useCase.getCarrierSection(filterName, filterValue)) {
                is ApiResult.Success -> {
                    postUiState(
                        showSuccess = Event(CarrierSectionPricesScreenResultUiModel(carrierPrice.value))
                    )
                }
                is ApiResult.Error -> when (carrierPrice.exception.errorType) {
                    // GENERIC and CONNECTION errors are treated as client errors; any other
                    // ErrorType becomes a server error.
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        postUiState(showClientError = Event(carrierPrice.exception))
                    else ->
                        postUiState(showServerError = Event(carrierPrice.exception))
                }
            }


        }

    /*
        Ignores the request while a previous load is still running
     */
    fun loadPrice(carrierId: String, sectionName: String?) {
        // Returns early while the previous fetch is active, so no progress state is posted for the
        // ignored call.
        loadJob?.takeIf { it.isActive }?.let { return }
        // Progress is posted before the fetch is launched.
        postUiState(showProgress = true)
        // Replacing loadJob here is what the next loadPrice call checks.
        loadJob = fetchCarrierPrice(carrierId, sectionName)
    }


}
