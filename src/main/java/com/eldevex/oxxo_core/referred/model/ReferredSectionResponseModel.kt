/*
 * Top-level reply model: JSON "data" maps to responseData, which holds the Section.
 */
package com.eldevex.oxxo_core.referred.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReferredSectionResponseModel(
    @SerializedName("data") val responseData: ReferredSectionData,
    val status: String,
)
