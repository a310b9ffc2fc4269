/*
 * Parcelable, immutable pair of integers for checkout points and minimum spend; Parcelize
 * generates its writing and reading code.
 */
package com.eldevex.oxxo_core.stamps.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class BasketCalculationCheckout(
        val checkoutPoints: Int,
        val minimumSpend: Int
) : Parcelable
