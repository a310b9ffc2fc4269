/*
 * Forwards an active-orders query, with its type, status and limit strings, straight to the orders
 * repository and returns that ApiResult unchanged.
 */
package app.delivery2

import app.api.ApiResult
import app.orders.OrdersRepository2
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrdersResponseModel
import javax.inject.Inject

open class ActiveOrdersUseCase @Inject constructor(
    private val repo: OrdersRepository2
) {
    open suspend operator fun invoke(
        type: String,
        status: String,
        limit: String
    ): ApiResult<ActiveOrdersResponseModel> =
        repo.activeOrders(type, status, limit)
}
