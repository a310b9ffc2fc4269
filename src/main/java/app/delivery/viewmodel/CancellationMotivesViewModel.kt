/*
 * Sends a cancellation-motives request and publishes its progress and outcome through one
 * LiveData. saveCancellationMotives starts launchSaveMotives only when no earlier save is active.
 * That coroutine writes a progress state, awaits the use case, and then overwrites the state with
 * success, client error or server error.
 */
package app.delivery.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.delivery2.CancellationMotivesUseCase
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotiveResponse
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotivesRequestBody
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CancellationMotivesViewModel @Inject constructor(
    private val useCase: CancellationMotivesUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
): ViewModel() {

    /**
     * Holds the last launched save so its isActive flag can gate new calls; it is never cleared,
     * so after completion it simply reports inactive.
     */
    private var currentSaveJob: Job? = null

    private val saveMotivesState =
        MutableLiveData<UiModel<ApiError, SaveCancellationMotiveResponse>>()

    fun getSaveMotivesState(): LiveData<UiModel<ApiError, SaveCancellationMotiveResponse>> =
        saveMotivesState

    fun saveCancellationMotives(requestBody: SaveCancellationMotivesRequestBody) {
        // A second tap while the first save is running returns here and is dropped; once that job
        // completes, or if none was ever started, a new save launches.
        if (currentSaveJob?.isActive == true) return
        currentSaveJob = launchSaveMotives(requestBody)
    }

    fun launchSaveMotives(body: SaveCancellationMotivesRequestBody): Job {
        return GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            saveMotivesState.value = emitUiState(showProgress = true)
            val result = useCase(body)
            when(result) {
                is ApiResult.Success -> saveMotivesState.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> when (result.exception.type) {
                    // GENERIC and CONNECTION failures go out as client errors; every other
                    // ErrorType becomes a server error.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> saveMotivesState.value =
                        emitUiState(showClientError = Event(result.exception))
                    else -> saveMotivesState.value =
                        emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }
}
