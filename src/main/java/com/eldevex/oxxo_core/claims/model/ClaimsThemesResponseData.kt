/*
 * Describes one claims theme with its id, name, type and categories; Gson reads type from the JSON
 * type key.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClaimsThemesResponseData(
    val categories: List<Category>,
    val id: String,
    val name: String,
    @SerializedName("type") val type: String,
)
