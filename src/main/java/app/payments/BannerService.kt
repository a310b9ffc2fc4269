package app.payments

import app.api.ApiResult
import com.eldevex.oxxo_core.payments.model.BannerTaeModelResponse

open class BannerService(private val dataSource: BannerRepository) {
    /**
     * Passes the city ID straight to the repository, with no caching or mapping here.
     */
    open suspend fun getBanners(cityID: String): ApiResult<BannerTaeModelResponse> {
        return dataSource.loadBanners(cityID)
    }
}
