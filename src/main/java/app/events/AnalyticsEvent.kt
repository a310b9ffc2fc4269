package app.events

import app.tracking.AmplitudeClient

/**
 * A purchase as the analytics client records it: the revenue (in pesos), what was bought
 * (category and action) and how many.
 */
class AnalyticsEvent {
    var price: Double = 0.0
        private set
    var category: String? = null
        private set
    var action: String? = null
        private set
    var quantity: Int = 1
        private set

    fun setRevenue(revenue: Double) = apply { price = revenue }

    fun setCategory(category: String) = apply { this.category = category }

    fun setAction(action: String) = apply { this.action = action }

    fun setQuantity(quantity: Int) = apply { this.quantity = quantity }

    fun toProperties(): Map<String, Any?> =
        mapOf("revenue" to price * quantity, "price" to price, "quantity" to quantity, "category" to category, "action" to action)
}

/** Logs the purchase as a revenue event. */
fun AmplitudeClient.logEvent(event: AnalyticsEvent) = logEvent(REVENUE_EVENT, event.toProperties())

const val REVENUE_EVENT = "revenue_amount"
