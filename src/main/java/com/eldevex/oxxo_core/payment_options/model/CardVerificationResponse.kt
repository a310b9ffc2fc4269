/*
 * Card verification reply in which the data key fills info and status maps by its own name.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardVerificationResponse(
    @SerializedName("data")val info: CardVerificationData,
    val status: String
)
