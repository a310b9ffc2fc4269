/*
 * Runs the login screen's request and reports its progress. login starts a background job that
 * calls LoginUseCase. Each outcome is posted as a full RequestOtpUiModel snapshot to a LiveData
 * that the screen reads through observeUiState. On success, the user's marketingId is registered
 * with the analytics tracker and Leanplum before success is posted. Errors are split into client
 * and server kinds by ErrorType.
 */
package app.di.factory

import app.analytics2.AnalyticsInteractor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import com.eldevex.oxxo_core.analytics.model.AnalyticalModel
import com.eldevex.oxxo_core.login.model.Oauth
import com.leanplum.Leanplum
import com.lannenia.mioxxo.utils.DeviceModelInfo
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.ExcludeGenerated
import app.coroutines2.CoroutineContextProvider
import app.dao.AddressDao
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.analytics3.AnalyticsTracker
import app.login.LoginUseCase
import javax.inject.Inject

internal class LoginViewModel @Inject constructor(
  private val loginUseCase: LoginUseCase,
  private val analyticalUseCase: AnalyticsInteractor,
  private val coroutineContext: CoroutineContextProvider,
  private val addressDao: AddressDao,
  private val oxxolytics: AnalyticsTracker
) : ViewModel() {

  /**
   * Holds the running login so that login can refuse to start a second one.
   */
  private var loginJob: Job? = null

  private val uiState = MutableLiveData<RequestOtpUiModel>()

  fun clearAddresses() {
    viewModelScope.launch { addressDao.deleteAllAddresses() }
  }

  /**
   * Each call replaces the whole state, so parameters left out fall back to their defaults;
   * posting success, for example, also turns progress off. It runs on mainContext because
   * LiveData.value must be set on the main thread.
   */
  fun postUiState(
    showProgress: Boolean = false,
    showServerError: Event<ApiError>? = null,
    showClientError: Event<ApiError>? = null,
    showSuccess: Event<Boolean>? = null
  ) = GlobalScope.launch(coroutineContext.mainContext) {
    uiState.value = RequestOtpUiModel(
      showProgress,
      showServerError,
      showClientError,
      showSuccess
    )
  }

  fun observeUiState(): LiveData<RequestOtpUiModel> = uiState

  /**
   * A null, empty or shorter-than-8-character password is invalid; "abcdefgh" (8 characters)
   * passes.
   */
  fun isPasswordValid(passwordText: String?): Boolean {
    return if (passwordText.isNullOrEmpty()) {
      false
    } else {
      passwordText.length >= 8
    }
  }

  fun login(loginName: String, password: String, token: String) {
    // Ignores repeat calls while a login is still active. Before the first call loginJob is null,
    // so the check passes.
    if (loginJob?.isActive == true) return

    postUiState(showProgress = true)
    loginJob = startLoginJob(loginName, password, token)
  }

  /**
   * Runs on ioContext. On success, tracking finishes before the success event is posted.
   */
  fun startLoginJob(loginName: String, password: String, token: String) = GlobalScope.launch(coroutineContext.ioContext) {
    val loginResult = loginUseCase.login(loginName, password, token)
    when (loginResult) {
      is ApiResult.Success -> {
        trackLoggedInUser(loginResult.value.oauth)
        postUiState(showSuccess = Event(true))
      }
      is ApiResult.Error -> {
        val error: ApiError = loginResult.exception
        when (error.type) {
          // Connection and generic failures count as client errors; every other error type goes to
          // the server error field.
          ErrorType.CONNECTION, ErrorType.GENERIC ->
            postUiState(showClientError = Event(error))
          else ->
            postUiState(showServerError = Event(error))
        }
      }
    }
  }

  @ExcludeGenerated
  private suspend fun trackLoggedInUser(oauth: Oauth) {
    val atts = mapOf("remoteNotificationsEnable" to true)
    // setUserId may return null, in which case the consent update is skipped.
    oxxolytics.setUserId(oauth.marketingId)?.updateConsent(analytics = true, personalization = true, notifications = true)
    Leanplum.setUserId(oauth.marketingId)
    Leanplum.setUserAttributes(oauth.marketingId, atts)
    Leanplum.forceContentUpdate()

    analyticalUseCase.track(
        AnalyticalModel(
            "Login",
            "es-mx",
            "4.0.1",
            oauth.marketingId,
            DeviceModelInfo.osVersion,
            "Android",
            oauth.loyaltyId
        )
    )
  }


  /**
   * The showSuccess argument of postUiState fills showLoginSuccess. Each post from this class sets
   * at most one event field.
   */
  data class RequestOtpUiModel(
    val showProgress: Boolean,
    val showServerError: Event<ApiError>?,
    val showClientError: Event<ApiError>?,
    val showLoginSuccess: Event<Boolean>?)

  companion object
}
