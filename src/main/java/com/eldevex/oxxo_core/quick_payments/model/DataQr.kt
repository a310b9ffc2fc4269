/*
 * QR payment record of nine strings, covering the recipient's name parts, alias, transaction
 * amount and commission.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataQr(
    @SerializedName("id_qr")
    val idQr: String,
    @SerializedName("id_amount")
    val idAmount: String,
    @SerializedName("id_user")
    val idUser: String,
    @SerializedName("recipient_name")
    val recipientName: String,
    @SerializedName("paternal_surname")
    val paternalSurname: String,
    @SerializedName("maternal_surname")
    val maternalSurname: String,
    @SerializedName("alias")
    val alias: String,
    @SerializedName("transaction_amount")
    val transactionAmount: String,
    @SerializedName("commission")
    val commission: String

)
