/*
 * Holds the status and text found in the data field of CreateRFCModelResponse.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CreateRFCData (
    val status: String,
    val text: String
) : Serializable
