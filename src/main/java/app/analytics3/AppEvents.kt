package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object AppEvents {
    const val sendGiftStep2: String = "send_gift_step2"
    object Type {
        val COUPONS: AnalyticsConstants.EventType = AnalyticsConstants.EventType.COUPONS
        val FAVORITE: AnalyticsConstants.EventType = AnalyticsConstants.EventType.FAVORITE
        val SHARE: AnalyticsConstants.EventType = AnalyticsConstants.EventType.SHARE
        val TRACKSCREENNAME: AnalyticsConstants.EventType = AnalyticsConstants.EventType.TRACKSCREENNAME
    }
}
