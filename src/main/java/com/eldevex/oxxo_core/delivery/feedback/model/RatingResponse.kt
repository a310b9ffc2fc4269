/*
 * Pairs a top-level status with the nested RatingData status object.
 */
package com.eldevex.oxxo_core.delivery.feedback.model

import androidx.annotation.Keep

@Keep
data class RatingResponse(
	var status: String,
	var data: RatingData
)
