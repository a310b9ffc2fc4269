/*
 * Open Parcelable base holding a private nullable type, which DeliveryPayment extends.
 */
package com.lannenia.mioxxo.ui.payments.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
open class PaymentObject(private var type: String? = null) : Parcelable
