/*
 * Pairs a status string with a billing payload. Java serialization works only because that payload
 * is also Serializable.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BillingTAEInformationResponse(
    val status: String,
    val data: BillingTAEInformationData
) : Serializable
