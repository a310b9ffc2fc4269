/*
 * Request body made of eight string fields, including the amount; @Keep stops code shrinking from
 * renaming or removing these snake_case properties.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class CreateAliasTAEBodyRequest(
    val account_number : String,
    val name : String,
    val provider_id: String,
    val type : String,
    val sku : String,
    val description : String,
    val amount: String,
    val idqr: String
)
