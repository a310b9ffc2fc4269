/*
 * Groups profile fields as parameters; unlike UserProfile, every field is a non-null String, and
 * notification_device_id is added.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class UserProfileParams(
    val name: String,
    val lastname: String,
    val birthday: String,
    val gender: String,
    val phone: String,
    val email: String,
    val notification_device_id: String,
    val occupation: String,
    val daily_activity: String
)
