/*
 * Immutable holder of six integer gifting settings, made parcelable by @Parcelize so it can pass
 * between Android components in a Bundle.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Gifting(
        val maxGiftable: Int,
        val maxStamps: Int,
        val dailyCreateStampsLimit: Int,
        val dailyRedeemLimit: Int,
        val daysToExpire: Int,
        val maximumPointsPerTransfer: Int,
): Parcelable
