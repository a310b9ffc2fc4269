package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object Analytics {
    object EventType {
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
    object names {
        fun couponShareScreenName(): String = "coupon_share_screen_name"
        fun promotionsScreenName(): String = "promotions_screen_name"
    }
}
