/*
 * Wraps contest award data with a status, and Gson maps the JSON data key onto responseData.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContestAwardsResponse(
    @SerializedName("data")
    val responseData: ContestAwardsResponseData,
    val status: String
)
