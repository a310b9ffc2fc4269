/*
 * Pairs a mutable ArrayList of PositionInfo entries with one EventRankingDetails summary; unlike
 * the brandroom models, it is not Serializable.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class EventRankingData (
        val positions: ArrayList<PositionInfo>,
        val details: EventRankingDetails
)
