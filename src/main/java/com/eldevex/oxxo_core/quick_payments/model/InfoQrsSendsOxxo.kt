/*
 * Pairs a QR identifier with its alias, read from the JSON keys "id_qr" and "alias".
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InfoQrsSendsOxxo(
    @SerializedName("id_qr")
    val idQr: String,
    @SerializedName("alias")
    val alias: String
)
