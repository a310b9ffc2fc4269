/*
 * Provides the suggested-products lookup by passing the request body to
 * SuggestedProductsDataSource and returning its ApiResult unchanged. The class and its method are
 * open, so a subclass can override them.
 */
package suggestedproducts

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsRequestBody
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsResponse
import javax.inject.Inject

open class SuggestedProductsRepository {

    @Inject constructor(remoteDataSource: SuggestedProductsDataSource)  {
        this.remoteDataSource = remoteDataSource
    }

    private val remoteDataSource: SuggestedProductsDataSource

    open suspend fun getSuggestedProducts(requestBody: SuggestedProductsRequestBody): ApiResult<SuggestedProductsResponse>  {
        return remoteDataSource.getSuggestedProducts(requestBody)
    }
}
