package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object NotificationEvents {
    const val productDetailOpened: String = "product_detail_opened"
}
