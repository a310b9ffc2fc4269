/*
 * Response envelope pairing a status string with the online payment read from the JSON key data.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OnlineAmountSelectionResponse(
        @SerializedName("data")
        val data: OnlinePayment,

        val status: String
)
