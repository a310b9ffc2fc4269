package app.dashboard3

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(result: T) {
        function(result)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers around the same function compare equal, so a fresh wrapper matches one already
     * registered.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    /**
     * Hashes the delegate so hashing agrees with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
