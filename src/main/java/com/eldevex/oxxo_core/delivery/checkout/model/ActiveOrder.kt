/*
 * Describes one order by its id, short_id, type and date strings plus nested
 * ActiveOrdersAttributes.
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep

@Keep
data class ActiveOrder(val attributes: ActiveOrdersAttributes, val date: String,
                       val id: String, val short_id: String, val type: String)
