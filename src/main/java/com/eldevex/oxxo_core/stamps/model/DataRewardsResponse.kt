/*
 * Models a response body that Gson fills from the meta and rewards JSON keys.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataRewardsResponse(
    @SerializedName("meta")
    val meta: Meta,
    @SerializedName("rewards")
    val rewards: List<Reward>
)
