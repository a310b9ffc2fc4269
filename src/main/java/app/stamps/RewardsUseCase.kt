/*
 * Reads rewards through RewardsRepository: one reward, the reward categories, and a filtered,
 * paged reward list. getRewards packs its arguments into a map keyed by the companion constants
 * before handing it to the repository.
 */
package app.stamps

import app.api.ApiResult
import app.rewards.data.RewardsRepository
import com.eldevex.oxxo_core.premia.zallavex.model.RewardsCategoriesResponse
import com.eldevex.oxxo_core.stamps.model.Reward
import com.eldevex.oxxo_core.stamps.model.RewardsResponse
import javax.inject.Inject

class RewardsUseCase @Inject constructor(private val stampsRepo: RewardsRepository) {

    suspend fun getReward(rewardId: String): ApiResult<Reward> {
        // Rewraps the result into a new Success or Error that carries the same value or exception.
        return stampsRepo.getReward(rewardId).run {
            when (this) {
                is ApiResult.Success -> ApiResult.Success(this.value)
                is ApiResult.Error -> ApiResult.Error(this.exception)
            }
        }
    }

    suspend fun getRewards(
        orderBy: String, offset: Int, limit: Int, min: Int, max: Int, catId: String
    ): ApiResult<RewardsResponse> {
        return with(hashMapOf<String, Any>()) {
            put(ORDER, orderBy)
            put(OFFSET, offset)
            put(LIMIT, limit)
            put(REWARD_MIN, min)
            put(REWARD_MAX, max)
            // Category "0" (CATEGORY_ALL) leaves out the catId key, so no category filter is sent;
            // catId "5", for example, adds catId=5.
            if (catId != CATEGORY_ALL) put(CATEGORY_ID, catId)
            stampsRepo.getRewards(this)
        }
    }

    suspend fun getRewardsCategories(): ApiResult<RewardsCategoriesResponse> {
        return stampsRepo.getRewardsCategories()
    }

    companion object {
        const val CATEGORY_ALL = "0"
        const val REWARD_MIN = "min"
        const val REWARD_MAX = "max"
        const val ORDER = "orderBy"
        const val LIMIT = "limit"
        const val OFFSET = "offset"
        const val CATEGORY_ID = "catId"
    }
}
