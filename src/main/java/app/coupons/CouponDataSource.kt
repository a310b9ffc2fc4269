/*
 * Sends a coupon validation request to the calculatePointsToWin endpoint, waits for the response
 * and turns it into an ApiResult. The public call runs inside safeApiCall together with a fixed
 * failure message.
 */
package app.coupons

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.delivery.premia_points_delivery.model.PointsToWin
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

/**
 * Asks the server how many points an order with a coupon earns (calculatePointsToWin), for
 * app.coupons4.CouponRepository.
 */
open class CouponDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    open suspend fun validateCoupon(couponValidationRequest: CouponValidationRequest) = safeApiCall({
        requestPointsToWin(couponValidationRequest)
    }, "Cannot calculate points to win")

    private suspend fun requestPointsToWin(couponValidationRequest: CouponValidationRequest): ApiResult<PointsToWin> {
        val response = stampsApi.calculatePointsToWin(couponValidationRequest).await()
        if (response.isSuccessful) {
            // A 2xx response with a null body falls through to the error branch. As a result,
            // Success always carries a non-null PointsToWin.
            response.body()?.let { return ApiResult.Success(it) }
        }
        // This branch is reached for non-2xx responses and for successful responses with no body.
        // The ApiError is built from the response's errorBody.
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
