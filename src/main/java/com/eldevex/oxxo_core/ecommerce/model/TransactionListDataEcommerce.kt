/*
 * Pairs a nullable order-detail list with an Int total; serializing it needs every element in that
 * list to be serializable too.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TransactionListDataEcommerce(
    val orderDetail: List<TransactionsOrderDetailEcommerce>?,
    val total: Int
) : Serializable
