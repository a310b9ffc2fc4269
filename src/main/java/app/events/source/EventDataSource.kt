/*
 * Performs four event calls on OxxoApi (access detail, alias creation, showroom data and ranking)
 * and returns each as an ApiResult. Each public method wraps its private fetch in
 * ApiCallHelper.safeApiCall with its own error message. Each fetch awaits the API call and returns
 * Success only for a successful response with a body; otherwise it builds an ApiError from the
 * error body. The class keeps no state, so the calls may be made in any order.
 */
package app.events.source

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.OxxoApi
import com.eldevex.oxxo_core.events.model.AccessDetailResponse
import com.eldevex.oxxo_core.events.model.AliasRequestData
import com.eldevex.oxxo_core.events.model.CreateEventAliasResponse
import com.eldevex.oxxo_core.events.model.EventBrandroomResponse
import com.eldevex.oxxo_core.events.model.EventRankingResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

class EventDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    /**
     * No return type is declared, so it is inferred from the wrapped fetch, here
     * ApiResult<AccessDetailResponse>.
     */
    suspend fun getEvent(
        showRoomId: String,
        orderId: String
    ) = ApiCallHelper.safeApiCall(
        call = { fetchEventAccessDetail(showRoomId, orderId)},
        errorMessage = "Cannot get event"
    )

    /**
     * Takes the request data before the room ID, and the fetch reverses that order when it calls
     * the API.
     */
    suspend fun createEventAlias(
        aliasRequestData: AliasRequestData,
        showRoomId: String
    ) = ApiCallHelper.safeApiCall(
        call = { fetchCreateEventAlias(aliasRequestData, showRoomId) },
        errorMessage = "Cannot create Alias"
    )

    /**
     * The result comes from the API's getShowroom endpoint, queried with both the room ID and the
     * coverage area ID.
     */
    suspend fun getEventBrandroom(
        showRoomId: String,
        coverageAreaId: String
    ) = ApiCallHelper.safeApiCall(
        call = { fetchEventBrandroom(showRoomId, coverageAreaId) },
        errorMessage = "Cannot get event brandroom"
    )

    suspend fun getEventRanking(
        showRoomId: String
    ) = ApiCallHelper.safeApiCall(
        call = { fetchEventRanking(showRoomId) },
        errorMessage = "Cannot get event ranking"
    )

    private suspend fun fetchEventAccessDetail(
        showRoomId: String,
        orderId: String
    ): ApiResult<AccessDetailResponse> {
        val response = stampsApi.getAccessDetail(showRoomId, orderId).await()

        // A successful reply whose body is null is still reported as an Error, built from
        // response.errorBody().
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

    private suspend fun fetchCreateEventAlias(
        aliasRequestData: AliasRequestData,
        showRoomId: String
    ): ApiResult<CreateEventAliasResponse> {
        // OxxoApi.createEventAlias expects the room ID first and the request data second.
        val response = stampsApi.createEventAlias(showRoomId, aliasRequestData).await()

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

    private suspend fun fetchEventBrandroom(
        showRoomId: String,
        coverageAreaId: String
    ): ApiResult<EventBrandroomResponse> {
        val response = stampsApi.getShowroom(showRoomId, coverageAreaId).await()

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

    private suspend fun fetchEventRanking(
        showRoomId: String,
    ): ApiResult<EventRankingResponse> {
        val response = stampsApi.getEventRanking(showRoomId).await()

        // Same mapping as the other fetches: Success needs both a 2xx status and a body.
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
