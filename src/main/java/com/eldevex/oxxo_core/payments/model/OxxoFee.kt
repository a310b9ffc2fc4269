/*
 * Holds a fee breakdown of commission, subtotal and total as Long amounts, and is Parcelable so it
 * can be passed through a Parcel.
 */
package com.eldevex.oxxo_core.payments.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class OxxoFee(
        val commission: Long,
        val subtotal: Long,
        val total: Long
) : Parcelable
