/*
 * Pairs a SKU with a quantity, each nullable and null by default.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class LineItemsGiftProduct(
    val sku: String? = null,
    val quantity: Int? = null
)
