/*
 * Carries a service id, rating, comments and two flags, nested inside ShipmentStatusRequest for
 * serialization.
 */
package com.eldevex.oxxo_core.posting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * rated defaults to false, so callers must pass it to set true.
 */
@Keep
data class ShipmentRequest(
    @SerializedName("id_service") val idService: Int,
    @SerializedName("rated") val rated: Boolean = false,
    @SerializedName("rating") val rating: Int,
    @SerializedName("comments") val comments: String,
    @SerializedName("omitted") val omitted: Boolean
)
