/*
 * Request body that names a product by sku and a coverage area id.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class AddFavoriteProductBodyRequest(
    val sku: String,
    val coverage_area_id: String
)
