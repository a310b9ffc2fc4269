/*
 * Pairs a status with cancellation motives that Gson reads from the "data" key.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CancellationMotivesResponse(
    @SerializedName("data")
	val cancellationMotivesData: CancellationMotivesData,
    val status: String,
)
