/*
 * Passes each stamps, points, promotions and rewards request straight to a StampsRepository and
 * returns whatever it returns, with no caching or mapping.
 */
package app.rewards.data

import com.eldevex.oxxo_core.premia.zallavex.model.RewardsCategoriesResponse
import com.eldevex.oxxo_core.stamps.model.MyStampsResponse
import com.eldevex.oxxo_core.stamps.model.PromotionResponse
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import com.eldevex.oxxo_core.stamps.model.Reward
import com.eldevex.oxxo_core.stamps.model.RewardsResponse
import javax.inject.Inject

/**
 * The class and every method are open, so a subclass can replace any single call.
 */
open class RewardsRepository @Inject constructor(
    private val dataSource: StampsRepository
) {
    open suspend fun getMyStamps(fields: String) = dataSource.stamps(fields)
    open suspend fun convertPoints(requestPointsToWin:RequestPointsPremia) = dataSource.requestPoints(requestPointsToWin)
    open suspend fun getPromotion() = dataSource.promotions()
    /**
     * The query map is forwarded as is; its keys and values are not checked here.
     */
    open suspend fun getRewards(query: Map<String, Any>) = dataSource.rewards(query)
    open suspend fun getReward(rewardId: String) = dataSource.rewardById(rewardId)
    open suspend fun getRewardsCategories() = dataSource.rewardsCategories()
}
