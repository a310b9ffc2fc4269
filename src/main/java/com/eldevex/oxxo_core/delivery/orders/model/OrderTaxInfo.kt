/*
 * Carries seven required tax and address strings for an order; Serializable allows Java
 * serialization of it.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OrderTaxInfo(
    val rfc: String,
    val business_name: String,
    val country: String,
    val municipality: String,
    val state: String,
    val name: String,
    val zip: String
) : Serializable
