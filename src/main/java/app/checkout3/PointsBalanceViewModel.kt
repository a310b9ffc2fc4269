/*
 * Loads a member's points balance from PointsBalanceService and publishes each step as a UiModel
 * in LiveData: a loading state first, then either the response or an error wrapped in Event.
 * refreshIfIdle starts a tracked load only when no earlier tracked load is active, while
 * fetchBalance always starts a new, untracked one.
 */
package app.checkout3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.points2.PointsBalanceService
import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class PointsBalanceViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val blposBalanceUseCase: PointsBalanceService
) : ViewModel() {
    private val uiState = MutableLiveData<UiModel<ApiError, PointsBalanceResponse>>()
    /**
     * Holds only loads started by refreshIfIdle; null before the first one.
     */
    private var job: Job? = null

    fun getUiState(): LiveData<UiModel<ApiError, PointsBalanceResponse>> = uiState

    fun refreshIfIdle(memberId: String) {
        // isActive != true holds for a null job and for a completed or cancelled one, so calls
        // made while a tracked load runs are ignored.
        if (job?.isActive != true) {
            job = launchBalanceLoad(memberId)
        }
    }

    fun fetchBalance(memberId: String) {
        // This load is not stored in job, so refreshIfIdle cannot see it.
        uiState.value = emitUiState(true)
        viewModelScope.launch {
            when (val result = blposBalanceUseCase.fetchPointsBalance(memberId)) {
                is ApiResult.Success -> uiState.value = emitUiState(false, null, null, Event(result.value))
                is ApiResult.Error -> {
                    val error = result.error
                    // GENERIC and CONNECTION errors fill the third argument of emitUiState; every
                    // other type fills the second.
                    when (error.type) {
                        // Generic and connection errors go to a separate error slot
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            uiState.value = emitUiState(false, null, Event(error), null)
                        else ->
                            uiState.value = emitUiState(false, Event(error), null, null)
                    }
                }
            }
        }
    }

    /**
     * Returns the launched Job so refreshIfIdle can store it; it runs on the provider's main
     * context, where uiState.value is assigned.
     */
    private fun launchBalanceLoad(memberId: String) = viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
        uiState.value = emitUiState(true)

        when (val result = blposBalanceUseCase.fetchPointsBalance(memberId)) {
            is ApiResult.Success -> uiState.value = emitUiState(false, null, null, Event(result.value))
            is ApiResult.Error -> {
                val error = result.error
                when (error.type) {
                    // Generic and connection errors go to a separate error slot
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        uiState.value = emitUiState(false, null, Event(error), null)
                    else ->
                        uiState.value = emitUiState(false, Event(error), null, null)
                }
            }
        }
    }
}
