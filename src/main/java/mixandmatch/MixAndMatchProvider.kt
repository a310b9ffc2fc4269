package mixandmatch

import com.eldevex.oxxo_core.delivery.products.model.Product

/**
 * Mix-and-match products of a cart, as the bottom bars and the checkout show them: the cart
 * products flagged mixAndMatch, one entry per SKU.
 */
object MixAndMatchProvider {

    /**
     * The mix-and-match products of the list, one entry per SKU with the quantities of that SKU
     * added up, in the order the SKUs first appear. Products not flagged mixAndMatch are left out.
     */
    fun groupProducts(products: List<Product>): List<Product> = MixAndMatchHelper.getProducts(products)
}

object MixAndMatchHelper {

    /** The products flagged mixAndMatch, as they are. */
    fun filter(products: List<Product>): List<Product> = products.filter { it.mixAndMatch }

    /** The mix-and-match products grouped by SKU (copies; the given products are not changed). */
    fun getProducts(products: List<Product>): List<Product> =
        filter(products)
            .groupBy { it.sku }
            .map { (_, sameSku) -> sameSku.first().copy(quantity = sameSku.sumOf { it.quantity }) }

    /** One (sku, quantity) pair a product, as the shopping-list dialog takes them. */
    fun toSkuQuantityPairs(products: List<Product>): List<Pair<String, Int>> =
        products.map { it.sku to it.quantity }
}
