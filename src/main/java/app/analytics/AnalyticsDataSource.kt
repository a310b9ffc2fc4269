package app.analytics

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import com.eldevex.oxxo_core.analytics.model.AnalyticalModel
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

/**
 * This class delegates the analytics request's remote calls to [OxxoApi.sendAnalytics]
 *
 * [stampsApi] is the [OxxoApi] retrofit interface declaration that will handle the remote
 * related requests.
 */
public open class AnalyticsDataSource @Inject constructor(
    private val stampsApi: OxxoApi
) {

    /**
     * Inserts the incoming [body] [AnalyticalModel] to the remote datastore by performing a network
     * call at [stampsApi.sendAnalytics]
     */
    public open suspend fun addAnalytics(
        body: AnalyticalModel
    ): ApiResult<Any> {
        // safeApiCall runs postAnalytics with "Cannot add analytics" as its message.
        return safeApiCall({ postAnalytics(body) }, "Cannot add analytics")
    }


    private suspend fun postAnalytics(body: AnalyticalModel): ApiResult<Any> {
        val response = stampsApi.sendAnalytics(body).await()
        // A successful response with a null body is reported as an Error, so Success always
        // carries a non-null body.
        if (response.isSuccessful && response.body() != null) {
            return ApiResult.Success(
                value = response.body()!!
            )
        } else {
            // Non-successful responses become an Error built from the raw error body, which may be
            // null.
            return ApiResult.Error(
                exception = ApiError(ErrorBuilder().build(response.errorBody()))
            )
        }
    }
}
