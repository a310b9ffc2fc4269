/*
 * Exposes the coupon operations of CouponApiService: coupon validation, coupon listing by filter
 * and coverage area, available and incentive coupons, and the products of one coupon. Each method
 * forwards its arguments to the injected data source and returns its ApiResult unchanged, with no
 * caching, mapping or error handling of its own.
 */
package app.coupons2

import app.api.ApiResult
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.coupons.model.CouponValidationResponse
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableBodyParam
import com.eldevex.oxxo_core.coupons.model.CouponsAvailablesResponse
import com.eldevex.oxxo_core.coupons.model.CouponsResponse
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponResponse
import com.eldevex.oxxo_core.coupons.model.ProductsByCouponResponse
import javax.inject.Inject

/**
 * Open, as are all five methods, so a subclass can override the class or any single call.
 */
open class CouponRepository {

    @Inject constructor(dataSource: CouponApiService)  {
        this.dataSource = dataSource

    }

    /**
     * This has no initializer and is assigned only in the injected constructor, so it is set
     * before any method runs.
     */
    private val dataSource : CouponApiService

    open suspend fun validateCoupon(couponValidationRequest: CouponValidationRequest): ApiResult<CouponValidationResponse> {
        return  dataSource.validateCoupon(couponValidationRequest)
    }

    open suspend fun getCoupons(filter: String, coverageAreaId: String): ApiResult<CouponsResponse> {
        return  dataSource.getCoupons(filter, coverageAreaId)
    }

    open suspend fun getAvailableCoupons(coverageAreaId: String, recommended_delivery: Boolean, params: CouponsAvailableBodyParam) : ApiResult<CouponsAvailablesResponse> {
        return dataSource.getAvailableCoupons(coverageAreaId, recommended_delivery, params)
    }

    open suspend fun getIncentiveCoupon(coverageAreaId: String, recommended_delivery: Boolean, params: IncentiveCouponBodyParam) : ApiResult<IncentiveCouponResponse> {
        return dataSource.getIncentiveCoupon(coverageAreaId, recommended_delivery, params)
    }

    open suspend fun getProductsByCoupon(couponDeepId: String, coverageAreaId: String) : ApiResult<ProductsByCouponResponse> {
        return dataSource.getProductsByCoupon(couponDeepId, coverageAreaId)
    }
}
