/*
 * Carries the alias and team sent in an alias request.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class AliasRequestData(
    val alias: String,
    val team: String
)
