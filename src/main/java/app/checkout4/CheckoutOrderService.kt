/*
 * Exposes two suspend checkout calls, one creating an e-commerce order and one processing an
 * order. Each forwards to the injected CheckoutGateway and rebuilds its ApiResult. No state is
 * kept between calls.
 */
package app.checkout4

import app.api.ApiResult
import checkout.CheckoutGateway
import com.eldevex.oxxo_core.delivery.checkout.model.CreateEcommerceOrderBodyParams
import com.eldevex.oxxo_core.delivery.checkout.model.EcommerceOrderResponse
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderBodyRequest
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderModelResponse
import javax.inject.Inject

public class CheckoutOrderService @Inject constructor(
    private val processOrderRepo: CheckoutGateway
) {

    public suspend fun createEcommerceOrder(body: CreateEcommerceOrderBodyParams): ApiResult<EcommerceOrderResponse> {
        // Rewraps the gateway result case by case, so a Success keeps its data and an Error keeps
        // its exception unchanged.
        return when (val result = processOrderRepo.createEcommerceOrder(body)) {
            is ApiResult.Success -> ApiResult.Success(result.data)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }

    public suspend fun processOrder(
        body: ProcessOrderBodyRequest,
        coverageAreaId: String,
        newCheckout: Boolean,
    ): ApiResult<ProcessOrderModelResponse> {
        // The gateway takes newCheckout before coverageAreaId, the reverse of this method's
        // parameter order.
        return when (val result = processOrderRepo.processOrder(body, newCheckout, coverageAreaId)) {
            is ApiResult.Success -> ApiResult.Success(result.data)
            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }

}
