package com.eldevex.oxxo_core.in_store.promotions.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * A subcategory of a promotion category: shown as a tab with its name, its id being the category
 * id of the promotions it lists.
 */
@Keep
@Parcelize
data class PromotionsSubCategory(
    val id: Int,
    val name: String
) : Parcelable
