/*
 * Gson wrapper holding a status string and the token model parsed from data.
 */
package com.eldevex.oxxo_core.otp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VerifyPhoneResponse(
    @SerializedName("data")
    val response: VerifyPhoneResponseModel,
    val status: String
)
