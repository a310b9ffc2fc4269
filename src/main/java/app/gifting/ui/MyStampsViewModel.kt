/*
 * Loads stamp rewards and gifting data together and publishes the screen state through a LiveData
 * of HomeScreenUiModel. loadMyStamps runs the request on the IO context, but only when no earlier
 * load is active. Every state change goes through updateUiState, which launches its own coroutine
 * on the main context to assign the LiveData value. The first state shows progress. The last state
 * carries either the gifting and rewards or the ApiError as a client or server event.
 */
package app.gifting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.stamps.StampsUseCase
import app.stamps.StampsValue
import com.eldevex.oxxo_core.stamps.model.Gifting
import com.eldevex.oxxo_core.stamps.model.MyStampsResponse
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.utils.Event
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class MyStampsViewModel @Inject constructor(
    private val myStampsUseCase: StampsUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Every published state is a new instance. In the states this class builds, at most one of the
     * three events is non-null.
     */
    data class HomeScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<GiftsScreenResultUiModel>?
    )

    data class GiftsScreenResultUiModel(
        val gifting: Gifting?,
        val rewards: List<Reward>?
    )

    private var job: Job? = null
    private val uiState: MutableLiveData<HomeScreenUiModel> = MutableLiveData()

    private fun launchStampsLoad(): Job {
        return GlobalScope.launch(coroutineContext.ioContext) {
            updateUiState(showProgress = true)
            val myStamps = myStampsUseCase
                .getMyStamps(arrayOf(StampsValue.REWARDS, StampsValue.GIFTING))
            if (myStamps is ApiResult.Success<*>) {
                val response = myStamps.value as MyStampsResponse
                val currentList = response.rewards
                val currentGiftingList = response.gifting
                updateUiState(
                    showProgress = false,
                    showSuccess = Event(GiftsScreenResultUiModel(currentGiftingList, currentList))
                )
            } else if (myStamps is ApiResult.Error) {
                val exception = myStamps.exception
                when (exception.errorType) {
                    // Generic and connection failures are reported as client errors
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        updateUiState(showProgress = false, showClientError = Event(exception))
                    }
                    else -> {
                        updateUiState(showProgress = false, showServerError = Event(exception))
                    }
                }
            }
        }
    }

    /**
     * Omitted arguments default to false or null, so each call replaces the whole previous state
     * rather than merging with it. For example, the error call sets only one event and leaves
     * progress false. Callers ignore the returned Job.
     */
    private fun updateUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<GiftsScreenResultUiModel>? = null
    ): Job {
        return GlobalScope.launch(coroutineContext.mainContext) {
           uiState.value = HomeScreenUiModel(
               showProgress, showServerError, showClientError, showSuccess
           )
        }
    }

    fun getUiState(): LiveData<HomeScreenUiModel> = uiState

    fun loadMyStamps() {
        // A call made while the previous load's Job is still active does nothing.
        if (job?.isActive == true) return

        job = launchStampsLoad()
    }
}
