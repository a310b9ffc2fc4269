/*
 * Groups a list of claim motives under one category name.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep

@Keep
data class Category(
    val category : String,
    val motives: List<Motive>
)
