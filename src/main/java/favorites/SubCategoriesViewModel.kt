/*
 * Fetches the subcategories of a category and posts the outcome as UiModel states.
 * fetchSubCategories allows one request at a time, and launchSubCategoriesRequest calls the use
 * case on the IO context. launchUiUpdate writes each state to uiState on the main context, and
 * getUiState exposes it. Each update replaces the whole model, so fields left out become false or
 * null.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.products.SubCategoriesUseCase
import com.eldevex.oxxo_core.delivery.products.model.SubCategoriesResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class SubCategoriesViewModel @Inject constructor(
    private val subCategoriesUseCases: SubCategoriesUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel(){

    private var fetchJob: Job? = null
    private val uiState = MutableLiveData<UiModel<ApiError, SubCategoriesResponse>>()

    // Publishes a new UI state on the main context
    fun launchUiUpdate(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<SubCategoriesResponse>? = null
    ) = GlobalScope.launch(context = coroutinesContextProvider.mainContext) {
        // The arguments are passed by position, in the same order as this method's parameters.
        uiState.value = UiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    fun fetchSubCategories(coverageAreaId:String,categoryId:String) {
        // A call made while the previous job is active is dropped. The result updates are launched
        // without join, so the job can finish before its result reaches uiState, and a new fetch
        // may start while that update is still pending.
        if(fetchJob?.isActive == true) {
            return
        }
        fetchJob = launchSubCategoriesRequest(coverageAreaId,categoryId)
    }

    private fun launchSubCategoriesRequest(coverageAreaId:String,categoryId:String) =
        GlobalScope.launch(context = coroutinesContextProvider.ioContext) {
            launchUiUpdate(showProgress = true)
            val response = subCategoriesUseCases.getSubCategories(coverageAreaId,categoryId)
            if(response is ApiResult.Success) {
                launchUiUpdate(
                    showSuccess = Event(response.value)
                )
            } else if(response is ApiResult.Error) {
                val error = response.exception
                // GENERIC and CONNECTION errors are posted as client errors, and every other type
                // as a server error.
                when (error.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        launchUiUpdate(
                            showClientError = Event(error)
                        )
                    }
                    else -> {
                        launchUiUpdate(
                            showServerError = Event(error)
                        )
                    }
                }
            }
        }

    fun getUiState(): LiveData<UiModel<ApiError, SubCategoriesResponse>> = uiState
}
