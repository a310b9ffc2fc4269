package alias.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.coroutines2.CoroutineContextProvider
import javax.inject.Inject

class LoadingViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider,
) : ViewModel() {

    /**
     * rootLiveData for root view loading
     */
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Getter of root view loading state
     */
    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Set boolean state for loading live data
     *
     * @param isLoading set if communication with server and local db is ongoing
     */
    fun launchSetLoading(isLoading: Boolean) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            // postValue is used because this runs on the io context. If several values are posted
            // before the main thread handles them, observers receive only the last one.
            loadingLiveData.postValue(isLoading)
        }
}
