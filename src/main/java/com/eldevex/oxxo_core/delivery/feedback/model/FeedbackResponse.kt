/*
 * Describes one feedback question with its allowed ratings and selectable tags.
 */
package com.eldevex.oxxo_core.delivery.feedback.model

import androidx.annotation.Keep

@Keep
data class FeedbackResponse(

	val question: String,

	val ratings: List<Int>,

	val tags: List<String>
)
