/*
 * Gson reads the JSON data object into response, whose suggestions list holds
 * ProductsSuggestionList entries.
 */
package com.eldevex.oxxo_core.delivery.search_products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductsSuggestionResponse(
    @SerializedName("data")
    val response: DataAvailableProductsSuggestion,
    val status: String
)
