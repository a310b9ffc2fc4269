/*
 * Envelope pairing one ReceiptData with an optional, nullable status string.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class ReceiptResponse(val data: ReceiptData,
                           val status: String? = null)
