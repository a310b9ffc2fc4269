// Stand-in for the ConfigCat SDK's polling modes (com.configcat.PollingModes / PollingMode).
package com.configcat

open class PollingMode internal constructor()

class AutoPollingMode internal constructor(val autoPollIntervalInSeconds: Int) : PollingMode()

object PollingModes {
    @JvmStatic
    fun autoPoll(autoPollIntervalInSeconds: Int): PollingMode = AutoPollingMode(autoPollIntervalInSeconds)
}
