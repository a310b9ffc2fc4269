/*
 * One history entry that is also a Transaction row, so it can share a list with TransactionsHeader
 * items; createdOnDate, transactionDate and transactionTime are var, so they can be reassigned
 * after parsing.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
data class ZallaVexHistory(
    val id: String,
    var createdOnDate: String,
    var transactionDate: String,
    var transactionTime: String,
    val mediumId: String,
    val loyaltyId: String,
    val mutation: Int,
    val type: String,
    val name: String,
    val description: String,
): Transaction()
