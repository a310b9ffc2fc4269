// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms:play-services-analytics, not served by Maven Central): hands out in-memory trackers.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    fun newTracker(configResId: Int): Tracker = Tracker(configResId)

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instance
    }
}
