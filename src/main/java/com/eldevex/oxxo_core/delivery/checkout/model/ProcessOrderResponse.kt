/*
 * Holds order_id, short_id and status from a processed-order reply's data.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class ProcessOrderResponse(
    val order_id: String,
    val short_id: String,
    val status: String
)
