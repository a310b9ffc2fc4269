/*
 * Reads products for a selected car and saves chips, both straight through the products
 * repository.
 */
package app.products

import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.products.model.Chips
import com.eldevex.oxxo_core.delivery.products.model.Product
import javax.inject.Inject

class ProductsUseCase @Inject constructor(private val productsRepo: ProductsRepository2) {

    suspend fun getProductsByCar(
        carSelected: String,
    ): List<Product> {
        return productsRepo.getProductsByCar(carSelected)
    }

    /**
     * Returns the repository's saveChip result as a Long, unchanged.
     */
    suspend fun saveChips(
        chips: Chips,
    ): Long {
        return productsRepo.saveChip(chips)
    }
}
