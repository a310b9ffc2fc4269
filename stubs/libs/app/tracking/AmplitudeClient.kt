// Stand-in for the Amplitude Android SDK client (not served by Maven Central): records events and user data in memory.
package app.tracking

import app.properties.PropertyBuilder

open class AmplitudeClient(val apiKey: String = "") {
    val loggedEvents = mutableListOf<Pair<String, Map<String, Any?>>>()
    val userProperties = linkedMapOf<String, Any?>()
    var userId: String? = null
        private set

    fun logEvent(eventType: String, eventProperties: Map<String, Any?>) {
        loggedEvents.add(eventType to eventProperties)
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperties(properties: PropertyBuilder) {
        userProperties.putAll(properties.properties)
    }
}
