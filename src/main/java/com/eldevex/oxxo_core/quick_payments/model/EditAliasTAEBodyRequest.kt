/*
 * Groups seven string fields, amount included, into one request body; @Keep stops R8 or ProGuard
 * from stripping or renaming them.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class EditAliasTAEBodyRequest(
    val account_number: String,
    val name: String,
    val provider_id: String,
    val type: String,
    val sku: String,
    val description: String,
    val amount: String
)
