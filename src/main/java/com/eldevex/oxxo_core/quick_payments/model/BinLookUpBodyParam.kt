/*
 * Carries a single non-null bin string and nothing else.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class BinLookUpBodyParam(val bin: String)
