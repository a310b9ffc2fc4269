/*
 * Fetches dashboard banners, suggested sections and order types from StampsApi and turns each
 * reply into an ApiResult. Each public load method passes a lambda wrapping its private fetch
 * method to ApiCallHelper.safeApiCall, together with a default message for that request. The fetch
 * method suspends on the API call and returns Success only when the reply has a body; otherwise it
 * returns an Error built from the error body. The class holds no state beyond the injected api, so
 * calls can run in any order.
 */
package app.dashboard.data

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import com.eldevex.oxxo_core.dashboard.model.BannersDashboardModelResponse
import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse
import com.eldevex.oxxo_core.dashboard.model.SuggestedSectionsResponse
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

open class DashboardRemoteDataSource @Inject constructor(private val api: StampsApi) {

    //region callers
    open suspend fun loadBanners(cityID: String): ApiResult<BannersDashboardModelResponse> =
        ApiCallHelper.safeApiCall(
            apiCall = { fetchBanners(cityID) },
            defaultMessage = "Cannot get dashboard banners"
        )

    open suspend fun loadSuggestedSections(order: String): ApiResult<SuggestedSectionsResponse> =
        ApiCallHelper.safeApiCall(
            apiCall = { fetchSuggestedSections(order) },
            defaultMessage = "Cannot get suggested sections"
        )

    open suspend fun loadOrderTypes(): ApiResult<OrderTypeModelResponse> =
        ApiCallHelper.safeApiCall(
            apiCall = { fetchOrderTypes() },
            defaultMessage = "Cannot get type order"
        )
    //endregion

    //region private
    private suspend fun fetchBanners(cityID: String): ApiResult<BannersDashboardModelResponse> {
        // Suspends here until the API's pending response has completed, so the checks below always
        // see a finished reply.
        val response = api.getDashboardBanners(cityID).await()
        // A 2xx reply without a body also goes to the Error branch, so Success never carries null
        // and the !! on the next line cannot throw.
        return if (response.isSuccessful && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else
            ApiResult.Error(
                ApiError(ErrorBuilder().build(response.errorBody()))
            )
    }

    private suspend fun fetchSuggestedSections(order: String): ApiResult<SuggestedSectionsResponse> {
        // Same mapping as fetchBanners: the order string is sent as given, and a reply without a
        // body becomes an Error.
        val response = api.getSuggestedSections(order).await()
        return if (response.isSuccessful && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else
            ApiResult.Error(
                ApiError(ErrorBuilder().build(response.errorBody()))
            )
    }

    private suspend fun fetchOrderTypes(): ApiResult<OrderTypeModelResponse> {
        // Takes no arguments, but maps the reply exactly like the other fetch methods.
        val response = api.getOrderTypes().await()
        return if (response.isSuccessful && response.body() != null) {
            ApiResult.Success(response.body()!!)
        } else
            ApiResult.Error(
                ApiError(ErrorBuilder().build(response.errorBody()))
            )
    }
    //endregion
}
