/*
 * Pairs a status string with a plain list of string entries.
 */
package com.eldevex.oxxo_core.in_store.promotions.model

import androidx.annotation.Keep

@Keep
data class PopularWordsSearchedPromosResponse(
    val status: String,
    val data: List<String>
)
