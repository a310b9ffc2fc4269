/*
 * One suggestion entry; every field is nullable, so callers must handle null for each.
 */
package com.eldevex.oxxo_core.delivery.search_products.model

import androidx.annotation.Keep

@Keep
data class ProductsSuggestionList(
    val name: String?,
    val type: String?,
    val id_type: String?,
    val id_parent: String?,
    val name_parent: String?
)
