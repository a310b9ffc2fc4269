/*
 * Gson fills response from the JSON "data" object, while meta and status bind by their own names.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class FeaturedProductsResponse(
    @SerializedName("data")val response: Data,
    val meta: Meta,
    val status: String
) : Serializable
