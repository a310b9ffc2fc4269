/*
 * Runs three kinds of lookups through ShipmentInteractor on the IO context and publishes each
 * one's progress, error or success as a UI state on LiveData. Each public request method checks
 * the shared activeJob first, so at most one lookup runs at a time across all three kinds. Each
 * lookup posts a progress state, awaits its ApiResult, then posts a final state with progress off
 * and the value or exception wrapped in an Event. Shipment status and post detail share the
 * PostDetailUiState shape but are published on separate LiveData.
 */
package app.parcel.rating

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError

import com.eldevex.oxxo_core.posting.PostDetailResponse
import com.eldevex.oxxo_core.posting.ShipmentStatusRequest
import com.eldevex.oxxo_core.posting.StatusPostResponse
import com.lannenia.mioxxo.utils.Event

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class PostViewModel @Inject constructor(
    private val useCaseEvaluacion: ShipmentInteractor,
    private val coroutineContext: CoroutineContextProvider
): ViewModel() {

    // Only one request runs at a time; new requests are ignored while it is active.
    private var activeJob: Job? = null

    /**
     * The detail and summary states have the same type but are fed by different paths:
     * fetchPostDetail feeds the detail state and fetchShipmentStatus feeds the summary state.
     */
    private val postDetailState = MutableLiveData<PostDetailUiState>()
    private val statusState = MutableLiveData<StatusUiState>()
    private val postSummaryState = MutableLiveData<PostDetailUiState>()

    /**
     * The fetch coroutines run on the IO context, so these helpers hop to the main context before
     * setting LiveData.value, which must be set on the main thread.
     */
    private fun loadPostDetail(
        showProgress: Boolean = false,
        showError: Event<ApiError>? = null,
        showSuccess: Event<PostListScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        postDetailState.value = PostDetailUiState(showProgress, showError, showSuccess)
    }

    private fun loadPostSummary(
        showProgress: Boolean = false,
        showError: Event<ApiError>? = null,
        showSuccess: Event<PostListScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        postSummaryState.value = PostDetailUiState(showProgress, showError, showSuccess)
    }

    private fun loadStatus(
        showProgress: Boolean = false,
        showError: Event<ApiError>? = null,
        showSuccess: Event<StatusScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        statusState.value = StatusUiState(showProgress, showError, showSuccess)
    }

    /**
     * The guard checks the one shared job, so a running status or shipment lookup also blocks a
     * detail request; the blocked call is dropped, not queued.
     */
    fun requestPostDetail(email : String) {
        if (activeJob?.isActive == true) return
        activeJob = fetchPostDetail(email)
    }

    fun requestStatusPost(email : String) {
        if (activeJob?.isActive == true) return
        activeJob = fetchStatusPost(email)
    }

    fun requestShipmentStatus(request : ShipmentStatusRequest) {
        if (activeJob?.isActive == true) return
        activeJob = fetchShipmentStatus(request)
    }

    /**
     * Cancels only the lookup held in activeJob; the state-posting coroutines from the load
     * helpers are launched separately.
     */
    override fun onCleared() {
        activeJob?.cancel()
        super.onCleared()
    }

    private fun fetchShipmentStatus(request : ShipmentStatusRequest) = GlobalScope
            .launch(coroutineContext.ioContext) {
                loadPostSummary(true)
                // Both branches post with showProgress false, so the spinner clears on success and
                // on failure alike.
                val useCase = useCaseEvaluacion.trackShipment(request)
                when (useCase) {
                    is ApiResult.Success -> loadPostSummary(false,
                        showSuccess = Event(PostListScreenResultUiModel(useCase.value)))
                    is ApiResult.Error -> loadPostSummary(false,
                        showError = Event(useCase.exception))
                }
            }

    /**
     * The id here is the email string passed to requestPostDetail.
     */
    private fun fetchPostDetail(id: String) =
        GlobalScope.launch(coroutineContext.ioContext) {
            loadPostDetail(true)
            val useCase = useCaseEvaluacion.fetchPostDetail(id)
            when (useCase) {
                is ApiResult.Success-> loadPostDetail(false, showSuccess = Event(PostListScreenResultUiModel(useCase.value)))
                is ApiResult.Error -> loadPostDetail(false, showError = Event(useCase.exception))
            }
        }

    private fun fetchStatusPost(id: String) =
        GlobalScope.launch(coroutineContext.ioContext) {
            // For example, a failing fetchStatus call posts StatusUiState(true, null, null) first,
            // then StatusUiState(false, Event(exception), null).
            loadStatus(true)
            val useCase = useCaseEvaluacion.fetchStatus(id)
            when (useCase) {
                is ApiResult.Success->  loadStatus(false, showSuccess = Event(StatusScreenResultUiModel(useCase.value)))
                is ApiResult.Error -> loadStatus(false, showError = Event(useCase.exception))
            }
        }

    /**
     * Read-only view of the backing MutableLiveData, so only this ViewModel can post states.
     */
    val postDetailLiveData : LiveData<PostDetailUiState>
        get() = postDetailState

    val statusLiveData : LiveData<StatusUiState>
        get() = statusState

    val postSummaryLiveData : LiveData<PostDetailUiState>
        get() = postSummaryState

    /**
     * The fetch paths set at most one of showError or success; the opening progress state has both
     * as null.
     */
    data class PostDetailUiState(
        val showProgress: Boolean,
        val showError: Event<ApiError>?,
        val success: Event<PostListScreenResultUiModel>?
    )

    data class StatusUiState(
        val showProgress: Boolean,
        val showError: Event<ApiError>?,
        val success: Event<StatusScreenResultUiModel>?
    )

    data class PostListScreenResultUiModel(val postDetail: PostDetailResponse)

    data class StatusScreenResultUiModel(val statusPost: StatusPostResponse)

}
