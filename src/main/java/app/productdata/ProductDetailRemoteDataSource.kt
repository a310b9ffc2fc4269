package app.productdata

import app.api.ApiCallHelper
import app.api.ApiResult
import network.ApiService
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.delivery.product_detail.BPOProducts
import javax.inject.Inject

/**
 * Remote source for product detail by SKU and coverage area; the only public entry is getBanners,
 * which returns BPOProducts.
 */
class ProductDetailRemoteDataSource @Inject constructor(private val stampsApi: ApiService) {
    private suspend fun getProductDetail(sku: String, coverageAreaId: String) : ApiResult<BPOProducts> {

        val stampCall = stampsApi.getDeliveryPromotions(sku, coverageAreaId)
        // Suspends until the call completes, then wraps the body or the error body
        val response = stampCall.await()

        if (response.isSuccessful) {
            // Success needs both the check to pass and a non-null body(); a passing check with null
            // body() still falls through to Error.
            response.body()?.apply {
                return ApiResult.Success(this)
            }
        }

        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    suspend fun getBanners(
        sku: String,
        coverageAreaId: String
    ): ApiResult<BPOProducts> {
        // errorMessage is the text safeApiCall gets for this call.
        return ApiCallHelper.safeApiCall(
            call = { getProductDetail(sku,coverageAreaId) },
            errorMessage = "Cannot get banners"
        )
    }
}
