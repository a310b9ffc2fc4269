/*
 * Holds one invoiced sale: customer, folio, amount, tax identity and CFDI use; extending
 * Transactions lets it be handled as one.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class InvoicesModel(
    val customerId: String,
    val saleDate: String,
    val salesFolio: String,
    val idSale: String,
    val amount: Double,
    val rfc: String,
    val email: String,
    val createdAt: String,
    val razonSocial: String,
    val cfdi: CFDIUsesData
): Transactions()
