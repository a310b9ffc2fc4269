package app.stamps

import app.api.ApiResult
import app.rewards.data.RewardsRepository
import com.eldevex.oxxo_core.stamps.model.MyStampsResponse
import com.eldevex.oxxo_core.stamps.model.PromotionResponse
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import javax.inject.Inject

class StampsUseCase @Inject constructor(private val stampsRepo: RewardsRepository) {


    /**
     * Redeems user points
     * @param requestPointsToWin [RequestPointsPremia]
     * @return [ResponsePointsPremia]
     */
    suspend fun redeemPoints(
        requestPointsToWin: RequestPointsPremia
    ): ApiResult<ResponsePointsPremia> {
        return stampsRepo.convertPoints(requestPointsToWin)
    }
    /**
     * Gets user promotions
     * @return [PromotionResponse]
     */
    suspend fun getPromotion(): ApiResult<PromotionResponse> {
        return stampsRepo.getPromotion()
    }

    /**
     * Gets user stamps for the requested fields
     *
     * @param stampsValues [StampsValue] fields to request
     * @return [MyStampsResponse]
     */
    suspend fun getMyStamps(
        stampsValues: Array<StampsValue>
    ): ApiResult<MyStampsResponse> {
        // The array is spread into the vararg query. One value goes as is; several are
        // comma-joined, e.g. [BALANCE, REWARDS] gives "balance,rewards". An empty array gives "".
        return StampsValuesQuery(*stampsValues)
            .toQueryValue()
            .let {
                stampsRepo.getMyStamps(it)
            }
    }

}
