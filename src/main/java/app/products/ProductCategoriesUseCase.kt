/*
 * Fetches the product categories available in one coverage area from the products repository.
 */
package app.products

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse
import javax.inject.Inject

open class ProductCategoriesUseCase @Inject constructor(private val productsRepo: ProductsRepository2) {

    suspend fun getProductCategories(
        coverageAreaId: String
    ): ApiResult<ProductCategoriesResponse> {
        // The repository's ApiResult is returned without mapping.
        return productsRepo.getProductCategories(coverageAreaId = coverageAreaId)
    }

}
