/*
 * Fetches one in-store promotion by promotion and place IDs and publishes progress, success or
 * error states through LiveData. loadPromotion allows only one active request at a time and
 * ignores calls made while one runs. The coroutine is launched in viewModelScope, so it is
 * cancelled when the ViewModel is cleared and this class needs no onCleared override. Progress is
 * emitted first, then the result of getPromotion replaces it.
 */
package app.promotions2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.promotions3.InStorePromotionsService
import com.eldevex.oxxo_core.in_store.InStorePromotionResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class PromotionsViewModel @Inject constructor(private val promotionsUseCase: InStorePromotionsService, private val coroutinesContextProvider: CoroutineContextProvider) : ViewModel() {

    /**
     * Holds the request coroutine so loadPromotion can check isActive; a finished job permits a
     * new request.
     */
    private var job: Job? = null
    private val uiState = MutableLiveData<UiModel<ApiError, InStorePromotionResponse>>()

    /**
     * While a request is active, a call with different IDs is dropped rather than queued, so only
     * the first promotion's state is emitted.
     */
    fun loadPromotion( promoId: String, placeId: String) {
        if (job != null && job!!.isActive) {
            return
        } else {
            job = launchPromotionJob(promoId, placeId)
        }
    }


    fun launchPromotionJob(promoId: String, placeId: String) =
        viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            uiState.value = emitUiState(showProgress = true)
            when(val result = promotionsUseCase.getPromotion(promoId, placeId)){
                is ApiResult.Success -> uiState.value = emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> {
                        // Generic and connection errors are reported as the no-connection state
                        when(result.exception.errorType){
                            // Any error type other than these two is emitted as a server error.
                            ErrorType.GENERIC, ErrorType.CONNECTION-> uiState.value = emitUiState(showClientError = Event(result.exception))
                            else-> uiState.value = emitUiState(showServerError = Event(result.exception))
                        }
                }
            }
        }

    /**
     * Exposed as read-only LiveData so observers cannot post states themselves.
     */
    fun getUiState(): LiveData<UiModel<ApiError, InStorePromotionResponse>> = uiState
}
