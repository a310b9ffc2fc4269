package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The body of a password login: the login name (email or phone) and the password.
 */
@Keep
data class LoginRequestModel(
    @SerializedName("login_name")
    val loginName: String,
    val password: String
)
