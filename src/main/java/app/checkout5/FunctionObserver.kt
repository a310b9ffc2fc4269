/*
 * Adapts a Kotlin function to a LiveData Observer and calls it with each value. Equality and hash
 * code follow the wrapped function.
 */
package app.checkout5

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
