/*
 * Gson fills response from the JSON "data" field, while meta and status bind by their own names.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FavoriteProductsModelResponse(
        @SerializedName("data")
        val response: FavoriteProductList,
        val meta: MetaFavoriteProductsResponse,
        val status: String
)
