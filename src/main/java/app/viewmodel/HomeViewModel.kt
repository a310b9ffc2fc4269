/*
 * Loads promotion items through the injected PromotionsFilter on the IO context and publishes each
 * step as a HomeScreenUiModel on uiState. refreshPromos starts a fetch unless one is still
 * running. fetchPromos first emits a progress state, then either splits a successful list into
 * four groups by item type or maps the error to a client or server event.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.api.ApiResult
import app.stamps.PromotionsFilter
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    private val myStampsUseCase: PromotionsFilter,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    data class HomeScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<PromosScreenResultUiModel>?
    )

    data class PromosScreenResultUiModel(
        val bpos: List<PromotionResponseItem>,
        val segmentedBpos: List<PromotionResponseItem>,
        val boosters: List<PromotionResponseItem>,
        val baseMechanic: List<PromotionResponseItem>
    )

    /**
     * Keeps the running fetch so that refreshPromos can ignore repeat calls. It is replaced each
     * time a new fetch starts.
     */
    private var fetchJob: Job? = null

    private val _uiState = MutableLiveData<HomeScreenUiModel>()
    val uiState: LiveData<HomeScreenUiModel>
        get() = _uiState

    fun refreshPromos() {
        // A call made while a fetch is active is dropped, not queued. A finished or cancelled job
        // reports inactive, which lets a new fetch start.
        if (fetchJob?.isActive == true) return
        fetchJob = fetchPromos()
    }

    private fun fetchPromos() = GlobalScope.launch(coroutineContext.ioContext) {
        emitUiState(showProgress = true)

        val result = myStampsUseCase.getPromotionItems()

        when (result) {
            is ApiResult.Success -> {

                // After the sort, items with non-empty segments come first. sortedWith is stable,
                // so the server's order is kept inside each group.
                val bpos = result.value.filter { item ->
                    item.type == "BASKET_CALCULATION_BONUS_PRODUCTS"
                }.sortedWith(SegmentComparator())

                // Uses the same type filter as bpos but skips the segment sort, so the list stays
                // in server order.
                val segmentedBpos = result.value.filter { item ->
                    item.type == "BASKET_CALCULATION_BONUS_PRODUCTS"
                }

                // An item whose type matches none of the listed strings goes into no group.
                val boosters = result.value.filter { item ->
                    item.type == "REDEEM_BONUS" || item.type == "COLLECT_MULTIPLIER"
                }

                val baseMechanics = result.value.filter { item ->
                    item.type == "BASKET_CALCULATION_PURCHASED_VALUE"
                            || item.type == "BASKET_CALCULATION_CHECKOUT"
                }

                emitUiState(
                    showSuccess = Event(
                        PromosScreenResultUiModel(bpos, segmentedBpos, boosters, baseMechanics)
                    )
                )
            }
            is ApiResult.Error -> {
                with(result.exception) {
                    when (type) {
                        // GENERIC and CONNECTION count as client failures; every other ErrorType
                        // becomes a server error.
                        ErrorType.GENERIC, ErrorType.CONNECTION ->
                            emitUiState(showClientError = Event(result.exception))
                        else -> emitUiState(showServerError = Event(result.exception))
                    }
                }
            }
        }
    }

    // Items with segments sort before items without any
    private class SegmentComparator: Comparator<PromotionResponseItem> {
        override fun compare(
            first: PromotionResponseItem,
            second: PromotionResponseItem
        ): Int {
            // false orders before true. For example, segments [a] against null gives
            // compareValues(false, true) < 0, so the first item sorts earlier.
            return compareValues(
                first.segments.isNullOrEmpty(),
                second.segments.isNullOrEmpty()
            )
        }
    }

    /**
     * Any field that is not passed falls back to false or null, so a result emission also clears
     * showProgress. Each call launches its own coroutine on the main context, because
     * LiveData.value must be set on the main thread.
     */
    private fun emitUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<PromosScreenResultUiModel>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        _uiState.value = HomeScreenUiModel(showProgress, showServerError, showClientError, showSuccess)
    }
}
