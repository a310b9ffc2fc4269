/*
 * Edit-address reply, with EditAddressData read from the JSON "data" key, plus the outer status
 * string.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EditAddressModelResponse(@SerializedName("data")
                                    val data: EditAddressData,
                                    val status: String)
