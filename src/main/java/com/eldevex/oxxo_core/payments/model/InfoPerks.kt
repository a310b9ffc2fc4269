/*
 * Holds a perks title, an integer order and a list of app perks.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class InfoPerks(
    val title: String,
    val order: Int,
    val apps_perk: List<AppsPerks>
)
