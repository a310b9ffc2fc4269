/*
 * Gson maps the JSON key "data" onto value, a Data holding one product, with meta and status
 * alongside.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.eldevex.oxxo_core.delivery.products.model.Meta

@Keep
data class DetailProductResponse(
    @SerializedName("data")
    val value: Data,
    val meta: Meta,
    val status: String,
)
