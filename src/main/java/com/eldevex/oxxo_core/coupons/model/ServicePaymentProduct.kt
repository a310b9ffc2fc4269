/*
 * Pairs a product SKU with a quantity.
 */
package com.eldevex.oxxo_core.coupons.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ServicePaymentProduct(
    val sku: String,
    val quantity: Int
) : Parcelable
