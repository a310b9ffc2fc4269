package com.lannenia.mioxxo.ui.payments.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.eldevex.oxxo_core.payments.model.OxxoFee
import com.eldevex.oxxo_core.payments.model.Query

import java.util.Date

import kotlinx.android.parcel.Parcelize

/**
 *   Object to create a simple payment.
 *
 *   @see Parcelable
 *   @see PaymentObject
 *   @see PaymentMethodInfo
 */
@Parcelize
@Keep
data class ServicePayment(
        val providerId: String,
        val providerName: String?,
        val providerImage: String?,
        val providerInfo: Query,
        var expiration: Date?,
        val typeOperation: String,
        var referenceNumber: String? = null,
        var code: String? = null,
        var referenceNumberType: String? = null,
        var serviceFee: Long = 0,
        var oxxoFee: OxxoFee? = null,
        var paymentMethod: PaymentMethodInfo? = null,
        var amount: Int? = null
) : PaymentObject(), Parcelable
