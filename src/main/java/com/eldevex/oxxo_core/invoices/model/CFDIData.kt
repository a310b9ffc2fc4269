/*
 * A plain pair of two string fields, llave and valor.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class CFDIData(
    val llave: String,
    val valor: String
)
