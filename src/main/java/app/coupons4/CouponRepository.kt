/*
 * Exposes coupon validation as an open, injectable repository that forwards each request to
 * CouponDataSource and returns its ApiResult unchanged.
 */
package app.coupons4

import app.api.ApiResult
import app.coupons.CouponDataSource
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.delivery.premia_points_delivery.model.PointsToWin
import javax.inject.Inject

open class CouponRepository @Inject constructor(private val dataSource: CouponDataSource) {

    /**
     * On success the result carries the PointsToWin for the validated coupon.
     */
    open suspend fun validateCoupon(couponValidationRequest: CouponValidationRequest) : ApiResult<PointsToWin> {
        return dataSource.validateCoupon(couponValidationRequest)
    }

}
