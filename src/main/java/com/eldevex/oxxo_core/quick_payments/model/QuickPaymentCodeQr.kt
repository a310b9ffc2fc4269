/*
 * Gson body holding only a QR identifier, under the JSON key id_qr.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuickPaymentCodeQr(
    @SerializedName("id_qr")
    val id_qr: String
)
