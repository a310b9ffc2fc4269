/*
 * Holds one llave/valor pair. Its JSON keys are fixed by SerializedName, so renaming the
 * properties leaves the parsed keys unchanged.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class CFDIUsesData(
    @SerializedName("llave") val llave: String,
    @SerializedName("valor") val valor: String,
) : Serializable
