/*
 * Fetches coverage-area checks, coverage-area lists, delivery fees and shipping costs from OxxoApi
 * and turns each HTTP response into an ApiResult. Each public method passes a private fetch
 * function to safeApiCall along with a message string. That fetch function awaits the api call,
 * then returns Success with the body or an Error built from the error body. The class holds only
 * the injected api, so its calls can come in any order.
 */
package app.address

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageAreaCheckResponseData
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageResponseData
import com.eldevex.oxxo_core.delivery.addresses.model.DeliveryFeeModelResponse
import com.eldevex.oxxo_core.delivery.orders.model.DynamicShippingCost
import javax.inject.Inject

class CoverageDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    suspend fun checkCoverageArea(
        lat: Double,
        lng: Double,
        near: Int,
        type_store: String
    ): ApiResult<CoverageAreaCheckResponseData> {
        // The fetch is passed as a lambda, so the request starts only when safeApiCall invokes it.
        // The string is the message that safeApiCall receives for this call.
        return safeApiCall({ fetchCoverageArea(lat, lng, near, type_store) },
            "Cannot check for Coverage Area")
    }

    private suspend fun fetchCoverageArea(
        lat: Double,
        lng: Double,
        near: Int,
        type_store: String
    ): ApiResult<CoverageAreaCheckResponseData> {

        val response =
            stampsApi.checkCoverage(lat, lng, near, type_store).await()
        // A response counts as Success only when it is successful and also has a non-null body. A
        // successful reply with a null body goes to the Error branch, so Success never holds null.
        return if (response.isSuccessful && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else {
            // A new ErrorBuilder is created for each failure and is given the raw error body of
            // this response.
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }

    /**
     * Uses the same success and error mapping as fetchCoverageArea, here for the fees of one
     * coverage area id.
     */
    private suspend fun fetchDeliveryFee(coverageAreaId: String): ApiResult<DeliveryFeeModelResponse> {
        val response = stampsApi.getDeliveryFees(coverageAreaId).await()
        return if (response.isSuccessful && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }


    suspend fun getDeliveryFee(coverageAreaId: String): ApiResult<DeliveryFeeModelResponse> {
        return safeApiCall({ fetchDeliveryFee(coverageAreaId) }, "Cannot get Delivery Fee")
    }

    /**
     * The request body goes to getOrderCommission unchanged, and the result is typed as
     * DynamicShippingCost.
     */
    private suspend fun fetchShippingCost(shippingCostBody: CouponValidationRequest): ApiResult<DynamicShippingCost> {
        val response =
            stampsApi.getOrderCommission(shippingCostBody).await()
        return if (response.isSuccessful && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }

    suspend fun getShippingCost(shippingCostBody: CouponValidationRequest): ApiResult<DynamicShippingCost> {
        return safeApiCall({ fetchShippingCost(shippingCostBody) },
            "Cannot get money to premia points call")
    }

    /**
     * Unlike checkCoverageArea, this sends no store type. It passes only lat, lng and near on to
     * getCoverageList.
     */
    suspend fun listCoverageAreas(
        lat: Double,
        lng: Double,
        near: Int
    ): ApiResult<CoverageResponseData> {
        return safeApiCall({ fetchCoverageList(lat, lng, near) },
            "Cannot execute List Coverage Area")
    }

    private suspend fun fetchCoverageList(
        lat: Double,
        lng: Double,
        near: Int
    ): ApiResult<CoverageResponseData> {

        val response = stampsApi.getCoverageList(lat, lng, near).await()
        return if (response.isSuccessful && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }
}
