package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The `DynamicShippingCost` class represents the dynamic shipping cost response.
 *
 * @property dataResponse The data response containing shipping cost information.
 * @property status The status of the response.
 */
@Keep
data class DynamicShippingCost(
    @SerializedName("data") val dataResponse: DataResponse,
    val status: String
)
