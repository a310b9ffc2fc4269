/*
 * Loads a service by id and a query by service id plus reference, each through its use case on the
 * IO context, and publishes the outcome as a UI model in LiveData. The request methods first post
 * a progress state and then start the fetch. A request is ignored while the previous job of the
 * same kind is still active. A success wraps the returned value in an Event. An error becomes a
 * client error for GENERIC or CONNECTION types and a server error for any other type. Each
 * emission replaces the whole model, so any field not passed falls back to its default.
 */
package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import com.eldevex.oxxo_core.payments.model.Query
import com.eldevex.oxxo_core.payments.model.ServiceUtility
import com.lannenia.mioxxo.utils.Event
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.payments.usecase.ServiceUtilityUseCase
import app.payments.usecase.UtilityQueryUseCase
import javax.inject.Inject

class ServiceReferenceNumberViewModel @Inject constructor(
    private val referenceNumberUseCase: ServiceUtilityUseCase,
    private val amountSelectionUseCase: UtilityQueryUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {
    data class ServiceReferenceNumberScreenResultUiModel(val service: ServiceUtility)
    data class AmountSelectionScreenResultUiModel(val query: Query)
    /**
     * In every emission made by this class, at most one of the error or success fields is
     * non-null.
     */
    data class AmountSelectionScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<AmountSelectionScreenResultUiModel>?
    )
    data class ServiceReferenceNumberScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<ServiceReferenceNumberScreenResultUiModel>?
    )

    /**
     * Holds the job started by requestQuery, while serviceJob holds the one from requestService.
     * Each is read only by the isActive check that drops repeated requests.
     */
    private var referenceJob: Job? = null
    private var serviceJob: Job? = null

    val amountUiState = MutableLiveData<AmountSelectionScreenUiModel>()
    val serviceUiState = MutableLiveData<ServiceReferenceNumberScreenUiModel>()

    /**
     * Builds a fresh model from the arguments alone, so a call passing only showProgress = true
     * also clears any earlier error or success. It is launched on the main context because
     * LiveData.value must be set on the main thread, and fetches call it from the IO context.
     */
    fun emitServiceUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<ServiceReferenceNumberScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        serviceUiState.value = ServiceReferenceNumberScreenUiModel(
            showProgress = showProgress,
            showClientError = showClientError,
            showServerError = showServerError,
            showSuccess = showSuccess
        )
    }

    /**
     * Works like emitServiceUiState, but for the amount screen's model.
     */
    fun emitAmountUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<AmountSelectionScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        amountUiState.value = AmountSelectionScreenUiModel(
            showProgress = showProgress,
            showClientError = showClientError,
            showServerError = showServerError,
            showSuccess = showSuccess
        )
    }

    /**
     * Returns the launched Job so requestService can store it for its isActive check. Every branch
     * sets showProgress to false, ending the progress state that requestService posted.
     */
    fun fetchService(serviceId: String) =
        GlobalScope.launch(coroutineContext.ioContext) {
            when (val result = referenceNumberUseCase.getServiceUtility(serviceId)) {
                is ApiResult.Success -> {
                    emitServiceUiState(
                        showProgress = false,
                        showClientError = null,
                        showServerError = null,
                        showSuccess = Event(ServiceReferenceNumberScreenResultUiModel(result.value))
                    )
                }
                is ApiResult.Error -> {
                    // Maps the error type to a field. For example, a CONNECTION failure yields
                    // showClientError = Event(exception), while a type outside GENERIC and
                    // CONNECTION yields showServerError instead.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            emitServiceUiState(
                                showProgress = false,
                                showServerError = null,
                                showClientError = Event(result.exception),
                                showSuccess = null
                            )
                        }
                        else -> {
                            emitServiceUiState(
                                showProgress = false,
                                showClientError = null,
                                showServerError = Event(result.exception),
                                showSuccess = null
                            )
                        }
                    }
                }
            }
        }

    /**
     * A call made while serviceJob is still active returns without emitting anything, so the
     * serviceId of that later call is dropped. Once the job has finished, or if none was ever
     * started, a new fetch runs.
     */
    fun requestService(serviceId: String) {
        if (serviceJob?.isActive == true) return
        emitServiceUiState(showProgress = true)
        serviceJob = fetchService(serviceId)
    }

    /**
     * These expose the same mutable fields as read-only LiveData, so observers receive every model
     * emitted above.
     */
    fun getAmountUiState(): LiveData<AmountSelectionScreenUiModel> = amountUiState
    fun getServiceUiState(): LiveData<ServiceReferenceNumberScreenUiModel> = serviceUiState

    /**
     * Mirrors fetchService, but the result goes to the amount screen's state and a success carries
     * the Query built from serviceId and reference.
     */
    fun fetchQuery(serviceId: String, reference: String) =
        GlobalScope.launch(coroutineContext.ioContext) {
            val result = amountSelectionUseCase.getUtilityQuery(serviceId, reference)
            when (result) {
                is ApiResult.Success -> {
                    emitAmountUiState(
                        showProgress = false,
                        showClientError = null,
                        showServerError = null,
                        showSuccess = Event(AmountSelectionScreenResultUiModel(result.value))
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            emitAmountUiState(
                                showProgress = false,
                                showServerError = null,
                                showClientError = Event(result.exception),
                                showSuccess = null
                            )
                        }
                        else -> {
                            emitAmountUiState(
                                showProgress = false,
                                showClientError = null,
                                showServerError = Event(result.exception),
                                showSuccess = null
                            )
                        }
                    }
                }
            }
        }

    /**
     * Any repeated call is dropped while referenceJob is active, even when it passes a different
     * reference.
     */
    fun requestQuery(serviceId: String, reference: String) {
        if (referenceJob?.isActive == true) return
        // The query's progress is shown on the amount screen state.
        emitAmountUiState(showProgress = true)
        referenceJob = fetchQuery(serviceId, reference)
    }
}
