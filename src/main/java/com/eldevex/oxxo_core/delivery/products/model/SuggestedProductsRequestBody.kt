/*
 * Groups a coverage area id with a list of product id and quantity pairs.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class SuggestedProductsRequestBody(
    val coverage_area_id: String,
    val products: List<SuggestedProductForBodyRequest>
)
