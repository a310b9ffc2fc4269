/*
 * Wraps one ShipmentRequest so it serializes as an object under shipment_request.
 */
package com.eldevex.oxxo_core.posting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShipmentStatusRequest(
    @SerializedName("shipment_request") val shipment: ShipmentRequest
)
