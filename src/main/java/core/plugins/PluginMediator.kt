/*
 * Runs an event through an ordered plugin list, with each plugin receiving the previous plugin's
 * output. Both adding and processing lock on the list itself, so an add waits until a running pass
 * finishes. A plugin can drop the event by returning null.
 */
package core.plugins

import com.amplitude.core.events.BaseEvent
import com.amplitude.core.events.GroupIdentifyEvent
import com.amplitude.core.events.IdentifyEvent
import com.amplitude.core.events.RevenueEvent

class PluginMediator(val plugins: MutableList<Plugin>) {

    fun addPlugin(plugin: Plugin): Boolean {
        return synchronized(plugins) { plugins.add(plugin) }
    }

    fun process(event: BaseEvent): BaseEvent? {
        var result: BaseEvent? = event

        // Once any plugin yields null, every later plugin is skipped and null is returned.
        synchronized(plugins) {
            plugins.forEach { plugin ->
                result?.let { previous ->
                    when (plugin) {
                        is ExecutePlugin -> {
                            // A failing execute is printed and ignored, and the event passes on
                            // unchanged.
                            try {
                                plugin.execute(previous)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        is EventPlugin -> {
                            result = plugin.process(previous)
                            // The type-specific hook gets what process returned; if process
                            // returned null, the result stays null.
                            result = when (val processed = result) {
                                is IdentifyEvent -> plugin.identify(processed)
                                is GroupIdentifyEvent -> plugin.groupIdentify(processed)
                                is RevenueEvent -> plugin.revenue(processed)
                                else -> processed?.let { plugin.track(it) }
                            }
                        }
                        else -> result = plugin.process(previous)
                    }
                }
            }
        }
        return result
    }
}
