/*
 * Callback that opens the services flow at index zero through the home navigator.
 */
package app.dashboard3

import app.navigation.FlowType

class ServicesActionOpener(val fragment: HomeFragment) : () -> Unit {
    override fun invoke() = open()

    fun open() {
        fragment.homeNavigator.showHomeByType(FlowType.SERVICES, 0)
    }
}
