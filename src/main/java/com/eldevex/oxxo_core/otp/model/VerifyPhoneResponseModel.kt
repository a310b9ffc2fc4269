/*
 * Gson token payload mapped from snake_case keys; expiresIn keeps the raw expires_in integer with
 * no unit conversion.
 */
package com.eldevex.oxxo_core.otp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VerifyPhoneResponseModel(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: Int
)
