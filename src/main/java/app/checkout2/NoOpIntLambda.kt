/*
 * A shared callback that does nothing, for places that need an Int handler.
 */
package app.checkout2

object NoOpIntLambda: (Int) -> Unit {
  override fun invoke(value: Int) {
  }
}
