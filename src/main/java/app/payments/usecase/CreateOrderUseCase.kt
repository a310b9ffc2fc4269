/*
 * Submits an order request through the payment repository and unwraps the response, so callers
 * receive only its data payload.
 */
package app.payments.usecase

import app.api.ApiResult
import app.payments.PaymentRepository2
import com.eldevex.oxxo_core.payments.model.OrderData
import com.eldevex.oxxo_core.payments.model.OrderRequest
import javax.inject.Inject

class CreateOrderUseCase @Inject constructor(private val paymentsRepo: PaymentRepository2) {
    suspend fun createOrder(orderRequest: OrderRequest): ApiResult<OrderData>{
        return when (val result = paymentsRepo.createOrder(orderRequest)) {
            is ApiResult.Success -> {
                // The outer response is dropped, and only its data field is returned.
                ApiResult.Success(result.value.data)
            }

            is ApiResult.Error -> {
                ApiResult.Error(result.exception)
            }
        }
    }
}
