/*
 * Reads a member's points balance through StampsApi, wrapping the request in
 * ApiCallHelper.safeApiCall and mapping the response to Success or Error.
 */
package app.points

import app.stamps.StampsValue
import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse
import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class PointsBalanceSource @Inject constructor(private val stampsApi: StampsApi) {

    suspend fun getBalance(memberId: String): ApiResult<PointsBalanceResponse> {
        return ApiCallHelper.safeApiCall(
            call = { fetchBalance(memberId) }, errorMessage = "Cannot get Balanace"
        )
    }

    private suspend fun fetchBalance(memberId: String): ApiResult<PointsBalanceResponse> {

        // Unlike the experience requests, this call is not followed by await; its first argument
        // is the value of the BALANCE entry of StampsValue.
        val response =
            stampsApi.getPointsBalance(StampsValue.BALANCE.value, memberId)
        val data = response.body()

        // A null body counts as a failure even when the status is successful.
        return if (response.isSuccessful && data != null) {
            ApiResult.Success(data)

        } else
            ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

}
