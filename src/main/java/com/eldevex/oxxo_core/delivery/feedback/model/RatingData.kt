/*
 * Wraps the single status string nested inside a rating response.
 */
package com.eldevex.oxxo_core.delivery.feedback.model

import androidx.annotation.Keep

@Keep
data class RatingData(
	var status: String
)
