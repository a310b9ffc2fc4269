/*
 * Holds the details of a QR send (recipient names, alias, and amount and commission as strings)
 * for Gson to write as JSON.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class LanreLixSenderDataRequest(
    @SerializedName("id_qr")
    val id_qr : String,
    @SerializedName("recipient_name")
    val recipient_name : String,
    val paternal_surname : String,
    val maternal_surname : String,
    @SerializedName("alias")
    val alias: String,
    @SerializedName("transaction_amount")
    val transactionAmount : String,
    @SerializedName("commission")
    val commission: String
):Serializable
