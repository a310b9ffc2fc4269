/*
 * Describes one parcelable card by its type, medium code, status, redeem flag, optional
 * temporary-block flag and sponsor, all mapped from snake_case JSON keys. A Kotlin caller that
 * leaves out the last two arguments gets false and unknown.
 */
package com.eldevex.oxxo_core.profile.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class UserCards(
    @SerializedName("type") val type: String,
    @SerializedName("medium_code") val mediumCode: String,
    @SerializedName("redeem") val redeem: Boolean,
    @SerializedName("temporarily_blocked") val temporarilyBlocked: Boolean? = false,
    @SerializedName("status") val status: String,
    @SerializedName("sponsor") val sponsor: String? = "unknown",
) : Parcelable
