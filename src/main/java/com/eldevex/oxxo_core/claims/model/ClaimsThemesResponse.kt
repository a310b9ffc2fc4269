/*
 * Gson fills response from the JSON data array; status holds the reply's status string.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClaimsThemesResponse(
    @SerializedName("data") val response : List<ClaimsThemesResponseData>,
    val status: String,
)
