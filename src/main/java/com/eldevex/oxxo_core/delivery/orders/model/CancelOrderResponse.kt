/*
 * Pairs a top-level status with CancelOrderData, which Gson reads from the "data" key.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CancelOrderResponse(

	@field:SerializedName("data")
	val response: CancelOrderData,

	val status: String
)
