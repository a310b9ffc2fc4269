/*
 * Wraps each order endpoint of the injected API in a two-step pattern. A public method hands a
 * lambda and a fixed message string to ApiCallHelper.safeApiCall, and that lambda runs the
 * matching request method. The request method awaits the endpoint's response and maps it to an
 * ApiResult. A success carries the response body, and every other outcome carries an ApiError
 * built by ErrorBuilder from the error body. The repository holds no state besides the API
 * reference.
 */
package app.orders

import app.api.ApiCallHelper
import app.api.ApiResult
import app.api.StampsApi
import order.cancel.CancelOrderRequest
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
import errors.ApiError
import errors.ErrorBuilder
import javax.inject.Inject

/**
 * Receives the API by injection, and the constructor parameter is only copied into the api field.
 */
class OrdersRepository @Inject constructor(stampsApi: StampsApi) {

    /**
     * JvmField exposes api to Java callers as a plain field with no getter.
     */
    @JvmField
    val api: StampsApi = stampsApi

    /**
     * Returns whatever safeApiCall yields for the lambda, and each endpoint passes its own message
     * string alongside the request.
     */
    suspend fun cancelOrder(orderId: String, reason: String?, message: String?) =
        ApiCallHelper.safeApiCall({ requestCancelOrder(orderId, reason, message) }, "Cannot cancel order")

    /**
     * The order id goes both into the path argument and into the CancelOrderRequest body, while a
     * null reason or message is passed on unchanged.
     */
    suspend fun requestCancelOrder(orderId: String, reason: String?, message: String?): ApiResult<CancelOrderResponse> {
        val res = api.cancelOrder(orderId, CancelOrderRequest(orderId, reason, message)).await()
        // A success needs both isSuccessful and a non-null body, so a successful response with a
        // null body skips the let and falls through to the Error below.
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        // Reached for unsuccessful responses and for successful ones without a body, and the
        // ApiError wraps whatever ErrorBuilder builds from errorBody.
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

    suspend fun getActiveOrders(type: String, status: String, limit: String) =
        ApiCallHelper.safeApiCall({ requestActiveOrders(type, status, limit) }, "Cannot get active orders")

    /**
     * All three filters travel as strings, so limit is not read as a number here.
     */
    suspend fun requestActiveOrders(type: String, status: String, limit: String): ApiResult<ActiveOrdersResponseModel> {
        val res = api.getActiveOrders(type, status, limit).await()
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

    suspend fun getCancellationMotives(orderId: String) =
        ApiCallHelper.safeApiCall({ requestCancellationMotives(orderId) }, "Cannot get Cancellation Motives")

    suspend fun requestCancellationMotives(orderId: String): ApiResult<CancellationMotivesResponse> {
        val res = api.getCancellationMotives(orderId).await()
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

    suspend fun getLiveWidget(orderId: String) =
        ApiCallHelper.safeApiCall({ requestLiveWidget(orderId) }, "Cannot get live widget")

    suspend fun requestLiveWidget(orderId: String): ApiResult<LiveWidgetResponse> {
        val res = api.getLiveOrderWidget(orderId).await()
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

    suspend fun getOrder(orderId: String) =
        ApiCallHelper.safeApiCall({ requestOrder(orderId) }, "Cannot get order")

    suspend fun requestOrder(orderId: String): ApiResult<OrderDetailModel> {
        // Without an order id the order is fetched from the feedback notification endpoint
        val res = if(orderId.isNotEmpty()) api.getOrderDetail(orderId).await() else api.getOrderFeedbackNotification().await()
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

    /**
     * Uses the same "Cannot get order" message as getOrder, so the message alone does not tell the
     * two lookups apart.
     */
    suspend fun getOrderEcommerce(requestModel: OrderDetailEcommerceModelBodyParam) =
        ApiCallHelper.safeApiCall({ requestOrderEcommerce(requestModel) }, "Cannot get order")

    suspend fun requestOrderEcommerce(params: OrderDetailEcommerceModelBodyParam): ApiResult<OrderDetailEcommerceModel> {
        val res = api.getEcommerceOrderDetail(params).await()
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

    suspend fun getScheduledOrdersTime(attributes: ScheduledOrdersTimeAttributes) =
        ApiCallHelper.safeApiCall({ requestScheduledOrdersTime(attributes) }, "Cannot get Scheduled Orders")

    suspend fun requestScheduledOrdersTime(bodyScheduledOrders: ScheduledOrdersTimeAttributes): ApiResult<ScheduledOrdersEstimatedTimeResponse> {
        val res = api.getScheduledSlotsAvailability(bodyScheduledOrders).await()
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

    /**
     * Takes a prebuilt request body, unlike cancelOrder, which builds its CancelOrderRequest from
     * separate arguments.
     */
    suspend fun saveCancellationMotives(body: SaveCancellationMotivesRequestBody) =
        ApiCallHelper.safeApiCall({ requestSaveCancellationMotives(body) }, "Cannot save Cancellation Motives")

    suspend fun requestSaveCancellationMotives(bodyRequest: SaveCancellationMotivesRequestBody): ApiResult<SaveCancellationMotiveResponse> {
        val res = api.saveCancellationMotives(bodyRequest).await()
        if(res.isSuccessful) res.body()?.let { return ApiResult.Success(it) }
        return ApiResult.Error(ApiError(ErrorBuilder().build(res.errorBody())))
    }

}
