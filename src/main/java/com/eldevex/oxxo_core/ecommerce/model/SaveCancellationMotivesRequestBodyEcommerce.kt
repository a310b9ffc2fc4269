/*
 * Bundles an order id, a cancel motive id and an another_motive string into one request body.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep

@Keep
data class SaveCancellationMotivesRequestBodyEcommerce(
    val another_motive: String,
    val cancel_motive_id: String,
    val order_id: String
)
