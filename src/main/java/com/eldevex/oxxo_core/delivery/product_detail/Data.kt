/*
 * Wraps one Product from products.model, not this package's Product class.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import com.eldevex.oxxo_core.delivery.products.model.Product

@Keep
data class Data(
    val product: Product
)
