/*
 * Runs the cancellation-motives use case for one order id and publishes progress, result or error
 * as UiModel states on a LiveData. cancelOrder skips the call while a previous job is still
 * active. launchCancelOrder runs in GlobalScope on the main context, so the job is not tied to the
 * view model's lifecycle and is not cancelled when the view model is cleared.
 */
package app.delivery.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.delivery2.CancellationMotivesUseCase
import com.eldevex.oxxo_core.delivery.orders.model.CancellationMotivesResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CancelOrderViewModel @Inject constructor(
        private val useCase: CancellationMotivesUseCase,
        private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private val cancelOrderLiveData: MutableLiveData<UiModel<ApiError, CancellationMotivesResponse>> = MutableLiveData()
    private var cancelOrderJob: Job? = null

    fun getCancelOrderLiveData(): LiveData<UiModel<ApiError, CancellationMotivesResponse>> = cancelOrderLiveData

    fun cancelOrder(orderId: String) {
        // A second call with a different orderId is ignored, not queued, while the first job runs.
        if (cancelOrderJob?.isActive == true) return
        cancelOrderJob = launchCancelOrder(orderId)
    }

    fun launchCancelOrder(orderId: String) = GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        cancelOrderLiveData.value = emitUiState(showProgress = true)
        val result = useCase(orderId)
        when (result) {
            is ApiResult.Success -> {
                cancelOrderLiveData.value = emitUiState(showSuccess = Event(result.value))
            }
            is ApiResult.Error -> {
                // GENERIC and CONNECTION map to the client-error state; any other error type maps
                // to the server-error state.
                when (result.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        cancelOrderLiveData.value = emitUiState(showClientError = Event(result.exception))
                    }
                    else -> {
                        cancelOrderLiveData.value = emitUiState(showServerError = Event(result.exception))
                    }
                }
            }
        }
    }
}
