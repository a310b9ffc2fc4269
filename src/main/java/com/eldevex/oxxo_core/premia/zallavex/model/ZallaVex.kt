/*
 * Describes one ZallaVex entry's points, balances, dates and display text, and is Serializable so
 * that PunchCardDetailResponse can carry it. Only title, score, totalBalance and
 * requiredBalanceForReward are non-null, and countdown is the one mutable field.
 */
package com.eldevex.oxxo_core.premia.zallavex.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ZallaVex(
    val availableToRedeem: Int?,
    val bonusPoints: Int?,
    val description: String?,
    val endDate: String?,
    val imageUrl: String?,
    val maxTimesAwarded: Int?,
    val pointsToComplete: Int?,
    val productNamePlural: String?,
    val productNameSingular: String?,
    val redeemStateTitle: String?,
    val requiredBalanceForReward: Int,
    val score: Int,
    val startDate: String?,
    val subtitle: String?,
    val title: String,
    val totalBalance: Int,
    val trigger: String?,
    var countdown: String?
) : Serializable
