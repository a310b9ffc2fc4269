/*
 * Lets a component react to a back press, reporting the outcome as a Boolean.
 */
package app.navigation

interface BackPressHandler {
    fun handleBackPress(): Boolean
}
