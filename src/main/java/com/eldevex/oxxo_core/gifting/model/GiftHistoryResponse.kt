/*
 * Wraps the list of History entries that make up a gift history.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class GiftHistoryResponse(
    val history: List<History>
)
