/*
 * Groups a payment's payee, expired value, barcode image string and transaction id.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep

@Keep
data class OxxoPayEcommerce(
    val payee: String,
    val expired: Int,
    val image_barcode: String,
    val transaction_id: String
)
