/*
 * Request body that carries a points amount under the JSON key points.
 */
package com.eldevex.oxxo_core.gifting.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateGiftRequest(
    @SerializedName("points") val points: Int
)
