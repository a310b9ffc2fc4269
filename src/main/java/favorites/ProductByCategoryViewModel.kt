/*
 * Loads a page of products for a category and turns the result into screen states. fetchProducts
 * allows only one request at a time, and launchProductsRequest calls the use case on the IO
 * context. launchUiUpdate then writes each ProductByCategoryUiModel to uiState on the main
 * context, and getUiState exposes that stream. Each update replaces the whole model, so any field
 * not passed goes back to false or null.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.products.ProductByCategoryUseCase
import com.eldevex.oxxo_core.delivery.products.model.ProductByCategoryResponse
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ProductByCategoryViewModel @Inject constructor(
    private val productByCategoriesUseCases: ProductByCategoryUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    data class ProductByCategoryResponseData(
        val productsByCategory: ProductByCategoryResponse,
        val scrollToTop: Boolean
    )

    /**
     * fromPagination is the opposite of the request's scrollToTop, so a fetch with scrollToTop =
     * false reports its error as coming from pagination.
     */
    data class ProductByCategoryErrorData(
        val error: ApiError,
        val fromPagination: Boolean
    )

    data class ProductByCategoryUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ProductByCategoryErrorData>?,
        val showClientError: Event<ProductByCategoryErrorData>?,
        val showSuccess: Event<ProductByCategoryResponseData>?
    )

    private var fetchJob: Job? = null
    private val uiState = MutableLiveData<ProductByCategoryUiModel>()

    /**
     * After cancellation the job is no longer active, so the next fetchProducts call can start at
     * once.
     */
    fun cancelFetch() {
        fetchJob?.cancel()
    }

    // Publishes a new UI state on the main context
    fun launchUiUpdate(
        showProgress: Boolean = false,
        showServerError: Event<ProductByCategoryErrorData>? = null,
        showClientError: Event<ProductByCategoryErrorData>? = null,
        showSuccess: Event<ProductByCategoryResponseData>? = null
    ) = GlobalScope.launch(context = coroutinesContextProvider.mainContext) {
        // A fresh model is built each time rather than copied, so a success update also sets
        // showProgress back to false.
        uiState.value = ProductByCategoryUiModel(
            showProgress,
            showServerError,
            showClientError,
            showSuccess
        )
    }

    fun fetchProducts(coverageAreaId:String, category_id:String, offset:Int, limit:Int, scrollToTop:Boolean,priceMin:Int,priceMax:Int,typeOrder:String,orderPriority:String,filterByPromotion:String) {
        // While a request is active, until its result has reached the screen, later calls return
        // without being queued, and their arguments are lost (for example a new offset). A
        // completed or cancelled job does not block.
        if(fetchJob?.isActive == true) {
            return
        }
        fetchJob = launchProductsRequest(coverageAreaId, category_id, offset, limit, scrollToTop,priceMin,priceMax,typeOrder,orderPriority,filterByPromotion)
    }

    /**
     * The progress update is launched but not joined. Each result update is joined, so the
     * returned job stays active until the result state has been set.
     */
    private fun launchProductsRequest(coverageAreaId:String, categoryId:String, offset:Int, limit:Int, scrollToTop:Boolean,priceMin:Int,priceMax:Int,typeOrder:String,orderPriority:String,filterByPromotion:String) =
        GlobalScope.launch(context = coroutinesContextProvider.ioContext) {
            launchUiUpdate(showProgress = true)
            // If the result is neither Success nor Error, nothing more is posted and the progress
            // state stays.
            val response = productByCategoriesUseCases.getProductsByCategory(coverageAreaId, categoryId, offset, limit,priceMin,priceMax,typeOrder,orderPriority,filterByPromotion)
            if(response is ApiResult.Success) {
                launchUiUpdate(showSuccess = Event(
                    ProductByCategoryResponseData(
                        response.value,
                        scrollToTop
                    )
                )).join()
            } else if(response is ApiResult.Error) {
                val error = response.exception
                // GENERIC and CONNECTION errors go to showClientError, and every other type goes
                // to showServerError.
                when (error.type) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        launchUiUpdate(showClientError = Event(
                            ProductByCategoryErrorData(
                                error,
                                !scrollToTop
                            )
                        )).join()
                    }
                    else -> {
                        launchUiUpdate(showServerError = Event(
                            ProductByCategoryErrorData(
                                error,
                                !scrollToTop
                            )
                        )).join()
                    }
                }
            }
        }

    fun getUiState(): LiveData<ProductByCategoryUiModel> = uiState
}
