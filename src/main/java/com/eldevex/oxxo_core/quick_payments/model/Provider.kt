/*
 * Serializable provider record with display fields, a SKU, an amount kept as text, and a QR id.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Provider(
    val company: String,
    val id: String,
    val image: String,
    val name: String,
    val sku: String,
    val description: String,
    val amount: String,
    val idqr: String,
): Serializable
