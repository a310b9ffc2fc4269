/*
 * Holds a parsed response: a status string plus a list of QR entries.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Status has no default, so Gson skips the constructor and a missing "data" stays null.
 */
@Keep
data class ResponseDataSendsOxxo (
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: List<InfoQrsSendsOxxo>? = emptyList()
)
