/*
 * Response model pairing a Bank value with a country string and a validity flag.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class BinLookUpResponseData(
    val bank: Bank, val country: String, val is_valid: Boolean
)
