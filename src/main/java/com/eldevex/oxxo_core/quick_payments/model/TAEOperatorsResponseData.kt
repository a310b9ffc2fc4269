/*
 * Holds the list found under the JSON key "carriers", exposed as operators.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class TAEOperatorsResponseData(
    @SerializedName("carriers") val operators: List<Operator>,
) : Serializable
