/*
 * Wraps the list of ZallaVex entries found in the data field of ZallaVexResponse.
 */
package com.eldevex.oxxo_core.premia.zallavex.model

import androidx.annotation.Keep

@Keep
data class ZallaVexData(
    val zallaVex: ArrayList<ZallaVex>
)
