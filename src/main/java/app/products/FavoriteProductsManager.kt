/*
 * Saves, counts and deletes favorite product records through the products repository, building
 * each single record from a product id.
 */
package app.products

import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import javax.inject.Inject

class FavoriteProductsManager @Inject constructor(
    private val featuredProductsRepo: ProductsRepository2
) {
    /**
     * Wraps the id in a new FavoriteProducts and returns the repository's Long result unchanged.
     */
    suspend fun insertFavoriteProduct(
        productId: String,
    ): Long {
        return featuredProductsRepo.saveFavoriteProduct(
            FavoriteProducts(productId)
        )
    }

    suspend fun getFavoriteProductCount(
        productId: String
    ): Int {
        return featuredProductsRepo.countFavoriteProducts(productId)
    }

    suspend fun saveFavoriteProducts(
        favoriteProducts: List<FavoriteProducts>
    ) {
        featuredProductsRepo.saveFavoriteProducts(favoriteProducts)
    }

    /**
     * Deletion builds a fresh record from the id alone, the same way insertFavoriteProduct does,
     * and returns the repository's Int.
     */
    suspend fun deleteFavoriteProduct(
        productId: String
    ): Int {
        return featuredProductsRepo.deleteFavoriteProduct(FavoriteProducts(productId))
    }
}
