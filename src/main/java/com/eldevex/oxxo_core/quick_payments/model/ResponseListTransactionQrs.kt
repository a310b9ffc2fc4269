/*
 * Holds a parsed response with a status and transaction data looked up by QR.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import topup.TransactionByIdQrResponse

/**
 * All defaults yield a no-argument constructor, so an absent "data" stays a default
 * TransactionByIdQrResponse.
 */
@Keep
data class ResponseListTransactionQrs(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("data")
    var data: TransactionByIdQrResponse? = TransactionByIdQrResponse()
    )
