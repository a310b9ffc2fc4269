/*
 * Describes one carrier receipt with a single item; Gson maps the JSON key section_type onto
 * sectionType.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CarrierReceipt(
    val id:String,
    val company: String,
    val name: String,
    val image: String,
    @SerializedName("section_type")
    val sectionType: String,
    val item: CarrierItemReceipt
)
