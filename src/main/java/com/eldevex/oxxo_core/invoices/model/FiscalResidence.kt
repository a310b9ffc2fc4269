package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The country of fiscal residence of a zip code, such as key "MEX" and value "México".
 */
@Keep
data class FiscalResidence(
    val key: String,
    val value: String
) : Serializable
