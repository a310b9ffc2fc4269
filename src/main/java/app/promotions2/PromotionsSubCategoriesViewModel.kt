/*
 * Loads the subcategories of one category and publishes progress, success or error states through
 * LiveData that the screen observes. loadSubCategories starts at most one load at a time, and
 * onCleared cancels a running one. The coroutine first emits a progress state, then awaits
 * getSubCategories for the given ID and replaces the progress with a success or error state, each
 * payload wrapped in an Event.
 */
package app.promotions2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsSubCategoriesModel
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import promotions.PromotionsCategoriesUseCase
import javax.inject.Inject

class PromotionsSubCategoriesViewModel @Inject constructor(private val promotionsCategoriesUseCases: PromotionsCategoriesUseCase, private val coroutinesContextProvider: CoroutineContextProvider) : ViewModel() {

    /**
     * Last launched load; after it completes it stays set, but isActive is false, so the next call
     * is allowed through.
     */
    private var job: Job? = null
    private val uiState = MutableLiveData<UiModel<ApiError, PromotionsSubCategoriesModel>>()

    fun getUiState(): LiveData<UiModel<ApiError, PromotionsSubCategoriesModel>> = uiState

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }

    /**
     * A call made while a load is active is dropped even when categoryID differs, so after
     * loadSubCategories("A") and then loadSubCategories("B") mid-flight, only A's result is
     * emitted.
     */
    fun loadSubCategories(categoryID: String) {
        if (job != null && job!!.isActive) {
            return
        } else {
            job = launchSubCategoriesJob(categoryID)
        }
    }


    /**
     * Unlike loadSubCategories, this has no guard and launches a new coroutine on every call.
     */
    fun launchSubCategoriesJob(categoryID: String) =
        GlobalScope.launch(coroutinesContextProvider.getMainContext()) {
            uiState.value = emitUiState(showProgress = true)
            when(val result = promotionsCategoriesUseCases.getSubCategories(categoryID)){
                is ApiResult.Success -> uiState.value = emitUiState(showSuccess = Event(result.value))
                is ApiResult.Error -> {
                    // Generic and connection errors are reported as the no-connection state
                    when(result.exception.errorType){
                        // Every other error type goes to the server-error state.
                        ErrorType.GENERIC, ErrorType.CONNECTION->
                            uiState.value = emitUiState(showClientError = Event(result.exception))
                        else-> uiState.value = emitUiState(showServerError = Event(result.exception))
                    }
                }
            }
        }

}
