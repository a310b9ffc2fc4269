/*
 * Amount verification reply in which the JSON key data is read into info as
 * AmountVerificationData.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardVerificationAmountResponse(
    val status: String,
    @SerializedName("data") val info: AmountVerificationData
)
