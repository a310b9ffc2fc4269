/*
 * Top-level cancellation reply: Gson fills the motives wrapper from the JSON "data" key, next to a
 * status string.
 */
package com.eldevex.oxxo_core.ecommerce.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CancellationMotivesResponseEcommerce (
    @SerializedName("data") val cancellationMotivesData: CancellationMotivesDataEcommerce,
    val status: String
)
