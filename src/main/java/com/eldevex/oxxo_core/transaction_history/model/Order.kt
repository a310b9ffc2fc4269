/*
 * One order record as a Transaction subtype, carrying Attributes; only transactionDate and
 * transactionTime are reassignable.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
data class Order(
    val attributes: Attributes,
    val date: String,
    var transactionDate: String,
    var transactionTime: String,
    val id: String,
    val short_id: String,
    val type: String
) : Transaction()
