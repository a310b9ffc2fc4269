/*
 * A response wrapper: Gson maps the JSON "data" array onto the categories list, and status is read
 * under its own name.
 */
package com.eldevex.oxxo_core.in_store.promotions.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PromotionsCategoriesModel(
    @SerializedName(value = "data")
    val categories: List<PromotionCategories>,
    val status: String
)
