/*
 * Tax identity for a receipt: business name, RFC and address parts, all kept as plain strings.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only businessName is renamed, from business_name; the remaining keys equal property names.
 */
@Keep
data class ReceiptTaxInfo(@SerializedName("business_name") val businessName: String,
                          val country: String,
                          val municipality: String,
                          val name: String,
                          val rfc: String,
                          val state: String,
                          val zip: String)
