/*
 * Data record for one card history entry, a Transaction subtype; only its three date and time
 * fields are reassignable.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
data class CardsHistorySendCash(
    val id: String,
    var createdOnDate: String,
    var transactionDate: String,
    var transactionTime: String,
    val mediumId: String,
    val loyaltyId: String,
    val mutation: Int,
    val type: String,
    val name: String,
    val description: String
) : Transaction()
