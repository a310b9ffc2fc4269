/*
 * Passes a coverage area id unchanged to the product repository's banner call and returns its
 * ApiResult as is.
 */
package app.delivery

import app.api.ApiResult
import app.productdata.ProductsRepository2
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBannersResponse
import javax.inject.Inject

/**
 * Class and method are open, so a subclass can override fetchDeliveryBanners.
 */
open class DeliveryBannersService @Inject constructor(
    private val repo: ProductsRepository2
) {

    open suspend fun fetchDeliveryBanners(coverageAreaId : String): ApiResult<DeliveryBannersResponse> {
        return repo.getBanners(coverageAreaId)
    }

}
