/*
 * Adds and lists favorite products through the products repository, with each call scoped to a
 * coverage area.
 */
package app.products

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductBodyRequest
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProductsModelResponse
import javax.inject.Inject

class FavoriteProductsUseCase @Inject constructor(private val featuredProductsRepo: ProductsRepository2) {

    /**
     * Packs the SKU and coverage area into an AddFavoriteProductBodyRequest for the repository's
     * addFavoriteProduct.
     */
    suspend fun addFavoriteProduct(
        sku: String,
        coverageAreaId: String
    ): ApiResult<AddFavoriteProductsResponse> {
        return featuredProductsRepo.addFavoriteProduct(
            AddFavoriteProductBodyRequest(sku, coverageAreaId)
        )
    }

    suspend fun getFavoriteProducts(
        coverageAreaId: String
    ): ApiResult<FavoriteProductsModelResponse> {
        return featuredProductsRepo.getFavoriteProducts(coverageAreaId = coverageAreaId)
    }

    /**
     * Takes the same inputs and returns the same result type as addFavoriteProduct, but calls the
     * repository's addFavoriteProductBySku, passing the two strings separately instead of in a
     * request body.
     */
    suspend fun setFavoriteProduct(
        sku: String,
        coverageAreaId: String,
    ): ApiResult<AddFavoriteProductsResponse> {
        return featuredProductsRepo.addFavoriteProductBySku(sku, coverageAreaId)
    }
}
