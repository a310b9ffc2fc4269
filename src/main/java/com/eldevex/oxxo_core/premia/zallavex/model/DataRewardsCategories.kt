/*
 * Holds the product category list carried in the data field of RewardsCategoriesResponse.
 */
package com.eldevex.oxxo_core.premia.zallavex.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories

@Keep
data class DataRewardsCategories(
    val categories: ArrayList<ProductCategories>
)
