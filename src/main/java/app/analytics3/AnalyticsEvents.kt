/*
 * Event names as fixed strings, reached either as const vals or as functions that return the same
 * literal on every call; names that begin with "get" drop that prefix from their value, so
 * EventNames.getLocationEvent() gives "location_event".
 */
package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object AnalyticsEvents {
    const val ADD_NEW_CARD: String = "add_new_card"
    const val LOCATION_CITIES_NEXT: String = "location_cities_next"
    /**
     * Unlike AnalyticsParams.pushNotification ("push_notification"), this value has no underscore.
     */
    const val PUSHNOTIFICATION: String = "pushnotification"
    const val P_Clave_Nueva: String = "p_clave_nueva"
    const val VIEW_SCREEN_EVENT_STATE: String = "view_screen_event_state"
    const val activateCoverage: String = "activate_coverage"
    /**
     * Same text as AnalyticsScreens.addToCart, so the two are interchangeable as strings.
     */
    const val addToCart: String = "add_to_cart"
    const val addToFavorites: String = "add_to_favorites"
    const val deliveryTracked: String = "delivery_tracked"
    const val passwordResetError: String = "password_reset_error"
    const val passwordResetSuccess: String = "password_reset_success"
    const val removeFromCart: String = "remove_from_cart"
    const val share: String = "share"
    const val viewProductDetail: String = "view_product_detail"
    const val viewedMyCoupons: String = "viewed_my_coupons"
    fun locationConfirmEvent(): String = "location_confirm_event"
    fun outOfCoverageArea(): String = "out_of_coverage_area"
    fun saveAddressEvent(): String = "save_address_event"
    /**
     * Gives "screen_view", the same text as EventNames.getScreenView().
     */
    fun screenView(): String = "screen_view"
    fun verificationStepsEvent(): String = "verification_steps_event"
    /**
     * Inside AnalyticsEvents this name refers to the nested object, not the top-level
     * app.analytics3.EventNames, whose members differ.
     */
    object EventNames {
        const val LOGOUT_EVENT: String = "logout_event"
        const val errorEvent: String = "error_event"
        const val errorMessage: String = "error_message"
        const val loginEvent: String = "login_event"
        fun contestAwardsEvent(): String = "contest_awards_event"
        fun dynamicProgressScreen(): String = "dynamic_progress_screen"
        fun errorMessageShown(): String = "error_message_shown"
        fun experienceSelected(): String = "experience_selected"
        fun faqCategoriesScreen(): String = "faq_categories_screen"
        fun forgotPasswordVerificationCode(): String = "forgot_password_verification_code"
        fun getLocationEvent(): String = "location_event"
        fun getScreenView(): String = "screen_view"
        fun invoiceCreation(): String = "invoice_creation"
        fun messageCenterView(): String = "message_center_view"
        fun notificationDetail(): String = "notification_detail"
        fun notificationOpened(): String = "notification_opened"
        fun onEditProfile(): String = "on_edit_profile"
        fun paymentCardsViewed(): String = "payment_cards_viewed"
        fun pushOpenedEvent(): String = "push_opened_event"
        fun transactionDetail(): String = "transaction_detail"
        fun transactionHistoryFromPush(): String = "transaction_history_from_push"
        fun transactionsHistory(): String = "transactions_history"
    }
    /**
     * A separate object from EventNames: Kotlin names are case-sensitive, so eventNames.login()
     * and the EventNames members are reached by different paths.
     */
    object eventNames {
        fun login(): String = "login"
    }
}
