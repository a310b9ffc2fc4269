/*
 * Pairs a motive string with a need_order Boolean flag.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep

@Keep
data class Motive (
    val motive: String,
    val need_order : Boolean
)
