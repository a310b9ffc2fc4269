/*
 * Forwards events whose name contains "gps" to a Facebook logger. This only happens in processes
 * whose one-time random draw fell within the sampling fraction.
 */
package tracking.gps

import android.content.Context
import android.os.Bundle
import kotlin.random.Random
import app.social.FacebookLogger

/**
 * Logs events whose name contains "gps", sampled at 0.01%.
 */
class GpsEventTracker(context: Context) {
    private val logger = FacebookLogger.newLogger(context)

    fun isGpsEvent(eventName: String?): Boolean {
        return eventName?.contains("gps") == true
    }

    fun logEvent(eventName: String?, parameters: Bundle?) {
        if (!sampled || !isGpsEvent(eventName)) return

        logger.logEvent(eventName, parameters)
    }

    companion object {
        /**
         * This is a fraction, not a percent: roughly one draw in ten thousand passes.
         */
        const val SAMPLING_PERCENTAGE = 0.0001
        
        /**
         * Drawn once when the companion loads, so a process logs either every gps event or none of
         * them.
         */
        private val sampled = Random.nextDouble() <= SAMPLING_PERCENTAGE
    }
}
