/*
 * Pairs the services payload with its metadata as one response object.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class ServicesResponse(
    val data: ServicesData,
    val meta: Meta
)
