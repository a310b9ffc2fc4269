/*
 * Runs a payment-method change for an order and publishes its progress and outcome through
 * uiState. changePaymentMethod keeps the running Job so that only one request runs at a time.
 * launchChangePaymentMethod posts an initial state, then calls the use case on the main context.
 * It then maps the ApiResult to a success, client-error or server-error state, each wrapped in an
 * Event.
 */
package changepayment.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import app.delivery2.ChangePaymentMethodUseCase
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ChangePaymentMethodViewModel @Inject constructor(
    private val changePaymentMethodUseCase: ChangePaymentMethodUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * This is the last job started through changePaymentMethod, and only its guard reads it.
     */
    private var currentJob: Job? = null

    private val uiStateLiveData: MutableLiveData<UiModel<ApiError, ChangePaymentMethodResponse>> = MutableLiveData()
    val uiState: LiveData<UiModel<ApiError, ChangePaymentMethodResponse>>
        get() = uiStateLiveData

    fun changePaymentMethod(orderId: String, cardId: String, paymentType: String, reference: String) {
        // A call made while the previous job is still active is dropped, not queued. Once that job
        // completes or is cancelled, isActive is false and the next call starts a new request.
        if (currentJob?.isActive == true) {
            return
        }
        currentJob = launchChangePaymentMethod(orderId, cardId, paymentType, reference)
    }

    fun launchChangePaymentMethod(orderId: String, cardId: String, paymentType: String, reference: String) =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            // This state is set before the use case is awaited, so observers always receive it
            // ahead of any result.
            uiStateLiveData.value = emitUiState(true)
            when (val changePaymentMethodResponse =
                changePaymentMethodUseCase(orderId, cardId, paymentType, reference)
            ) {
                is ApiResult.Success -> {
                    uiStateLiveData.value = emitUiState(showSuccess = Event(changePaymentMethodResponse.value))
                }
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION errors go to showClientError, and every other error
                    // type goes to showServerError.
                    when (changePaymentMethodResponse.exception.errorType) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            uiStateLiveData.value = emitUiState(showClientError = Event(changePaymentMethodResponse.exception))
                        }
                        else -> {
                            uiStateLiveData.value = emitUiState(showServerError = Event(changePaymentMethodResponse.exception))
                        }
                    }
                }
            }
        }
}
