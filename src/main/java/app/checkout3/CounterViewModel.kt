/*
 * Holds two integer counters as public MutableLiveData, both starting at zero, which callers set
 * directly.
 */
package app.checkout3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CounterViewModel @Inject constructor() : ViewModel() {
    val primaryCount = MutableLiveData<Int>(0)
    val secondaryCount = MutableLiveData<Int>(0)
}
