/*
 * Wraps exchange data with a status string; data starts as a DataExchange holding an empty
 * Conversion.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExchangeRateDollarResponse(
    @SerializedName("data")
    var data: DataExchange? = DataExchange(),
    @SerializedName("status")
    var status: String? = null
)
