package app.analytics3

/**
 * Analytics names used by the screens: each value is the snake_case form of its constant name.
 */
object AnalyticsParams {
    const val categoryValue: String = "category_value"
    const val paramCategory: String = "param_category"
    const val paramIsBpo: String = "param_is_bpo"
    const val paramOrigin: String = "param_origin"
    const val paramPrice: String = "param_price"
    const val paramSku: String = "param_sku"
    const val pushNotification: String = "push_notification"
}
