/*
 * A flat Serializable record of string billing fields that can be put in Intents or Bundles. With
 * no @SerializedName, each property name is its JSON key as written.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BillingTAEInformationData(
    val id: String,
    val email: String,
    val rfc: String,
    val razon_social: String,
    val fiscalRegime: String,
    val cfdiUse: String,
    val taxZipCode: String,
    val app: String,
    val folio: String
) : Serializable
