/*
 * Holds a Gson-parsed response that pairs a status string with a list of CFDIData entries.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CFDIModelResponse(
    @SerializedName("data") val data: List<CFDIData>,
    val status: String
)
