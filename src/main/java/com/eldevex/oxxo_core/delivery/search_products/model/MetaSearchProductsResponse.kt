/*
 * Search paging metadata: page and per_page arrive as strings, while total and limit are integers.
 */
package com.eldevex.oxxo_core.delivery.search_products.model

import androidx.annotation.Keep

@Keep
data class MetaSearchProductsResponse(
    val page: String,
    val per_page: String,
    val schedule_restriction: Boolean,
    val total: Int,
    val limit: Int
)
