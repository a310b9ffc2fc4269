/*
 * Loads migration and dashboard data from stampsApi, one public method per request, each handing a
 * private loader and a fallback message to safeApiCall. Every loader awaits its deferred response
 * and turns it into an ApiResult. A successful response with a body becomes Success. Anything else
 * becomes Error, built by ErrorBuilder from the error body. The class keeps no state between
 * calls.
 */
package app.dashboard

import app.api.ApiResult
import app.api.OxxoApi
import app.api.safeApiCall
import errors.ApiError
import errors.ErrorBuilder
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModelResponse
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse
import javax.inject.Inject

open class DashboardDataSource @Inject constructor(private val stampsApi: OxxoApi) {

    open suspend fun getMigration(): ApiResult<MigrationModelResponse> = safeApiCall(
        call = { loadMigration() },
        errorMessage = "Cannot get migration data"
    )

    open suspend fun getDashboard(): ApiResult<DashboardModelResponse> = safeApiCall(
        call = { loadDashboard() },
        errorMessage = "Cannot get dashboard"
    )

    /**
     * This has the same return type and error message as getMigration, but it calls
     * loadMigrationRecords, which requests stampsApi.getMigration rather than
     * getRegistrationMigration.
     */
    open suspend fun getMigrationHistory(): ApiResult<MigrationModelResponse> = safeApiCall(
        call = { loadMigrationRecords() },
        errorMessage = "Cannot get migration data"
    )

    //region Private functions
    private suspend fun loadMigration(): ApiResult<MigrationModelResponse> {
        val response = stampsApi.getRegistrationMigration().await()
        // Inside apply the body is this. The early return fires only when the body is non-null and
        // the status is successful, so a successful response with a null body falls through to the
        // error path.
        response.body()?.apply {
            if (response.isSuccessful) return ApiResult.Success(this)
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    private suspend fun loadDashboard(): ApiResult<DashboardModelResponse> {
        val response = stampsApi.getDashboard().await()
        response.body()?.apply {
            if (response.isSuccessful) return ApiResult.Success(this)
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }

    private suspend fun loadMigrationRecords(): ApiResult<MigrationModelResponse> {
        val response = stampsApi.getMigration().await()
        response.body()?.apply {
            if (response.isSuccessful) return ApiResult.Success(this)
        }
        return ApiResult.Error(ApiError(ErrorBuilder().build(response.errorBody())))
    }
    //endregion
}
