/*
 * Keeps the sign-up form's values in LiveData and plain fields, and runs four server calls: the
 * e-mail check, registration, password reset and the account-id load. Each call runs on the IO
 * context under its own Job. A guard drops the call while that Job is active, a progress state is
 * posted, the use case runs, and the ApiResult is mapped to one state object that a post helper
 * sets on the main context. Errors of type CONNECTION or GENERIC go to the client or network slot,
 * and every other type goes to the server or API slot. register reads password, dob and gender
 * from this instance, so the screens must set them before calling it.
 */
package app.di.factory

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics2.AnalyticsInteractor
import app.analytics3.EventTracker
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.profile.usecase.AccountIdsLoader
import app.profile.usecase.AuthUseCase
import app.session.AppPreferences
import com.eldevex.oxxo_core.analytics.model.AnalyticalModel
import com.eldevex.oxxo_core.login.model.ResetPassword
import com.eldevex.oxxo_core.profile.model.RegisterProfileRequest
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import com.lannenia.mioxxo.utils.DeviceModelInfo
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Holds what the sign-up screens collect (phone, name, e-mail, birth date, gender, password) and
 * runs the account calls: e-mail check, registration, password reset, and the account-id load that
 * ends a login or a registration. The sign-up screens share one instance through the activity.
 */
class RegisterViewModel @Inject constructor(
    private val authUseCase: AuthUseCase,
    private val accountIdsLoader: AccountIdsLoader,
    private val analyticsInteractor: AnalyticsInteractor,
    private val coroutineContext: CoroutineContextProvider,
    private val session: AppPreferences,
    private val eventTracker: EventTracker
) : ViewModel() {

    /**
     * Form values the screens observe; each accessor function below hands out the mutable object
     * typed as a read-only LiveData.
     */
    private val phoneNumberData = MutableLiveData<String>()
    private val firstNameData = MutableLiveData<String>()
    private val lastNameData = MutableLiveData<String>()
    private val emailData = MutableLiveData<String>()
    private val postalCodeData = MutableLiveData<String>()
    private val streetData = MutableLiveData<String>()
    private val cityData = MutableLiveData<String>()

    /**
     * Written only through setPassword and read only when the registration request is built.
     */
    private var password: String = ""

    // The setters run on the main thread (the screens set them), so the LiveData gets the value
    // at once.
    var name: String
        get() = firstNameData.value ?: ""
        set(value) {
            firstNameData.value = value
        }

    var lastName: String
        get() = lastNameData.value ?: ""
        set(value) {
            lastNameData.value = value
        }

    var email: String
        get() = emailData.value ?: ""
        set(value) {
            emailData.value = value
        }

    /**
     * Birth date and gender are plain fields, not LiveData, so nothing can observe them; both stay
     * empty strings until a screen sets them.
     */
    var dob: String = ""

    var gender: String = ""

    /**
     * One Job per call kind. A non-null Job that is still active makes the matching method return
     * at once, and a finished or null Job lets a new call start.
     */
    private var registerJob: Job? = null
    private var accountJob: Job? = null
    private var emailJob: Job? = null
    private var resetJob: Job? = null

    /**
     * Backing states for the four outcomes; each is replaced whole by its post helper, never
     * changed field by field.
     */
    private val registerState = MutableLiveData<RegisterUiState>()

    private val mutableUiModel = MutableLiveData<UiModel<ApiError, Boolean>>()
    val uiModel: LiveData<UiModel<ApiError, Boolean>>
        get() = mutableUiModel

    private val mutableEmailEvents = MutableLiveData<EmailValidationEvent>()
    val emailValidationEvents: LiveData<EmailValidationEvent>
        get() = mutableEmailEvents

    private val mutableResetState = MutableLiveData<UiState>()
    val resetPasswordState: LiveData<UiState>
        get() = mutableResetState

    /**
     * Returns the same object as the uiModel property and observeUiModel, so observers of any of
     * the three see the same states.
     */
    fun uiModel(): LiveData<UiModel<ApiError, Boolean>> = mutableUiModel

    fun observeUiModel(): LiveData<UiModel<ApiError, Boolean>> = mutableUiModel

    fun registerUiState(): LiveData<RegisterUiState> = registerState

    fun phoneNumber(): LiveData<String> = phoneNumberData

    fun firstName(): LiveData<String> = firstNameData

    fun lastName(): LiveData<String> = lastNameData

    fun email(): LiveData<String> = emailData

    fun postalCode(): LiveData<String> = postalCodeData

    fun street(): LiveData<String> = streetData

    fun city(): LiveData<String> = cityData

    fun savePhoneNumber(phoneNumber: String) {
        phoneNumberData.value = phoneNumber
    }

    fun setPassword(password: String) {
        this.password = password
    }

    /**
     * A local format check only; the server check is validateEmail.
     */
    fun isEmailValid(email: String): Boolean =
        email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isValidEmail(email: String): Boolean = isEmailValid(email.trim())

    /**
     * Asks the server whether the address can be used; the answer comes as an EmailValidationEvent.
     */
    fun validateEmail(email: String) {
        // A second call while a check runs is dropped, not queued, so only the first call's result
        // is posted.
        if (emailJob?.isActive == true) return
        // The progress state is requested before the IO work starts. showProgress defaults to
        // false in every later post, so any result post also clears the progress.
        postEmailEvent(showProgress = true)
        emailJob = GlobalScope.launch(coroutineContext.ioContext) {
            when (val result = authUseCase.validateEmail(email)) {
                is ApiResult.Success -> postEmailEvent(validEmail = Event(result.value))
                is ApiResult.Error -> {
                    val error = result.exception
                    when (error.type) {
                        // For example, an ApiError of type CONNECTION ends in showClientError,
                        // while any type other than CONNECTION or GENERIC ends in showServerError.
                        ErrorType.CONNECTION,
                        ErrorType.GENERIC -> postEmailEvent(showClientError = Event(error))
                        else -> postEmailEvent(showServerError = Event(error))
                    }
                }
            }
        }
    }

    /**
     * Creates the account with the phone number, names and e-mail given here and the birth date,
     * gender and password set on this view model. A call made while one runs is dropped.
     */
    fun register(
        phoneNumber: String,
        firstName: String,
        lastName: String,
        email: String,
        postalCode: String,
        street: String,
        city: String
    ) {
        // Same guard as validateEmail; a repeated tap while the request runs does nothing.
        if (registerJob?.isActive == true) return
        postRegisterState(showProgress = true)
        registerJob = GlobalScope.launch(coroutineContext.ioContext) {
            // The request is built inside the coroutine, so password, dob and gender are read when
            // it runs on the IO context, not at the moment register is called.
            val request = RegisterProfileRequest(phoneNumber, password, email, firstName, lastName, dob, gender)
            when (val result = authUseCase.registerProfile(request)) {
                is ApiResult.Success -> {
                    // The oauth part of the response supplies the marketing and loyalty ids for
                    // the analytics record.
                    val oauth = result.value.oauth
                    // The analytics record is sent on the IO context before the success state is
                    // posted.
                    analyticsInteractor.track(
                        AnalyticalModel(
                            "Register",
                            "es-mx",
                            "4.0.1",
                            oauth.marketingId,
                            DeviceModelInfo.osVersion,
                            "Android",
                            oauth.loyaltyId
                        )
                    )
                    postRegisterState(accountCreated = Event(true))
                }
                is ApiResult.Error -> {
                    // Connection and generic errors raise only the noConnection flag; the ApiError
                    // itself is passed on only for the other types.
                    val error = result.exception
                    when (error.type) {
                        ErrorType.CONNECTION,
                        ErrorType.GENERIC -> postRegisterState(noConnection = Event(true))
                        else -> postRegisterState(apiError = Event(error))
                    }
                }
            }
        }
    }

    /**
     * The last step of a registration: loads the account ids of the new session. The outcome comes
     * through uiModel.
     */
    fun finishRegistration() {
        loadAccountIds()
    }

    /**
     * The step after a successful login: loads the account ids of the new session. The outcome
     * comes through uiModel.
     */
    fun onLoginSuccess() {
        loadAccountIds()
    }

    /**
     * The older login screen's name for onLoginSuccess.
     */
    fun reset() {
        onLoginSuccess()
    }

    fun resetPassword(phoneNumber: String, password: String) {
        // While a reset runs, further calls return here and post nothing.
        if (resetJob?.isActive == true) return
        postResetState(isLoading = true)
        resetJob = GlobalScope.launch(coroutineContext.ioContext) {
            // The new password is sent with the phone number; on success the state carries the
            // ResetPassword model from the response.
            when (val result = authUseCase.resetPassword(phoneNumber, password)) {
                is ApiResult.Success -> postResetState(success = Event(result.value))
                is ApiResult.Error -> {
                    val error = result.exception
                    when (error.type) {
                        ErrorType.CONNECTION,
                        ErrorType.GENERIC -> postResetState(networkError = Event(true))
                        else -> postResetState(error = Event(error))
                    }
                }
            }
        }
    }

    private fun loadAccountIds() {
        // finishRegistration, onLoginSuccess and reset all share this one guard, so calling any of
        // them while a load runs is dropped.
        if (accountJob?.isActive == true) return
        postUiModel(showProgress = true)
        accountJob = GlobalScope.launch(coroutineContext.ioContext) {
            when (val result = accountIdsLoader.loadAccountIds()) {
                is ApiResult.Success -> {
                    // Only the first account id goes to the event tracker. An empty list sets none
                    // but still reports success.
                    result.value.data.accountIds.firstOrNull()?.let { eventTracker.setAccountId(it) }
                    postUiModel(showSuccess = Event(true))
                }
                is ApiResult.Error -> {
                    val error = result.exception
                    when (error.type) {
                        ErrorType.CONNECTION,
                        ErrorType.GENERIC -> postUiModel(showClientError = Event(error))
                        else -> postUiModel(showServerError = Event(error))
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // The jobs run in GlobalScope, which is not tied to this view model's lifetime, so each is
        // cancelled here explicitly.
        registerJob?.cancel()
        accountJob?.cancel()
        emailJob?.cancel()
        resetJob?.cancel()
        super.onCleared()
    }

    /**
     * Each post replaces the whole state; the values are set on the main context.
     */
    private fun postUiModel(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<Boolean>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        // Arguments left out take their defaults. For example, postUiModel(showSuccess =
        // Event(true)) yields a state with progress false and both error slots null.
        mutableUiModel.value = UiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    private fun postRegisterState(
        showProgress: Boolean = false,
        apiError: Event<ApiError>? = null,
        noConnection: Event<Boolean>? = null,
        accountCreated: Event<Boolean>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        // The same pattern as postUiModel: each caller in this class fills one slot, and the
        // others take their empty defaults.
        registerState.value = RegisterUiState(showProgress, apiError, noConnection, accountCreated)
    }

    private fun postEmailEvent(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        validEmail: Event<ValidEmailModel>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        mutableEmailEvents.value = EmailValidationEvent(showProgress, showServerError, showClientError, validEmail)
    }

    private fun postResetState(
        isLoading: Boolean = false,
        error: Event<ApiError>? = null,
        networkError: Event<Boolean>? = null,
        success: Event<ResetPassword>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        mutableResetState.value = UiState(isLoading, error, networkError, success)
    }

    /**
     * The outcome of register. Each state this class posts has at most one of the three events
     * set, besides the progress flag.
     */
    data class RegisterUiState(
        val showProgress: Boolean,
        val apiError: Event<ApiError>?,
        val noConnection: Event<Boolean>?,
        val accountCreated: Event<Boolean>?
    )

    /**
     * The outcome of resetPassword, built the same way as RegisterUiState.
     */
    data class UiState(
        val isLoading: Boolean,
        val error: Event<ApiError>?,
        val networkError: Event<Boolean>?,
        val success: Event<ResetPassword>?
    )

    /**
     * The outcome of an e-mail check. Screens read the checked model as validEmail, content,
     * result or asSuccess(); all are the same event.
     */
    data class EmailValidationEvent(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val validEmail: Event<ValidEmailModel>?
    ) {
        /**
         * These three members return the same Event object as validEmail.
         */
        val content: Event<ValidEmailModel>? get() = validEmail
        val result: Event<ValidEmailModel>? get() = validEmail
        fun asSuccess(): Event<ValidEmailModel>? = validEmail
    }
}
