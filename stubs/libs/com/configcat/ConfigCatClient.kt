// Stand-in for the ConfigCat Java/Android SDK client (com.configcat): one client per SDK key; with no ConfigCat service to ask, every flag evaluates to the default the caller gives.
package com.configcat

class ConfigCatClient private constructor(val sdkKey: String, val options: Options) {

    var isClosed = false
        private set

    fun <T> getValue(classOfT: Class<T>, key: String, user: User?, defaultValue: T): T = defaultValue

    fun close() {
        isClosed = true
        synchronized(clients) { clients.remove(sdkKey) }
    }

    class Options {
        var pollingMode: PollingMode = PollingModes.autoPoll(60)
            private set
        var logLevel: LogLevel = LogLevel.WARNING
            private set

        fun pollingMode(mode: PollingMode) {
            pollingMode = mode
        }

        fun logLevel(level: LogLevel) {
            logLevel = level
        }
    }

    companion object {
        private val clients = HashMap<String, ConfigCatClient>()

        /** The client for sdkKey; the options callback only runs when the client is first made. */
        @JvmStatic
        fun get(sdkKey: String, optionsCallback: (Options) -> Unit): ConfigCatClient =
            synchronized(clients) {
                clients.getOrPut(sdkKey) {
                    ConfigCatClient(sdkKey, Options().also(optionsCallback))
                }
            }
    }
}
