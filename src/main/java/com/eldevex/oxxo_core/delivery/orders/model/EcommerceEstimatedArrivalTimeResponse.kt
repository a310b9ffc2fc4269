package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The `EcommerceEstimatedArrivalTimeResponse` class represents the response for estimated arrival time in eCommerce.
 *
 * @property response The data response containing estimated arrival time information.
 * @property status The status of the response.
 */
@Keep
data class EcommerceEstimatedArrivalTimeResponse(
    @SerializedName("data") val response: EstimatedArrivalTimeData,
    val status: String
)
