/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, so a function can be passed
 * wherever an Observer is expected. Equality and hash code follow the wrapped function, so two
 * adapters around the same function count as the same observer.
 */
package app.checkout2

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverAdapter(val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
  override fun equals(other: Any?): Boolean {
    // Only another Observer that is also a FunctionAdapter and wraps an equal function delegate
    // counts as equal.
    return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun getFunctionDelegate(): Function<*> = function

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }

  override fun onChanged(value: Any?) {
    `function`(value)
  }
}
