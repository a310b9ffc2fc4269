/*
 * Runs three product lookups (bought products, search results and suggestions) and publishes each
 * one through its own LiveData of UiModel states. Each public load call starts a coroutine unless
 * its matching job is still active, so repeat calls made while one runs are dropped, not queued.
 * Each coroutine sets a first state, awaits the ProductSearchSource call, then sets either success
 * or an error state chosen by error type. onCleared cancels whichever jobs exist.
 */
package app.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.products2.ProductSearchSource
import com.eldevex.oxxo_core.delivery.search_products.model.ProductBoughtResponse
import com.eldevex.oxxo_core.delivery.search_products.model.ProductsSuggestionResponse
import com.eldevex.oxxo_core.delivery.search_products.model.SearchProductResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class SearchProductViewModel @Inject constructor(
    private val searchProductUseCase: ProductSearchSource,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private val searchProducts: MutableLiveData<UiModel<ApiError, SearchProductResponse>> = MutableLiveData()

    fun getSearchProducts(): LiveData<UiModel<ApiError, SearchProductResponse>> {
        return searchProducts
    }

    fun getSuggestions(): LiveData<UiModel<ApiError, ProductsSuggestionResponse>> {
        return suggestions
    }

    private val suggestions: MutableLiveData<UiModel<ApiError, ProductsSuggestionResponse>> = MutableLiveData()
    /**
     * These are kept only to check isActive before a new launch and to cancel in onCleared; a
     * finished job stays referenced until the next launch replaces it.
     */
    private var productJob: Job? = null
    private var suggestionsJob: Job? = null
    private var boughtJob: Job? = null

    private val boughtProducts: MutableLiveData<UiModel<ApiError, ProductBoughtResponse>> = MutableLiveData()

    fun getBoughtProducts(): LiveData<UiModel<ApiError, ProductBoughtResponse>> {
        return boughtProducts
    }

    /**
     * Safe calls skip any job that was never started.
     */
    override fun onCleared() {
        productJob?.cancel()
        suggestionsJob?.cancel()
        boughtJob?.cancel()
        super.onCleared()
    }

    fun loadBoughtProducts(
        coverageAreaId:String
    ) {
        // A bought-products load is skipped while another one runs and also while a search runs; a
        // search does not check boughtJob in return.
        if (productJob?.isActive == true || boughtJob?.isActive == true) return
        boughtJob = launchBoughtProducts(coverageAreaId)
    }

    private fun launchBoughtProducts(
        coverageAreaId:String
    ): Job = GlobalScope.launch(coroutinesContextProvider.mainContext) {
        // LiveData.value may only be assigned on the main thread, so mainContext must dispatch
        // there.
        boughtProducts.value = emitUiState(true)
        val result = searchProductUseCase.getBoughtProducts(coverageAreaId)
             // If result is neither Success nor Error, nothing more is set and the first state
             // stays.
             if (result is ApiResult.Success) {
                boughtProducts.value = emitUiState(showSuccess = Event(result.value))
            } else if (result is ApiResult.Error) {
                // GENERIC and CONNECTION become client errors; any other error type is reported as
                // a server error.
                when (result.exception.errorType) {
                    ErrorType.GENERIC, ErrorType.CONNECTION -> boughtProducts.value =
                        emitUiState(showClientError = Event(result.exception))
                    else -> boughtProducts.value =
                        emitUiState(showServerError = Event(result.exception))
                }
            }
    }

    fun searchProducts(
        query: String,
        coverageAreaId:String,
        priceMin: String,
        priceMax: String,
        fieldOrder: String,
        typeOrder: String,
        discountTitle: String,
        limit: Int,
        offset: Int
    ) {
        // Only one search runs at a time: a call made while the last search is active is ignored,
        // even for a different query or offset, so the caller must call again after the result
        // arrives.
        if (productJob?.isActive == true) return
        productJob = launchSearch(query,coverageAreaId,priceMin,priceMax,fieldOrder,typeOrder,discountTitle,limit,offset)
    }

    private fun launchSearch(
        query: String,
        coverageAreaId:String,
        priceMin: String,
        priceMax: String,
        fieldOrder: String,
        typeOrder: String,
        discountTitle: String,
        limit: Int,
        offset: Int
    ): Job = GlobalScope.launch(coroutinesContextProvider.mainContext) {
        searchProducts.value = emitUiState(true)
        // All nine arguments go to the source in the order received; prices and ordering stay
        // strings and are not checked here.
        val result = searchProductUseCase.searchProducts(query,coverageAreaId,priceMin,priceMax,fieldOrder,typeOrder,discountTitle,limit,offset)
        if (result is ApiResult.Success) {
            searchProducts.value = emitUiState(showSuccess = Event(result.value))
        } else if(result is ApiResult.Error){
            when (result.exception.errorType) {
                ErrorType.GENERIC, ErrorType.CONNECTION -> searchProducts.value =
                    emitUiState(showClientError = Event(result.exception))
                else -> searchProducts.value =
                    emitUiState(showServerError = Event(result.exception))
            }
        }
    }

    fun loadSuggestions(coverageAreaId:String,query: String, limit: String) {
        // This guard is independent of the other two jobs, so suggestions can load while a search
        // or bought-products load is running.
        if (suggestionsJob?.isActive == true) return
        suggestionsJob = launchSuggestions(coverageAreaId, query, limit)
    }

    private fun launchSuggestions(coverageAreaId:String,query: String, limit: String): Job = GlobalScope.launch(coroutinesContextProvider.mainContext) {
        suggestions.value = emitUiState(true)
        val result = searchProductUseCase.searchSuggestions(coverageAreaId,query,limit)
        if (result is ApiResult.Success) {
            suggestions.value = emitUiState(showSuccess = Event(result.value))
        } else if(result is ApiResult.Error){
            when (result.exception.errorType) {
                ErrorType.GENERIC, ErrorType.CONNECTION -> suggestions.value =
                    emitUiState(showClientError = Event(result.exception))
                else -> suggestions.value =
                    emitUiState(showServerError = Event(result.exception))
            }
        }
    }
}
