/*
 * Exposes a loading flag as LiveData. displayLoading launches a coroutine on the IO context, which
 * launches another on the main context where the flag is set. In this class the flag only ever
 * becomes true.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class ProgressViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()

    fun getLoading(): LiveData<Boolean> = mutableLoading

    private fun setLoadingVisible() = GlobalScope.launch(coroutinesContextProvider.mainContext) {
        mutableLoading.value = true
    }

    fun displayLoading() {
        showLoading()
    }

    private fun showLoading() = GlobalScope.launch(coroutinesContextProvider.ioContext) {
        setLoadingVisible()
    }
}
