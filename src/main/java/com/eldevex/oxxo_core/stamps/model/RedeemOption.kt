/*
 * Parcelable redemption choice: point cost, nullable remaining payment and status, and a progress
 * value.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class RedeemOption(
    val id: String,
    val pointsCost: Int,
    val remainingPayment: Int?,
    val status: String?,
    val progress: Double
) : Parcelable
