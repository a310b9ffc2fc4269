package app.checkout3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Both counters start at 0, so observers get a value immediately.
 */
class CounterViewModel : ViewModel() {
    private val primaryCount = MutableLiveData<Int>(0)
    private val secondaryCount = MutableLiveData<Int>(0)

    fun getPrimaryCount() = primaryCount
    fun getSecondaryCount() = secondaryCount
}
