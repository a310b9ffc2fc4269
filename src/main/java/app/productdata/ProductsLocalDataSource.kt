/*
 * Reads cart products and saves chips through the injected ProductDao, returning the DAO's results
 * unchanged.
 */
package app.productdata

import app.dao.ProductDao
import com.eldevex.oxxo_core.delivery.products.model.Chips
import com.eldevex.oxxo_core.delivery.products.model.Product
import javax.inject.Inject

class ProductsLocalDataSource @Inject constructor(private val productsDao: ProductDao) {

    suspend fun getProductsByCar(carSelected: String): List<Product> =
        productsDao.getProductsByCarSelected(carSelected)

    /**
     * Returns the Long that insertChip yields, without checking it.
     */
    suspend fun saveChip(chip: Chips): Long = productsDao.insertChip(chip)
}
