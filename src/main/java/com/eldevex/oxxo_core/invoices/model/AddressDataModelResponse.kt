/*
 * A response wrapper pairing a status string with a SuburbsData payload read from the JSON "data"
 * key.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddressDataModelResponse(
    val status: String,
    @SerializedName(value = "data") val data: SuburbsData
)
