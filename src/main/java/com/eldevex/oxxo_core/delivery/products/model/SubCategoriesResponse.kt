/*
 * Pairs a status string with the subcategory list, which Gson reads from the JSON key "data".
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubCategoriesResponse(
    @SerializedName("data") val responseData: List<SubCategories>,
    val status: String
)
