/*
 * Category entry whose childrens field is typed Any, so Gson leaves its shape untyped and callers
 * must cast it before use.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class CategoryData(
    val childrens: Any,
    val id: String,
    val image: String,
    val name: String,
    val parent: String,
    val root: Boolean,
    val status: String
)
