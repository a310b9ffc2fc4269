package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

/**
 * Also passes no viewType, so headers share value 0 with ZallaVexHistory entries.
 */
@Keep
open class TransactionsHeader(
    val transactionDate: String
): Transaction()
