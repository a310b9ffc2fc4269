/*
 * Models a top-up receipt as ReceiptAttributes; the annotated properties map snake_case JSON keys
 * through Gson, and authorization and taxes may be null.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.payment.card.ReceiptAttributes

/**
 * Keeping the class stops shrinking from renaming fields whose names Gson matches against JSON
 * keys.
 */
@Keep
data class TopUpReceiptAttributes(
    val authorization: String?,
    val carrier: CarrierReceipt,
    val discounts: Int,
    val folio: String,
    @SerializedName("grand_total")
    val grandTotal: Int,
    val invoice: Boolean,
    val phone: String,
    val status: String,
    val subtotal: Int,
    @SerializedName("support_info")
    val supportInfo: String,
    @SerializedName("tax_info")
    val taxInfo: ReceiptTaxInfo,
    @SerializedName("taxes")
    val taxes: Taxes?,
    @SerializedName("pay_with_points")
    val payWithPoints: Int
): ReceiptAttributes
