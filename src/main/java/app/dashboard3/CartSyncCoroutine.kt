package app.dashboard3

import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse
import favorites.ProductsViewModel.UpdatedProduct

/**
 * Marks the available products of [response] as delivery products with their current quantity and updates them
 */
fun DeliveryHomeFragment2.syncCart(response: FeaturedProductsResponse) {
    val listUpdatedProduct = ArrayList<UpdatedProduct>()
    // A null cart or empty available list leaves everything unchanged.
    response.response.cart?.available?.forEach {
        val auxProduct = UpdatedProduct(it)
        // Quantity is how many units of that sku the view model holds.
        auxProduct.product.quantity = productsViewModel.countProductBySku(it.sku)
        auxProduct.product.car_selected = "DELIVERY"
        listUpdatedProduct.add(auxProduct)
    }
    // Skips updateProducts entirely when nothing was collected.
    if (listUpdatedProduct.size > 0)
        productsViewModel.updateProducts(listUpdatedProduct)
}
