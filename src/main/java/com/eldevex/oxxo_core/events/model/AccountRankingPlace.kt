/*
 * Mutable ranking row for an alias and team that always passes 0 to the RankingPlace constructor.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class AccountRankingPlace(
    var alias: String,
    var team: String,
    var position: Int,
    var points: Int,
    var ranking_movement: Int
) : RankingPlace(0)
