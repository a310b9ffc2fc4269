/*
 * Wraps the Query carried as the data of an amount selection response.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class OnlinePayment(
    val query: Query
)
