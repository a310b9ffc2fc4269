/*
 * Response whose JSON "data" array maps to category, a list of CategoryData, alongside status.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryByNameResponse(
    @SerializedName("data")
    val category: List<CategoryData>,
    val status: String
)
