/*
 * Gson model for a withdrawal QR reply. The JSON key "id_folio" fills noTransfer, and status has
 * no SerializedName, so it matches its property name.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WithdrawalQRResponse(
    @SerializedName("id_qr") val idQr: String,
    @SerializedName("id_folio") val noTransfer: String,
    @SerializedName("fecha_env") val fechaEnv: String,
    val status: String,
    @SerializedName("fecha_cob") val fechaCob: String,
    @SerializedName("retire_qr") val retireQr: String,
)
