/*
 * Gson maps the JSON keys "llave" and "valor" onto key and value.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class stateData(@SerializedName("llave") val key: String, @SerializedName("valor") val value: String)
