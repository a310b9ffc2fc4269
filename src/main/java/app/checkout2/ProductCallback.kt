/*
 * Product callback whose invoke has an empty body, so calls have no effect.
 */
package app.checkout2

import com.eldevex.oxxo_core.delivery.products.model.Product

object ProductCallback : (Product) -> Unit {

    override fun invoke(product: Product) {

    }
}
