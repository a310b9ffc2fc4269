/*
 * Exposes the three dashboard and migration fetches by passing each straight to
 * DashboardDataSource and returning its ApiResult unchanged, with no caching or mapping.
 */
package app.dashboard

import app.api.ApiResult
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModelResponse
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse
import javax.inject.Inject

/**
 * Each method is open, so a subclass can replace any single fetch.
 */
open class DashboardRepository @Inject constructor(
    private val dataSource: DashboardDataSource
) {

    open suspend fun getMigration(): ApiResult<MigrationModelResponse> {
        return dataSource.getMigration()
    }

    open suspend fun getDashboard(): ApiResult<DashboardModelResponse> {
        return dataSource.getDashboard()
    }

    open suspend fun getMigrationHistory(): ApiResult<MigrationModelResponse> {
        return dataSource.getMigrationHistory()
    }
}
