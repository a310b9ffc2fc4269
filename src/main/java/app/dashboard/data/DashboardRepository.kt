/*
 * Passes each dashboard request straight to DashboardRemoteDataSource and returns its ApiResult
 * unchanged, with no caching, retries or mapping.
 */
package app.dashboard.data

import app.api.ApiResult
import com.eldevex.oxxo_core.dashboard.model.BannersDashboardModelResponse
import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse
import com.eldevex.oxxo_core.dashboard.model.SuggestedSectionsResponse
import javax.inject.Inject

/**
 * Being open with open members, this class can be subclassed and its loads overridden where a
 * replacement repository is needed.
 */
open class DashboardRepository @Inject constructor(private val dataSource: DashboardRemoteDataSource) {

    //region callers
    open suspend fun loadBanners(cityID: String): ApiResult<BannersDashboardModelResponse> =
        dataSource.loadBanners(cityID)

    open suspend fun loadSuggestedSections(order: String): ApiResult<SuggestedSectionsResponse> =
        dataSource.loadSuggestedSections(order)

    open suspend fun loadOrderTypes(): ApiResult<OrderTypeModelResponse> =
        dataSource.loadOrderTypes()
    //endregion
}
