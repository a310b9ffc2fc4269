/*
 * Looks up product detail for a SKU within a coverage area by delegating to the product detail
 * repository and passing its ApiResult back untouched.
 */
package app.delivery2

import app.api.ApiResult
import app.productdata.ProductDetailRepository
import com.eldevex.oxxo_core.delivery.product_detail.BPOProducts
import javax.inject.Inject

class BpoProductsUseCase @Inject constructor(
    private val repo: ProductDetailRepository
) {
    suspend operator fun invoke(
        sku: String,
        coverageAreaId: String
    ): ApiResult<BPOProducts> =
        repo.getProductDetail(sku, coverageAreaId)
}
