/*
 * Gson request body sending the phone number and code as client_id and client_secret.
 */
package com.eldevex.oxxo_core.otp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VerifyPhoneRequestModel(
    @SerializedName("client_id")
    val phoneNumber: String,
    @SerializedName("client_secret")
    val secretCode: String
)
