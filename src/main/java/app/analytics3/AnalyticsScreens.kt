/*
 * Screen and event names for tracking, grouped into nested objects that act only as namespaces:
 * they hold no state, every string member holds or returns a fixed literal, and the EventType
 * members point at constants of AnalyticsConstants.EventType. Two nested objects reuse the names
 * of top-level objects in this package (AnalyticsScreenName, AnalyticsScreenNames) but are
 * separate types reached through AnalyticsScreens.
 */
package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object AnalyticsScreens {
    /**
     * This is an enum constant, not a string. It is the same instance as every other
     * TRACKSCREENNAME alias in this file, since all of them name
     * AnalyticsConstants.EventType.TRACKSCREENNAME.
     */
    val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    const val ADD_DELIVERY_FEATURED_PRODUCTS: String = "add_delivery_featured_products"
    const val AnalyticsEventNames: String = "analytics_event_names"
    const val CITIES: String = "cities"
    const val FEATURED_PRODUCTS_BY_DELIVERY_LOADED: String = "featured_products_by_delivery_loaded"
    const val LOCATION_STATES_SCREEN_ANALYTICS_VALUE: String = "location_states_screen_analytics_value"
    const val ORDERSTATUS: String = "orderstatus"
    const val ORDER_CREATION_EVENT: String = "order_creation_event"
    const val addAliasStoreToStore: String = "add_alias_store_to_store"
    const val addToCart: String = "add_to_cart"
    const val addToCartScreen: String = "add_to_cart_screen"
    const val categoryScreenName: String = "category_screen_name"
    const val deliveryPaymentScreen: String = "delivery_payment_screen"
    const val fastPayDashboard: String = "fast_pay_dashboard"
    const val premiaCardEvent: String = "premia_card_event"
    const val premiaCardSfmcEvent: String = "premia_card_sfmc_event"
    const val premiaScreen: String = "premia_screen"
    const val productDetail: String = "product_detail"
    const val productDetailFromPush: String = "product_detail_from_push"
    /**
     * The property screenName and the function screenName() coexist, and both yield "screen_name";
     * eventNames.screenName() gives the same text.
     */
    const val screenName: String = "screen_name"
    const val screenPrefix: String = "screen_prefix"
    const val sfmcEventName: String = "sfmc_event_name"
    const val signupScreenName: String = "signup_screen_name"
    const val topUpScreenName: String = "top_up_screen_name"
    const val topupCheckoutScreen: String = "topup_checkout_screen"
    fun couponsScreen(): String = "coupons_screen"
    /**
     * The "get" prefix is left out of the value, as in the other get-functions here, giving
     * "add_to_cart_product".
     */
    fun getAddToCartProduct(): String = "add_to_cart_product"
    fun getAnalyticName(): String = "analytic_name"
    fun getCouponRedeemedScreen(): String = "coupon_redeemed_screen"
    fun getCurrentScreenName(): String = "current_screen_name"
    fun getSearchScreen(): String = "search_screen"
    fun getTrackingScreenName(): String = "tracking_screen_name"
    fun mainScreen(): String = "main_screen"
    fun screenName(): String = "screen_name"
    /**
     * Separate from the top-level AnalyticsScreenName object, which holds only TRACKSCREENNAME;
     * this one adds COUPONS, FAVORITE, PURCHASE and VIEWCATEGORY.
     */
    object AnalyticsScreenName {
        val COUPONS: AnalyticsConstants.EventType = AnalyticsConstants.EventType.COUPONS
        val FAVORITE: AnalyticsConstants.EventType = AnalyticsConstants.EventType.FAVORITE
        val PURCHASE: AnalyticsConstants.EventType = AnalyticsConstants.EventType.PURCHASE
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
        val VIEWCATEGORY: AnalyticsConstants.EventType = AnalyticsConstants.EventType.VIEWCATEGORY
    }
    /**
     * Separate from the top-level AnalyticsScreenNames object; these are functions, so callers
     * write AnalyticsScreens.AnalyticsScreenNames.cardScreenName() with parentheses.
     */
    object AnalyticsScreenNames {
        fun allExperiencesScreen(): String = "all_experiences_screen"
        fun cardEventName(): String = "card_event_name"
        fun cardScreenName(): String = "card_screen_name"
        fun categoriesScreen(): String = "categories_screen"
        fun getPremiaScreenName(): String = "premia_screen_name"
        fun getScreenPrefix(): String = "screen_prefix"
        fun getVerifyPhoneScreen(): String = "verify_phone_screen"
        fun getWebViewScreenName(): String = "web_view_screen_name"
        fun registerScreenName(): String = "register_screen_name"
        fun topUpPhoneScreen(): String = "top_up_phone_screen"
        fun topUpsEventName(): String = "top_ups_event_name"
        fun transactionHistoryScreen(): String = "transaction_history_screen"
    }
    /**
     * EventType, ScreenName, TrackAction, TrackMode, TrackType and TrackingType each hold only
     * TRACKSCREENNAME, and all of them are the same enum constant.
     */
    object EventType {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
    object ProductType {
        object Mobile {
            /**
             * Returns the fixed text "value", whatever the product.
             */
            fun value(): String = "value"
        }
    }
    object ScreenName {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
    /**
     * ScreenNames and screenNames differ only in case and are different objects: the first holds
     * getLocationScreen(), the second the promotion, cancel, login and rfc names.
     */
    object ScreenNames {
        fun getLocationScreen(): String = "location_screen"
    }
    /**
     * ScreenType holds a function and ScreenTypes a const, so ScreenType.typeName() is called
     * while ScreenTypes.bankType is read.
     */
    object ScreenType {
        fun typeName(): String = "type_name"
    }
    object ScreenTypes {
        const val bankType: String = "bank_type"
    }
    object Sources {
        fun accountCreated(): String = "account_created"
        fun error(): String = "error"
    }
    object TrackAction {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
    object TrackMode {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
    object TrackType {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
    object TrackingType {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
    object eventNames {
        fun screenName(): String = "screen_name"
    }
    object screenNames {
        /**
         * These four are compile-time constants, unlike the login and rfc functions below them.
         */
        const val orderCancelScreenKey: String = "order_cancel_screen_key"
        const val promotionCategoryScreen: String = "promotion_category_screen"
        const val promotionsScreen: String = "promotions_screen"
        const val sendCancelScreenKey: String = "send_cancel_screen_key"
        fun login(): String = "login"
        fun rfcCreated(): String = "rfc_created"
        fun rfcError(): String = "rfc_error"
        fun rfcSubmitted(): String = "rfc_submitted"
    }
}
