/*
 * Same fields as InvoicesModel, but implements Serializable instead. Java serialization succeeds
 * only if CFDIUsesData is serializable too.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class InvoicesModels(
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
): Serializable
