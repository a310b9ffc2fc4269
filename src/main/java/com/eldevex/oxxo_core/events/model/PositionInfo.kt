/*
 * Every property has a default, so PositionInfo() builds an entry with an empty customer_id and
 * alias, zero position, points and ranking_movement.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class PositionInfo(
        var customer_id: String = "",
        var alias: String = "",
        var team: String = "#ffffff",
        var position: Int = 0,
        var points: Int = 0,
        var ranking_movement: Int = 0
)
