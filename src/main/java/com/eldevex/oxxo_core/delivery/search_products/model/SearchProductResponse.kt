/*
 * Gson reads data into response's product list and meta into paging details, with status
 * alongside.
 */
package com.eldevex.oxxo_core.delivery.search_products.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchProductResponse(
    @SerializedName("data")
    val response: ProductList,
    val meta: MetaSearchProductsResponse,
    val status: String
)
