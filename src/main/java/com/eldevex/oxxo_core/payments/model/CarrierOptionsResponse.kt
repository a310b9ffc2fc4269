/*
 * Wraps carrier data in a single field named data.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class CarrierOptionsResponse(
    val data: CarrierData
)
