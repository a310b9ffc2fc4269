/*
 * Holds one parcel order record, extending Transaction, with dates, status, service id and rating
 * fields.
 */
package com.eldevex.oxxo_core.parcel.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.transaction_history.model.Transaction

@Keep
data class ParcelItem(
    val order_number: String,
    var order_date: String,
    var transactionDate: String,
    var transactionTime: String,
    var createdOnDate: String,
    val status: String,
    val id_service: Int,
    val rated: Boolean,
    val rating: Int,
    val omitted: Boolean,
    val comments: String
) : Transaction()
