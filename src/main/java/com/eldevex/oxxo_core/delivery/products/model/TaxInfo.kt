/*
 * Holds tax details for one product code and can be written through Java serialization.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TaxInfo(
    val product_code: String,
    val tax_included: Boolean,
    val unit_key: String,
    val unit_name: String
) : Serializable
