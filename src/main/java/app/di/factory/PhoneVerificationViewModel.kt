/*
 * Drives phone number verification by requesting a one-time code over SMS or WhatsApp, then
 * checking the code the user enters. Each public entry point goes through the shared activeJob
 * guard and then starts a coroutine on the IO context. That coroutine calls PhoneOtpService or
 * VerifyPhoneUseCase and maps the ApiResult into RequestOtpUiModel values. postUiState publishes
 * those values on the main context through uiModel.
 */
package app.di.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import phoneotp.PhoneOtpService
import phoneotp.VerifyPhoneUseCase
import javax.inject.Inject

class PhoneVerificationViewModel @Inject constructor(
    val requestOtpUseCase: PhoneOtpService,
    val verifyPhoneUseCase: VerifyPhoneUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    private val whatsAppChannel = "whatsapp"
    private val smsChannel = "sms"
    /**
     * Shared by all three entry points, so while the job stored here is still active, a pending
     * SMS request also blocks a WhatsApp request or a verification.
     */
    private var activeJob: Job? = null

    private val mutableUiModel = MutableLiveData<RequestOtpUiModel>()
    val uiModel: LiveData<RequestOtpUiModel>
        get() = mutableUiModel

    private fun requestOtp(phone: String, indicators: List<String>, method: String): Job =
        GlobalScope.launch(coroutineContext.ioContext) {
            // The progress state is posted before the call, and the outcome state replaces it.
            postUiState(showProgress = true)
            val result = requestOtpUseCase.requestPhoneOtp(phone, indicators, method)
            when (result) {
                is ApiResult.Success -> {
                    postUiState(showProgress = false, showOtpSuccess = Event(true))
                }
                is ApiResult.Error -> {
                    val error = result.exception
                    // CONNECTION and GENERIC errors are shown as client errors, and every other
                    // error type is shown as a server error.
                    when (error.type) {
                        ErrorType.CONNECTION,
                        ErrorType.GENERIC -> postUiState(showProgress = false, showClientError = Event(error))
                        else -> postUiState(showProgress = false, showServerError = Event(error))
                    }
                }
            }
        }

    fun requestOtpBySms(phoneNumber: String, predicates: List<String>) {
        // A new request starts only if no job was ever stored or the stored one has completed or
        // been cancelled. For example, a second tap while a request is still running returns
        // without doing anything.
        if (activeJob == null)
            activeJob = requestOtp(phoneNumber, predicates, smsChannel)
        else {
            if (activeJob != null && activeJob?.isActive == false)
                activeJob = requestOtp(phoneNumber, predicates, smsChannel)
        }
    }

    fun requestOtpByWhatsApp(phoneNumber: String, predicates: List<String>) {
        if (activeJob == null)
            activeJob = requestOtp(phoneNumber, predicates, whatsAppChannel)
        else {
            if (activeJob != null && activeJob?.isActive == false)
                activeJob = requestOtp(phoneNumber, predicates, whatsAppChannel)
        }
    }

    private fun startVerification(phone: String, secretCode: String): Job =
        GlobalScope.launch(coroutineContext.ioContext) {
            // Follows the same progress, success and error mapping as requestOtp, but a success
            // sets verifySuccess instead of otpSuccess.
            postUiState(showProgress = true)
            val result = verifyPhoneUseCase.verifyPhone(phone, secretCode)
            when (result) {
                is ApiResult.Success -> {
                    postUiState(showProgress = false, showVerifySuccess = Event(true))
                }
                is ApiResult.Error -> {
                    val error = result.exception
                    when (error.type) {
                        ErrorType.CONNECTION,
                        ErrorType.GENERIC -> postUiState(showProgress = false, showClientError = Event(error))
                        else -> postUiState(showProgress = false, showServerError = Event(error))
                    }
                }
            }
        }

    fun verifyOtp(phoneNumber: String, secretCode: String) {
        if (activeJob == null)
            activeJob = startVerification(phoneNumber, secretCode)
        else {
            if (activeJob != null && activeJob?.isActive == false)
                activeJob = startVerification(phoneNumber, secretCode)
        }
    }

    /**
     * Every call builds a whole new model, so any flag that is not passed falls back to false or
     * null. Because of this, the outcome post also clears the progress state. The value is set in
     * a separate coroutine on the main context, so activeJob can already be inactive before this
     * update lands.
     */
    private fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showVerifySuccess: Event<Boolean>? = null,
        showOtpSuccess: Event<Boolean>? = null
    ): Job =
        GlobalScope.launch(coroutineContext.mainContext) {
            mutableUiModel.value = RequestOtpUiModel(
                showProgress = showProgress,
                serverError = showServerError,
                clientError = showClientError,
                verifySuccess = showVerifySuccess,
                otpSuccess = showOtpSuccess
            )
        }

    /**
     * Holds the state observed through uiModel. Every state posted by this view model sets at most
     * one of the four event fields.
     */
    data class RequestOtpUiModel(
        val showProgress: Boolean,
        val serverError: Event<ApiError>?,
        val clientError: Event<ApiError>?,
        val verifySuccess: Event<Boolean>?,
        val otpSuccess: Event<Boolean>?
    )
}
