/*
 * Parcelable payment method details; every field is nullable and defaults to null.
 */
package com.lannenia.mioxxo.ui.payments.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PaymentMethodInfo(
    var id: String? = null,
    var type: String? = null,
    var lastDigits: String? = null,
    var brand: String? = null,
    var expiration: String? = null
) : Parcelable {

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
