package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

/**
 * Kept so shrinking cannot rename llave and valor, the payload keys.
 */
@Keep
data class FiscalResidenceData(
    val llave: String,
    val valor: String,
)
