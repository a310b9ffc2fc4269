/*
 * Wraps a redeem code that Gson writes under the key "code".
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RedeemGiftRequest(
    @SerializedName("code")
    val redeemCode: String
)
