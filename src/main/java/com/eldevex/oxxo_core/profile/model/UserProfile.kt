/*
 * Holds one user's profile. gender, lastname, occupation, daily_activity and location may be null;
 * every other field must be supplied.
 */
package com.eldevex.oxxo_core.profile.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class UserProfile(
    val id: String,
    val username: String,
    val birthday: String,
    val drinking_age: String,
    val email: String,
    val gender: String?,
    val identities: List<String>,
    val is_social: Boolean,
    val lastname: String?,
    val name: String,
    val phone: String,
    val fullname: String,
    val occupation: String?,
    val daily_activity: String?,
    val location: Location?
) : Parcelable
