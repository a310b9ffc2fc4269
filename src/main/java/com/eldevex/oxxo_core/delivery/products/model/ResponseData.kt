/*
 * Pairs a status with a product id, which stays reassignable because it is a var.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep

@Keep
data class ResponseData(
    val status: String,
    var productId: String
)
