/*
 * Metadata for a page of products in a category, with string paging values and an Int total, and
 * Gson maps discount_titles onto discountTitles.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MetaProductByCategoryResponse(
        val limit: String,
        val offset: String,
        val schedule_restriction: Boolean,
        val total: Int,
        @SerializedName("discount_titles")
        val discountTitles: List<String>
)
