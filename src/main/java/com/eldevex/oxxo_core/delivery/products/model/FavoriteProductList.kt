/*
 * Holds favorite products in a mutable list that callers may edit in place.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class FavoriteProductList(
        val products: MutableList<Product>,
)
