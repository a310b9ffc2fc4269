/*
 * Gson fills dataRewardsResponse from the key data, while status maps by its own property name.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RewardsResponse(
    @SerializedName("data") val dataRewardsResponse: DataRewardsResponse,
    val status: String
)
