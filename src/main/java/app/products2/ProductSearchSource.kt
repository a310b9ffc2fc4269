/*
 * Passes product requests straight to ProductsRepository2 with the same arguments and results:
 * bought products for a coverage area, query suggestions, and filtered, ordered, paged product
 * search.
 */
package app.products2

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.search_products.model.ProductsSuggestionResponse
import com.eldevex.oxxo_core.delivery.search_products.model.SearchProductResponse
import javax.inject.Inject

class ProductSearchSource @Inject constructor(
    private val repo: ProductsRepository2
) {

    suspend fun getBoughtProducts(coverageAreaId: String) = repo.getProductsBought(coverageAreaId)

    suspend fun searchSuggestions(coverageAreaId: String, query: String, limit: String)
            : ApiResult<ProductsSuggestionResponse> {
        return repo.searchSuggestions(coverageAreaId, query, limit)
    }

    /**
     * limit and offset are Ints here, while the suggestion limit is a String. The arguments keep
     * their order, with query first.
     */
    suspend fun searchProducts(
        query: String, coverageAreaId: String, priceMin: String, priceMax: String, fieldOrder: String,
        typeOrder: String, discountTitle: String, limit: Int, offset: Int
    ): ApiResult<SearchProductResponse> {
        return repo.searchProducts(query, coverageAreaId, priceMin, priceMax, fieldOrder, typeOrder,
            discountTitle, limit, offset)
    }
}
