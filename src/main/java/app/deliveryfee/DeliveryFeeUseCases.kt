package app.deliveryfee

import app.address.CoverageRepository
import app.api.ApiResult
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.delivery.addresses.model.DeliveryFeeModelResponse
import com.eldevex.oxxo_core.delivery.orders.model.DynamicShippingCost
import javax.inject.Inject

/**
 * The delivery fee of a coverage area, and the shipping cost of a cart once a coupon is applied.
 */
class DeliveryFeeUseCases @Inject constructor(private val coverageRepository: CoverageRepository) {

    suspend fun getDeliveryFee(coverageAreaId: String): ApiResult<DeliveryFeeModelResponse> =
        coverageRepository.getDeliveryFee(coverageAreaId)

    suspend fun validateCoupon(couponValidationRequest: CouponValidationRequest): ApiResult<DynamicShippingCost> =
        coverageRepository.getShippingCost(couponValidationRequest)
}
