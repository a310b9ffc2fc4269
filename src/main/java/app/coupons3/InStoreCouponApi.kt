/*
 * Wraps the in-store coupon endpoints of the injected OxxoApi into suspend functions that return
 * ApiResult values. Each public method hands a private request function, wrapped in a lambda, to
 * safeApiCall together with a fixed message. The private function awaits the deferred call. It
 * yields Success with the body when the response succeeded and has a body, and otherwise an Error
 * built by ErrorBuilder from the error body. No state is shared between calls beyond the injected
 * api, so the methods can be called in any order.
 */
package app.coupons3

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.in_store.coupons.model.DeleteInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.PopularSearchedWordsForCouponsResponse
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponBodyRequest
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.SearchValneRelResponse
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.ValneRelListResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

/**
 * stampsApi is the only field, and every request goes through it; results are never cached, so
 * repeated calls hit the endpoint again.
 */
class InStoreCouponApi @Inject constructor(private val stampsApi: OxxoApi) {

    /**
     * The request runs only inside the lambda given to safeApiCall, so it is invoked from
     * safeApiCall rather than here; the string is the fixed message passed alongside it.
     */
    suspend fun deleteCoupon(
        placeId: String,
        couponId: String
    ) = safeApiCall({
        requestDeleteCoupon(placeId, couponId)
    }, "Cannot delete Coupon")

    private suspend fun requestDeleteCoupon(
        placeId: String,
        couponId: String
    ): ApiResult<DeleteInStoreCouponResponse> {
        // The endpoint takes couponId before placeId, the reverse of this method's parameter
        // order, so swapping them here would address a different resource.
        val request = stampsApi.deleteInStoreCoupon(couponId, placeId)
        val response = request.await()
        if (response.isSuccessful) {
            // Success needs both a successful status and a non-null body; a successful response
            // with no body falls through and is returned as an Error built from errorBody().
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun getCoupon(
        placeId: String,
        couponId: String
    ) = safeApiCall({
        requestCoupon(placeId, couponId)
    }, "Cannot get Coupons")

    private suspend fun requestCoupon(
        placeId: String,
        couponId: String
    ): ApiResult<StoreCouponResponse> {
        // As with deletion, couponId is passed first and placeId second.
        val getCoupon = stampsApi.getStoreCoupon(couponId, placeId)
        val response = getCoupon.await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun getCouponsList(
        placeId: String,
        filters: String,
        offset: Int,
        limit: Int,
        orderBy: String
    ) = safeApiCall({
        requestCouponsList(placeId, filters, offset, limit, orderBy)
    }, "Cannot get Coupons")

    private suspend fun requestCouponsList(
        placeId: String,
        filters: String,
        offset: Int,
        limit: Int,
        orderBy: String
    ): ApiResult<ValneRelListResponse> {
        // All five arguments are forwarded unchanged and in the same order, so offset and limit
        // get no bounds checks here; a negative offset reaches the endpoint as given.
        val getCouponsList = stampsApi.getValneRel(placeId, filters, offset, limit, orderBy)
        val response = getCouponsList.await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun findMostVisitedCoupons(
        popularSearchedWord: String,
        placeId: String
    ) = safeApiCall({
        requestMostVisitedCoupons(popularSearchedWord, placeId)
    }, "Cannot find most visited coupons")

    private suspend fun requestMostVisitedCoupons(
        popularSearchedWord: String,
        placeId: String
    ): ApiResult<SearchValneRelResponse> {
        // The search word comes before placeId here. searchValneRel below takes placeId first.
        val textSearch = stampsApi.searchCoupons(popularSearchedWord, placeId)
        val response = textSearch.await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Takes no arguments, so the endpoint's result does not depend on a place or query from the
     * caller.
     */
    suspend fun getPopularSearchedWords() = safeApiCall(
        {
            requestPopularSearchedWords()
        },
        "Cannot find popular searched words for coupons",
    )

    private suspend fun requestPopularSearchedWords(): ApiResult<PopularSearchedWordsForCouponsResponse> {
        val request = stampsApi.getPopularCouponWords()
        val response = request.await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun redeemCoupon(
        bodyRequest: RedeemInStoreCouponBodyRequest,
        couponId: String
    ) = safeApiCall({
        requestRedeemCoupon(bodyRequest, couponId)
    }, "Cannot Redeem Coupons")

    private suspend fun requestRedeemCoupon(
        bodyRequest: RedeemInStoreCouponBodyRequest,
        couponId: String
    ): ApiResult<RedeemInStoreCouponResponse> {
        // couponId is the first argument and the request body the second, the reverse of the
        // public method's parameter order.
        val redeemInStoreCoupon = stampsApi.redeemInStoreCoupon(couponId, bodyRequest)
        val response = redeemInStoreCoupon.await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * Despite the name, this calls searchValneRel rather than stampsApi.searchCoupons, yet it
     * returns the same SearchValneRelResponse type as findMostVisitedCoupons.
     */
    suspend fun searchCoupons(placeId: String, query: String) = safeApiCall({
        requestSearchCoupons(placeId, query)
    }, "Cannot find coupons")

    private suspend fun requestSearchCoupons(placeId: String, query: String): ApiResult<SearchValneRelResponse> {
        // placeId and query keep the caller's order here, unlike the word-first order used for the
        // most-visited search.
        val request = stampsApi.searchValneRel(placeId, query)
        val response = request.await()
        if (response.isSuccessful) {
            response.body()?.let { return ApiResult.Success(it) }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
