/*
 * Summarizes one participant's standing: position, alias, points, team, winner flag,
 * total_participants, and event progress as current_day out of total_days.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class EventRankingDetails (
    val image: String,
    val current_day: Int,
    val total_days: Int,
    val user_position: Int,
    val alias: String,
    val points: Int,
    val team: String,
    val winner: Boolean,
    val total_participants: Int
)
