/*
 * Bundles seven non-null strings for registering a profile, from the credentials through the birth
 * date and gender.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class RegisterProfileRequest(
    val username: String,
    val password: String,
    val email: String,
    val name: String,
    val lastname : String,
    val dateOfBirth: String,
    val gender: String
)
