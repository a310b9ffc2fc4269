/*
 * Holds an order's tax details as seven strings, and is Serializable so it can be passed through
 * Java serialization.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OrderTaxInfoEcommerce(
    val rfc: String,
    val business_name: String,
    val country: String,
    val municipality: String,
    val state: String,
    val name: String,
    val zip: String
) : Serializable
