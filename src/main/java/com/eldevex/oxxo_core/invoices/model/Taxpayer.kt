/*
 * Holds one taxpayer type string with its order, and is Java-serializable.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Taxpayer(val type: String, val order: Int) : Serializable
