/*
 * Pairs a profile with its cards; cards default to an empty list when not given.
 */
package com.eldevex.oxxo_core.profile.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class UserProfileData(
    val profile: UserProfile,
    val cards: List<UserCards> = emptyList()
) : Parcelable
