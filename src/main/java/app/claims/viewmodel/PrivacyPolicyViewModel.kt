/*
 * Fetches the privacy policy on an IO context and publishes the outcome as one screen state on the
 * main context. refreshPrivacyPolicy emits a progress state, then starts loadPrivacyPolicy, which
 * emits either a success event wrapping the response or a client or server error event.
 */
package app.claims.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.legal.PrivacyPolicyUseCase
import com.eldevex.oxxo_core.more_about.model.PrivacyPolicyResponse
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class PrivacyPolicyViewModel @Inject constructor(
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Tracks the running load so overlapping refresh calls return without starting another.
     */
    private var fetchJob: Job? = null
    private val screenState = MutableLiveData<PrivacyPolicyScreenUiModel>()

    /**
     * Replaces the whole state on each call; omitted arguments reset to false or null, so a result
     * state hides the progress indicator.
     */
    fun emitState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<PrivacyPolicyResultUiModel>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        screenState.value = PrivacyPolicyScreenUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }


    fun loadPrivacyPolicy() =
        GlobalScope.launch(coroutineContext.ioContext) {
            when (val result = privacyPolicyUseCase.getPrivacyPolicy()) {
                is ApiResult.Success -> emitState(showSuccess = Event(PrivacyPolicyResultUiModel(result.value)))

                is ApiResult.Error -> {
                    val apiError = result.exception
                    when (apiError.errorType) {
                        // Generic and connection errors become client errors; all other types
                        // become server errors.
                        ErrorType.GENERIC, ErrorType.CONNECTION -> emitState(showClientError = Event(apiError))
                        else -> emitState(showServerError = Event(apiError))
                    }
                }
            }
        }


    fun refreshPrivacyPolicy() {
        // Skipped while a previous load is still running; a finished or never-started job lets the
        // refresh proceed.
        if (this.fetchJob?.isActive == true) return
        emitState(true)
        fetchJob = loadPrivacyPolicy()
    }

    fun getScreenState(): LiveData<PrivacyPolicyScreenUiModel> = screenState

    data class PrivacyPolicyScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<PrivacyPolicyResultUiModel>?
    )

    data class PrivacyPolicyResultUiModel(
        val privacyPolicy: PrivacyPolicyResponse,
    )
}
