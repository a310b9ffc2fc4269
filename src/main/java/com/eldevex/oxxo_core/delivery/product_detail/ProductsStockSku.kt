/*
 * Wraps a single product SKU string as an immutable value type.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep

@Keep
data class ProductsStockSku(
    val sku: String
)
