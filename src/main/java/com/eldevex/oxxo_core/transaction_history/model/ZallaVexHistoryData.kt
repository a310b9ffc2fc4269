/*
 * Holds the punchCardHistory list of ZallaVexHistory entries taken from a response's data.
 */
package com.eldevex.oxxo_core.transaction_history.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class ZallaVexHistoryData(
    var punchCardHistory: ArrayList<ZallaVexHistory>
)
