/*
 * Delivery fee reply, where @SerializedName maps JSON "data" onto deliveryFeeResponse, with a
 * top-level status.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeliveryFeeModelResponse(@SerializedName("data") val deliveryFeeResponse: DeliveryFeeResponse,
                                    val status: String)
