/*
 * Holds one step as a description text paired with an ordering number.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class Step(
    val description: String,
    val order: Int
)
