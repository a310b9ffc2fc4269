/*
 * Holds the non-null points count nested under the data key of PointsToWin.
 */
package com.eldevex.oxxo_core.delivery.premia_points_delivery.model

import androidx.annotation.Keep

@Keep
data class DataResponse(
    val points:  Int
)
