/*
 * Mutable quantity and SKU pair; both default to null, so a no-argument instance is possible.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class Products(
    var quantity: Int? = null,
    var sku: String? = null
)
