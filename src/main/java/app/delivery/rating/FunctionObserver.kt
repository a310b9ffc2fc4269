/*
 * Adapts a Kotlin lambda to a LiveData Observer. Two wrappers are equal whenever their wrapped
 * functions are equal, so a fresh wrapper around an equal function matches an earlier one.
 */
package app.delivery.rating

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a lambda as a LiveData observer
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*>) {
            false
        } else {
            // The other side must also expose a function delegate, so a plain Observer is never
            // equal to this wrapper.
            other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
