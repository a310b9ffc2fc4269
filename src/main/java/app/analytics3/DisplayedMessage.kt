package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object DisplayedMessage {
    object specialKeys {
        const val key: String = "key"
        fun promotionIdKey(): String = "promotion_id_key"
    }
}
