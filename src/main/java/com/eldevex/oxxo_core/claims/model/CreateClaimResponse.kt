/*
 * Wraps a create-claim reply; @SerializedName maps the JSON key data onto the response property.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateClaimResponse(
    @SerializedName("data")
    val response: CreateClaimResponseData,
    val status: String
)
