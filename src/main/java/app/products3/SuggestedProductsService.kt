/*
 * Hands a suggested-products request body to SuggestedProductsRepository and returns its ApiResult
 * as is, adding no validation, mapping or error handling of its own.
 */
package app.products3

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsRequestBody
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsResponse
import suggestedproducts.SuggestedProductsRepository
import javax.inject.Inject

class SuggestedProductsService @Inject constructor(private val repo: SuggestedProductsRepository) {
    suspend fun fetchSuggestedProducts(requestBody: SuggestedProductsRequestBody): ApiResult<SuggestedProductsResponse> =
        repo.getSuggestedProducts(requestBody)
}
