/*
 * Pairs a status string with a nested payload that Gson fills from the JSON key data, not from the
 * property name response.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SaveCancellationMotiveResponseEcommerce(
    @SerializedName("data")
    val response: SaveCancellationMotiveResponseDataEcommerce,
    val status: String
)
