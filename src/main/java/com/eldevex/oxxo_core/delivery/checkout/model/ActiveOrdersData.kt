/*
 * Wraps the list of ActiveOrder entries under a single orders field.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class ActiveOrdersData(val orders: List<ActiveOrder>)
