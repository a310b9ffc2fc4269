/*
 * One ordered line item: a product SKU and its quantity.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class EcommerceOrderDataProduct(
    val quantity: Int,
    val sku: String
)
