/*
 * Token set from the auth server, which Gson reads from the snake_case keys named in each
 * SerializedName.
 */
package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Oauth(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("id_token")
    val tokenId: String?,
    @SerializedName("loyalty_id")
    val loyaltyId: String,
    @SerializedName("marketing_id")
    val marketingId: String
)
