// Stand-in for Salesforce Marketing Cloud's SFMCSdk EventManager: builds custom events; a blank name gives no event.
package com.salesforce.marketingcloud.sfmcsdk.components.events

class EventManager {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun customEvent(name: String, attributes: Map<String, Any?> = emptyMap()): Event? =
            if (name.isBlank()) null else Event(name.trim(), attributes.toMap())
    }
}
