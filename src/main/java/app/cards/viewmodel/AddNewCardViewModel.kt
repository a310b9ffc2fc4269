/*
 * Builds the add-card request on the calling thread, tokenizing the card there. It then sends the
 * request from a coroutine on the IO context and posts each stage to the screen as a whole
 * AddNewCardUiModel on the main context. A progress state goes out first, and the use case's
 * result then becomes a success event, a client error event or a server error event. addCardJob
 * ties the calls together: a second addNewCard made while the first request is still active
 * returns without posting anything.
 */
package app.cards.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.payment.AddCardUseCase
import com.eldevex.oxxo_core.payment_options.model.AddCardRequestBody
import com.eldevex.oxxo_core.payment_options.model.AddCardResponse
import com.eldevex.oxxo_core.payment_options.model.PaymentMethod
import com.eldevex.oxxo_core.payment_options.model.Token
import com.lannenia.mioxxo.utils.Event
import errors.ApiError
import errors.ErrorType
import io.conekta.conektasdk.Conekta
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import payment.options.ServiceType
import javax.inject.Inject

/**
 * Adds a card: the card's data is turned into a one-use token of the card gateway's session, and
 * only its BIN and the token go to the server with the holder's name and phone.
 */
class AddNewCardViewModel @Inject constructor(
    private val addCardUseCase: AddCardUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    data class AddNewCardUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<AddNewCardResultUiModel>?
    )

    data class AddNewCardResultUiModel(val response: AddCardResponse)

    private val mutableUiState = MutableLiveData<AddNewCardUiModel>()
    val uiState: LiveData<AddNewCardUiModel> get() = mutableUiState

    private var addCardJob: Job? = null

    /** A card already being added drops the call. */
    fun addNewCard(activity: Activity, card: PaymentMethod, name: String, phone: String, flow: ServiceType) {
        // isActive turns false once the request coroutine has finished, so another card can then
        // be added.
        if (addCardJob?.isActive == true) return
        postUiState(showProgress = true)
        // The BIN keeps only the digits and then the first BIN_LENGTH of them: 4111 1111 1111 1111
        // gives 411111. A number with fewer than six digits keeps all of its digits.
        val body = AddCardRequestBody(
            bin = card.cardNumber.filter { it.isDigit() }.take(BIN_LENGTH),
            tokens = listOf(Token(tokenize(card), CARD_TOKEN_TYPE)),
            name = name,
            phone = phone,
            flow = flow.display
        )
        addCardJob = GlobalScope.launch(coroutineContext.ioContext) {
            when (val result = addCardUseCase.addCard(body)) {
                is ApiResult.Success -> postUiState(showSuccess = Event(AddNewCardResultUiModel(result.value)))
                is ApiResult.Error -> when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> postUiState(showClientError = Event(result.exception))
                    else -> postUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Every default is false or null, so each post replaces the whole state; a success post, for
     * example, also clears showProgress. The value is set in a launch on mainContext because
     * LiveData.value may only be set on the main thread, and the IO coroutine cannot set it
     * directly.
     */
    private fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<AddNewCardResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        mutableUiState.value = AddNewCardUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    /** The card's token for the gateway session started by PaymentOptionsActivityFlow. */
    private fun tokenize(card: PaymentMethod): String = Conekta.token(card.cardNumber, card.expMonth, card.expYear, card.cvc)

    companion object {
        private const val BIN_LENGTH = 6
        private const val CARD_TOKEN_TYPE = "card"
    }
}
