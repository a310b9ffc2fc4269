/*
 * Holds one key/value pair that Gson reads from the JSON fields "llave" and "valor".
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FiscalResidenceData(
    @SerializedName("llave") val key: String,
    @SerializedName("valor") val value: String,
)
