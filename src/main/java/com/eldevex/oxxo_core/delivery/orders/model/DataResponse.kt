/*
 * Carries the delivery commission, read from DynamicShippingCost's JSON data field.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class DataResponse(
    val delivery_commission: Int
)
