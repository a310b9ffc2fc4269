/*
 * Contract for pipeline plugins: install just calls setup by default, process returns the event
 * unchanged by default, and type picks the stage.
 */
package core.plugins

import com.amplitude.android.Amplitude as a_2
import com.amplitude.core.events.BaseEvent

interface Plugin {

    fun setup(amplitude: a_2)

    val type: PluginType

    fun install(amplitude: a_2) {
        setup(amplitude)
    }

    fun process(event: BaseEvent): BaseEvent? {
        return event
    }

    enum class PluginType {
        Before,
        Enrichment,
        Destination,
        Utility,
        Observe
    }
}
