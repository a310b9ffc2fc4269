/*
 * Holds the user_cancel_motive_id returned after saving a cancellation motive.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class SaveCancellationMotiveResponseData(
    val user_cancel_motive_id: String
)
