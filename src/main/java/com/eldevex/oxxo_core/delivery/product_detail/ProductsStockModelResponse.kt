/*
 * Response envelope whose JSON "data" array becomes a list of ProductsStockSkuData, plus a status.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductsStockModelResponse (
    @SerializedName("data")
    val data: List<ProductsStockSkuData>,
    val status: String,
)
