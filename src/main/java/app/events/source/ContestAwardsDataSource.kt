/*
 * Fetches one contest's awards from OxxoApi and folds the HTTP outcome into an ApiResult.
 * getContestRewards hands the private fetch to ApiCallHelper.safeApiCall with a fixed message, and
 * the fetch awaits the call before mapping the Retrofit response.
 */
package app.events.source

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import com.eldevex.oxxo_core.events.model.ContestAwardsResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class ContestAwardsDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    suspend fun getContestRewards(contestID: String): ApiResult<ContestAwardsResponse> {
        return ApiCallHelper.safeApiCall(
            call = { fetchContestAwards(contestID) },
            errorMessage = "Cannot get Contest Rewards"
        )
    }

    private suspend fun fetchContestAwards(contestID: String): ApiResult<ContestAwardsResponse> {
        val response = stampsApi.getContestAwards(contestID).await()

        // Only a 2xx reply with a non-null body becomes Success, and a 2xx reply with no body
        // still goes down the Error path.
        if (response.isSuccessful) {
            return response.body()?.let {
                ApiResult.Success(it)
            } ?: kotlin.run {
                ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
            }
        } else {
            return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
        }
    }
}
