/*
 * Holds the checkout flow's analytics event names as string values in a companion object, each
 * text starting with "Checkout -". These are plain val, not const val, so none of them can be used
 * as an annotation argument.
 */
package app.analytics3

class CheckoutEvents{
    companion object{
        val viewPayOptions = "Checkout - View Pay Options"
        val viewCashOption = "Checkout - View Cash Option"
        val submitErrorDelivery = "Checkout - Submit Error Delivery"
        val submitOrderDelivery = "Checkout - Submit Order Delivery"
        val viewCart = "Checkout - View Cart"
        val viewOrderReview = "Checkout - View Order Review"
        val addSuggestedProduct = "Checkout - Add Sugested Product"
        val removeSku = "Checkout - Remove SKU"
        val viewSuggestedProducts = "Checkout - View Suggested Products"
        val exitSuggestedProducts = "Checkout - Exits Suggested Products"
        val viewCoupons = "Checkout - View Coupons"
        /**
         * validCoupon and invalidCoupon are the two results of the same coupon check, next to
         * viewCoupons.
         */
        val validCoupon = "Checkout - Valid Coupon"
        val invalidCoupon = "Checkout - Invalid Coupon"
    }
}
