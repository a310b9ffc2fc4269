/*
 * Holds an amount and currency code, mapped by Gson from snake_case JSON keys.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Conversion(
    @SerializedName("amount")
    var amount: String? = null,
    @SerializedName("currency_code")
    var currencyCode: String? = null
)
