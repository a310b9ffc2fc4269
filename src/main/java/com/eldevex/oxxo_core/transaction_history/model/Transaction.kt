/*
 * Base type for history list rows; viewType is 0 unless a subclass passes another value.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
open class Transaction(val viewType: Int = 0)
