/*
 * One tax regime entry as a key/value pair plus the physical flag, Java-serializable.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TaxRegime(
    val key: String,
    val value: String,
    val physical: Boolean
) : Serializable
