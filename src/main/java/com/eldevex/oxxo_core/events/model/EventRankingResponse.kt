/*
 * Pairs a status string with EventRankingData, one level above the positions list and details
 * summary.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class EventRankingResponse (
    val status: String,
    val data: EventRankingData
)
