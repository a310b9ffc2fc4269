package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kotlin name infoQr maps to JSON "data"; a missing "data" leaves it null despite the non-null
 * type.
 */
@Keep
data class ResponseDetailsQrSendMoney(
    @SerializedName("status")
    var status: String = "",
    @SerializedName("data")
    var infoQr: DataQr
)
