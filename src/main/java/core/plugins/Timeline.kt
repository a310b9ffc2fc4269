/*
 * Passes each event through the Before, Enrichment and Destination mediators in that order, each
 * stage taking the previous stage's output. Plugins are installed against the shared amplitude
 * instance and then filed under their type's mediator.
 */
package core.plugins

import com.amplitude.android.Amplitude as a_2
import com.amplitude.core.events.BaseEvent

open class Timeline {

    val mediators: Map<Plugin.PluginType, PluginMediator> = mapOf(
        Plugin.PluginType.Before to PluginMediator(mutableListOf()),
        Plugin.PluginType.Enrichment to PluginMediator(mutableListOf()),
        Plugin.PluginType.Destination to PluginMediator(mutableListOf()),
        Plugin.PluginType.Utility to PluginMediator(mutableListOf())
    )
    /**
     * Must be assigned before add or dispatch, since both read it.
     */
    lateinit var amplitude: a_2

    fun add(plugin: Plugin) {
        plugin.install(amplitude)
        // The map has no Observe entry, so an Observe plugin is installed but joins no mediator.
        mediators[plugin.type]?.addPlugin(plugin)
    }

    fun runMediator(mediator: PluginMediator?, event: BaseEvent?): BaseEvent? {
        return event?.let {
            mediator?.process(it)
        }
    }

    fun runType(type: Plugin.PluginType, event: BaseEvent?): BaseEvent? {
        val mediator = mediators[type]
        return runMediator(mediator, event)
    }

    open fun dispatch(incomingEvent: BaseEvent) {
        // When this check holds, the event is dropped before any mediator runs.
        if (amplitude.l().q()) {
            return
        }

        var result: BaseEvent? = incomingEvent

        result = runType(Plugin.PluginType.Before, result)
        result = runType(Plugin.PluginType.Enrichment, result)
        // A null from Before or Enrichment skips the later stages, and the Destination output is
        // discarded.
        runType(Plugin.PluginType.Destination, result)
    }
}
