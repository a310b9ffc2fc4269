/*
 * Category selection callback that ignores the chosen categories.
 */
package app.dashboard3

import com.eldevex.oxxo_core.delivery.products.model.ProductCategories

object CategorySelectionLambda : (ProductCategories) -> Unit {
    override fun invoke(categories: ProductCategories) {
    }
}
