/*
 * Top-level history response; Gson fills orders from the JSON key data, and meta and status by
 * their own names.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TransactionHistoryModel(
    @SerializedName("data")
    val orders: Orders,
    val meta: Meta,
    val status: String
)
