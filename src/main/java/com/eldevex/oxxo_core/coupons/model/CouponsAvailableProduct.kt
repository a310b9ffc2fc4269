/*
 * Pairs a SKU string with an integer quantity as one immutable value.
 */
package com.eldevex.oxxo_core.coupons.model

import androidx.annotation.Keep

@Keep
data class CouponsAvailableProduct(
    val quantity: Int,
    val sku: String
)
