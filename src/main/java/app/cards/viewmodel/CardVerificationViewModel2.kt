/*
 * Stores the card id, then asks the use case, from an IO coroutine, to start that card's
 * verification. It posts progress and then a success event, a client error event or a server error
 * event to a single LiveData on the main context. cardId stays readable afterwards for the next
 * step. A call made while a request is still active returns at once and leaves cardId unchanged.
 */
package app.cards.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.payment.CardVerificationUseCase
import com.eldevex.oxxo_core.payment_options.model.CardVerificationResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Starts the verification of a card (the server makes a small charge to it); the card is kept so
 * that the amount can then be confirmed for it.
 */
class CardVerificationViewModel2 @Inject constructor(
    private val verificationUseCase: CardVerificationUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    private val verification = MutableLiveData<UiModel<ApiError, CardVerificationResponse>>()

    private var verificationJob: Job? = null

    /** The card whose verification was last requested. */
    @get:JvmName("currentCardId")
    var cardId: String = ""
        private set

    /**
     * The JvmName on cardId's getter frees the JVM name getCardId for this function, which would
     * otherwise clash with the getter Kotlin generates for the property.
     */
    fun getCardId(): String = cardId

    /**
     * Both observe functions hand out the same LiveData, so either one sees every post.
     */
    fun observeCardVerification(): LiveData<UiModel<ApiError, CardVerificationResponse>> = verification

    fun observeVerification(): LiveData<UiModel<ApiError, CardVerificationResponse>> = verification

    /** A verification already running drops the call. */
    fun requestCardValidation(cardId: String) {
        if (verificationJob?.isActive == true) return
        this.cardId = cardId
        post(UiModel(showProgress = true))
        verificationJob = GlobalScope.launch(coroutineContext.ioContext) {
            when (val result = verificationUseCase.requestCardVerification(cardId)) {
                is ApiResult.Success -> post(UiModel(showSuccess = Event(result.value)))
                is ApiResult.Error -> when (result.exception.type) {
                    // GENERIC and CONNECTION are client errors; all other types are server errors.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> post(UiModel(showClientError = Event(result.exception)))
                    else -> post(UiModel(showServerError = Event(result.exception)))
                }
            }
        }
    }

    fun startCardVerification(cardId: String) = requestCardValidation(cardId)

    private fun post(model: UiModel<ApiError, CardVerificationResponse>) =
        GlobalScope.launch(coroutineContext.mainContext) { verification.value = model }
}
