/*
 * Names one product by id, with a quantity that can be changed later.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class SuggestedProductForBodyRequest(
    val id: String,
    var quantity: Int
)
