/*
 * Runs three network operations through UserProfileUseCase: email validation, token refresh and
 * profile update. It publishes each operation's progress, success or error to its own LiveData.
 * All three share refreshJob as a guard, so a new request is dropped while any tracked job is
 * still active. Email validation and profile update run on the IO context and post their states
 * through emitEmailState and emitUiState, which launch separate coroutines on the main context.
 * Refresh runs wholly on the main context and sets its state directly. In all three, GENERIC and
 * CONNECTION errors go to the client-error slot and every other type goes to the server-error
 * slot.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.di.factory.RegisterViewModel
import app.profile.usecase.UserProfileUseCase
import com.eldevex.oxxo_core.login.model.RefreshRequestModel
import com.eldevex.oxxo_core.login.model.RefreshResponseModel
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.eldevex.oxxo_core.profile.model.UserProfileUpdateResponse
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState as emitUiModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class UserProfileEditViewModel @Inject constructor(
    private val coroutineContext: CoroutineContextProvider,
    private val updateUserProfileUseCase: UserProfileUseCase
)
    : ViewModel() {

    /**
     * Holds whichever operation was started last, whether validation, refresh or update, so the
     * isActive checks block all three kinds at once.
     */
    private var refreshJob : Job? = null

    val refreshLiveData : LiveData<UiModel<ApiError, RefreshResponseModel>>
        get() = refreshState

    val emailLiveData : LiveData<RegisterViewModel.EmailValidationEvent>
        get() = emailState

    val uiLiveData : LiveData<UserProfileEditScreenUiModel>
        get() = uiState

    private val uiState : MutableLiveData<UserProfileEditScreenUiModel> = MutableLiveData()

    private val emailState : MutableLiveData<RegisterViewModel.EmailValidationEvent> = MutableLiveData()

    private val refreshState: MutableLiveData<UiModel<ApiError, RefreshResponseModel>> = MutableLiveData()

    data class UserProfileScreenResultUiModel(
        val userProfile: UserProfileUpdateResponse
    )

    data class UserProfileEditScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<UserProfileScreenResultUiModel>?
    )

    fun validateEmail(email: String){
        // Returns silently, with no state emitted, if any tracked job is running. For example,
        // validateEmail called during an unfinished updateProfile is ignored and never retried.
        if(refreshJob?.isActive == true) return
        refreshJob = launchEmailValidation(email)
    }

    private fun launchEmailValidation(email: String) = GlobalScope.launch(coroutineContext.getIoContext()){
        // This coroutine runs on the IO context, so each state change goes through emitEmailState,
        // which sets the LiveData inside a new coroutine on the main context.
        emitEmailState(
            showProgress = true
        )
        val result = updateUserProfileUseCase.validateEmail(email)
        when(result){
            is ApiResult.Success -> {
                emitEmailState(
                    showSuccess = Event(result.value)
                )
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION take identical branches, both reporting a client error.
                // Any other type, including values added to ErrorType later, falls to the
                // server-error branch.
                when(result.exception.type){
                    ErrorType.GENERIC ->{
                        emitEmailState(
                            showClientError = Event(result.exception)
                        )
                    }
                    ErrorType.CONNECTION ->{
                        emitEmailState(
                            showClientError = Event(result.exception)
                        )
                    }
                    else ->{
                        emitEmailState(
                            showServerError = Event(result.exception)
                        )
                    }
                }
            }
        }
    }

    /**
     * Every call replaces the whole screen state. Arguments left out fall back to false or null,
     * so a success emission also turns showProgress off. The returned Job is not stored in
     * refreshJob, so onCleared does not cancel it.
     */
    fun emitUiState(
        showProgress : Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<UserProfileScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.getMainContext()) {
        uiState.value = UserProfileEditScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    fun emitEmailState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<ValidEmailModel>? = null
    ) = GlobalScope.launch(coroutineContext.getMainContext()){
        // The arguments are positional, so their order must match EmailValidationEvent's
        // constructor: progress, server error, client error, success.
        emailState.value = RegisterViewModel.EmailValidationEvent(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    fun refresh(refreshRequestModel: RefreshRequestModel) {
        if (refreshJob?.isActive == true) return
        refreshJob = launchRefresh(refreshRequestModel)
    }

    /**
     * This job already runs on the main context, so refreshState is assigned directly instead of
     * through a helper. The use-case call suspends this coroutine until the token result arrives.
     */
    private fun launchRefresh(refreshRequestModel: RefreshRequestModel) = GlobalScope.launch(coroutineContext.getMainContext()) {
            refreshState.value = emitUiModel(true)
            val result = updateUserProfileUseCase.refreshToken(refreshRequestModel)
            if (result is ApiResult.Success) {
                refreshState.value = emitUiModel(showSuccess = Event(result.value))
            } else if (result is ApiResult.Error) {
                when (result.exception.type) {
                    // Connection and generic failures share one client-error branch here, matching
                    // the separate branches in the other two operations.
                    ErrorType.CONNECTION, ErrorType.GENERIC -> {
                        refreshState.value = emitUiModel(showClientError = Event(result.exception))
                    }
                    else -> {
                        refreshState.value = emitUiModel(showServerError = Event(result.exception))
                    }
                }
            }
    }

    fun updateProfile(userProfileParams: UserProfileParams){
        // Uses the same shared guard as validateEmail and refresh, so a profile update requested
        // during a token refresh is dropped.
        if(refreshJob?.isActive == true)
            return
        refreshJob = launchUpdateProfile(userProfileParams)
    }

    private fun launchUpdateProfile(params: UserProfileParams) = GlobalScope.launch(coroutineContext.getIoContext()){
        emitUiState(
            showProgress = true
        )
        val result = updateUserProfileUseCase.updateUserProfile(params)
        if(result is ApiResult.Success){
            // The raw update response is wrapped in UserProfileScreenResultUiModel before being
            // sent, so observers read it through userProfile.
            emitUiState(
                showSuccess = Event(UserProfileScreenResultUiModel(result.value))
            )
        }else if(result is ApiResult.Error){
            when(result.exception.type){
                ErrorType.GENERIC ->{
                    emitUiState(
                        showClientError = Event(result.exception)
                    )
                }
                ErrorType.CONNECTION ->{
                    emitUiState(
                        showClientError = Event(result.exception)
                    )
                }
                else -> {
                    emitUiState(
                        showServerError = Event(result.exception)
                    )
                }
            }
        }
    }

    override fun onCleared() {
        // Cancels only the tracked operation. Emit coroutines already launched by the helpers are
        // separate jobs and may still set LiveData values.
        refreshJob?.cancel()
        super.onCleared()
    }

}
