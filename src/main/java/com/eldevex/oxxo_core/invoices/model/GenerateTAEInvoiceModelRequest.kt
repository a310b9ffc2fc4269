/*
 * Mutable TAE invoice request whose fields all default to empty strings, so it can be built empty
 * and filled in afterwards.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class GenerateTAEInvoiceModelRequest(
    var email: String = "",
    var rfc: String = "",
    var razon_social: String = "",
    var fiscalRegime: String = "",
    var cfdiUse: String = "",
    var taxZipCode: String = "",
    var app: String = "",
)
