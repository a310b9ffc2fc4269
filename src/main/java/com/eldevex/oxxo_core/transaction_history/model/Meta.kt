/*
 * Paging metadata where limit, offset, page and per_page are strings and total is an integer.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
data class Meta(
    val limit: String,
    val offset: String,
    val page: String,
    val per_page: String,
    val total: Int
)
