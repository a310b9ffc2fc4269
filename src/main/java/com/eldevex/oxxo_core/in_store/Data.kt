/*
 * Pairs a list of promotions with paging metadata; @Keep preserves field names under shrinking.
 */
package com.eldevex.oxxo_core.in_store

import androidx.annotation.Keep

@Keep
data class Data(
    val meta: Meta,
    val promotions: List<Promotion>
)
