/*
 * Parses a scheduled-orders time reply; data defaults to a new DataSlots() instance, status to
 * null.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ScheduledOrdersEstimatedTimeResponse(

    @SerializedName("data")
    var data: DataSlots? = DataSlots(),
    @SerializedName("status")
    var status: String? = null
)
