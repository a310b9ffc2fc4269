/*
 * Wraps two underlying repositories behind one injectable class. Dashboard and migration data come
 * from the first, while banners, order types and suggested sections come from the second.
 * fetchDashboard is the only method that reshapes its result; the other five return the underlying
 * result unchanged.
 */
package app.dashboard2

import app.api.ApiResult
import com.eldevex.oxxo_core.dashboard.model.BannersDashboardModelResponse
import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse
import com.eldevex.oxxo_core.dashboard.model.SuggestedSectionsResponse
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModel
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModelResponse
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse
import javax.inject.Inject

class DashboardRepository @Inject constructor(
    private val repo: app.dashboard.DashboardRepository,
    private val bannersRepo: app.dashboard.data.DashboardRepository,
) {

    /**
     * On success, only the four feature lists and the status are copied into a fresh
     * DashboardModelResponse. Any other field on the source data is not carried over. Non-success
     * results fall through the else branch and are returned as they are.
     */
    suspend fun fetchDashboard(): ApiResult<DashboardModelResponse> {
        return when (val response = repo.getDashboard()) {
            is ApiResult.Success -> {
                val dashboardModel = DashboardModel(
                    features = response.value.data.features,
                    extra_features = response.value.data.extra_features,
                    new_features = response.value.data.new_features,
                    exclusive_experiences = response.value.data.exclusive_experiences
                )

                ApiResult.Success(
                    value = DashboardModelResponse(
                        data = dashboardModel,
                        status = response.value.status
                    )
                )
            }

            else -> response
        }
    }

    /**
     * The city ID is forwarded as given, with no check for blank values.
     */
    suspend fun fetchBanners(cityID: String): ApiResult<BannersDashboardModelResponse> {
        return bannersRepo.loadBanners(cityID)
    }

    /**
     * This reads the history call, whereas fetchMigrationStatus below reads the current migration.
     */
    suspend fun fetchMigrationDetails(): ApiResult<MigrationModelResponse> {
        return repo.getMigrationHistory()
    }

    suspend fun fetchMigrationStatus(): ApiResult<MigrationModelResponse> {
        return repo.getMigration()
    }

    suspend fun fetchOrderTypes(): ApiResult<OrderTypeModelResponse> {
        return bannersRepo.loadOrderTypes()
    }

    suspend fun fetchSuggestedSections(order: String): ApiResult<SuggestedSectionsResponse> {
        return bannersRepo.loadSuggestedSections(order)
    }
}
