/*
 * Carries two integer spend values as a Parcelable so it can travel inside Bundles.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class BasketCalculationPurchasedValue(
    val maxEligibleSpend: Int,
    val spendPerPoint: Int
) : Parcelable
