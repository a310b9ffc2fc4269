package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object AnalyticsScreenNames {
    const val MAIN_SCREEN: String = "main_screen"
    const val ONBOARDING_ENTER_PHONE_ERROR_SCREEN: String = "onboarding_enter_phone_error_screen"
    const val ONBOARDING_ENTER_PHONE_SCREEN: String = "onboarding_enter_phone_screen"
    const val phoneInputScreen: String = "phone_input_screen"
    const val screenName: String = "screen_name"
    fun topUpScreenName(): String = "top_up_screen_name"
    object AnalyticsScreenName {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
        val VIEWCATEGORY: AnalyticsConstants.EventType = AnalyticsConstants.EventType.VIEWCATEGORY
    }
}
