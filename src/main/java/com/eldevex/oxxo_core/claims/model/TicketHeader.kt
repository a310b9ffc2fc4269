/*
 * Ticket subtype holding a transaction date string; it calls Ticket() with no argument, so its
 * viewType stays 0.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep

@Keep
open class TicketHeader(
    val transactionDate: String) : Ticket()
