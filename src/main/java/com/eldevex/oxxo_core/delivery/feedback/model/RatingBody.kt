/*
 * Carries one chosen rating with its selected tags and comment text, all mutable.
 */
package com.eldevex.oxxo_core.delivery.feedback.model

import androidx.annotation.Keep

@Keep
data class RatingBody(
	var rating: Int,
	var tags: ArrayList<String>,
	var comments: String
)
