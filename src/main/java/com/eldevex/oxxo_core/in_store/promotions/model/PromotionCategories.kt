/*
 * A parcelable category record that nests its own subcategory list, so a whole category tree can
 * travel between Android components.
 */
package com.eldevex.oxxo_core.in_store.promotions.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PromotionCategories(
    val id: Int,
    val name: String,
    val image_url: String?,
    val friendly_url: String,
    val subcategories: List<PromotionsSubCategory>? = listOf()
) : Parcelable
