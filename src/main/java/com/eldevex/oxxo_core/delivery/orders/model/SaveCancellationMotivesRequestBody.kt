/*
 * Request body carrying three required strings for saving an order's cancellation motive.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class SaveCancellationMotivesRequestBody(
    val another_motive: String,
    val cancel_motive_id: String,
    val order_id: String
)
