/*
 * Request body sending a service id and an integer amount, keyed by the field names.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class OxxoFeeBodyRequest(
        val id_service: String,
        val amount: Int
)
