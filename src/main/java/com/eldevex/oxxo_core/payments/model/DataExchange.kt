/*
 * Pairs a conversion with an integer exchange rate; conversion defaults to an empty Conversion,
 * not null.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataExchange(
    @SerializedName("conversion")
    var conversion: Conversion? = Conversion(),
    @SerializedName("exchange_rate")
    var exchangeRate: Int? = null
)
