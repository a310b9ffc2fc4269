/*
 * Immutable balance with integer giftable and total amounts; value and error may be null.
 */
package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

@Keep
data class Balance(
        val value: String?,
        val giftableBalance: Int,
        val totalBalance: Int,
        val error: Error?
)
