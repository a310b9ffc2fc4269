/*
 * Gson model for an address response: the JSON key "data" fills addresses, and status is read as
 * is.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetAddressResultModel(
    @SerializedName("data")
    val addresses: List<Address>,
    val status: String
)
