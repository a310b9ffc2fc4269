/*
 * Pairs a status string with a data payload that is a plain string.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class CreateEventAliasResponse(
    val status: String,
    val data: String
)
