/*
 * Card-add payload with bin, Token list and phone; name and flow remain mutable after
 * construction.
 */
package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep

@Keep
data class AddCardRequestBody(
    val bin: String,
    val tokens: List<Token>,
    var name: String,
    val phone: String,
    var flow: String
)
