/*
 * Gson reads a status and the list of states from the JSON key "data".
 */
package com.eldevex.oxxo_core.location.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LocationStateResponse(
    @SerializedName("data") val states: List<State>,
    val status: String
)
