/*
 * Open subclass of Transactions that adds a transactionDate string and can itself be extended.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
open class InvoiceHeader(
    val transactionDate: String
) : Transactions()
