/*
 * Top-level ecommerce reply: Gson maps the JSON "data" key onto response, and @Keep stops
 * shrinking from renaming the fields Gson reads.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class EcommerceResponse(
    @SerializedName("data") val response: EcommerceResponseData,
    val status: String
) : Serializable
