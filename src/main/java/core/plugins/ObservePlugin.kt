/*
 * Base for plugins told of user and device id changes; its final process consumes every event, so
 * none passes on.
 */
package core.plugins

import com.amplitude.core.events.BaseEvent

abstract class ObservePlugin() : Plugin {
    override val type = Plugin.PluginType.Observe

    final override fun process(event: BaseEvent): BaseEvent? {
        // Observe plugins never pass the event on
        return null
    }

    abstract fun setUserId(userId: String?)

    abstract fun setDeviceId(deviceId: String)
}
