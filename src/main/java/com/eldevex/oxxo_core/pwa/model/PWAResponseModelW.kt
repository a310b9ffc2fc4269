/*
 * Holds an access token and a virtual card string, each tied to its same-named JSON key.
 */
package com.eldevex.oxxo_core.pwa.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PWAResponseModelW(
        @SerializedName("accessToken")
        val accessToken: String,
        @SerializedName("virtualCard")
        val virtualCard: String
)
