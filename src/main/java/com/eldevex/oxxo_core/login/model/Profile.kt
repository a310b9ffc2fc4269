/*
 * User profile from the login reply; drinking_age defaults to false and isCompleted to true when
 * they are not passed.
 */
package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep

@Keep
data class Profile(
    val id: String,
    val fullname: String,
    val name: String,
    val lastname: String,
    val username: String,
    val email: String,
    val drinking_age: Boolean = false,
    val isCompleted: Boolean = true,
)
