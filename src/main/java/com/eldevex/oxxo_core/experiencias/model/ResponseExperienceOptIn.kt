/*
 * Pairs an opt-in response's DataOptIn payload with its status string, and neither has a default.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep

@Keep
data class ResponseExperienceOptIn(
    val data: DataOptIn,
    val status: String
)
