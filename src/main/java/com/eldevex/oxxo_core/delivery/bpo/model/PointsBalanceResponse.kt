/*
 * Wraps the BalanceData read from a response's "balance" JSON key.
 */
package com.eldevex.oxxo_core.delivery.bpo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PointsBalanceResponse(@SerializedName("balance") val balance: BalanceData)
