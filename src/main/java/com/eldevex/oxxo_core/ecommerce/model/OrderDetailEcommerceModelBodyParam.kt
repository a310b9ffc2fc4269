package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep

/**
 * The body of the e-commerce order detail lookup: the order's id, under the same order_id key as
 * the other order bodies of this package.
 */
@Keep
data class OrderDetailEcommerceModelBodyParam(
    val order_id: String
)
