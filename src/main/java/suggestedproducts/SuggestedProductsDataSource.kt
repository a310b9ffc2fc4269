/*
 * Loads suggested products from OxxoApi and turns the HTTP response into an ApiResult. Each
 * request runs through ApiCallHelper.safeApiCall with a fixed message.
 */
package suggestedproducts

import errors.ApiError
import errors.ErrorBuilder
import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsRequestBody
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsResponse
import javax.inject.Inject

class  SuggestedProductsDataSource @Inject constructor(stampsApi: OxxoApi) {

    private val api: OxxoApi

    init {
        this.api = stampsApi
    }

    suspend fun getSuggestedProducts(body: SuggestedProductsRequestBody): ApiResult<SuggestedProductsResponse> {
        return ApiCallHelper.safeApiCall({ loadSuggestedProducts(body) }, "Cannot get suggestedProducts")
    }

    private suspend fun loadSuggestedProducts(requestBody: SuggestedProductsRequestBody): ApiResult<SuggestedProductsResponse> {

        // Only coverage_area_id from the request body is sent, and the response is awaited before
        // it is checked.
        val apiResult = api.getSuggestedProducts(requestBody.coverage_area_id).await()
            return if (apiResult.isSuccessful) {
                // A successful response with a null body gives an Error built from errorBody, the
                // same as a failed status, so a Success always carries a body.
                apiResult.body()?.let {
                    ApiResult.Success(value = apiResult.body()!!)
                } ?: ApiResult.Error(ApiError(ErrorBuilder().build(apiResult.errorBody())))
            } else {
                ApiResult.Error(ApiError(ErrorBuilder().build(apiResult.errorBody())))
            }

    }
}
