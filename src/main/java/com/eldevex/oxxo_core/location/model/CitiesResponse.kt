/*
 * Gson reads a status and the list of cities from the JSON key "data".
 */
package com.eldevex.oxxo_core.location.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CitiesResponse(
    @SerializedName("data") val cities: List<City>,
    val status: String
)
