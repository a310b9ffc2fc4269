/*
 * Pairs a Data payload, read from JSON key data, with a status.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LiveWidgetResponse(
    @SerializedName("data") val response: Data,
    val status: String
)
