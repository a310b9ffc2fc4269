/*
 * Carries an amount with source and target currency codes, each a nullable string Gson reads from
 * snake_case keys.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExchangeAttributes(
    @SerializedName("amount")
    var amount: String? = null,
    @SerializedName("currency_code_from")
    var currencyCodeFrom: String? = null,
    @SerializedName("currency_code_to")
    var currencyCodeTo: String? = null
)
