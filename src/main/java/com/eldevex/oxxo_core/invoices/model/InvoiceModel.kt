/*
 * Holds one sale's invoicing details; because it is Serializable, Java serialization fails at
 * runtime unless CFDIUseData is serializable too.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InvoiceModel(
    val saleDate: String,
    val salesFolio: String,
    val idSale: String,
    val amount: Double,
    val rfc: String,
    val email: String,
    val usoDeCFDI: CFDIUseData
) : Serializable
