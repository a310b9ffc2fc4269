/*
 * Lists the two payment flows, services and top-ups, as constants.
 */
package app.navigation

enum class FlowType {
    SERVICES,
    TOPUPS
}
