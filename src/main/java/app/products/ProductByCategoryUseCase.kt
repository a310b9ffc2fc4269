/*
 * Requests one page of products in a category, passing paging, price range, ordering and promotion
 * filter to the products repository.
 */
package app.products

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.ProductByCategoryResponse
import javax.inject.Inject

class ProductByCategoryUseCase @Inject constructor(private val repo: ProductsRepository2) {

    suspend fun getProductsByCategory(
        coverageAreaId: String,
        categoryId: String,
        offset: Int,
        limit: Int,
        priceMin: Int,
        priceMax: Int,
        typeOrder: String,
        orderPriority: String,
        filterByPromotion: String
    ): ApiResult<ProductByCategoryResponse> {
        // All nine arguments are passed by name unchanged, so no range check happens here: offset,
        // limit and the priceMin to priceMax bounds reach the repository exactly as given.
        return repo.getProductsByCategory(
            coverageAreaId = coverageAreaId,
            categoryId = categoryId,
            offset = offset,
            limit = limit,
            priceMin = priceMin,
            priceMax = priceMax,
            typeOrder = typeOrder,
            orderPriority = orderPriority,
            filterByPromotion = filterByPromotion
        )
    }

}
