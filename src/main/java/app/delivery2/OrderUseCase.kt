/*
 * Bundles several order operations behind one orders repository, chosen among invoke overloads by
 * argument types. Every member delegates a single call and returns the repository's ApiResult
 * unchanged.
 */
package app.delivery2

import app.api.ApiResult
import app.orders.OrdersRepository2
import com.eldevex.oxxo_core.delivery.orders.model.CancelOrderResponse
import com.eldevex.oxxo_core.delivery.orders.model.LiveWidgetResponse
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailModel
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersEstimatedTimeResponse
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersTimeAttributes
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModel
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModelBodyParam
import javax.inject.Inject

open class OrderUseCase @Inject constructor(
    private val repo: OrdersRepository2
) {
    open suspend operator fun invoke(orderId: String): ApiResult<OrderDetailModel> =
        repo.orderDetail(orderId)

    /**
     * This is a named function rather than an invoke overload because a single String parameter
     * would clash with the order detail invoke.
     */
    open suspend fun liveWidget(orderId: String): ApiResult<LiveWidgetResponse> =
        repo.liveWidget(orderId)

    open suspend operator fun invoke(params: OrderDetailEcommerceModelBodyParam):
            ApiResult<OrderDetailEcommerceModel> =
        repo.orderDetailEcommerce(params)

    /**
     * The reason and message may be null and are forwarded as given; this three-argument form is
     * the only invoke here that cancels an order.
     */
    open suspend operator fun invoke(
        orderId: String,
        reason: String?,
        message: String?
    ): ApiResult<CancelOrderResponse> =
        repo.cancelOrder(orderId, reason, message)

    open suspend operator fun invoke(
        bodyScheduledOrders: ScheduledOrdersTimeAttributes
    ): ApiResult<ScheduledOrdersEstimatedTimeResponse> =
        repo.scheduledOrdersEstimatedTime(bodyScheduledOrders)
}
