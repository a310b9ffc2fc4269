package app.coroutines2

import kotlin.coroutines.CoroutineContext

/**
 * Bundles the main and background contexts so both can be passed, or swapped, as one value.
 * Callers read them under several names: main/mainContext/ui and io/ioContext for [default].
 */
data class CoroutineContextProvider(
        val main: CoroutineContext,
        val default: CoroutineContext
) {
    val io: CoroutineContext get() = default
    val ui: CoroutineContext get() = main

    @get:JvmName("mainContextValue")
    val mainContext: CoroutineContext get() = main

    @get:JvmName("ioContextValue")
    val ioContext: CoroutineContext get() = default

    fun getMainContext(): CoroutineContext = main

    fun getIoContext(): CoroutineContext = default

    fun getIOContext(): CoroutineContext = default
}
