/*
 * Holds a parsed fast-payments response: a status plus one item-info object.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Gson uses the no-argument constructor and a missing "data"
 * keeps InfoItemsFastPayments().
 */
@Keep
data class ResponseInfoItemsFastPayments(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("data")
    var data: InfoItemsFastPayments? =  InfoItemsFastPayments()
)
