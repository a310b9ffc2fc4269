// Stand-in for the Facebook SDK's app-events logger (AppEventsLogger; not served by Maven Central): records events in memory.
package app.social

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

class FacebookLogger {
    val loggedEvents = mutableListOf<Pair<String?, Bundle?>>()
    val purchases = mutableListOf<Pair<BigDecimal, Currency>>()

    fun logEvent(eventName: String?) {
        loggedEvents.add(eventName to null)
    }

    fun logEvent(eventName: String?, parameters: Bundle?) {
        loggedEvents.add(eventName to parameters)
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency) {
        purchases.add(purchaseAmount to currency)
    }

    companion object {
        @JvmStatic
        fun newLogger(context: Context): FacebookLogger = FacebookLogger()
    }
}
