package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep

/**
 * The kinds of order offered; a missing list shows none.
 */
@Keep
data class OrderTypeData(
    val stores: List<Stores>? = null
)
