/*
 * A category that is also a FeatureProductsItem; products is nullable, so callers must handle a
 * missing list before reading it.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
open class ParentCategory(
    val category_id: String,
    val id: String,
    val message:String,
    val name: String,
    val order: Int,
    val products: MutableList<Product>?
) : FeatureProductsItem()
