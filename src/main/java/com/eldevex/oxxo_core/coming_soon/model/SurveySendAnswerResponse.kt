/*
 * Response pairing a Data payload, named data, with a status string.
 */
package com.eldevex.oxxo_core.coming_soon.model

import androidx.annotation.Keep

@Keep
data class SurveySendAnswerResponse(
    val `data`: Data,
    val status: String
)
