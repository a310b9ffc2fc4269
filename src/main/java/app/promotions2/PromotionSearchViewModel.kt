/*
 * Loads three kinds of promotion data from the search service and exposes each one as read-only
 * LiveData of a UiModel. Each public load method starts a coroutine through its matching launch
 * method. That coroutine first publishes a loading state, then awaits the service call and
 * publishes either the success value or the exception wrapped in Event. Errors are split by
 * ErrorType: GENERIC and CONNECTION go to one slot of emitUiState and every other type to another,
 * so observers can treat them differently. Only free-text search cancels its previous job before
 * starting a new one.
 */
package app.promotions2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.promotions.model.PopularWordsSearchedPromosResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.promotions3.SearchPromotionsService
import javax.inject.Inject

/**
 * All three streams are written only from coroutines started on the provider's main context,
 * because LiveData.value may only be set on the main thread.
 */
class PromotionSearchViewModel @Inject constructor(
    private val searchPromotionsUseCase: SearchPromotionsService,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Every load and search call overwrites this, so it refers to whichever job started last.
     */
    private var searchJob: Job? = null
    /**
     * Tracks only the free-text search job, so a new query can cancel the one still running.
     */
    private var queryJob: Job? = null
    private val searchResultsLiveData =
        MutableLiveData<UiModel<ApiError, InStorePromotionListResponse>>()

    private val popularWordsLiveData =
        MutableLiveData<UiModel<ApiError, PopularWordsSearchedPromosResponse>>()

    private val mostVisitedLiveData =
        MutableLiveData<UiModel<ApiError, InStorePromotionListResponse>>()

    /**
     * The job replaces the earlier reference in searchJob, and the earlier job is not cancelled.
     */
    fun loadMostVisited(placeId: String) {
        searchJob = launchMostVisited(placeId)
    }

    fun getMostVisitedLiveData(): LiveData<UiModel<ApiError, InStorePromotionListResponse>> {
        return mostVisitedLiveData
    }

    fun launchMostVisited(placeId: String): Job {
        return viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            // The loading state is set before the suspend call, so observers see it even when the
            // result arrives quickly. emitUiState takes the ViewModel as receiver explicitly
            // because the bare this inside launch is the CoroutineScope.
            mostVisitedLiveData.value = this@PromotionSearchViewModel.emitUiState(true)

            // Most-visited promotions come from the popular-tag query, using the fixed tag
            // "most_visited" and the given place.
            when (val result = searchPromotionsUseCase.searchByPopularTag("most_visited", placeId)) {
                is ApiResult.Success -> {
                    mostVisitedLiveData.value =
                        this@PromotionSearchViewModel.emitUiState(false, null, null, Event(result.value))
                }
                is ApiResult.Error -> {
                    // For example, a CONNECTION error lands in the third argument of emitUiState,
                    // while any type other than GENERIC and CONNECTION lands in the second.
                    when (result.exception.errorType) {
                        ErrorType.GENERIC,
                        ErrorType.CONNECTION -> {
                            mostVisitedLiveData.value =
                                this@PromotionSearchViewModel.emitUiState(false, null, Event(result.exception))
                        }
                        else -> {
                            mostVisitedLiveData.value =
                                this@PromotionSearchViewModel.emitUiState(false, Event(result.exception))
                        }
                    }
                }
            }
        }
    }

    fun loadPopularWords(
        limit: Int
    ) {
        searchJob = launchPopularWords(limit)
    }

    /**
     * Follows the same flow as launchMostVisited for the popular search words, passing limit to
     * the service unchanged.
     */
    fun launchPopularWords(
        limit: Int
    ): Job {
        return viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            popularWordsLiveData.value = this@PromotionSearchViewModel.emitUiState(true)

            when (val result = searchPromotionsUseCase.getPopularSearchWords(limit)) {
                is ApiResult.Success -> {
                    popularWordsLiveData.value =
                        this@PromotionSearchViewModel.emitUiState(false, null, null, Event(result.value))
                }
                is ApiResult.Error -> {
                    when (result.exception.errorType) {
                        ErrorType.GENERIC,
                        ErrorType.CONNECTION -> {
                            popularWordsLiveData.value =
                                this@PromotionSearchViewModel.emitUiState(false, null, Event(result.exception))
                        }
                        else -> {
                            popularWordsLiveData.value =
                                this@PromotionSearchViewModel.emitUiState(false, Event(result.exception))
                        }
                    }
                }
            }
        }

    }

    fun getPopularWordsLiveData(): LiveData<UiModel<ApiError, PopularWordsSearchedPromosResponse>> {
        return popularWordsLiveData
    }


    fun getSearchResultsLiveData(): LiveData<UiModel<ApiError, InStorePromotionListResponse>> {
        return searchResultsLiveData
    }


    /**
     * Cancelling first stops an earlier query that is still running before the new one starts. If
     * the user types "a" and then "ab", the "a" job is cancelled when "ab" is submitted.
     */
    fun searchPromotions(
        query: String,
        placeId: String
    ) {
        queryJob?.cancel()
        queryJob = launchSearch(query, placeId)
        // searchJob is pointed at the same job, so it also reflects the latest search.
        searchJob = queryJob
    }

    fun launchSearch(
        query: String,
        placeId: String
    ): Job {
        // Publishes to searchResultsLiveData with the same sequence as the other two launch
        // methods: loading first, then success or the split error.
        return viewModelScope.launch(coroutinesContextProvider.getMainContext()) {
            searchResultsLiveData.value = this@PromotionSearchViewModel.emitUiState(true)

            when (val result = searchPromotionsUseCase.searchPromotions(query, placeId)) {
                is ApiResult.Success -> {
                    searchResultsLiveData.value =
                        this@PromotionSearchViewModel.emitUiState(false, null, null, Event(result.value))
                }
                is ApiResult.Error -> {
                    when (result.exception.errorType) {
                        ErrorType.GENERIC,
                        ErrorType.CONNECTION -> {
                            searchResultsLiveData.value =
                                this@PromotionSearchViewModel.emitUiState(false, null, Event(result.exception))
                        }
                        else -> {
                            searchResultsLiveData.value =
                                this@PromotionSearchViewModel.emitUiState(false, Event(result.exception))
                        }
                    }
                }
            }
        }
    }
}
