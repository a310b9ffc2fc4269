/*
 * Holds analytics event names for the exclusive experiences flow, from viewing the list through
 * cart and payment to order submission.
 */
package app.analytics3

class ExclusiveExperienceEvents{
    companion object{
        /**
         * Unlike the other five names here, this text has no "Exclusive experiences -" prefix.
         */
        val viewExclusiveExperiences = "View exclusive experiences"
        val exclusiveAddToCart = "Exclusive experiences - Add To Cart"
        val exclusiveViewCart = "Exclusive experiences - View Cart"
        val exclusiveAddressesConfirmation = "Exclusive experiences - addresses confirmation"
        val exclusiveViewPayOptions = "Exclusive experiences - View Pay Options"
        val exclusiveSubmitOrderDelivery = "Exclusive experiences - Submit Order Delivery"
    }
}
