/*
 * Gson maps the JSON data object to response and keeps status beside it as a string.
 */
package com.eldevex.oxxo_core.delivery.search_products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductBoughtResponse(
    @SerializedName("data")
    val response: ProductBoughtData,
    val status: String
)
