package com.eldevex.oxxo_core.delivery.orders.model

import androidx.annotation.Keep

/**
 * Data class representing the data in response from change payment method request.
 *
 * @property status The status of the response.
 */
@Keep
data class ChangePaymentMethodData(
    val status: String
)
