/*
 * Request body for resending an invoice: email plus tax identity fields, every one nullable.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class ResendTAEInvoiceRequest(
    val email: String?,
    val rfc: String?,
    val razon_social: String?,
    val fiscalRegime: String?,
    val cfdiUse: String?,
    val taxZipCode: String?,
    val app: String?
)
