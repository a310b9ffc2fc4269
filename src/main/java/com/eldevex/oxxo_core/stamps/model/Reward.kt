/*
 * Parcelable reward with display texts, images, retail price and a RedeemOption list, which is
 * also Parcelable, so the whole object can be parcelled.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Reward(
    val id: String,
    val status: String?,
    val redeemOptions: List<RedeemOption>,
    val retailPrice: Int,
    val image: String?,
    val amountRedeemed: Int?,
    val title: String,
    val subtitle: String?,
    val description: String,
    val imageUrl: String
) : Parcelable
