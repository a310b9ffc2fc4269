package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the request body for changing the payment method.
 *
 * @property paymentMethod The body with the new payment method information.
 */
@Keep
data class ChangePaymentMethodRequestBody(
    @SerializedName("payment_method") val paymentMethod: ChangePaymentMethodBody
)
