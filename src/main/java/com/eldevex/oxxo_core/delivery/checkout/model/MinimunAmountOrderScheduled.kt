/*
 * Status plus optional data; every field has a default, so a missing data key keeps Data().
 */
package com.eldevex.oxxo_core.delivery.checkout.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MinimunAmountOrderScheduled(
    @SerializedName("data")
    var data: Data? = Data(),
    @SerializedName("status")
    var status: String? = null
)
