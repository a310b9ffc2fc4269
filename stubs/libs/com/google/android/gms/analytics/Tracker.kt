// Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics, not served by Maven Central): keeps the sent hits in memory.
package com.google.android.gms.analytics

class Tracker internal constructor(val configResId: Int) {

    /** Every hit sent, in order; each hit is the parameter map a HitBuilders builder made. */
    val sentHits = mutableListOf<Map<String, String>>()

    fun send(params: Map<String, String>) {
        sentHits.add(HashMap(params))
    }
}
