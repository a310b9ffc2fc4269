/*
 * Fetches gift products and checks a scheduled order's minimum amount through the use case, and
 * publishes each request's progress, success, client error or server error as UiModel values on
 * two LiveData streams. Each request runs in a GlobalScope coroutine on the provider's main
 * context, so LiveData values are set directly. Gift product loads are ignored while one is
 * running, but a new scheduled check cancels the running one and takes its place.
 */
package app.gifting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.delivery.checkout.model.AttributesItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.checkout.model.MinimunAmountOrderScheduled
import com.eldevex.oxxo_core.gifting.model.GiftProductModel
import com.eldevex.oxxo_core.gifting.model.GiftProductResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import gifting.GiftProductUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class GiftProductViewModel @Inject constructor(
    private val giftProductUseCase: GiftProductUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * The latest gift product fetch, which loadGiftProducts checks so that overlapping loads are
     * dropped.
     */
    private var giftProductJob: Job? = null
    /**
     * The latest scheduled check, set only by validateScheduledOrder; launchScheduledCheck reads
     * it when deciding whether to emit client errors.
     */
    private var scheduledJob: Job? = null
    /**
     * The mutable backing state, exposed to observers only through the read-only properties below.
     */
    private val giftProductState: MutableLiveData<UiModel<ApiError, GiftProductResponse?>> = MutableLiveData()
    private val scheduledState: MutableLiveData<UiModel<ApiError, MinimunAmountOrderScheduled?>> = MutableLiveData()

    val giftProductLiveData: LiveData<UiModel<ApiError, GiftProductResponse?>>
        get() = giftProductState

    val scheduledLiveData: LiveData<UiModel<ApiError, MinimunAmountOrderScheduled?>>
        get() = scheduledState

    fun loadGiftProducts(items: GiftProductModel) {
        // A null, finished or cancelled job allows a new fetch, so two calls made while the first
        // request is in flight produce one request.
        if (giftProductJob?.isActive == true) return

        giftProductJob = launchGiftProductFetch(items)
    }

    /**
     * Returns the job without storing it, so only calls made through loadGiftProducts are guarded
     * against overlap.
     */
    fun launchGiftProductFetch(items: GiftProductModel): Job =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            // Progress is emitted before the suspending call, so observers show loading until the
            // result replaces it.
            giftProductState.value = emitUiState(showProgress = true)
            when (val result = giftProductUseCase.getGiftProduct(items)) {
                is ApiResult.Success -> giftProductState.value = emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION errors become client errors, and every other error
                    // type becomes a server error.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            giftProductState.value = emitUiState(showClientError = Event(result.exception))
                        }
                        else -> {
                            giftProductState.value = emitUiState(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }

    fun launchScheduledCheck(items: AttributesItemsOrderScheduled): Job =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            scheduledState.value = emitUiState(showProgress = true)
            when (val result = giftProductUseCase.getMinimumAmount(items)) {
                is ApiResult.Success -> scheduledState.value = emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            // Generic and connection errors are shown as client errors once a scheduled job exists.
                            if (scheduledJob != null) {
                                scheduledState.value = emitUiState(showClientError = Event(result.exception))
                            }
                        }
                        else -> {
                            scheduledState.value = emitUiState(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }

    fun validateScheduledOrder(items: AttributesItemsOrderScheduled) {
        // Cancelling first means the previous check is stopped when newer items arrive, and
        // scheduledJob then always refers to the newest check.
        if (scheduledJob?.isActive == true) scheduledJob?.cancel()
        scheduledJob = launchScheduledCheck(items)
    }

}
