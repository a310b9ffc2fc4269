/*
 * Pairs a status with a list of feedback questions that Gson reads from the "data" key.
 */
package com.eldevex.oxxo_core.delivery.feedback.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeedbackModel(

	@field:SerializedName("data")
	val feedBackResponse: ArrayList<FeedbackResponse>,

	val status: String
)
