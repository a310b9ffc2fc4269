/*
 * Reads the JSON "data" key into the response property, alongside a status string.
 */
package com.eldevex.oxxo_core.in_store.coupons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ValneRelListResponse(
        @SerializedName("data") val response: Data,
        val status: String
)
