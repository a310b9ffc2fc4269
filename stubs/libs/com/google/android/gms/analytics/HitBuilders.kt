// Stand-in for Google Analytics' HitBuilders (com.google.android.gms:play-services-analytics, not served by Maven Central): builds a hit as a parameter map.
package com.google.android.gms.analytics

class HitBuilders {

    class EventBuilder {
        private val params = LinkedHashMap<String, String>()

        init {
            params["&t"] = "event"
        }

        fun setCategory(category: String?): EventBuilder = apply { put("&ec", category) }

        fun setAction(action: String?): EventBuilder = apply { put("&ea", action) }

        fun setLabel(label: String?): EventBuilder = apply { put("&el", label) }

        fun build(): Map<String, String> = HashMap(params)

        private fun put(key: String, value: String?) {
            if (value == null) params.remove(key) else params[key] = value
        }
    }
}
