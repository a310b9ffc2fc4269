/*
 * Ticket sale date, folio, sale id and amount; every field is mutable and nullable.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class ScanTicketData(
    var saleDate: String?,
    var salesFolio: String?,
    var idSale: String?,
    var amount: Double?
)
