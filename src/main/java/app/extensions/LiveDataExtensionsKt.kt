/*
 * Observes LiveData with this lifecycle owner and runs the action only for non-null values.
 */
package app.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LifecycleOwner.observeNonNull(liveData: LiveData<T>, action: (T) -> Unit) {
    liveData.observe(this) { model ->
        model?.let { action(it) }
    }
}
