/*
 * Request body carrying an option_id and comments, both as non-null strings.
 */
package com.eldevex.oxxo_core.coming_soon.model

import androidx.annotation.Keep

@Keep
data class SurveyAnswerBodyRequest(
    val option_id: String,
    val comments: String
)
