/*
 * Wraps UserProfileData under one data field; unlike its contents, it is not Parcelable.
 */
package com.eldevex.oxxo_core.profile.model

import androidx.annotation.Keep

@Keep
data class UserProfileModel(
    val data: UserProfileData
)
