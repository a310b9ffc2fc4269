package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the response after changing the payment method.
 *
 * @property data The data related to the change of payment method.
 * @property status The status of the response.
 */
@Keep
data class ChangePaymentMethodResponse(
    @SerializedName("data") val data: ChangePaymentMethodData,
    val status: String
)
