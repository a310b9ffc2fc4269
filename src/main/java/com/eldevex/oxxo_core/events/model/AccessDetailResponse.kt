/*
 * Pairs a status string with one AccessDetail payload.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep

@Keep
data class AccessDetailResponse(
    val status: String,
    val data: AccessDetail
)
