/*
 * Wraps the list of Order entries carried under a history response's data key.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
data class Orders(
    var orders: List<Order>
)
