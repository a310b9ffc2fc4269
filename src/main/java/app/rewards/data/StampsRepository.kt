/*
 * Wraps rewards and stamps endpoints of the injected OxxoApi in suspend functions that return
 * ApiResult. Each public method hands a private fetch function and an error message to
 * safeApiCall. The fetch function awaits the deferred call, then turns the response into Success
 * or Error. The only state is the API instance, so calls may run in any order.
 */
package app.rewards.data

import com.eldevex.oxxo_core.premia.zallavex.model.RewardsCategoriesResponse
import com.eldevex.oxxo_core.stamps.model.MyStampsResponse
import com.eldevex.oxxo_core.stamps.model.PromotionResponse
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import com.eldevex.oxxo_core.stamps.model.Reward
import com.eldevex.oxxo_core.stamps.model.RewardsResponse

import app.api.ApiCallHelper.safeApiCall
import app.api.ApiResult
import app.api.OxxoApi
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

/**
 * Only requestPoints, promotions, rewardById and stamps are open; rewardsCategories and rewards
 * are final, so a subclass cannot replace those two.
 */
open class StampsRepository @Inject constructor(private val stampsApi: OxxoApi) {

    /**
     * The return type is inferred from safeApiCall rather than declared, as in promotions,
     * rewardById, stamps and rewards.
     */
    suspend fun rewardsCategories() = safeApiCall({ fetchRewardsCategories()},"")

    private suspend fun fetchRewardsCategories(): ApiResult<RewardsCategoriesResponse> {
        val apiCall    = stampsApi.getRewardsCategories()
        // await suspends until the call completes. Any exception it throws is not caught here, so
        // it leaves this function and reaches the block passed to safeApiCall.
        val apiResult  = apiCall.await()
        val response   = apiResult.body()
        val success    = apiResult.isSuccessful

        // Success needs both the success flag and a non-null response. A successful call with no
        // body still yields an Error built from apiResult.errorBody(), so callers never get a Success
        // holding null.
        return if (success && response != null) ApiResult.Success(response)
        else ApiResult.Error(ApiError(ErrorBuilder().build(apiResult.errorBody())))
    }

    /**
     * Declares its return type and names the call and errorMessage arguments, which shows which
     * safeApiCall parameter each positional argument fills in the other wrappers.
     */
    open suspend fun requestPoints(
        requestPointsPremia: RequestPointsPremia
    ): ApiResult<ResponsePointsPremia> {
        return safeApiCall(
            call = { postPointsPremia(requestPointsPremia) },
            errorMessage = "Ocurrio algún error inesperado"
        )
    }

    private suspend fun postPointsPremia(
        requestPointsPremia: RequestPointsPremia
    ): ApiResult<ResponsePointsPremia> {
        // requestPointsPremia goes to calculatePremiaPoints as given, with no checks in this
        // class.
        val apiCall    = stampsApi.calculatePremiaPoints(requestPointsPremia)
        val apiResult  = apiCall.await()
        val response   = apiResult.body()
        val success    = apiResult.isSuccessful

        return if (success && response != null) ApiResult.Success(response)
        else ApiResult.Error(ApiError(ErrorBuilder().build(apiResult.errorBody())))
    }

    open suspend fun promotions() = safeApiCall({ fetchPromotions() }, "Cannot addAnalytics")

    private suspend fun fetchPromotions(): ApiResult<PromotionResponse> {
        val apiCall  = stampsApi.getPromotions()
        val response = apiCall.await()
        val body     = response.body()
        val success  = response.isSuccessful

        return if (success && body != null) ApiResult.Success(body)
        else ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * rewardId is forwarded unchanged, so a blank or unknown id is judged only by the server. An
     * unsuccessful reply becomes Error.
     */
    open suspend fun rewardById(rewardId: String) = safeApiCall({ fetchRewardById(rewardId) }, "Cannot get reward by Id")

    private suspend fun fetchRewardById(rewardId: String): ApiResult<Reward> {
        val apiCall  = stampsApi.getStampReward(rewardId)
        val response = apiCall.await()
        val body     = response.body()
        val success  = response.isSuccessful

        return if (success && body != null) ApiResult.Success(body)
        else ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * fields goes to getStamps as given.
     */
    open suspend fun stamps(fields: String) = safeApiCall({ fetchStamps(fields) }, "Cannot getStamps")

    private suspend fun fetchStamps(fields: String): ApiResult<MyStampsResponse> {
        val apiCall  = stampsApi.getStamps(fields)
        val response = apiCall.await()
        val body     = response.body()
        val success  = response.isSuccessful

        return if (success && body != null) ApiResult.Success(body)
        else ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    /**
     * The query map goes unchanged to getFilteredRewards. Its keys and values are not checked
     * here.
     */
    suspend fun rewards(query: Map<String, Any>) = safeApiCall({ fetchRewards(query) }, "Cannot get rewards")

    private suspend fun fetchRewards(query: Map<String, Any>): ApiResult<RewardsResponse> {
        val apiCall  = stampsApi.getFilteredRewards(query)
        val response = apiCall.await()
        val body     = response.body()
        val success  = response.isSuccessful

        return if (success && body != null) ApiResult.Success(body)
        else ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
}
