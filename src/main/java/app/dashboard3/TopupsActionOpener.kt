/*
 * Callback that opens the top-ups flow at index zero via the home navigator.
 */
package app.dashboard3

import app.navigation.FlowType

class TopupsActionOpener(val fragment: HomeFragment) : () -> Unit {
    override fun invoke() = open()

    fun open() {
        fragment.homeNavigator.showHomeByType(FlowType.TOPUPS, 0)
    }
}
