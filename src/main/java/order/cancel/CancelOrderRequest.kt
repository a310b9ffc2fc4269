package order.cancel

import com.google.gson.annotations.SerializedName

/**
 * Cancel Order request data class.
 */
data class CancelOrderRequest(
    @SerializedName("order_id")
    val orderId: String,

    @SerializedName("cancellation_reason")
    val reason: String? = null,

    @SerializedName("cancellation_comments")
    val message: String? = null,

    @SerializedName("cancellation_source")
    val source: String = "Customer"
)
