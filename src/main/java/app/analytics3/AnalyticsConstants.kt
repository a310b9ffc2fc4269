package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object AnalyticsConstants {
    /** The kinds of app event that trackAppEvent hands on to the in-app messaging. */
    enum class EventType {
        ADDTOCART, COUPONS, FAVORITE, VIEWCATEGORY, TRACKSCREENNAME, REMOVEFROMCART, SHARE, VIEWITEM, PURCHASE
    }
    const val promotionsScreenName: String = "promotions_screen_name"
    const val rechargeScreenName: String = "recharge_screen_name"
    const val screenName: String = "screen_name"
    const val screenPrefix: String = "screen_prefix"
    fun deliveryScreen(): String = "delivery_screen"
    fun getTrackingPrefix(): String = "tracking_prefix"
    fun lanreLixScreenName(): String = "lanre_lix_screen_name"
    fun screenName(): String = "screen_name"
}
