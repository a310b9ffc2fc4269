/*
 * Gson wrapper for a products-by-category reply: the JSON "data" object lands in response, next to
 * meta and status.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductByCategoryResponse(
    @SerializedName(value="data")
    val response: ProductList,
    val meta: MetaProductByCategoryResponse,
    val status: String
)
