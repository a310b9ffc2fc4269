/*
 * Holds one promotion as received, with its bonus rules in five optional nested objects and its
 * dates, status and type kept as raw, unparsed strings. Being Parcelable, a whole item can travel
 * in a Bundle or Intent.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PromotionResponseItem(
    val activationBonus: ActivationBonus?,
    val basketCalculationBonusProducts: BasketCalculationBonusProducts?,
    val basketCalculationCheckout: BasketCalculationCheckout?,
    val basketCalculationPurchasedValue: BasketCalculationPurchasedValue?,
    val collectMultiplier: CollectMultiplier?,
    val description: String,
    val channelIds: List<String>,
    val segments: List<String>,
    val endDate: String,
    val id: Int,
    val imageUrl: String,
    val programId: String,
    val redeemBonus: RedeemBonus?,
    val startDate: String,
    val status: String,
    val subType: String,
    val subtitle: String,
    val title: String,
    val type: String
) : Parcelable
