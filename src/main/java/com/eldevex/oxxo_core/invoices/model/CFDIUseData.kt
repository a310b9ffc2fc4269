/*
 * Holds one llave/valor string pair and is Serializable, so Java serialization can write it.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CFDIUseData(
    val llave: String,
    val valor: String
) : Serializable
