/*
 * Holds analytics event names for the services and top-up screens and their checkout steps. It
 * also offers accessor functions and a nested object that return the same strings. Both the
 * functions and the nested object read the companion's values, so every path yields identical
 * text.
 */
package app.analytics3

class ServicesEvents {
    companion object {
        val viewServicesPage = "View Services Page"
        val viewTopupPage = "View Top-up Page"
        val viewServicesDetails = "View Services Details"
        val viewCarrierDetails = "View Carrier Details"
        val checkoutReviewPaymentService = "Checkout - Review Payment Service"
        val checkoutReviewPaymentTopup = "Checkout - Review Payment Topup"
        val checkoutSubmitErrorService = "Checkout - Submit Error Service"
        val checkoutSubmitErrorTopup = "Checkout - Submit Error Topup"
        val checkoutSubmitOrderService = "Checkout - Submit Order Service"
        val checkoutSubmitOrderTopup = "Checkout - Submit Order Topup"
        val clicksPromoBanner = "Clicks Promo Banner"
        /**
         * An alias: it reads checkoutReviewPaymentService, so both properties give the same text.
         */
        val checkOutReviewPayment = checkoutReviewPaymentService

        /**
         * These functions return the same strings as viewServicesPage and viewTopupPage; they do
         * not build new names.
         */
        fun servicesScreen() = viewServicesPage
        fun topUpScreen() = viewTopupPage

    }

    /** The screen names of the services and top-ups screens, and the promo banner of the amount screen. */
    object AmountSelectionScreen {
        /**
         * The nested object reaches the outer companion's members unqualified, because companion
         * members are in scope inside nested declarations.
         */
        fun servicesScreenName() = viewServicesPage
        fun topUpsScreenName() = viewTopupPage
        /**
         * The hyphen in this name requires backticks at every use, and it holds the same text as
         * clicksPromoBanner.
         */
        val `E-17` = clicksPromoBanner
    }
}
