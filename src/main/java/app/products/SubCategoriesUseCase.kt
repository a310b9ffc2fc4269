/*
 * Fetches the subcategories of one category within a coverage area from the products repository.
 */
package app.products

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.SubCategoriesResponse
import javax.inject.Inject

class SubCategoriesUseCase @Inject constructor(private val repo: ProductsRepository2) {

    suspend fun getSubCategories(
        coverageAreaId: String,
        categoryId: String
    ): ApiResult<SubCategoriesResponse> {
        // Both ids go by name unchanged, and the ApiResult is returned as is.
        return repo.getSubCategories(coverageAreaId = coverageAreaId, categoryId = categoryId)
    }

}
