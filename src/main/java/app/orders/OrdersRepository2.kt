/*
 * Forwards order operations to the injected OrdersRepository and returns each ApiResult unchanged,
 * so every success or error comes from the delegate. The class and its methods are open, so
 * subclasses can replace any single call. Some methods are renamed on the way, for example
 * orderDetail maps to getOrder.
 */
package app.orders

import app.api.ApiResult
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrdersResponseModel
import com.eldevex.oxxo_core.delivery.orders.model.CancelOrderResponse
import com.eldevex.oxxo_core.delivery.orders.model.CancellationMotivesResponse
import com.eldevex.oxxo_core.delivery.orders.model.LiveWidgetResponse
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailModel
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotiveResponse
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotivesRequestBody
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersEstimatedTimeResponse
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersTimeAttributes
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModel
import com.eldevex.oxxo_core.ecommerce.model.OrderDetailEcommerceModelBodyParam
import javax.inject.Inject

open class OrdersRepository2 @Inject constructor(private val remoteDataSource: OrdersRepository) {

    /**
     * Both reason and message may be null. They pass through as they are, in the same order, with
     * orderId first.
     */
    open suspend fun cancelOrder(
        orderId: String,
        reason: String?,
        message: String?
    ): ApiResult<CancelOrderResponse> {
        return remoteDataSource.cancelOrder(orderId, reason, message)
    }

    /**
     * All three filters are strings, limit included, and they reach getActiveOrders without
     * parsing or defaults.
     */
    open suspend fun activeOrders(
        type: String,
        status: String,
        limit: String
    ): ApiResult<ActiveOrdersResponseModel> {
        return remoteDataSource.getActiveOrders(type, status, limit)
    }

    open suspend fun cancellationMotives(orderId: String): ApiResult<CancellationMotivesResponse> {
        return remoteDataSource.getCancellationMotives(orderId)
    }

    open suspend fun liveWidget(orderId: String): ApiResult<LiveWidgetResponse> {
        return remoteDataSource.getLiveWidget(orderId)
    }

    /**
     * Calls getOrder, not an ecommerce variant. Ecommerce detail goes through
     * orderDetailEcommerce, which takes a body object instead of an id.
     */
    open suspend fun orderDetail(orderId: String): ApiResult<OrderDetailModel> {
        return remoteDataSource.getOrder(orderId)
    }

    open suspend fun orderDetailEcommerce(
        params: OrderDetailEcommerceModelBodyParam
    ): ApiResult<OrderDetailEcommerceModel> {
        return remoteDataSource.getOrderEcommerce(params)
    }

    /**
     * Hands the request body straight to getScheduledOrdersTime without validating it.
     */
    open suspend fun scheduledOrdersEstimatedTime(bodyScheduledOrders: ScheduledOrdersTimeAttributes): ApiResult<ScheduledOrdersEstimatedTimeResponse> {
        return remoteDataSource.getScheduledOrdersTime(bodyScheduledOrders)
    }

    /**
     * Forwards to the plural-named saveCancellationMotives with the same request body.
     */
    open suspend fun saveCancellationMotive(bodyRequest: SaveCancellationMotivesRequestBody): ApiResult<SaveCancellationMotiveResponse> {
        return remoteDataSource.saveCancellationMotives(bodyRequest)
    }
}
