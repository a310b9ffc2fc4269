/*
 * Loads a category by name and coverage area, and publishes progress, success or error states
 * through LiveData. fetchCategory drops calls while an earlier load is still active. Otherwise
 * launchFetch starts a coroutine that emits a progress state, waits for the use case, and maps the
 * ApiResult to one final state. onCleared cancels the stored job.
 */
package app.promotions.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.products.CategoryByNameUseCase
import com.eldevex.oxxo_core.delivery.products.model.CategoryByNameResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class CategoryByNameViewModel @Inject constructor(private val useCase: CategoryByNameUseCase,
                              private val coroutinesContextProvider: CoroutineContextProvider):ViewModel() {


    private var job: Job? = null
    private var categoryState: MutableLiveData<UiModel<ApiError, CategoryByNameResponse>>
            = MutableLiveData()

    /**
     * Example: if fetchCategory("a", ...) is still running, a call with "b" is dropped rather than
     * queued. Once the job finishes, the next call starts a new load.
     */
    fun fetchCategory(categoryName: String,coverageAreaId:String) {
        when {
            job?.isActive == true -> return
            else -> job = launchFetch(categoryName,coverageAreaId)
        }
    }

    /**
     * The coroutine runs in GlobalScope rather than a ViewModel-bound scope, so it only stops
     * through the job cancel in onCleared. The job is stored only when it is started through
     * fetchCategory.
     */
    fun launchFetch(categoryName: String,coverageAreaId:String) =
            GlobalScope.launch(coroutinesContextProvider.mainContext) {

                // LiveData.value must be set on the main thread. This code relies on mainContext
                // for that.
                categoryState.value = this@CategoryByNameViewModel.emitUiState(showProgress = true)

                when (val result = useCase.getCategoryByName(categoryName,coverageAreaId)) {

                    is ApiResult.Success -> {

                        categoryState.value = this@CategoryByNameViewModel.emitUiState(
                                showSuccess = Event(result.value))
                    }
                    is ApiResult.Error -> {
                        // GENERIC and CONNECTION errors go out as client errors, and every other
                        // ErrorType goes out as a server error.
                        when (result.exception.type) {

                            ErrorType.GENERIC, ErrorType.CONNECTION -> {
                                categoryState.value = this@CategoryByNameViewModel.emitUiState(
                                        showClientError = Event(result.exception))
                            }
                            else -> {
                                categoryState.value = this@CategoryByNameViewModel.emitUiState(
                                        showServerError = Event(result.exception))
                            }
                        }
                    }
                }
            }

    /**
     * Observers get a read-only LiveData, so only this ViewModel can post states.
     */
    fun getCategoryState(): LiveData<UiModel<ApiError, CategoryByNameResponse>> = categoryState

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }
}
