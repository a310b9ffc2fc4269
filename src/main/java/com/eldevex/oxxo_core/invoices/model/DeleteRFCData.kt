/*
 * Holds the status and description found in the data field of DeleteRFCModelResponse.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DeleteRFCData (
    val status: String,
    val description: String
) : Serializable
