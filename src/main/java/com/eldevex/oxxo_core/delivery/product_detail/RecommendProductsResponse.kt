/*
 * Holds recommended products and a status string, with Gson reading the JSON key data into
 * responseData.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class RecommendProductsResponse(
    @SerializedName("data")
    val responseData: List<RecommendedProductData>,
    val status: String
) : Serializable
