package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
data class stateData(val llave: String, val valor: String)
