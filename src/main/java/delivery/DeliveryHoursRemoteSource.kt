/*
 * Fetches delivery schedules for a coordinate pair and store type from the API service and reports
 * them as an ApiResult. loadDeliveryHours passes forwardHours to ApiCallHelper.safeApiCall along
 * with a fixed error message. forwardHours awaits the call and turns the HTTP response into
 * Success or Error.
 */
package delivery

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.ApiService
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.DeliveryHoursResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class DeliveryHoursRemoteSource @Inject constructor(private val stampsApi: ApiService) {

    suspend fun loadDeliveryHours(
        lat: Double,
        lng: Double,
        typeStore: String
    ): ApiResult<DeliveryHoursResponse> {
        return ApiCallHelper.safeApiCall(
            apiCall = { this.forwardHours(lat, lng, typeStore) },
            errorMessage = "Cannot fetch delivery hours"
        )
    }

    private suspend fun forwardHours(
        lat: Double,
        lng: Double,
        typeStore: String
    ): ApiResult<DeliveryHoursResponse> {
        val response = stampsApi.getDeliverySchedules(lat, lng, typeStore).await()
        // isSuccessful covers status codes 200 through 299. A 404, for example, skips straight to
        // the error built from errorBody.
        if (response.isSuccessful) {
            val success = response.body()
            if (success != null) {
                return ApiResult.Success(success)
            }
        }
        // A successful response without a body is treated as an error as well
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
