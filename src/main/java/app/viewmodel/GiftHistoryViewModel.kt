/*
 * Drives a gift history screen: loading the history or redeeming a code runs a use case on the IO
 * context, and each outcome becomes a single HomeScreenUiModel posted on the main context through
 * uiState. Loading and redeeming share one job field, so while either is running, a new load or
 * redeem call is ignored. onCleared cancels whichever one is active.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.gifting.model.History
import com.lannenia.mioxxo.utils.Event
import gifting.GetGiftHistoryUseCase
import gifting.RedeemGiftUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class GiftHistoryViewModel @Inject constructor(
    private val giftsHistoryUseCase: GetGiftHistoryUseCase,
    private val redeemGiftUseCase: RedeemGiftUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    private var job: Job? = null

    private val uiStateLiveData = MutableLiveData<HomeScreenUiModel>()
    val uiState: LiveData<HomeScreenUiModel> get() = uiStateLiveData

    /**
     * Every parameter defaults to false or null, so each call replaces the whole state. For
     * example, postUiState(showProgress = true) also clears any earlier error or success. The
     * write runs on the main context because LiveData.value must be set on the main thread.
     */
    fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<GiftsHistoryResultUiModel>? = null,
        showSuccessForCancel:Event<Boolean>? = null
    ) = GlobalScope.launch(coroutineContext.getMainContext()) {
        uiStateLiveData.value = HomeScreenUiModel(
            showProgress = showProgress,
            showServerError = showServerError,
            showClientError = showClientError,
            showSuccess = showSuccess,
            showSuccessForCancel = showSuccessForCancel

        )
    }

    fun loadGiftsHistory() {
        // This guard shares its job with redeemGift, so a load requested while a redeem is still
        // running is dropped, not queued.
        if (job?.isActive == true) return
        job = launchGiftsHistoryFetch()
    }

    fun launchGiftsHistoryFetch() = GlobalScope.launch(coroutineContext.getIoContext()) {
        // Progress is shown before the request, and the next post turns it off again through its
        // default value.
        postUiState(showProgress = true)
        val giftsHistoryResponse = giftsHistoryUseCase.getGiftHistory()
        when (giftsHistoryResponse) {
            is ApiResult.Success -> {
                val giftHistory = giftsHistoryResponse.value
                val result = GiftsHistoryResultUiModel(
                    giftHistory.history
                )
                postUiState(showSuccess = Event(result))
            }
            is ApiResult.Error -> {
                val error = giftsHistoryResponse.exception
                // GENERIC and CONNECTION errors are reported as client errors. Any other type is
                // treated as a server error.
                when (error.type) {
                    ErrorType.GENERIC -> postUiState(showClientError = Event(error))
                    ErrorType.CONNECTION -> postUiState(showClientError = Event(error))
                    else -> postUiState(showServerError = Event(error))
                }
            }
        }
    }

    data class HomeScreenUiModel(
        val showProgress : Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<GiftsHistoryResultUiModel>?,
        val showSuccessForCancel : Event<Boolean>?
    )

    data class GiftsHistoryResultUiModel(
        val giftsHistory: List<History>
    )

    override fun onCleared() {
        /**
         * Cancels whichever load or redeem coroutine was launched last, if it is still running.
         */
        job?.cancel()
        super.onCleared()
    }

    fun redeemGift(code:String) {
        if (job?.isActive == true) return
        job = launchRedeemGift(code)
    }

    fun launchRedeemGift(code:String) = GlobalScope.launch(coroutineContext.getIoContext()) {
        postUiState(showProgress = true)
        val redeemResponse = redeemGiftUseCase.redeemGift(code)
        when (redeemResponse) {
            is ApiResult.Success -> {
                // A successful redeem carries no data and is reported only as showSuccessForCancel
                // set to true.
                postUiState(showSuccessForCancel = Event(true))
            }
            is ApiResult.Error -> {
                val error = redeemResponse.exception
                // Unlike loading, every redeem error is posted as a server error, whatever its
                // type.
                postUiState(showServerError = Event(error))
            }
        }
    }
}
