package app.coroutines2

import kotlin.coroutines.CoroutineContext

/**
 * Bundles the main and io contexts so both can be passed, or swapped, as one value.
 */
data class CoroutinesContextProvider(
        val main: CoroutineContext,
        val io: CoroutineContext
)
