/*
 * Pairs a nullable list of order transaction details with an integer total.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TransactionListData (
     val orderDetail: List<TransactionsOrderDetail>?,
     val total: Int
): Serializable
