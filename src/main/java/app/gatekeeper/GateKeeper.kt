/*
 * Holds a named boolean flag; GateKeeperCache keys entries by name.
 */
package app.gatekeeper

data class GateKeeper(
        val name: String,
        val value: Boolean
) {

}
