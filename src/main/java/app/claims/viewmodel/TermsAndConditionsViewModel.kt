/*
 * Loads the terms and conditions through the use case and gives observers one screen state object
 * through LiveData. load publishes a progress state and then starts fetchTermsAndConditions on the
 * IO context, unless an earlier fetch job is still active. The fetch maps the ApiResult into a
 * success, client-error or server-error state. Every state change goes through updateUiState,
 * which writes the LiveData on the main context.
 */
package app.claims.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.more_about.model.TermsAndConditionsResponse
import com.lannenia.mioxxo.utils.Event
import app.coroutines2.CoroutineContextProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.legal.TermsAndConditionsUseCase
import javax.inject.Inject

class TermsAndConditionsViewModel @Inject constructor(
    private val useCase: TermsAndConditionsUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    private val uiState = MutableLiveData<TermsAndConditionsScreenUiModel>()

    /**
     * Holds the job of the latest fetch so that load can skip a new request while that fetch is
     * still running.
     */
    var fetchJob: Job? = null

    /**
     * Builds a whole new state from its arguments, so any flag that is not passed falls back to
     * its default; a success or error update therefore also sets showProgress back to false.
     */
    fun updateUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<TermsAndConditionsResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        uiState.value = TermsAndConditionsScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    fun fetchTermsAndConditions() = GlobalScope.launch(coroutineContext.ioContext) {
        val result: ApiResult<TermsAndConditionsResponse>
        result = useCase.getTermsAndConditions()
        when (result) {
            is ApiResult.Success -> updateUiState(showSuccess = Event(TermsAndConditionsResultUiModel(result.value)))
            is ApiResult.Error -> with(result.exception) {
                // GENERIC and CONNECTION errors become client errors; any other ErrorType goes to
                // showServerError.
                when (errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> updateUiState(showClientError = Event(this))
                    else -> updateUiState(showServerError = Event(this))
                }
            }
        }
    }

    fun load() {
        // A call made while the fetch is running returns with no new progress state and no new
        // request. After the job finishes, the next call fetches again.
        if (fetchJob?.isActive == true) return

        updateUiState(showProgress = true)
        fetchJob = fetchTermsAndConditions()
    }

    /**
     * Gives out the mutable holder typed as read-only LiveData, so observers cannot set the state.
     */
    fun getUiState(): LiveData<TermsAndConditionsScreenUiModel> = uiState

    data class TermsAndConditionsScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<TermsAndConditionsResultUiModel>?
    )

    data class TermsAndConditionsResultUiModel(
        val termsAndConditions: TermsAndConditionsResponse
    )
}
