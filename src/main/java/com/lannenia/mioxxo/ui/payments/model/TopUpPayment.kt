/*
 * Carries a mobile top-up order (carrier, chosen item, phone number, amount, price and payment
 * method) as a Parcelable so it can travel between Android screens.
 */
package com.lannenia.mioxxo.ui.payments.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class TopUpPayment (
    val carrierId: String,
    val carrierName: String?,
    val carrierImage: String?,
    val hasPackages: Boolean,
    var sectionName: String? = null,
    var packgeCost: String? = null,
    var itemName: String? = null,
    var itemId: String? = null,
    var phoneNumber: String? = null,
    var topUpAmount: Int? = null,
    var pricePackage: String? = null,
    var paymentMethod: PaymentMethodInfo? = null,
    var sku: String = "",
    var type: String = ""
): Parcelable
