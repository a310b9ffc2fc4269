/*
 * Loads the e-commerce catalog through OxxoApi and turns the HTTP response into an ApiResult.
 * fetchPromotionalData runs the private fetchFromSource inside ApiCallHelper.safeApiCall, passing
 * it a fixed error message. fetchFromSource awaits the deferred call and maps its response to
 * Success or Error.
 */
package app.ecommerce2

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.ecommerce.model.EcommerceResponse
import javax.inject.Inject

class EcommerceDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    suspend fun fetchPromotionalData(): ApiResult<EcommerceResponse> {
        return ApiCallHelper.safeApiCall(
            apiCall = { fetchFromSource() },
            errorMessage = "Cannot get Ecommerce promotional data"
        )
    }

    private suspend fun fetchFromSource(): ApiResult<EcommerceResponse> {
        val apiCall = stampsApi.getEcommerceCatalog()
        // suspends until the response is available
        val response = apiCall.await()

        return if (response.isSuccessful) {
            // A successful response with a null body still becomes an Error, built from errorBody
            // just like a failed response.
            response.body()?.let {
                ApiResult.Success(it)
            } ?: ApiResult.Error(ApiError(ErrorBuilder().createError(response.errorBody())))
        } else {
            ApiResult.Error(ApiError(ErrorBuilder().createError(response.errorBody())))
        }
    }
}
