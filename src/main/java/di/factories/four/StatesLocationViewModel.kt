/*
 * Loads the list of states on an IO context and exposes each stage of the load as an immutable
 * screen model through LiveData. requestStates posts a progress state, then starts fetchStates,
 * which turns the use-case result into a success, client-error or server-error state. All writes
 * to uiState pass through postUiState, which assigns the value on the main context. loadJob keeps
 * at most one fetch running and is cancelled in onCleared.
 */
package di.factories.four

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.locations.StatesUseCase
import com.eldevex.oxxo_core.location.model.State
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class StatesLocationViewModel @Inject constructor(
    private val stateSelectionUseCase: StatesUseCase,
    coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Holds the running fetch so that repeated requests can be ignored and the fetch can be
     * cancelled when the ViewModel is cleared.
     */
    private var loadJob: Job? = null
    private val dispatchers = coroutineContext
    private val uiState = MutableLiveData<StatesLocationScreenUiModel>()

    data class StatesLocationScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<StatesResultUiModel>?
    )

    data class StatesResultUiModel(val states: List<State>)

    /**
     * Each call builds a complete model, and unset fields reset to false or null; an error post
     * therefore also hides the progress indicator.
     */
    private fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<StatesResultUiModel>? = null
    ) = GlobalScope.launch(dispatchers.getMainContext()) {
        // Assigning value directly requires the main thread, hence the main context.
        uiState.value = StatesLocationScreenUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess
        )
    }

    private fun fetchStates() = GlobalScope.launch(dispatchers.getIoContext()) {
        when (val result = stateSelectionUseCase()) {
            is ApiResult.Success -> postUiState(showSuccess = Event(StatesResultUiModel(result.value)))
            is ApiResult.Error -> {
                when (result.exception.type) {
                    // GENERIC and CONNECTION errors go to showClientError, and every other type
                    // goes to showServerError.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        postUiState(showClientError = Event(result.exception))
                    }
                    else -> postUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    fun requestStates() {
        // A call made while the previous fetch is still active returns without posting progress or
        // starting a second load.
        if (loadJob?.isActive == true) {
            return
        }
        postUiState(showProgress = true)
        loadJob = fetchStates()
    }

    fun getUiState(): LiveData<StatesLocationScreenUiModel> = uiState

    override fun onCleared() {
        loadJob?.cancel()
        super.onCleared()
    }
}
