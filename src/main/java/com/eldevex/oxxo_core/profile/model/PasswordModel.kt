/*
 * Pairs a required username with a password that may be null.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class PasswordModel(
    val username: String,
    val password: String?
)
