// Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics, not served by Maven Central): keeps the sent hits in memory.
package com.google.android.gms.analytics

class Tracker internal constructor(val configResId: Int) {

    /** Every hit sent, in order; each hit is the parameter map a HitBuilders builder made. */
    val sentHits = mutableListOf<Map<String, String>>()

    private var appVersion: String? = null

    fun send(params: Map<String, String>) {
        val hit = HashMap(params)
        appVersion?.let { hit["&av"] = it }
        sentHits.add(hit)
    }

    /** The app version sent with every later hit. */
    fun setAppVersion(version: String?) {
        appVersion = version
    }
}
