/*
 * Fetches the carrier banners for a city from the API and turns the reply into an ApiResult, with
 * the request wrapped by ApiCallHelper.safeApiCall under an error message that names the city.
 */
package app.payments

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.payments.model.BannerTaeModelResponse
import javax.inject.Inject

open class BannerRepository @Inject constructor(private val stampsApi: OxxoApi) {
    open suspend fun loadBanners(cityID: String): ApiResult<BannerTaeModelResponse> {
        return ApiCallHelper.safeApiCall(
            call = { requestBanners(cityID) },
            errorMessage = "Cannot get dashboard banners $cityID"
        )
    }

    // Awaits the call: e() tells success, a() gives the body, d() the error body
    private suspend fun requestBanners(cityID: String): ApiResult<BannerTaeModelResponse> {
        val response = stampsApi.getCarrierBanner(cityID).await()
        if (response.isSuccessful) {
            val body = response.body()
            // A successful response with a null body does not return here and falls through to the
            // error branch below.
            if (body != null) {
                return ApiResult.Success(body)
            }
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
