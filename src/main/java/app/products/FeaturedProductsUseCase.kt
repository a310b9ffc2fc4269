/*
 * Requests featured products for a coverage area and cart, handing both strings to the products
 * repository by name.
 */
package app.products

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse
import javax.inject.Inject

class FeaturedProductsUseCase @Inject constructor(private val productsRepo: ProductsRepository2) {

    suspend fun getFeaturedProducts(
        coverageAreaId: String,
        cart: String
    ): ApiResult<FeaturedProductsResponse> {
        // Nothing is checked or mapped here; the repository's ApiResult is the result.
        return productsRepo.getFeaturedProducts(
            coverageAreaId = coverageAreaId,
            cart = cart
        )
    }

}
