/*
 * Top-level response pairing a status string with the ZallaVexData list wrapper.
 */
package com.eldevex.oxxo_core.premia.zallavex.model

import androidx.annotation.Keep

@Keep
data class ZallaVexResponse(
    val data: ZallaVexData,
    val status: String
)
