/*
 * Drives a show room screen through four independent requests: creating an event alias, loading
 * access detail, loading the brandroom and loading the ranking. Each request has its own private
 * LiveData exposed read-only by a getter, its own Job field and a load method that starts a fetch
 * only when that field holds no active job. The start methods share one flow on the main context:
 * emit a progress state, await the facade, then emit a success, client error or server error
 * state. All coroutines run in viewModelScope, so they end when the view model is cleared.
 */
package app.contest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldevex.oxxo_core.events.model.AccessDetailResponse
import com.eldevex.oxxo_core.events.model.AliasRequestData
import com.eldevex.oxxo_core.events.model.CreateEventAliasResponse
import com.eldevex.oxxo_core.events.model.EventBrandroomResponse
import com.eldevex.oxxo_core.events.model.EventRankingResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.api.ApiResult
import events.facade.EventsFacade
import javax.inject.Inject

class ShowRoomViewModel @Inject constructor(
    private val useCase: EventsFacade,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Each stream keeps only its latest UiModel, and LiveData replays that value to a newly
     * attached observer, so a screen that observes again after a rotation sees the last state
     * without starting a new request.
     */
    private val accessDetail: MutableLiveData<UiModel<ApiError, AccessDetailResponse>> =
        MutableLiveData()

    private val brandroom: MutableLiveData<UiModel<ApiError, EventBrandroomResponse>> =
        MutableLiveData()

    private val ranking: MutableLiveData<UiModel<ApiError, EventRankingResponse>> =
        MutableLiveData()

    private val alias: MutableLiveData<UiModel<ApiError, CreateEventAliasResponse>> =
        MutableLiveData()

    fun getAccessDetail(): LiveData<UiModel<ApiError, AccessDetailResponse>> = accessDetail

    fun getAlias(): LiveData<UiModel<ApiError, CreateEventAliasResponse>> = alias

    fun getBrandroom(): LiveData<UiModel<ApiError, EventBrandroomResponse>> = brandroom

    fun getRanking(): LiveData<UiModel<ApiError, EventRankingResponse>> = ranking


    // One request of each stream runs at a time
    private var aliasJob: Job? = null
    /**
     * Each field is read only by its matching load method, so for example an active ranking fetch
     * never blocks loadAccessDetail.
     */
    private var accessDetailJob: Job? = null
    private var brandroomJob: Job? = null
    private var rankingJob: Job? = null

    /**
     * Dropped while an earlier alias request of this view model is still active.
     */
    fun loadAlias(aliasRequestData: AliasRequestData, showRoomId: String) {
        // For a null job ?. yields null, which is not equal to true, so the first call always
        // launches; a completed or cancelled job likewise lets a new one start.
        if (aliasJob?.isActive == true) return
        aliasJob = startAliasCreation(aliasRequestData, showRoomId)
    }

    /**
     * Calling this directly skips the active-job check and leaves aliasJob unchanged, so later load
     * calls cannot see this fetch.
     */
    fun startAliasCreation(aliasRequestData: AliasRequestData, showRoomId: String): Job {
        return viewModelScope.launch(coroutineContext.getMainContext()) {
            // Progress is emitted before the suspend call so observers show loading first; the
            // final state then replaces it on the same main context.
            alias.value = emitUiState(showProgress = true)
            val aliasResponse = useCase.createEventAlias(aliasRequestData, showRoomId)
            when (aliasResponse) {
                is ApiResult.Success -> {
                    val response = aliasResponse.value
                    alias.value = emitUiState(showSuccess = Event(response))
                }
                is ApiResult.Error -> {
                    val error = aliasResponse.exception
                    when (error.type) {
                        // GENERIC and CONNECTION become client errors; every other type, including
                        // any not listed here, is reported as a server error.
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            alias.value = emitUiState(showClientError = Event(error))
                        else -> {
                            alias.value = emitUiState(showServerError = Event(error))
                        }
                    }
                }
            }
        }
    }

    /**
     * A call made while an earlier access detail request is active is discarded, not retried.
     */
    fun loadAccessDetail(showRoomId: String, orderId: String) {
        if (accessDetailJob?.isActive == true) return
        accessDetailJob = startAccessDetailFetch(showRoomId, orderId)
    }

    /**
     * Calls getEvent with showRoomId then orderId; like the other start methods it can be called
     * directly, bypassing accessDetailJob.
     */
    fun startAccessDetailFetch(showRoomId: String, orderId: String): Job {
        return viewModelScope.launch(coroutineContext.getMainContext()) {
            accessDetail.value = emitUiState(showProgress = true)
            val accessDetailResponse = useCase.getEvent(showRoomId, orderId)
            when (accessDetailResponse) {
                is ApiResult.Success -> {
                    // This name shadows the outer ApiResult only inside the Success branch; the
                    // Error branch still reads the outer result for its exception.
                    val accessDetailResponse = accessDetailResponse.value
                    accessDetail.value = emitUiState(showSuccess = Event(accessDetailResponse))
                }
                is ApiResult.Error -> {
                    val error = accessDetailResponse.exception
                    when (error.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            accessDetail.value = emitUiState(showClientError = Event(error))
                        else -> {
                            accessDetail.value = emitUiState(showServerError = Event(error))
                        }
                    }
                }
            }
        }
    }

    /**
     * Discarded if an earlier brandroom request is still active; the ids reach fetchBrandroom in
     * this order.
     */
    fun loadBrandroom(showRoomId: String, coverageAreaId: String) {
        if (brandroomJob?.isActive == true) return
        brandroomJob = startBrandroomFetch(showRoomId, coverageAreaId)
    }

    fun startBrandroomFetch(showRoomId: String, coverageAreaId: String): Job {
        return viewModelScope.launch(coroutineContext.getMainContext()) {
            brandroom.value = emitUiState(showProgress = true)
            // The argument order matches loadBrandroom, so swapping the two String ids at a call
            // site would still compile but pass the wrong values.
            val brandroomResponse = useCase.getEventBrandroom(showRoomId, coverageAreaId)
            when (brandroomResponse) {
                is ApiResult.Success -> {
                    val response = brandroomResponse.value
                    brandroom.value = emitUiState(showSuccess = Event(response))
                }
                is ApiResult.Error -> {
                    val error = brandroomResponse.exception
                    when (error.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            brandroom.value = emitUiState(showClientError = Event(error))
                        else -> {
                            brandroom.value = emitUiState(showServerError = Event(error))
                        }
                    }
                }
            }
        }
    }

    /**
     * Discarded while an earlier ranking request runs; the caller must call again after that job
     * finishes to get a ranking.
     */
    fun loadRanking(showRoomId: String) {
        if (rankingJob?.isActive == true) return
        rankingJob = startRankingFetch(showRoomId)
    }

    /**
     * Unlike the other three streams, the ranking request takes only the show room id.
     */
    fun startRankingFetch(showRoomId: String): Job {
        return viewModelScope.launch(coroutineContext.getMainContext()) {
            ranking.value = emitUiState(showProgress = true)
            // Awaiting here suspends only this coroutine; jobs of the other three streams keep
            // running independently.
            val rankingResponse = useCase.getEventRanking(showRoomId)
            when (rankingResponse) {
                is ApiResult.Success -> {
                    val response = rankingResponse.value
                    ranking.value = emitUiState(showSuccess = Event(response))
                }
                is ApiResult.Error -> {
                    val error = rankingResponse.exception
                    when (error.type) {
                        // The same two types map to the client error state in all four streams, so
                        // every stream's observer sees the same split between client and server
                        // errors.
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            ranking.value = emitUiState(showClientError = Event(error))
                        else -> {
                            ranking.value = emitUiState(showServerError = Event(error))
                        }
                    }
                }
            }
        }
    }
}
