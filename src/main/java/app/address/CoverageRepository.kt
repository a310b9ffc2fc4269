/*
 * Gives callers one entry point for coverage, delivery-fee and shipping-cost lookups. Each call
 * goes unchanged to CoverageDataSource, and its ApiResult comes back as is.
 */
package app.address

import app.api.ApiResult
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageAreaCheckResponseData
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageResponseData
import com.eldevex.oxxo_core.delivery.addresses.model.DeliveryFeeModelResponse
import com.eldevex.oxxo_core.delivery.orders.model.DynamicShippingCost
import javax.inject.Inject

/**
 * The class and every method are open, so a subclass can replace any lookup without touching the
 * data source.
 */
open class CoverageRepository @Inject constructor(private val datasource: CoverageDataSource) {

    /**
     * Forwards to checkCoverageArea with lat, lng, near and type_store in the same order.
     */
    open suspend fun checkCoverage(
        lat: Double,
        lng: Double,
        near: Int,
        type_store: String
    ): ApiResult<CoverageAreaCheckResponseData> {
        return datasource.checkCoverageArea(lat, lng, near, type_store)
    }

    open suspend fun getDeliveryFee(coverageAreaId: String): ApiResult<DeliveryFeeModelResponse> {
        return datasource.getDeliveryFee(coverageAreaId)
    }

    /**
     * Maps to listCoverageAreas. The names differ, but the arguments pass through unchanged.
     */
    open suspend fun listCoverage(
        lat: Double,
        lng: Double,
        near: Int
    ): ApiResult<CoverageResponseData> {
        return datasource.listCoverageAreas(lat, lng, near)
    }

    open suspend fun getShippingCost(couponValidationRequest: CouponValidationRequest): ApiResult<DynamicShippingCost> {
        return datasource.getShippingCost(couponValidationRequest)
    }

}
