/*
 * Describes one subcategory; childrens is typed Any, so its contents carry no compile-time type.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SubCategories(
    val childrens: Any,
    val id: String,
    val name: String,
    val order: Int,
    val parent: String,
    val status: String
) : Serializable
