/*
 * Outer envelope of the login reply, with the payload under its data key.
 */
package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep

@Keep
data class LoginResponseModel (
    val data: LoginResponseData
)
