/*
 * Drives three screen states (stamp balance, gift creation and gift redemption) by launching
 * coroutines that call a use case and publish the result to LiveData. Each request method checks a
 * stored Job and returns early while that job is still active, then keeps the newly launched job.
 * Stamp loading runs wholly on the main context. Create and redeem calls run on the IO context and
 * post every state through the emit helpers, which start their own main-context coroutine to set
 * the LiveData value.
 */
package app.gifting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import app.stamps.StampsUseCase
import app.stamps.StampsValue
import com.eldevex.oxxo_core.gifting.model.RedeemGiftResponse
import com.eldevex.oxxo_core.stamps.model.MyStampsResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import gifting.CreateGiftUseCase
import gifting.RedeemGiftUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class GiftViewModel @Inject constructor(
    private val createGiftUseCase: CreateGiftUseCase,
    private val redeemGiftUseCase: RedeemGiftUseCase,
    private val myStampsUseCase: StampsUseCase,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    private val createGiftState = MutableLiveData<CreateGiftUiModel>()
    private val redeemGiftState = MutableLiveData<RedeemGiftUiModel>()
    /**
     * Holds the stamp result wrapped by emitUiState; exposed read-only through getStampsState.
     */
    private var stampsState = MutableLiveData<UiModel<ApiError,MyStampsResponse>>()
    private var createGiftJob : Job? = null
    private var stampsJob : Job? = null

    fun requestStamps() {
        // A completed or never-started job lets a new load begin; only a running one blocks it.
        if (stampsJob != null && stampsJob?.isActive == true) return
        stampsJob = launchStampsLoad()
    }

    fun launchStampsLoad() = GlobalScope.launch(coroutineContext.mainContext) {
        // Publishes the loading state before the use case is called.
        stampsState.value = emitUiState(true)

        // Asks for both the balance and the gifting stamp values in a single call.
        when (val result = myStampsUseCase.getMyStamps(arrayOf(StampsValue.BALANCE,StampsValue.GIFTING))) {
            is ApiResult.Success -> {
                stampsState.value = emitUiState(false, null, null, Event(result.value))
            }
            is ApiResult.Error -> {
                val error = result.exception
                when (error.type) {
                    // Generic and connection errors go in the third argument of emitUiState, every
                    // other error type in the second, so they reach the UI in different slots.
                    ErrorType.GENERIC, ErrorType.CONNECTION ->
                        stampsState.value = emitUiState(false, null, Event(error))
                    else -> stampsState.value = emitUiState(false, Event(error))
                }
            }
        }
    }

    data class RedeemGiftUiModel(
        val showProgress: Boolean,
        val showSuccess: Event<RedeemGiftResponse>?,
        val showError: Event<ApiError>?
    )

    data class CreateGiftUiModel(
        val showProgress: Boolean,
        val showShareDialogWithCode: Event<RewardToShareModel>?,
        val showCancelButtom: Boolean,
        val showError: Event<ApiError>?
    )
    data class RewardToShareModel(val code: String)

    fun getCreateGiftState(): LiveData<CreateGiftUiModel> = createGiftState

    fun getRedeemGiftState(): LiveData<RedeemGiftUiModel> = redeemGiftState

    fun getStampsState(): LiveData<UiModel<ApiError,MyStampsResponse>> = stampsState

    fun requestCreateGift(amountPoints: String) {
        // Same guard as requestStamps, applied to the create-gift job.
        if (createGiftJob != null && createGiftJob?.isActive == true) return
        createGiftJob = launchCreateGift(amountPoints)
    }

    /**
     * Nothing here sets LiveData directly; each state is handed to emitCreateGiftState, which sets
     * it later on the main context.
     */
    fun launchCreateGift(amountPoints: String) = GlobalScope.launch(coroutineContext.ioContext) {
        emitCreateGiftState(showProgress = true)
        val response = createGiftUseCase.createGift(amountPoints)
        // On success the returned code is wrapped for the share dialog and the cancel button is
        // shown; progress falls back to false.
        when (response) {
            is ApiResult.Success -> emitCreateGiftState(
                showShareDialogWithCode = Event(
                    RewardToShareModel(
                        response.value.code
                    )
                ),
                showCancelButtom = true
            )
            is ApiResult.Error -> emitCreateGiftState(showError = Event(response.exception))
        }
    }

    /**
     * Every call builds a whole new model, so any argument left out resets to its default. For
     * example, the error emission also hides progress and the cancel button.
     */
    fun emitCreateGiftState(
        showProgress: Boolean = false,
        showShareDialogWithCode: Event<RewardToShareModel>? = null,
        showCancelButtom: Boolean = false,
        showError: Event<ApiError>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        createGiftState.value = CreateGiftUiModel(showProgress, showShareDialogWithCode, showCancelButtom, showError)
    }

    /**
     * Works like emitCreateGiftState: missing arguments become false or null in the new model.
     */
    fun emitRedeemGiftState(
        showProgress: Boolean = false,
        showSuccess: Event<RedeemGiftResponse>? = null,
        showError: Event<ApiError>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        redeemGiftState.value = RedeemGiftUiModel(showProgress, showSuccess, showError)
    }

    // Shares the create-gift job, so a redeem is skipped while a gift request is running.
    fun requestRedeemGift(code: String) {
        if (createGiftJob != null && createGiftJob?.isActive == true) return
        createGiftJob = launchRedeemGift(code)
    }

    /**
     * Same flow as launchCreateGift: progress first, then a success or error state, each of which
     * clears progress.
     */
    fun launchRedeemGift(code: String) = GlobalScope.launch(coroutineContext.ioContext) {
        emitRedeemGiftState(showProgress = true)
        val response = redeemGiftUseCase.redeemGift(code)
        when(response) {
            is ApiResult.Success -> emitRedeemGiftState(showSuccess = Event(response.value))
            is ApiResult.Error -> emitRedeemGiftState(showError = Event(response.exception))
        }
    }

}
