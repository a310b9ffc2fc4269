/*
 * Pairs a status string with a Data payload that defaults to an empty Data.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

@Keep
data class GiftProductResponse(
    var status: String?=null,
    val data: Data? = Data()
)
