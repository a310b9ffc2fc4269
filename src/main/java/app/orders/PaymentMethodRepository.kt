/*
 * Forwards payment-method changes for an order to PaymentMethodRemoteDataSource and returns its
 * ApiResult without changing it.
 */
package app.orders

import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodRequestBody
import com.eldevex.oxxo_core.delivery.orders.model.ChangePaymentMethodResponse
import app.api.ApiResult
import javax.inject.Inject

/**
 * Open so that subclasses can override changePaymentMethod.
 */
open class PaymentMethodRepository @Inject constructor(private val remoteDataSource: PaymentMethodRemoteDataSource) {
    open suspend fun changePaymentMethod(
        requestBody: ChangePaymentMethodRequestBody,
        orderId: String
    ): ApiResult<ChangePaymentMethodResponse> {
        return remoteDataSource.changePaymentMethod(requestBody, orderId)
    }
}
