/*
 * Serializable Gson request with a QR id, a transaction amount and a commission, the last two as
 * strings, under snake_case JSON keys.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class QuickPaymentUpdateSenderRequest(
    @SerializedName("id_qr")
    val id_qr: String,
    @SerializedName("transaction_amount")
    val transactionAmount: String,
    @SerializedName("commission")
    val commission: String,
): Serializable
