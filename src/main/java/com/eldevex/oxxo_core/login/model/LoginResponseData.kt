/*
 * Pairs the OAuth token set with the user's profile returned after login.
 */
package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep

@Keep
data class LoginResponseData (
    val oauth: Oauth,
    val profile: Profile
)
