/*
 * Holds order_id, short_id and status from an order reply's data object.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class EcommerceOrderResponseData(
    val order_id: String,
    val short_id: String,
    val status: String
)
