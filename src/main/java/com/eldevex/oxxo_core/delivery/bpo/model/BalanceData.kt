/*
 * Holds a points balance; the JSON key "moneyEquivalence" fills totalBalanceMXN, which defaults to
 * null.
 */
package com.eldevex.oxxo_core.delivery.bpo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BalanceData(val giftableBalance: Int, val totalBalance: Int, @SerializedName("moneyEquivalence") val totalBalanceMXN: Float? = null)
