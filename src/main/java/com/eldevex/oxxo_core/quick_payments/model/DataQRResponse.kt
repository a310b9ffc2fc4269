/*
 * Wrapper holding a single WithdrawalQRResponse in its qr property.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep

@Keep
data class DataQRResponse(
    val qr : WithdrawalQRResponse
)
