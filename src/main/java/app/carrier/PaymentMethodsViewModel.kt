package app.carrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.payment.CardVerificationBodyUseCase
import app.payments.usecase.CardUseCase
import com.eldevex.oxxo_core.payments.model.CardAvailableEcommerceResponse
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.eldevex.oxxo_core.payments.model.ResponseValidateCard
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import javax.inject.Inject

class PaymentMethodsViewModel @Inject constructor(
    private val paymentMethodUseCase: CardUseCase,
    private val deletePaymentCardUseCase: CardVerificationBodyUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Shared by the load and delete requests, so only one of those two requests runs at a time.
     */
    private var paymentMethodsJob: Job? = null
    private val paymentMethodsLiveData = MutableLiveData<PaymentMethodsScreenUiModel>()
    private val deleteCardLiveData = MutableLiveData<DeletePaymentCardScreenUiModel>()
    private val cardAvailableLiveData = MutableLiveData<PaymentMethodsScreenUiModelCardAvailableEcommerce>()
    private val validateCardLiveData = MutableLiveData<UiModel<ApiError,ResponseValidateCard>>()
    /**
     * Tracks only the card-availability check, which runs independently of loads and deletes.
     */
    private var cardCheckJob:Job? = null

    /**
     * Each state built by the helpers below sets one of progress, an error or success. Unset
     * fields fall back to false or null, so any result state also clears the progress flag.
     */
    data class PaymentMethodsScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<PaymentMethodsScreenResultUiModel>?
    )

    data class PaymentMethodsScreenUiModelCardAvailableEcommerce(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<CardAvailableScreenResultUiModel>?
    )

    data class CardAvailableScreenResultUiModel(
        val response: CardAvailableEcommerceResponse

    )

    data class PaymentMethodsScreenResultUiModel(
        val paymentMethods: List<PaymentMethodUiModel>
    )

    /**
     * selected is mutable so a screen can mark an entry without building a new model. Every entry
     * starts unselected.
     */
    data class PaymentMethodUiModel(
        val paymentMethod: PaymentMethod,
        var selected: Boolean
    )

    data class DeletePaymentCardScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<DeletePaymentCardScreenResultUiModel>?
    )

    data class DeletePaymentCardScreenResultUiModel(
        val response: ResponseBody
    )

    /**
     * Observe the result of LiveData with the current Payment Method List
     */
    fun observePaymentMethods(): LiveData<PaymentMethodsScreenUiModel> {
        return paymentMethodsLiveData
    }

    fun observeCardAvailable(): LiveData<PaymentMethodsScreenUiModelCardAvailableEcommerce> {
        return cardAvailableLiveData
    }
    /**
     * Load payment methods
     */
    fun loadPaymentMethods() {
        // A call made while a load is still running is dropped. The running load still publishes
        // its own result.
        if (paymentMethodsJob?.isActive == true) return
        // The progress state is queued on the main context before the request is launched on the
        // IO context.
        launchPaymentMethodsState(showProgress = true)
        paymentMethodsJob = launchLoadPaymentMethods()
    }

    /**
     * Check if the user has a card available.
     */
    fun checkCardAvailable() {

        // Repeated checks are dropped while one is in flight.
        if (cardCheckJob?.isActive == true) return
        launchCardAvailableState(showProgress = true)
        cardCheckJob = launchCheckCardAvailable()
    }

    /**
     * Observe the result for DELETE a PAYMENT CARD by Id
     */
    fun observeDeleteCard(): LiveData<DeletePaymentCardScreenUiModel> = deleteCardLiveData

    /**
     * Delete Payment Card by Id
     */
    fun deletePaymentCard(cardId:String) {
        // A delete is also dropped while a payment-method load is running, because both use the
        // same job slot.
        if (paymentMethodsJob?.isActive == true) return
        launchDeleteCardState(showProgress = true)
        paymentMethodsJob = launchDeletePaymentCard(cardId)
    }

    fun validateCard(idCard:String){
        // This request runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        // It has no job guard, so repeated calls run in parallel.
        viewModelScope.launch {
           when(val result = paymentMethodUseCase.validateCard(idCard)){
               is ApiResult.Success -> {
                   // Only a status of "success" publishes a value. A successful call with any
                   // other status publishes nothing.
                   if(result.value.status=="success"){
                       validateCardLiveData.postValue(emitUiState(showSuccess =
                       Event(result.value)))
                   }
               }
               is ApiResult.Error -> {
                   when {
                       result.exception.type == ErrorType.GENERIC ||
                               result.exception.type == ErrorType.CONNECTION -> {
                           validateCardLiveData.postValue(emitUiState(showClientError = Event(result.exception)))
                       }
                       else -> {
                           validateCardLiveData.postValue(emitUiState(showServerError = Event(result.exception)))
                       }
                   }
               }
           }
        }
    }

    fun observeValidateCard(): LiveData<UiModel<ApiError,ResponseValidateCard>> = validateCardLiveData

    /**
     * Actual implementation of remote call for [loadPaymentMethods] with [launchPaymentMethodsState]
     * POST state function
     */
    private fun launchLoadPaymentMethods() = GlobalScope.launch(coroutineContext.ioContext) {
        when (val result = paymentMethodUseCase.getPaymentMethods()) {
            is ApiResult.Success -> {
                // Wraps each returned method one to one, so three methods give three models, all
                // with selected false. An empty result still publishes a success with an empty
                // list.
                val paymentMethods = mutableListOf<PaymentMethodUiModel>()
                result.value.forEach {
                    paymentMethods.add(PaymentMethodUiModel(it, false))
                }
                launchPaymentMethodsState(
                    showSuccess = Event(PaymentMethodsScreenResultUiModel(paymentMethods))
                )
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION failures are reported as client errors. Every other error
                // type is reported as a server error.
                when {
                    result.exception.type == ErrorType.GENERIC ||
                            result.exception.type == ErrorType.CONNECTION -> {
                        launchPaymentMethodsState(showClientError = Event(result.exception))
                    }
                    else -> {
                        launchPaymentMethodsState(showServerError = Event(result.exception))
                    }
                }
            }
        }
    }


    private fun launchCheckCardAvailable() = GlobalScope.launch(coroutineContext.ioContext) {
        when (val result = paymentMethodUseCase.checkCardAvailable()) {
            is ApiResult.Success -> {
                launchCardAvailableState(
                    showSuccess = Event(CardAvailableScreenResultUiModel(result.value))
                )
            }
            is ApiResult.Error -> {
                when {
                    result.exception.type == ErrorType.GENERIC ||
                            result.exception.type == ErrorType.CONNECTION -> {
                        launchCardAvailableState(showClientError = Event(result.exception))
                    }
                    else -> {
                        launchCardAvailableState(showServerError = Event(result.exception))
                    }
                }
            }
        }
    }
    /**
     * Actual implementation of remote call for [deletePaymentCard] with [launchDeleteCardState]
     * POST state function
     */
    private fun launchDeletePaymentCard(cardId: String) = GlobalScope.launch(coroutineContext.ioContext) {
        when (val result = deletePaymentCardUseCase.fetchCardVerificationBody(cardId)) {
            is ApiResult.Success -> {
                launchDeleteCardState(
                    showSuccess = Event(DeletePaymentCardScreenResultUiModel(result.value))
                )
            }
            is ApiResult.Error -> {
                when {
                    // Uses the same client and server error split as the load.
                    result.exception.type == ErrorType.GENERIC ||
                            result.exception.type == ErrorType.CONNECTION -> {
                        launchDeleteCardState(showClientError = Event(result.exception))
                    }
                    else -> {
                        launchDeleteCardState(showServerError = Event(result.exception))
                    }
                }
            }
        }
    }

    /**
     * Launch a `UI state` coroutine to update the [MutableLiveData] value.
     * On the `Main` [CoroutineContext].
     * @param showProgress A [Boolean] that indicates if the UI will show a progress operation.
     * @param showServerError An [Event] with the [ApiError] that will be shown to the user `only` when the operation fails.
     * @param showClientError An [Event] with the [ApiError] that will be shown to the user `only` when the operation fails.
     * @param showSuccess A [Event] with a [PaymentMethodsScreenResultUiModel] with 0 or N [PaymentMethodUiModel]
     * with the payment methods associated to the user.
     */
    private fun launchPaymentMethodsState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<PaymentMethodsScreenResultUiModel>? = null,
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        // LiveData.value may only be set on the main thread, which is why this helper launches on
        // the main context rather than setting it from the IO coroutine.
        paymentMethodsLiveData.value = PaymentMethodsScreenUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess
        )
    }


    private fun launchCardAvailableState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<CardAvailableScreenResultUiModel>? = null,
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        cardAvailableLiveData.value = PaymentMethodsScreenUiModelCardAvailableEcommerce(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess
        )
    }
    /**
     * Launch a `UI state` coroutine to update the [MutableLiveData] value.
     * On the `Main` [CoroutineContext].
     * @param showProgress A [Boolean] that indicates if the UI will show a progress operation.
     * @param showServerError An [Event] with the [ApiError] that will be shown to the user `only` when the operation fails.
     * @param showClientError An [Event] with the [ApiError] that will be shown to the user `only` when the operation fails.
     * @param showSuccess A [Event] with a [DeletePaymentCardScreenResultUiModel] with the response of the deletion.
     */
    private fun launchDeleteCardState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<DeletePaymentCardScreenResultUiModel>? = null,
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        deleteCardLiveData.value = DeletePaymentCardScreenUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess
        )
    }
}
