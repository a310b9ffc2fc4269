/*
 * Paging metadata: limit and offset arrive as strings, total as an integer.
 */
package com.eldevex.oxxo_core.in_store

import androidx.annotation.Keep

@Keep
data class Meta(
    val limit: String,
    val offset: String,
    val total: Int
)
