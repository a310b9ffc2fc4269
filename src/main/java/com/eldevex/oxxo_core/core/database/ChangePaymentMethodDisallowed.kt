/*
 * Holds, as a Room row that can also be parceled, whether changing the payment method is
 * disallowed for an order; uid defaults to 1 and is never generated.
 */
package com.eldevex.oxxo_core.core.database

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Keep
@Entity
@Parcelize
data class ChangePaymentMethodDisallowed(
    @PrimaryKey(autoGenerate = false)
    var uid: Long = 1,
    var orderId: String,
    var paymentMethodDisallowed: Boolean
): Parcelable
