/*
 * Starts cart-flow routing as a child of the given scope on Dispatchers.IO. The result is never
 * awaited, so invoke returns right after starting it.
 */
package app.dashboard3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class LaunchCartFlowCoroutine(
    private val fragment: HomeFragment
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        coroutineScope.async(Dispatchers.IO) {
            CartFlowNavigationCoroutine(fragment).invoke()
        }
    }
}
