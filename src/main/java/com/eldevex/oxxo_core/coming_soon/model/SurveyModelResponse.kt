/*
 * Response whose JSON key data is read into survey, beside a status string.
 */
package com.eldevex.oxxo_core.coming_soon.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SurveyModelResponse(
    @SerializedName("data")
    val survey: Survey,
    val status: String
)
