/*
 * Pairs a SKU with its integer quantity and a boolean status flag.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep

@Keep
data class ProductsStockSkuData(
    val sku: String,
    val quantity: Int,
    val status: Boolean
)
