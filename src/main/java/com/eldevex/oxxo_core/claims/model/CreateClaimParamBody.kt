/*
 * Collects the input for creating a claim, including an optional image file.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep
import java.io.File

/**
 * Every field has a default, so an instance can be built with no arguments; order fields also
 * accept null.
 */
@Keep
data class CreateClaimParamBody (
    var username : String = "",
    var email :String = "",
    var theme: String = "",
    var category: String = "",
    var incident: String = "",
    var comments: String = "",
    val short_id: String? = "",
    val total: String? = "",
    val order_date: String? = "",
    var images: File? = null,
    val order_id: String? = "",
    val theme_type: String? = "",
    val order_service_name: String? = ""
)
