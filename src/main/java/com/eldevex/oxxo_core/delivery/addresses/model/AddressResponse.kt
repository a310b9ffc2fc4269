/*
 * Holds a parsed address reply, with Gson filling data from the JSON "data" key, plus a status
 * string.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddressResponse(@SerializedName("data") val data: AddressResponseData,
                           val status: String)
