package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.valnerel.StoreCouponInteractor
import com.eldevex.oxxo_core.in_store.coupons.model.DeleteInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.PopularSearchedWordsForCouponsResponse
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponBodyRequest
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.SearchValneRelResponse
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.ValneRelListResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Each request runs in GlobalScope on the main context from coroutinesContextProvider, so LiveData
 * values are set directly with value rather than posted. It publishes a loading state first, then
 * one success, client-error or server-error UiModel, into one MutableLiveData per request kind.
 * Because GlobalScope is not the ViewModel's own scope, clearing the ViewModel cancels none of
 * these jobs. Only cancelSearchJob and searchValneRel cancel anything.
 */
class CouponsViewModel @Inject constructor(
    private val couponsUseCase: StoreCouponInteractor,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Shared by search, popular-searches and most-visited loads. While any one of these runs,
     * searchCouponsIfIdle returns without doing anything, and cancelSearchJob stops only whichever
     * job was stored last.
     */
    private var searchJob: Job? = null
    /**
     * Shared by redeem, alt redeem and delete, so these are not blocked by or cancelled with the
     * search loads.
     */
    private var couponActionJob: Job? = null
    /**
     * The latest free-text search, so a newer query can cancel it.
     */
    private var valneRelSearchJob: Job? = null
    /**
     * Guards only the single-coupon fetch, so that fetch neither blocks nor is blocked by the
     * search loads or by redeem and delete.
     */
    private var storeCouponJob: Job? = null

    /**
     * Written only by fetchSearchCoupons. Like every LiveData here, it keeps just the latest
     * UiModel, so a new load's loading state replaces the previous result.
     */
    private val valneRelList = MutableLiveData<UiModel<ApiError, ValneRelListResponse>>()
    private val redeemInStoreResult =
        MutableLiveData<UiModel<ApiError, RedeemInStoreCouponResponse>>()

    private val redeemInStoreAltResult =
        MutableLiveData<UiModel<ApiError, RedeemInStoreCouponResponse>>()

    private val storeCouponLiveData =
        MutableLiveData<UiModel<ApiError, StoreCouponResponse>>()

    private val deleteCouponLiveData =
        MutableLiveData<UiModel<ApiError, DeleteInStoreCouponResponse>>()
    /**
     * Written only by the free-text search in runSearchValneRel. searchCouponsLiveData holds the
     * same response type, but only fetchMostVisitedCoupons writes it, so observers of one never
     * receive the other's results.
     */
    private val searchCouponsResult =
        MutableLiveData<UiModel<ApiError, SearchValneRelResponse>>()

    private val searchCouponsLiveData =
        MutableLiveData<UiModel<ApiError, SearchValneRelResponse>>()
    private val popularSearchesLiveData =
        MutableLiveData<UiModel<ApiError, PopularSearchedWordsForCouponsResponse>>()

    /**
     * When a search, popular-searches or most-visited job is still active, the call is dropped,
     * not queued, and its offset and limit are lost. A caller paging with offset 0 then 20 gets
     * the second page only if the first has finished. The default order of "" is passed through
     * unchanged.
     */
    fun searchCouponsIfIdle(
        placeId: String,
        filters: String,
        offset: Int,
        limit: Int,
        order: String = ""
    ) {
        // isActive is false for a null, completed or cancelled job, so each of those cases lets a
        // new load start.
        if(searchJob?.isActive == true) return
        searchJob = fetchSearchCoupons(placeId, filters, offset, limit, order)
    }

    /**
     * Calling this directly skips the idle check and does not store the job in searchJob, so
     * cancelSearchJob cannot stop it.
     */
    fun fetchSearchCoupons(
        placeId: String,
        filters: String,
        offset: Int,
        limit: Int,
        order: String = ""
    ): Job = GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        // The loading state is set before the suspending call. If the job is cancelled while that
        // call is suspended at a cancellation point, neither branch runs and loading stays the
        // last value.
        valneRelList.value = emitUiState(true)
        when (val apiResult =
            couponsUseCase.getCouponsList(placeId, filters, offset, limit, order)) {
            is ApiResult.Success -> valneRelList.value =
                emitUiState(showSuccess = Event(apiResult.value))
            is ApiResult.Error -> {
                // GENERIC and CONNECTION errors become client errors, and every other ErrorType
                // becomes a server error. For example, a CONNECTION failure arrives as
                // showClientError, and any type added to ErrorType later falls into the server
                // branch. Every launcher below repeats this split.
                when (apiResult.exception.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        valneRelList.value = emitUiState(
                            showClientError = Event(apiResult.exception)
                        )
                    }
                    else -> valneRelList.value = emitUiState(
                        showServerError = Event(apiResult.exception)
                    )
                }
            }
        }
    }

    fun redeemCouponIfIdle(placeId: String, couponId: String) {
        // Redeeming shares couponActionJob, so a running delete also blocks a redeem, and the
        // other way round.
        if(couponActionJob?.isActive == true) return
        // The job is stored so that a later redeem, alt redeem or delete sees it as active until
        // it completes.
        couponActionJob = redeemCoupon(placeId, couponId)
    }

    /**
     * couponId is passed to the interactor separately from the request body.
     */
    fun redeemCoupon(placeId: String, couponId: String) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            redeemInStoreResult.value = emitUiState(true)
            // The body carries only placeId.
            val request = RedeemInStoreCouponBodyRequest(placeId)
            when (val apiResult = couponsUseCase.redeemCoupon(request, couponId)) {
                is ApiResult.Success -> redeemInStoreResult.value =
                    emitUiState(showSuccess = Event(apiResult.value))
                is ApiResult.Error -> {
                    when (apiResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            redeemInStoreResult.value = emitUiState(
                                showClientError = Event(apiResult.exception)
                            )
                        }
                        else -> redeemInStoreResult.value = emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }

    /**
     * Makes the same interactor call as redeemCouponIfIdle, but the outcome goes to
     * redeemInStoreAltResult. Observers of one redeem LiveData therefore never see the other
     * path's states.
     */
    fun redeemCouponAltIfIdle(placeId: String, couponId: String){
        if(couponActionJob?.isActive == true) return
        couponActionJob = redeemCouponAlt(placeId, couponId)
    }



    /**
     * The request is built exactly as in redeemCoupon. Only the target LiveData differs.
     */
    fun redeemCouponAlt(placeId: String, couponId: String) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            redeemInStoreAltResult.value = emitUiState(true)
            val request = RedeemInStoreCouponBodyRequest(placeId)
            when (val apiResult = couponsUseCase.redeemCoupon(request, couponId)) {
                is ApiResult.Success -> redeemInStoreAltResult.value =
                    emitUiState(showSuccess = Event(apiResult.value))
                is ApiResult.Error -> {
                    when (apiResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            redeemInStoreAltResult.value = emitUiState(
                                showClientError = Event(apiResult.exception)
                            )
                        }
                        else -> redeemInStoreAltResult.value = emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }

    /**
     * Only the previous free-text search is cancelled here. A popular-searches or most-visited job
     * held in searchJob keeps running.
     */
    fun searchValneRel(placeId: String, query: String) {
        // Cancels the previous free-text search so its late result cannot replace newer results.
        valneRelSearchJob?.cancel()
        valneRelSearchJob = runSearchValneRel(placeId, query)
        // Storing the same job in searchJob makes searchCouponsIfIdle refuse while the free-text
        // search runs, and lets cancelSearchJob stop it. Whatever searchJob held before is
        // replaced without being cancelled, and cancelSearchJob can no longer reach it.
        searchJob = valneRelSearchJob
    }

    /**
     * A direct call bypasses searchValneRel, so no earlier search is cancelled and the new job is
     * tracked in neither field.
     */
    fun runSearchValneRel(placeId: String, query: String) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            searchCouponsResult.value = emitUiState(true)
            when (val apiResult = couponsUseCase.searchCoupons(placeId, query)) {
                is ApiResult.Success -> searchCouponsResult.value =
                    emitUiState(showSuccess = Event(apiResult.value))
                is ApiResult.Error -> {
                    when (apiResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            searchCouponsResult.value = emitUiState(
                                showClientError = Event(apiResult.exception)
                            )
                        }
                        else -> searchCouponsResult.value = emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }

    /**
     * Cancels whichever job was stored last in searchJob. The LiveData values are left as they
     * are, so a cancelled load can leave its loading state in place.
     */
    fun cancelSearchJob(){
        searchJob?.cancel()
    }

    /**
     * Dropped while any redeem or delete is active, so repeated taps send one delete per completed
     * action.
     */
    fun deleteCouponIfIdle(placeId: String, couponId: String){
        if(couponActionJob?.isActive == true) return
        couponActionJob = deleteCoupon(placeId, couponId)
    }
    /**
     * Unlike redeem, no request body is built. Both ids go straight to the interactor.
     */
    fun deleteCoupon(placeId: String, couponId: String) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            deleteCouponLiveData.value = emitUiState(true)
            when (val apiResult = couponsUseCase.deleteCoupon(placeId, couponId)) {
                is ApiResult.Success -> deleteCouponLiveData.value =
                    emitUiState(showSuccess = Event(apiResult.value))
                is ApiResult.Error -> {
                    when (apiResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            deleteCouponLiveData.value = emitUiState(
                                showClientError = Event(apiResult.exception)
                            )
                        }
                        else -> deleteCouponLiveData.value = emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }

    /**
     * There is no idle check, so repeated calls launch overlapping loads. Whichever load finishes
     * last sets the final value of popularSearchesLiveData.
     */
    fun startPopularSearches(){
        // Overwrites searchJob unchecked, the same as searchValneRel.
        searchJob = fetchPopularSearches()
    }

    /**
     * Takes no place or filter arguments. The interactor call alone decides what is returned.
     */
    fun fetchPopularSearches() =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            popularSearchesLiveData.value = emitUiState(true)
            when (val apiResult = couponsUseCase.getPopularSearchedWords()) {
                is ApiResult.Success -> popularSearchesLiveData.value =
                    emitUiState(showSuccess = Event(apiResult.value))
                is ApiResult.Error -> {
                    when (apiResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            popularSearchesLiveData.value = emitUiState(
                                showClientError = Event(apiResult.exception)
                            )
                        }
                        else -> popularSearchesLiveData.value = emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }

  /**
   * A call for another couponId while a fetch is running is dropped, so storeCouponLiveData still
   * ends with the first coupon's result.
   */
  fun storeCouponIfIdle(placeId: String, couponId: String){
    if(storeCouponJob?.isActive == true) return
    storeCouponJob = fetchStoreCoupon(placeId, couponId)
  }
  /**
   * A direct call is not stored in storeCouponJob, so storeCouponIfIdle cannot see it running.
   */
  fun fetchStoreCoupon(placeId: String, couponId: String) =
      GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
        storeCouponLiveData.value = emitUiState(true)
        when (val apiResult = couponsUseCase.getCoupon(placeId, couponId)) {
          is ApiResult.Success -> storeCouponLiveData.value =
              emitUiState(showSuccess = Event(apiResult.value))
          is ApiResult.Error -> {
            when (apiResult.exception.type) {
              ErrorType.GENERIC, ErrorType.CONNECTION -> {
                storeCouponLiveData.value = emitUiState(
                  showClientError = Event(apiResult.exception)
                )
              }
              else -> storeCouponLiveData.value = emitUiState(
                  showServerError = Event(apiResult.exception)
              )
            }
          }
        }
      }

    /**
     * There is no idle check. Each call starts a new load, and overlapping loads race to set
     * searchCouponsLiveData.
     */
    fun loadMostVisited(placeId: String){
        // Overwrites searchJob unchecked, the same as searchValneRel.
        searchJob = fetchMostVisitedCoupons(placeId)
    }

    fun fetchMostVisitedCoupons(placeId: String) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            searchCouponsLiveData.value = emitUiState(true)
            // The fixed literal goes as the first argument and placeId as the second. The result
            // lands in searchCouponsLiveData, not searchCouponsResult.
            when (val apiResult = couponsUseCase.searchPopularCoupons("most_visited", placeId)) {
                is ApiResult.Success -> searchCouponsLiveData.value =
                    emitUiState(showSuccess = Event(apiResult.value))
                is ApiResult.Error -> {
                    when (apiResult.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            searchCouponsLiveData.value = emitUiState(
                                showClientError = Event(apiResult.exception)
                            )
                        }
                        else -> searchCouponsLiveData.value = emitUiState(
                            showServerError = Event(apiResult.exception)
                        )
                    }
                }
            }
        }

    /**
     * Each getter returns its MutableLiveData typed as LiveData, so views can observe it but
     * cannot set values. Each call returns the same instance, and a new observer receives the
     * latest stored UiModel.
     */
    fun getRedeemInStoreResult(): LiveData<UiModel<ApiError, RedeemInStoreCouponResponse>> {
        return redeemInStoreResult
    }

    fun getSearchCouponsResult(): LiveData<UiModel<ApiError, SearchValneRelResponse>> {
        return searchCouponsResult
    }

  fun getDeleteCouponLiveData(): LiveData<UiModel<ApiError, DeleteInStoreCouponResponse>> {
    return deleteCouponLiveData
  }


  fun getStoreCouponLiveData(): LiveData<UiModel<ApiError, StoreCouponResponse>> {
    return storeCouponLiveData
  }

  fun getValneRelList(): LiveData<UiModel<ApiError, ValneRelListResponse>> {
    return valneRelList
  }

    /**
     * Pairs with redeemCouponAltIfIdle. Observing getRedeemInStoreResult instead would miss every
     * alt-path outcome.
     */
    fun getRedeemInStoreAltResult():
            LiveData<UiModel<ApiError, RedeemInStoreCouponResponse>> {
        return redeemInStoreAltResult
    }

    fun getPopularSearchesLiveData(): LiveData<UiModel<ApiError,
            PopularSearchedWordsForCouponsResponse>>{
        return popularSearchesLiveData
    }

    /**
     * Pairs with loadMostVisited, not with searchValneRel, whose results come through
     * getSearchCouponsResult.
     */
    fun getSearchCouponsLiveData(): LiveData<UiModel<ApiError,
            SearchValneRelResponse>>{
        return searchCouponsLiveData
    }
}
