/*
 * Estimated delivery fee from the JSON key estimated_fee, parsed as an Int.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
data class DeliveryFeeResponse(val estimated_fee: Int)
