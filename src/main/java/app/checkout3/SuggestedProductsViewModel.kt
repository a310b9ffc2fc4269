/*
 * Fetches suggested products through SuggestedProductsService and publishes pending, success and
 * error states as UiModel values on a LiveData read via getSuggestedProductsLiveData.
 * fetchSuggestedProducts stores the launched job in currentJob and skips new requests while that
 * job is active. launchFetch posts the states on the context from getMainContext, and onCleared
 * cancels the stored job.
 */
package app.checkout3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.products3.SuggestedProductsService
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsRequestBody
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class SuggestedProductsViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
    private val suggestedProductsUseCase: SuggestedProductsService
) : ViewModel() {
    /**
     * Only this class writes it; callers get the read-only LiveData view.
     */
    private val suggestedProductsLiveData: MutableLiveData<UiModel<ApiError, SuggestedProductsResponse>> =
        MutableLiveData()
    /**
     * A null, completed or cancelled job lets the next fetchSuggestedProducts call launch a new
     * fetch.
     */
    var currentJob: Job? = null

    override fun onCleared() {
        currentJob?.cancel()
        super.onCleared()
    }

    fun getSuggestedProductsLiveData(): LiveData<UiModel<ApiError, SuggestedProductsResponse>> = suggestedProductsLiveData

    fun fetchSuggestedProducts(requestBody: SuggestedProductsRequestBody) {
        // Ignore the request while a previous one is still running
        if (currentJob?.isActive == true) return
        // Calling launchFetch directly bypasses this guard, and its job is not stored for
        // cancellation in onCleared.
        currentJob = launchFetch(requestBody)
    }

    fun launchFetch(suggestedProductsRequestBody: SuggestedProductsRequestBody) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            // Posted before the request so observers see a pending state; the setter must run on
            // the main thread.
            suggestedProductsLiveData.value = emitUiState(true)
            when (val tokenResult = suggestedProductsUseCase.fetchSuggestedProducts(suggestedProductsRequestBody)) {
                is ApiResult.Success -> {
                    suggestedProductsLiveData.value = emitUiState(showSuccess = Event(tokenResult.value))
                }
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION errors become client errors; all other types become
                    // server errors.
                    when (tokenResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            suggestedProductsLiveData.value = emitUiState(showClientError = Event(tokenResult.exception))
                        }
                        else -> {
                            suggestedProductsLiveData.value = emitUiState(showServerError = Event(tokenResult.exception))
                        }
                    }
                }
            }
        }
}
