/*
 * Top-level rewards-categories response: a status string plus the category list wrapped in
 * DataRewardsCategories.
 */
package com.eldevex.oxxo_core.premia.zallavex.model

import androidx.annotation.Keep

@Keep
data class RewardsCategoriesResponse(
    val status: String,
    val data: DataRewardsCategories
)
