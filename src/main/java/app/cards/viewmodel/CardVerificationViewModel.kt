/*
 * Sends the amount the user confirms for a card from an IO coroutine and posts each stage to
 * uiState on the main context. Progress goes out first, then a success event, a client error event
 * or a server error event. verifyJob makes a second call return at once while a request is still
 * active.
 */
package app.cards.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.payment.CardVerificationAmountUseCase
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountRequest
import com.eldevex.oxxo_core.payment_options.model.CardVerificationAmountResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Confirms a card with the amount of the small charge the user saw on the card's statement.
 */
class CardVerificationViewModel @Inject constructor(
    private val verificationAmountUseCase: CardVerificationAmountUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    private val uiState = MutableLiveData<UiModel<ApiError, CardVerificationAmountResponse>>()
    val uiStateLiveData: LiveData<UiModel<ApiError, CardVerificationAmountResponse>> get() = uiState

    private var verifyJob: Job? = null

    /** [amount] in cents; a confirmation already running drops the call. */
    fun verifyAmount(cardId: String, amount: Int) {
        if (verifyJob?.isActive == true) return
        post(UiModel(showProgress = true))
        verifyJob = GlobalScope.launch(coroutineContext.ioContext) {
            // The amount is sent unchanged inside CardVerificationAmountRequest, so a charge of
            // $1.23 goes out as 123.
            when (val result = verificationAmountUseCase.submitCardVerificationAmount(cardId, CardVerificationAmountRequest(amount))) {
                is ApiResult.Success -> post(UiModel(showSuccess = Event(result.value)))
                is ApiResult.Error -> when (result.exception.type) {
                    // GENERIC and CONNECTION count as client errors; every other type is treated
                    // as a server error.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> post(UiModel(showClientError = Event(result.exception)))
                    else -> post(UiModel(showServerError = Event(result.exception)))
                }
            }
        }
    }

    /**
     * LiveData.value may only be set on the main thread, which is why this launches on
     * mainContext.
     */
    private fun post(model: UiModel<ApiError, CardVerificationAmountResponse>) =
        GlobalScope.launch(coroutineContext.mainContext) { uiState.value = model }
}
