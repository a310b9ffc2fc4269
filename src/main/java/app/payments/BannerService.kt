/*
 * Hands banner requests straight to BannerRepository with no change to the city id or the result;
 * the class and method are open, so they can be overridden.
 */
package app.payments

import app.api.ApiResult
import com.eldevex.oxxo_core.payments.model.BannerTaeModelResponse
import javax.inject.Inject

open class BannerService @Inject constructor(private val dataSource: BannerRepository) {
    open suspend fun getBanners(cityID: String): ApiResult<BannerTaeModelResponse> {
        return dataSource.loadBanners(cityID)
    }
}
