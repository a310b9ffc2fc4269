/*
 * Receipt details for a service payment, usable as ReceiptAttributes and filled by Gson from JSON
 * keys.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import app.payment.card.ReceiptAttributes
import com.google.gson.annotations.SerializedName

/**
 * Only authorization and taxes are declared nullable; the other fields, including coupons, are
 * typed non-null.
 */
@Keep
data class ServiceReceiptAttributes(
    val authorization: String?,
    val discounts: Int,
    val folio: String,
    @SerializedName("grand_total")
    val grandTotal: Int,
    val invoice: Boolean,
    val reference: String,
    val service_fee: Int,
    val status: String,
    val subtotal: Int,
    val support_info: String,
    @SerializedName("tax_info")
    val taxInfo: ReceiptTaxInfo,
    @SerializedName("taxes")
    val taxes: Taxes?,
    val coupons: List<Coupon>
): ReceiptAttributes
