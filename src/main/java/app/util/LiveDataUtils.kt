package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A LiveData that hands on [this]'s values, but drops a value [areEqual] finds equal to the last one
 * handed on. The first value is always handed on.
 */
fun <T> LiveData<T>.distinctUntilChanged(
    areEqual: (old: T, new: T) -> Boolean = { old, new -> old == new }
): LiveData<T> {
    val result = MediatorLiveData<T>()
    var hasValue = false
    var last: T? = null
    result.addSource(this) { value ->
        @Suppress("UNCHECKED_CAST")
        if (!hasValue || !areEqual(last as T, value)) {
            hasValue = true
            last = value
            result.value = value
        }
    }
    return result
}
