/*
 * Holds suburbs, fiscal residence, federal entity and municipality; Java serialization also needs
 * Suburb, FiscalResidence and FederalEntity to be Serializable.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SuburbsData(
    val suburb : List<Suburb>,
    val fiscalResidence: FiscalResidence,
    val federalEntity: FederalEntity,
    val municipality: String
): Serializable
