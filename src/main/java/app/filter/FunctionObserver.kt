/*
 * Adapts a Kotlin lambda to a LiveData Observer, and makes equality and hashing follow the wrapped
 * function.
 */
package app.filter

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Two wrappers around the same lambda compare equal, so either can match the other
            // when observers are compared.
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
