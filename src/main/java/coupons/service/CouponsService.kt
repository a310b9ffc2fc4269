/*
 * Offers coupon operations as suspend calls that forward their arguments unchanged to the injected
 * repository. Each call unwraps the repository's result and rebuilds it: Success keeps the same
 * value and Error keeps the same exception. Failures are therefore returned to the caller, never
 * thrown. The when needs no else only because Success and Error cover every ApiResult.
 */
package coupons.service

import app.api.ApiResult
import app.coupons2.CouponRepository
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.coupons.model.CouponValidationResponse
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableBodyParam
import com.eldevex.oxxo_core.coupons.model.CouponsAvailablesResponse
import com.eldevex.oxxo_core.coupons.model.CouponsResponse
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponResponse
import com.eldevex.oxxo_core.coupons.model.ProductsByCouponResponse
import javax.inject.Inject

open class CouponsService @Inject constructor(private val repo: CouponRepository) {

    /**
     * The request object goes to the repository as given, with no validation here.
     */
    suspend fun validateCoupon(couponValidationRequest: CouponValidationRequest): ApiResult<CouponValidationResponse> =
        when (val result = repo.validateCoupon(couponValidationRequest)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }

    /**
     * Empty filter or coverage area strings are not checked here and go to the repository as they
     * are.
     */
    suspend fun getCoupons(
        filter: String,
        coverageAreaId: String,
    ): ApiResult<CouponsResponse> =
        when (val result = repo.getCoupons(filter, coverageAreaId)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }

    /**
     * The recommended_delivery flag and the body go to the repository in the same order as
     * received.
     */
    suspend fun getAvailableCoupons(
        coverageAreaId: String,
        recommended_delivery: Boolean,
        params: CouponsAvailableBodyParam
    ): ApiResult<CouponsAvailablesResponse> =
        when (val result = repo.getAvailableCoupons(coverageAreaId, recommended_delivery, params)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }

    /**
     * This mirrors getAvailableCoupons but uses the incentive body and response types.
     */
    suspend fun getIncentiveCoupon(
        coverageAreaId: String,
        recommended_delivery: Boolean,
        params: IncentiveCouponBodyParam
    ): ApiResult<IncentiveCouponResponse> =
        when (val result = repo.getIncentiveCoupon(coverageAreaId, recommended_delivery, params)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }

    /**
     * The coupon id and coverage area are forwarded without any checks.
     */
    suspend fun getProductsByCoupon(
        couponDeepId: String,
        coverageAreaId: String
    ): ApiResult<ProductsByCouponResponse> =
        when (val result = repo.getProductsByCoupon(couponDeepId, coverageAreaId)) {
            is ApiResult.Success -> ApiResult.Success(result.value)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }

}
