/*
 * Holds a status and URL, read as LiveWidgetResponse's data payload.
 */
package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

@Keep
data class Data(
    val status: String,
    val url: String
)
