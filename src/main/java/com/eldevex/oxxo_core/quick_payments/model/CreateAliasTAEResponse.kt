/*
 * Response wrapper pairing a status string with a CreateAliasTAEResponseData payload.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateAliasTAEResponse(
    @SerializedName("data")
    val response: CreateAliasTAEResponseData, val status: String
)
