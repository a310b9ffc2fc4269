/*
 * Describes a receipt item; amount is an Int, every other field a string.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class CarrierItemReceipt(
    val id: String,
    val amount: Int,
    val name: String,
    val description: String,
    val sku: String
)
