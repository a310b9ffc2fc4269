/*
 * Holds event names for active orders, tracking, rating, payment detail and cancellation, plus one
 * lowercase key string.
 */
package app.analytics3

class OrderEvents {
    companion object {
        /**
         * Lowercase with an underscore, this text is styled as a property key, not a titled event
         * name like the other members.
         */
        val deliveryFlagKey = "delivery_flag"
        val viewActiveOrders = "View Active Orders"
        val viewOrderInfo = "View Order Info"
        val viewTracking = "View Tracking"
        val viewRateOrder = "View Rate Order"
        val submitOrderRating = "Submits Order Rating"
        val viewPaymentDetail = "View Payment Detail"
        val orderCancel = "Order Cancel"
        val sendCancelFeedback = "Send Cancel Feedback"
    }
}
