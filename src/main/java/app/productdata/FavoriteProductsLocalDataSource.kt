/*
 * Stores and removes favorite products on the device by handing each call straight to the injected
 * FavoriteProductsDao, returning its result unchanged.
 */
package app.productdata

import app.dao.FavoriteProductsDao
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import javax.inject.Inject

class FavoriteProductsLocalDataSource @Inject constructor(private val favoriteProductDao: FavoriteProductsDao) {

    suspend fun insertFavoriteProduct(favoriteProduct: FavoriteProducts): Long =
        favoriteProductDao.insertFavorite(favoriteProduct)

    /**
     * Returns the size of the list the DAO gives for this id, so an id with no stored favorites
     * yields 0.
     */
    suspend fun countFavoriteProducts(productId: String): Int =
        favoriteProductDao.getFavoritesBySku(productId).size

    suspend fun insertFavoriteProducts(favoriteProducts: List<FavoriteProducts>) {
        favoriteProductDao.insertFavorites(favoriteProducts)
    }

    suspend fun deleteFavoriteProduct(favoriteProduct: FavoriteProducts): Int =
        favoriteProductDao.deleteFavorite(favoriteProduct)

}
