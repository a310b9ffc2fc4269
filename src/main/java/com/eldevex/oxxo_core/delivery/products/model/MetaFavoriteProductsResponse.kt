/*
 * Paging metadata for favorites, where limit, offset, page and per_page arrive as strings and
 * total is an Int.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class MetaFavoriteProductsResponse(
        val limit: String,
        val offset: String,
        val page: String,
        val per_page: String,
        val schedule_restriction: Boolean,
        val total: Int
)
