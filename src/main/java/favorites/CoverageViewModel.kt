/*
 * Keeps the currently chosen coverage details as observable StoreData for the UI.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CoverageViewModel @Inject constructor() : ViewModel() {

    /**
     * Starts with a default StoreData, so observers get a value before any update.
     */
    private val coverageState = MutableLiveData<StoreData>(StoreData())

    fun getCoverageState(): LiveData<StoreData> {
        return coverageState
    }

    fun updateCoverage(
        coverageId: String,
        contentCategory: String,
        orderType: String,
        estimatedTime: String
    ) {
        // Replaces the whole object, and setting value must happen on the main thread.
        coverageState.value = StoreData(coverageId, contentCategory, orderType, estimatedTime)
    }

}
