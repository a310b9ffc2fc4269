/*
 * Requests the estimated ecommerce arrival time from OxxoApi and turns the HTTP response into an
 * ApiResult, with the public call routed through ApiCallHelper.safeApiCall.
 */
package app.orders

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.delivery.orders.model.EcommerceEstimatedArrivalTimeResponse
import javax.inject.Inject

class EcommerceArrivalRemoteDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    suspend fun getEcommerceArrivalTime(): ApiResult<EcommerceEstimatedArrivalTimeResponse> =
        ApiCallHelper.safeApiCall(
            { requestEcommerceArrivalTime() },
            "Cannot get ecommerce shipping information"
        )

    suspend fun requestEcommerceArrivalTime(): ApiResult<EcommerceEstimatedArrivalTimeResponse> =
        stampsApi.getEcommerceShippingPrice().await().run {
            when {
                // A successful status with a null body still counts as an error. This keeps the
                // non-null assertion below from throwing, and any other outcome becomes an
                // ApiError built from errorBody().
                isSuccessful && body() != null -> {
                    ApiResult.Success(body()!!)
                }
                else -> ApiResult.Error(ApiError(ErrorBuilder().build(errorBody())))
            }
        }
}
