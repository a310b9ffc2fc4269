/*
 * Looks up a category by name within a coverage area by passing both strings to the products
 * repository.
 */
package app.products

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.CategoryByNameResponse
import javax.inject.Inject

class CategoryByNameUseCase @Inject constructor(private val repo: ProductsRepository2) {

    suspend fun getCategoryByName(
        categoryName: String,
        coverageAreaId: String,
    ): ApiResult<CategoryByNameResponse> {
        // The repository's ApiResult is returned as is, with no mapping of success or error.
        return repo.getCategoryByName(
            categoryName = categoryName,
            coverageAreaId = coverageAreaId
        )
    }
}
