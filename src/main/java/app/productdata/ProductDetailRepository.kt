/*
 * Passes product-detail requests to ProductDetailRemoteDataSource.getBanners, which wraps the
 * remote call in ApiCallHelper.safeApiCall and returns an ApiResult.
 */
package app.productdata

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.product_detail.BPOProducts
import javax.inject.Inject

class ProductDetailRepository @Inject constructor(private val dataSource: ProductDetailRemoteDataSource) {

    suspend fun getProductDetail(
        sku: String, coverageAreaId: String
    ): ApiResult<BPOProducts> {
        return dataSource.getBanners(sku, coverageAreaId)
    }
}
