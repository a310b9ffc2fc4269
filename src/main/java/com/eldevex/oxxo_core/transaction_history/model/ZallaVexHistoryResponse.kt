/*
 * Top-level response pairing the ZallaVexHistoryData payload with its status string.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep

@Keep
data class ZallaVexHistoryResponse(
    val data: ZallaVexHistoryData,
    val status: String
)
