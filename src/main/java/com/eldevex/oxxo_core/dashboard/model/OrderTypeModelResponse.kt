package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep

/**
 * The answer to the order types request.
 */
@Keep
data class OrderTypeModelResponse(
    val data: OrderTypeData? = null
)
