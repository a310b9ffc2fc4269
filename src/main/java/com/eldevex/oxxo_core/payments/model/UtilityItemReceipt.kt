/*
 * Holds one receipt line item as three strings: id, description and name.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class UtilityItemReceipt(
    val id: String,
    val description: String,
    val name: String
)
