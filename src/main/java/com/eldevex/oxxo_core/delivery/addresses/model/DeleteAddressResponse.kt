/*
 * Delete reply, where the JSON key "data" is read into info, alongside status.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeleteAddressResponse(@SerializedName("data") val info: Data,
                                 val status: String)
