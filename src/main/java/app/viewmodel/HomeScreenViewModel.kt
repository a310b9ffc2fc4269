/*
 * Loads the home screen's stamps data through StampsUseCase and publishes it as LiveData, and also
 * redeems points through the same use case. Every screen update goes through emitUiState, which
 * builds a whole new HomeScreenUiModel on the main context, so each emission replaces all earlier
 * flags. loadMyStamps shows progress and starts one fetch on the IO context, and the fetch maps
 * its result to a success, client-error or server-error state. requestPointsPremia runs in
 * viewModelScope: on success it clears progress and posts to premiaResult, while on error only
 * homeScreenUiState changes.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.api.ApiResult
import app.stamps.StampsUseCase
import app.stamps.StampsValue
import com.eldevex.oxxo_core.stamps.model.Balance
import com.eldevex.oxxo_core.stamps.model.Banner
import com.eldevex.oxxo_core.stamps.model.Gifting
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState as toUiModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class HomeScreenViewModel : ViewModel {
    private val myStampsUseCase: StampsUseCase

    private val coroutineContext: CoroutineContextProvider

    /**
     * Holds the fetch started by loadMyStamps so that repeated calls are ignored while it is still
     * running; calling launchFetchMyStamps directly neither sets nor checks it.
     */
    private var job: Job? = null

    @Inject constructor(myStampsUseCase: StampsUseCase, coroutineContext: CoroutineContextProvider) : super() {
        this.myStampsUseCase = myStampsUseCase
        this.coroutineContext = coroutineContext
    }

    private val _homeScreenUiState: MutableLiveData<HomeScreenUiModel> = MutableLiveData()
    private val _premiaResult: MutableLiveData<UiModel<ApiError, ResponsePointsPremia>> = MutableLiveData()

    val homeScreenUiState: LiveData<HomeScreenUiModel>
        get() = _homeScreenUiState

    val premiaResult: LiveData<UiModel<ApiError, ResponsePointsPremia>>
        get() = _premiaResult

    /**
     * A null field means that outcome is not part of the current state; the non-null one is
     * wrapped in Event.
     */
    data class HomeScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<HomeScreenResultUiModel>?,
    )

    data class HomeScreenResultUiModel(
        val balance: Balance?,
        val gifting: Gifting?,
        val rewards: List<Reward>?,
        val banner: Banner?,
    )

    /**
     * Parameters default to false or null, so emitUiState(showProgress = true) also drops any
     * earlier error or success. The work is switched to mainContext because LiveData.value may
     * only be set on the main thread.
     */
    fun emitUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<HomeScreenResultUiModel>? = null,
    ): Job =
        GlobalScope.launch(coroutineContext.mainContext) {
            _homeScreenUiState.value = HomeScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
        }

    fun loadMyStamps() {
        // A null job, or one that has completed or been cancelled, lets a new fetch start.
        if (job?.isActive == true) return
        emitUiState(showProgress = true)
        job = launchFetchMyStamps()
    }

    fun launchFetchMyStamps(): Job =
        GlobalScope.launch(coroutineContext.ioContext) {
            // Asks for all five sections in one call; the success state carries balance, gifting,
            // rewards and banner.
            when (val response = myStampsUseCase.getMyStamps(
                arrayOf(
                    StampsValue.BALANCE,
                    StampsValue.REWARDS,
                    StampsValue.GIFTING,
                    StampsValue.BANNERS,
                    StampsValue.ORDER_BRAND_L
                )
            )) {
                is ApiResult.Success -> emitUiState(
                    showSuccess = Event(
                        HomeScreenResultUiModel(
                            balance = response.value.balance,
                            gifting = response.value.gifting,
                            rewards = response.value.rewards,
                            banner = response.value.banner
                        )
                    )
                )

                is ApiResult.Error -> when (response.exception.type) {
                    // GENERIC and CONNECTION count as client errors, and any other type becomes a
                    // server error; for example, a CONNECTION failure sets only showClientError.
                    ErrorType.GENERIC,
                    ErrorType.CONNECTION,
                    -> emitUiState(showClientError = Event(response.exception))

                    else -> emitUiState(showServerError = Event(response.exception))
                }
            }
        }

    fun requestPointsPremia(requestPointsPremia: RequestPointsPremia) {
        // viewModelScope runs on the main dispatcher, which is why _premiaResult.value can be set
        // directly below.
        viewModelScope.launch {
            emitUiState(showProgress = true)
            val response = myStampsUseCase.redeemPoints(requestPointsPremia)
            when (response) {
                // Builds the UiModel through the ViewModel extension, not the member emitUiState
                is ApiResult.Success -> {
                    // Progress is cleared on the screen state before the result is published on
                    // premiaResult.
                    emitUiState(showProgress = false)
                    _premiaResult.value = toUiModel(false, null, null, Event(response.value))
                }

                is ApiResult.Error -> when (response.exception.type) {
                    // On failure premiaResult keeps its last value, and the error reaches
                    // observers only through homeScreenUiState.
                    ErrorType.GENERIC,
                    ErrorType.CONNECTION,
                    -> emitUiState(showClientError = Event(response.exception))

                    else -> emitUiState(showServerError = Event(response.exception))
                }
            }
        }
    }
}
