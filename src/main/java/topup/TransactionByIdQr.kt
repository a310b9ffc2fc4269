/*
 * Gson fills each field from the JSON key in its @SerializedName; any missing key leaves that
 * field null.
 */
package topup

import com.google.gson.annotations.SerializedName

/**
 * showed carries no annotation, so Gson's field naming policy decides its key, and as a var it can
 * be reassigned.
 */
data class TransactionByIdQr(
    @SerializedName("id_qr")
    val idQr: String? = null,
    @SerializedName("id_folio")
    val idFolio: String? = null,
    @SerializedName("fecha_env")
    val fechaEnv: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("transaction_amount")
    val transactionAmount: String? = null,
    @SerializedName("recipient_name")
    val recipientName: String? = null,
    @SerializedName("paternal_surname")
    val paternalSurname: String? = null,
    @SerializedName("maternal_surname")
    val maternalSurname: String? = null,
    var showed: String? = null,

    )
