/*
 * Exposes the checkout operations as overridable suspend methods that pass their arguments
 * unchanged to the repository's Safe variants, so each result arrives as an ApiResult built by the
 * repository's safeApiCall wrapper.
 */
package checkout

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.checkout.model.CreateEcommerceOrderBodyParams
import com.eldevex.oxxo_core.delivery.checkout.model.EcommerceOrderResponse
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderBodyRequest
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderModelResponse
import javax.inject.Inject

open class CheckoutGateway @Inject constructor(private val datasource: CheckoutRepository) {

    open suspend fun createEcommerceOrder(body: CreateEcommerceOrderBodyParams): ApiResult<EcommerceOrderResponse> {
        return datasource.createEcommerceOrderSafe(body)
    }

    /**
     * newCheckout and coverageAreaId go to the repository exactly as received.
     */
    open suspend fun processOrder(body: ProcessOrderBodyRequest, newCheckout: Boolean, coverageAreaId: String): ApiResult<ProcessOrderModelResponse> {
        return datasource.processOrderSafe(body, newCheckout, coverageAreaId)
    }
}
