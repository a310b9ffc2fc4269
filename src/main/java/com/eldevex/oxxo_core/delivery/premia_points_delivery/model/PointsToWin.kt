/*
 * Models a points reply: the data object maps to dataResponse, while status keeps its own name.
 */
package com.eldevex.oxxo_core.delivery.premia_points_delivery.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PointsToWin(
    @SerializedName("data")
    val dataResponse: DataResponse,
    val status: String
)
