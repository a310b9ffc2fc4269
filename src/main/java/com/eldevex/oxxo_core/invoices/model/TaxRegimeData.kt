/*
 * Lists tax regimes with rfc, businessName and numRegIdTrib; serializing it works because
 * TaxRegime is Serializable too.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TaxRegimeData(
    val taxRegime : List<TaxRegime>,
    val rfc: String,
    val businessName: String,
    val numRegIdTrib: String
): Serializable
