package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.coroutines2.CoroutineContextProvider
import app.lanrelix.data.CreateAliasTaeUseCase
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class CreateAliasViewModel @Inject constructor(
    private val createAliasUseCase: CreateAliasTaeUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider,
) : ViewModel() {

    private var activeJob: Job? = null

    /**
     * rootLiveData for create alias
     */
    private val createAliasLiveData: MutableLiveData<UiModel<ApiError, CreateAliasTAEResponse>> =
        MutableLiveData()

    /**
     * Delegate method that validates if there is a call to make and then make it
     *
     * @param bodyRequest is intended for create alias request
     */
    fun createAlias(bodyRequest: CreateAliasTAEBodyRequest) {
        // Ignores the call while the previous create request stored in activeJob is still active,
        // so this method keeps at most one request running.
        if (activeJob?.isActive == true) return
        activeJob = launchCreateAlias(bodyRequest)
    }

    /**
     * Make call to create alias and post the result, a network error or an error
     * in createAliasLiveData
     *
     * @param bodyRequest is intended for create alias request
     */
    fun launchCreateAlias(bodyRequest: CreateAliasTAEBodyRequest) =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            // Loading is emitted first and is then replaced by data or an error. Assigning value
            // directly relies on the main context.
            createAliasLiveData.value = emitUiState(showProgress = true)
            when (val response = createAliasUseCase.createAliasTae(bodyRequest)) {
                is ApiResult.Success -> {
                    createAliasLiveData.value = emitUiState(showSuccess = Event(response.value))
                }
                is ApiResult.Error -> {
                    with(response.exception) {
                        when (type) {
                            // GENERIC and CONNECTION errors are surfaced as network errors; any
                            // other ErrorType goes to errorEvent.
                            ErrorType.GENERIC,
                            ErrorType.CONNECTION
                            -> createAliasLiveData.value =
                                emitUiState(showClientError = Event(this))

                            else -> {
                                createAliasLiveData.value = emitUiState(showServerError = Event(this))
                            }
                        }
                    }
                }
            }
        }

    /**
     * Getter for createAliasLiveData
     */
    fun getCreateAliasLiveData(): LiveData<UiModel<ApiError, CreateAliasTAEResponse>> {
        return createAliasLiveData
    }

}
