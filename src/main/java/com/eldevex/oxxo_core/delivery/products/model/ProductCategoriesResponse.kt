/*
 * Pairs a status string with the category list, which Gson reads from the JSON key "data".
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductCategoriesResponse(
    @SerializedName("data") val categories: List<ProductCategories>,
    val status: String
)
