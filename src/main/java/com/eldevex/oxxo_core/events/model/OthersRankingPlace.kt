/*
 * A RankingPlace whose viewType is always 1, with PositionInfo's fields minus customer_id; its
 * generated equals ignores viewType.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class OthersRankingPlace(
        var alias: String,
        var team: String,
        var position: Int,
        var points: Int,
        var ranking_movement: Int
) : RankingPlace(1)
