/*
 * Groups an order's status, address, payment, items and integer money totals; all non-null nested
 * values must also be Serializable, or Java serialization of the parent fails.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

import com.eldevex.oxxo_core.payments.model.Taxes

import java.io.Serializable

@Keep
data class OrderDetailAttributes(
    val status: String,
    val address: Address,
    val payment_method: String,
    val card: Card,
    val line_items: List<LineItems>,
    val subtotal: Int,
    val delivery_fee: Int,
    val taxes: Taxes?,
    val grand_total: Int,
    val discounts: Int,
    val tax_info: OrderTaxInfo,
    val feedback: Boolean,
    val transactionList: TransactionListData,
    val loyalty: LoyaltyData?
) : Serializable
