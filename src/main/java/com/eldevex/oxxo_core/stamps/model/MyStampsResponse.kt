/*
 * Pairs a required balance with six nullable sections, each of which readers must null-check.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class MyStampsResponse(
    val currentProgram: CurrentProgram?,
    val balance: Balance,
    val rewards: List<Reward>?,
    val contents: Contents?,
    val gifting: Gifting?,
    val banner: Banner?,
    val promotions: Promotions?
)
