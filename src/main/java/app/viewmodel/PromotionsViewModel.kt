/*
 * Loads paged in-store promotion lists and publishes each stage as a UiModel through one LiveData.
 * loadPromotions keeps the running Job so that overlapping requests are skipped.
 * startPromotionsLoad then sets a progress state, calls the promotions service and maps its
 * ApiResult to a success, client-error or server-error event. Observers read these states through
 * getPromotionsState.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.promotions3.InStorePromotionsService
import javax.inject.Inject

class PromotionsViewModel @Inject constructor(
    private val promotionsUseCase: InStorePromotionsService,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Holds the load most recently started by loadPromotions. It is checked so that only one
     * request started there runs at a time.
     */
    private var job: Job? = null

    private val promotionList = MutableLiveData<
            UiModel
            <
                    ApiError
                    ,
                    InStorePromotionListResponse
                    >>()

    fun loadPromotions(
        placeId: String,
        page: Int,
        per_page: Int,
        promotionCategoryID: String
    ) {
        // A call made while a load is still running is dropped, not queued, so its page and
        // category are never requested.
        if (job?.isActive == true) return
        job = startPromotionsLoad(
            placeId = placeId,
            page = page,
            per_page = per_page,
            promotionCategoryID = promotionCategoryID
        )
    }

    fun startPromotionsLoad(
        placeId: String,
        page: Int,
        per_page: Int,
        promotionCategoryID: String
    ): Job {
        // Runs on the provider's main context, so the direct assignments to promotionList.value
        // below run there.
        return GlobalScope.launch(coroutinesContextProvider.getMainContext()) {

            // Progress is only shown while loading the first page
            if (page < 2) promotionList.value = emitUiState(showProgress = true)
            else {
                promotionList.value = emitUiState(showProgress = false)
            }

            when (val result = promotionsUseCase
                .getPromotionList(
                    placeId = placeId,
                    page = page,
                    per_page = per_page,
                    promotionCategoryID = promotionCategoryID
                )) {

                is ApiResult.Success -> promotionList.value =
                    emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> when (result.exception.errorType) {
                    // Connection and generic failures become client errors. Every other error type
                    // is reported as a server error.
                    ErrorType.CONNECTION, ErrorType.GENERIC ->
                        promotionList.value = emitUiState(showClientError = Event(result.exception))
                    else -> promotionList.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }

    /**
     * Exposes the mutable holder as read-only LiveData, so only this view model can set new
     * states.
     */
    fun getPromotionsState(): LiveData<UiModel<ApiError, InStorePromotionListResponse>> =
        promotionList
}
