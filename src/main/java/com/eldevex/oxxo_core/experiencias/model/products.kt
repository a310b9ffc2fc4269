/*
 * Gson model for one product entry, with JSON keys mapped onto differently named Kotlin
 * properties.
 */
package com.eldevex.oxxo_core.experiencias.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key points fills position, and absent keys keep the empty or zero defaults.
 */
@Keep
data class products (
    @SerializedName("points")
    var position: Int = 0,
    @SerializedName("url_image")
    var urlImage: String = "",
    @SerializedName("name_product")
    var nameProduct: String = "",
    @SerializedName("presentation")
    var presentation: String = "",
    @SerializedName("sku")
    var sku: String = ""
)
