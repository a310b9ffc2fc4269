/*
 * An open repository whose fetch just delegates to EcommerceDataSource, so a subclass can override
 * it.
 */
package app.ecommerce2

import app.api.ApiResult
import com.eldevex.oxxo_core.ecommerce.model.EcommerceResponse
import javax.inject.Inject

open class EcommerceRepository @Inject constructor(private val ecommerceDataSource: EcommerceDataSource) {

    open suspend fun fetch(): ApiResult<EcommerceResponse> {
        return ecommerceDataSource.fetchPromotionalData()
    }
}
