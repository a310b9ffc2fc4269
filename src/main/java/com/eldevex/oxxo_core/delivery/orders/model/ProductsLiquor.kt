/*
 * Describes one product by name, SKU and image; every field is nullable and defaults to null.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ProductsLiquor(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("sku")
        var sku: String? = null,
        @SerializedName("image")
        var image: String? = null
) : Serializable
