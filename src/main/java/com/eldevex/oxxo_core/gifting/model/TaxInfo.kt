/*
 * Holds a product's tax details; Gson maps snake_case keys such as "product_code" onto these
 * nullable, mutable fields, which all start null.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TaxInfo (
    @SerializedName("product_code")
    var productCode: String? = null,
    @SerializedName("unit_name")
    var unitName: String? = null,
    @SerializedName("unit_key")
    var unitKey: String? = null,
    @SerializedName("tax_included")
    var taxIncluded: Boolean? = null
)
