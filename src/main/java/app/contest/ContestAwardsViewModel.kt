/*
 * Loads the awards of one contest and publishes each stage of the request to observers through a
 * single LiveData. loadAwards starts at most one fetch at a time by keeping its Job.
 * startAwardsFetch emits a progress state, awaits the facade, then emits a success, client error
 * or server error state. onCleared cancels whatever job is stored.
 */
package app.contest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldevex.oxxo_core.events.model.ContestAwardsResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.api.ApiResult
import events.facade.ContestAwardsFacade
import javax.inject.Inject

class ContestAwardsViewModel @Inject constructor(
    private val useCase: ContestAwardsFacade,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Exposed only as LiveData through getAwards, so observers can read states but cannot set
     * them.
     */
    private val awards: MutableLiveData<UiModel<ApiError, ContestAwardsResponse>> =
        MutableLiveData()

    fun getAwards(): LiveData<UiModel<ApiError, ContestAwardsResponse>> = awards

    /**
     * This is a public var, so outside code can replace it, and onCleared cancels only the job it
     * holds at that moment.
     */
    var job: Job? = null

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }

    fun loadAwards(contestID: String) {
        // Ignore the request while a previous one is still running
        if (job != null && job!!.isActive) return
        // A finished or cancelled job is inactive, so a second call made after the first fetch
        // completes starts a new fetch.
        job = startAwardsFetch(contestID)
    }

    fun startAwardsFetch(contestID: String): Job {
        return GlobalScope.launch(coroutineContext.getMainContext()) {
            awards.value = emitUiState(showProgress = true)
            val awardsDetail = useCase.fetchContestAwards(contestID)
            when (awardsDetail) {
                is ApiResult.Success -> {
                    val awardsModel = awardsDetail.value
                    awards.value = emitUiState(showSuccess = Event(awardsModel))
                }
                is ApiResult.Error -> {
                    val error = awardsDetail.exception
                    when (error.type) {
                        // Only these two types become client errors; any other type falls through
                        // to the server error state.
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            awards.value = emitUiState(showClientError = Event(error))
                        else -> {
                            awards.value = emitUiState(showServerError = Event(error))
                        }
                    }
                }
            }
        }
    }
}
