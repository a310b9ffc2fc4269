/*
 * Gson-parsed response carrying one field, read from the JSON key token_uri.
 */
package com.eldevex.oxxo_core.otp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PhoneOtpResponseModel(
    @SerializedName("token_uri")
    val tokenUri: String
)
