/*
 * Wraps the status string nested under a cancel-order response.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class CancelOrderData(
	val status: String
)
