/*
 * One scheduled-order line: a sku and its quantity, both optional.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class ItemsOrderScheduled(
    val sku: String? = null,
    val quantity: Int? = null
)
