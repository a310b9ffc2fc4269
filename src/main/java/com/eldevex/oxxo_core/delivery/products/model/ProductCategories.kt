/*
 * Holds one product category and its optional subcategories; it is Serializable, so nested
 * SubCategories are Serializable as well.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ProductCategories(
    val subCategories: List<SubCategories>?,
    val id: String,
    val image: String?,
    val name: String,
    val order: Int?,
    val parent: String?,
    val root: Boolean?,
    val status:String?
) : Serializable
