/*
 * Gson-mappable response wrapper whose JSON "data" object becomes a DataResponse, next to a status
 * string.
 */
package com.eldevex.oxxo_core.delivery.product_detail

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class BPOProducts(
    @SerializedName("data")
    val data: DataResponse,
    val status: String
): Serializable
