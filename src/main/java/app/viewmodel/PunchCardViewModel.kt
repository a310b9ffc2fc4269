/*
 * Fetches two independent resources, a ZallaVex list by limit and a punch card detail by id, and
 * publishes each as a UiModel on its own LiveData. Each load function starts a coroutine on the
 * main context unless its own earlier job is still active. That coroutine sets a progress state,
 * gets the service result, and then sets a success event or a client or server error event, each
 * built by the shared emitUiState helper.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.premia.PunchCardDetailService
import app.premia.ZallaVexService
import app.api.ApiResult
import com.eldevex.oxxo_core.premia.zallavex.model.PunchCardDetailResponse
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVexResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class PunchCardViewModel @Inject constructor(
    private val zallaVexUseCase: ZallaVexService,
    private val punchCardDetailUseCase: PunchCardDetailService,
    private val coroutineContext: CoroutineContextProvider
): ViewModel() {

    /**
     * The two jobs are kept apart, so a running cards request never blocks a detail request, and
     * the reverse.
     */
    private var zallaVexJob: Job? = null
    private var punchCardDetailJob: Job? = null

    private val _cardsUiState = MutableLiveData<UiModel<ApiError, ZallaVexResponse>>()
    val cardsUiState: LiveData<UiModel<ApiError, ZallaVexResponse>>
        get() = _cardsUiState

    private val _detailUiState = MutableLiveData<UiModel<ApiError, PunchCardDetailResponse>>()
    val detailUiState: LiveData<UiModel<ApiError, PunchCardDetailResponse>>
        get() = _detailUiState

    fun loadPunchCardDetail(punchCardId: String) {
        // The guard does not look at the id. Calling with "B" while "A" is still loading drops
        // "B", and detailUiState later shows only the result for A.
        if (punchCardDetailJob?.isActive == true) return

        punchCardDetailJob = launchDetailRequest(punchCardId)
    }

    private fun launchDetailRequest(punchCardId: String) =
        GlobalScope.launch(coroutineContext.mainContext) {
            // The progress state is set before the request, so observers see it until the result
            // replaces it.
            _detailUiState.value = emitUiState(true)
            val result = punchCardDetailUseCase.getPunchCardDetail(punchCardId)
            when(result) {
                is ApiResult.Success -> {
                    val state: Event<PunchCardDetailResponse> = Event(result.value)
                    _detailUiState.value = emitUiState(showSuccess = state)
                }
                is ApiResult.Error -> {
                    with(result.exception) {
                        when(type) {
                            // GENERIC and CONNECTION map to client errors; any other type maps to
                            // a server error.
                            ErrorType.GENERIC, ErrorType.CONNECTION -> {
                                _detailUiState.value = emitUiState(showClientError = Event(result.exception))
                            }
                            else -> _detailUiState.value = emitUiState(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }

    fun loadZallaVex(limit: Int) {
        // Repeat calls are dropped while a cards request is active, even when the limit differs.
        if (zallaVexJob?.isActive == true) return

        zallaVexJob = launchCardsRequest(limit)
    }

    private fun launchCardsRequest(limit: Int) = GlobalScope.launch(coroutineContext.mainContext) {
        // Progress comes first here too, then the success or error state overwrites it.
        _cardsUiState.value = emitUiState(true)

        val result = zallaVexUseCase.getZallaVex(limit)

        when (result) {
            is ApiResult.Success -> {
                val state: Event<ZallaVexResponse> = Event(result.value)
                _cardsUiState.value = emitUiState(showSuccess = state)
            }
            is ApiResult.Error -> {
                with(result.exception) {
                    // This uses the same client/server split as the detail request.
                    when (type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            _cardsUiState.value = emitUiState(showClientError = Event(result.exception))
                        }
                        else -> _cardsUiState.value = emitUiState(showServerError = Event(result.exception))
                    }
                }
            }
        }
    }
}
