/*
 * Punch card progress record; every field has a default, so a no-argument constructor exists.
 */
package com.eldevex.oxxo_core.premia.zallavex.model

import androidx.annotation.Keep

@Keep
data class PunchCardDetailItem(
    val maxPoints: Int = 0,
    val currentPoints: Int = 0,
    val title: String = ""
)
