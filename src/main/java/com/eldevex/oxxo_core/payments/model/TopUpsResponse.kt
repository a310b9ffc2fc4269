/*
 * Pairs the carriers payload with its metadata as one top-ups response object.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class TopUpsResponse(
    val data: CarriersData,
    val meta: Meta
)
