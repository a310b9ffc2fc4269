/*
 * Carries one delivery time slot that Gson fills from the JSON keys named in each @SerializedName.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Absent keys leave properties null; times and commission stay raw strings.
 */
@Keep
data class Slots(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("from")
    var from: String? = null,
    @SerializedName("to")
    var to: String? = null,
    @SerializedName("expires_at")
    var expiresAt: String? = null,
    @SerializedName("comission")
    var comission: String? = null,
    @SerializedName("sale_liquor")
    var saleLiquor: Boolean? = null
) : Serializable {
}
