/*
 * Response wrapper; the JSON field "data" is read into response, and status comes with it.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddFavoriteProductsResponse(
    @SerializedName("data")
    val response: ResponseData,
    val status: String
)
