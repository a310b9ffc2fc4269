package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

/**
 * The `EstimatedArrivalTimeData` class represents data related to estimated arrival time.
 *
 * @property deliveryPrice The delivery price.
 * @property estimatedTimeArrival The estimated time of arrival.
 */
@Keep
data class EstimatedArrivalTimeData(
    val deliveryPrice: Int,
    val estimatedTimeArrival: String
)
