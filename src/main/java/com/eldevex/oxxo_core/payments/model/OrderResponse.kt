/*
 * Wraps the OrderData object found under the response's data field.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class OrderResponse(val data: OrderData)
