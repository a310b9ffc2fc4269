/*
 * Carries ten profile fields, all non-null strings, such as birthday, email, phone, notification
 * device id and marketing id.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class UserProfileUpdate(
    val birthday: String,
    val drinking_age: String,
    val email: String,
    val gender: String,
    val phone: String,
    val name: String,
    val notification_device_id: String,
    val occupation: String,
    val daily_activity: String,
    val marketing_id: String)
