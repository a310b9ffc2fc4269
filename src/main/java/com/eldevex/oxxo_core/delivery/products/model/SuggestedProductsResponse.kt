/*
 * Pairs a status string with the product list, which Gson reads from the JSON key "data".
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SuggestedProductsResponse(
    @SerializedName("data") val products: List<Product>,
    val status: String
)
