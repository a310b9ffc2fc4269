// Stand-in for the analytics SDK's user-property builder (an Amplitude Identify-like set of key/values; SDK not served by Maven Central).
package app.properties

class PropertyBuilder {
    val properties = linkedMapOf<String, Any?>()

    fun add(key: String, value: Any?): PropertyBuilder {
        properties[key] = value
        return this
    }
}
