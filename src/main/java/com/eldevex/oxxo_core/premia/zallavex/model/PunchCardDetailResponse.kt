package com.eldevex.oxxo_core.premia.zallavex.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Implements Serializable, so every field type, including ZallaVex, must also be Serializable or
 * serializing it fails at runtime.
 */
@Keep
data class PunchCardDetailResponse(
    val data: ZallaVex,
    val status: String,
) : Serializable
