/*
 * Holds a bonus point count and two flags on how it applies, as a Parcelable.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class RedeemBonus(
    val applyOnce: Boolean,
    val applyPerReward: Boolean,
    val bonusPoints: Int
) : Parcelable
