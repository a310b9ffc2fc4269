package app.coupons3

import app.api.ApiResult
import com.eldevex.oxxo_core.in_store.coupons.model.DeleteInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.PopularSearchedWordsForCouponsResponse
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponBodyRequest
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.SearchValneRelResponse
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.ValneRelListResponse
import javax.inject.Inject

/**
 * This repository will be the entry point for store coupon
 * related requests.
 *
 * This repository is mainly delegating the data-related requests to [dataSource].
 *
 */
open class InValneRelRepository @Inject constructor(
    private val dataSource: InStoreCouponApi
) {

    /**
     * Retrieves the available in store coupons for a given [placeId] which represents a store
     * and a [filters] remote query.
     */
    open suspend fun listCoupons(placeId: String, filters: String, offset: Int,
                            limit: Int, order: String): ApiResult<ValneRelListResponse> {
        // Named arguments keep the three Strings and the two Ints from being swapped. Offset and
        // limit are passed unchecked, so zero or negative values reach the data source as given.
        return dataSource.getCouponsList(placeId = placeId, filters = filters, offset = offset,
            limit = limit, orderBy = order)
    }

    /**
     * Performs a store coupon search through [dataSource].
     *
     * The [placeId] represents the place we want to query the coupons from, so the search
     * will only be performed for coupon found at that particular place / store
     *
     * The [query] will be input by the user and it represents a coupon-specific word.
     *
     * Example can be "burger" for in store burger coupons.
     */
    open suspend fun searchCoupons(placeId: String, query: String): ApiResult<SearchValneRelResponse> {
        // The query is forwarded unchanged. Empty or blank input is not filtered here.
        return dataSource.searchCoupons(placeId, query)
    }

    /**
     * Performs coupon redemption through [dataSource].
     *
     * The [couponId] represents the unique coupon ID of the coupon to redeem.
     *
     * The [bodyRequest] will include the required parameters in the [RedeemInStoreCouponBodyRequest]
     *
     * The deferred response will be returned at [RedeemInStoreCouponResponse]
     */
    open suspend fun redeemCoupon(bodyRequest: RedeemInStoreCouponBodyRequest,
                             couponId: String): ApiResult<RedeemInStoreCouponResponse> {
        // The body comes before couponId, matching the data source's order.
        return dataSource.redeemCoupon(bodyRequest, couponId)
    }

    /**
     * Performs coupon deletion through [dataSource].
     *
     * The [couponId] represents the unique coupon ID of the coupon to delete.
     *
     * The [placeId] will include the store
     *
     * The deferred response will be returned at [DeleteInStoreCouponResponse]
     */
    open suspend fun deleteCoupon(placeId: String, couponId: String): ApiResult<DeleteInStoreCouponResponse> {
        // Both arguments are Strings passed by position, with placeId first. Swapping them still
        // compiles.
        return dataSource.deleteCoupon(placeId, couponId)
    }

    /**
     * Performs coupon request through [dataSource].
     *
     * The [couponId] represents the unique coupon ID of the requested coupon.
     *
     * The [placeId] will include the store
     *
     * The deferred response will be returned at [StoreCouponResponse]
     */
    open suspend fun getCoupon(placeId: String, couponId: String): ApiResult<StoreCouponResponse> {
        // This uses the same placeId-then-couponId order as deleteCoupon. A swapped pair still
        // compiles.
        return dataSource.getCoupon(placeId, couponId)
    }


    /**
     * Performs a coupon search by a popular tag through [dataSource].
     *
     * The [popularTag] represents the selected popular word and [placeId] the store.
     *
     * The deferred response will be returned at [SearchValneRelResponse]
     */
    open suspend fun searchCouponsByPopularTag(popularTag: String, placeId: String): ApiResult<SearchValneRelResponse> {
        // This delegates to findMostVisitedCoupons with popularTag first. searchCoupons takes
        // placeId first, so the string arguments are easy to swap without any compile error.
        return dataSource.findMostVisitedCoupons(popularTag, placeId)
    }

    /**
     * Performs popular searched words request through [dataSource].
     *
     * The deferred response will be returned at [PopularSearchedWordsForCouponsResponse]
     */
    open suspend fun getPopularSearchedWords(): ApiResult<PopularSearchedWordsForCouponsResponse> {
        // No placeId is passed, so the popular words are not tied to a store at this layer.
        return dataSource.getPopularSearchedWords()
    }

}
