/*
 * Describes a section's name, type, visibility flag and sort value as read from JSON.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All properties default, so Gson builds it through the no-argument constructor and absent keys
 * keep these values.
 */
@Keep
data class Sections(
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("type")
    var type: String? = "",
    @SerializedName("show")
    var show: Boolean? = false,
    @SerializedName("sort")
    var sort: Int? = 0,
)
