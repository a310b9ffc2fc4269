/*
 * A response wrapper: Gson maps a single category object from the JSON "data" key, and status is
 * read by its own name.
 */
package com.eldevex.oxxo_core.in_store.promotions.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PromotionsSubCategoriesModel(
    @SerializedName(value = "data")
    val category: PromotionCategories,
    val status: String
)
