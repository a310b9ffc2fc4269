/*
 * Callback that does nothing, for places that need an empty action.
 */
package app.dashboard3

object NoOpLambda : () -> Unit {
    override fun invoke() {

    }
}
