/*
 * Loads a product's detail, stock for a set of products, and a list of similar products, and
 * publishes each result on its own LiveData as a UiModel carrying progress, a client error, a
 * server error or a success event. The detail, detail-by-SKU and stock loads share one loadJob, so
 * any of them is ignored while another is still active. Those loads run in GlobalScope on the
 * provider's main context and write through launchDetailUpdate or launchStockUpdate, each of which
 * launches its own coroutine per write. The similar-products load runs in viewModelScope and
 * writes directly through postUiState.
 */
package favorites

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import errors.ApiError
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.productdetail.ProductDetailUseCase
import app.products.ProductsUseCase
import com.eldevex.oxxo_core.delivery.product_detail.DetailProductResponse
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModel
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModelResponse
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

class ProductDetailViewModel2 @Inject constructor(
    private val productDetailUseCase: ProductDetailUseCase,
    private val dbUseCase: ProductsUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * Holds the most recent fetch started by loadProductDetail, loadProductDetailBySku or
     * loadProductsStock; null until the first of them runs.
     */
    private var loadJob: Job? = null

    private var productDetailLiveData =
        MutableLiveData<UiModel<ApiError, DetailProductResponse>>()
    private var productsStockLiveData =
        MutableLiveData<UiModel<ApiError, ProductsStockModelResponse>>()
    private val productListState = MutableLiveData<UiModel<ApiError, List<Product>>>()
    /**
     * Same object as productListState, typed as read-only LiveData so getProductListLiveData
     * cannot hand out a mutable reference.
     */
    private val productListLiveData: LiveData<UiModel<ApiError, List<Product>>> = productListState

    /**
     * Assigns the value directly, so it must run on the main thread. Each call replaces the whole
     * UiModel, so omitted arguments fall back to false or null; posting a success therefore also
     * clears the progress flag.
     */
    @UiThread
    fun postUiState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<List<Product>>? = null
    ) {
        productListState.value =
            UiModel(showProgress, showServerError, showClientError, showSuccess)
    }

    @UiThread
    fun launchDetailUpdate(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<DetailProductResponse>? = null
    ): Job {
        // The write happens inside a coroutine on the main context, so callers on any thread can
        // use this; the returned Job completes once the value is set.
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            productDetailLiveData.value =
                UiModel(showProgress, showServerError, showClientError, showSuccess)
        }
    }

    @UiThread
    fun launchStockUpdate(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<ProductsStockModelResponse>? = null
    ): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            productsStockLiveData.value =
                UiModel(showProgress, showServerError, showClientError, showSuccess)
        }
    }

    /**
     * If the tracked job is still active, the call returns without emitting progress or starting a
     * fetch. For example, two quick calls for different ids yield only the first id's result.
     */
    fun loadProductDetail(productId: String, coverageAreaId: String) {
        loadJob?.let {
            if (it.isActive) {
                return
            }
        }
        // Progress is shown first; the later success or error update replaces it with showProgress
        // set to false.
        launchDetailUpdate(true)
        loadJob = fetchProductDetail(productId, coverageAreaId)
    }

    fun fetchProductDetail(productId: String, coverageAreaId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            when (val result =
                productDetailUseCase.getProductDetail(productId, coverageAreaId)) {
                is ApiResult.Success -> {
                    launchDetailUpdate(
                        showSuccess = Event(
                            result.value
                        )
                    )
                }
                is ApiResult.Error -> {
                    // GENERIC and CONNECTION failures are reported as client errors; every other
                    // error type goes to showServerError.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            launchDetailUpdate(
                                showClientError = Event(
                                    result.exception
                                )
                            )
                        }
                        else -> {
                            launchDetailUpdate(
                                showServerError = Event(
                                    result.exception
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Exposes the detail state as read-only LiveData; both the id and SKU lookups write to it.
     */
    fun getProductDetailLiveData(): LiveData<UiModel<ApiError, DetailProductResponse>> {
        return productDetailLiveData
    }


    /**
     * Same flow as fetchProductDetail but queried by SKU, writing to the same detail LiveData, so
     * observers cannot tell which lookup produced a result.
     */
    fun fetchProductDetailBySku(productSku: String, coverageAreaId: String): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            when (val result =
                productDetailUseCase.getProductDetailBySku(productSku, coverageAreaId)) {
                is ApiResult.Success -> {
                    launchDetailUpdate(
                        showSuccess = Event(
                            result.value
                        )
                    )
                }
                is ApiResult.Error -> {
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            launchDetailUpdate(
                                showClientError = Event(
                                    result.exception
                                )
                            )
                        }
                        else -> {
                            launchDetailUpdate(
                                showServerError = Event(
                                    result.exception
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares loadJob with the id and stock loads, so an active stock fetch also blocks this call.
     */
    fun loadProductDetailBySku(productSku: String, coverageAreaId: String) {
        loadJob?.let {
            if (it.isActive) {
                return
            }
        }
        launchDetailUpdate(true)
        loadJob = fetchProductDetailBySku(productSku, coverageAreaId)
    }

    fun fetchProductsStock(listProducts: ProductsStockModel): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            // Errors are not reported for the stock request
            when (val result =
                productDetailUseCase.getProductsStock(listProducts)) {
                is ApiResult.Success -> {
                    launchStockUpdate(
                        showSuccess = Event(
                            result.value
                        )
                    )
                }
                is ApiResult.Error -> {
                    // Called with all defaults, this clears the progress flag without any error or
                    // success event, so the UI just stops loading.
                    launchStockUpdate()
                }
            }
        }
    }

    /**
     * Blocked by any active detail load as well, since all three loaders check the same loadJob.
     */
    fun loadProductsStock(listProducts: ProductsStockModel) {
        loadJob?.let {
            if (it.isActive) {
                return
            }
        }
        launchStockUpdate(true)
        loadJob = fetchProductsStock(listProducts)
    }

    /**
     * Exposes the stock state as read-only LiveData.
     */
    fun getProductsStockLiveData(): LiveData<UiModel<ApiError, ProductsStockModelResponse>> {
        return productsStockLiveData
    }


    fun loadProductList(id: String, coverageAreaId: String, deliveryType: String) {
        // Not guarded by loadJob, so repeated calls run concurrently and each posts its own
        // states; the coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            postUiState(showProgress = true)
            when (val result = productDetailUseCase.getSimilarProducts(id, coverageAreaId)) {
                is ApiResult.Success -> {
                    // A null product list from the response is treated as empty, which still ends
                    // in a success event with an empty list.
                    val similar = result.value.data.products ?: emptyList()
                    val productsInCart = dbUseCase.getProductsByCar(deliveryType)
                    var list: MutableList<Product> =
                        mutableListOf<Product>()
                    similar.forEach { product ->
                        val itemInCart = productsInCart.find { it.sku == product.sku }
                        var item = product
                        if (itemInCart != null) {
                            Timber.d("has in basket: $product")
                            // A copied Product carries the cart quantity; the response's instance
                            // is left as it is.
                            item = product.copy(quantity = itemInCart.quantity)
                        }
                        list.add(item)
                    }
                    // The list keeps the order of the similar-products response.
                    postUiState(showSuccess = Event(list))
                }
                is ApiResult.Error -> {
                    // Uses the same mapping as the detail fetch: GENERIC and CONNECTION become
                    // client errors, anything else a server error.
                    when (result.exception.type) {
                        ErrorType.GENERIC, ErrorType.CONNECTION -> {
                            postUiState(showClientError = Event(result.exception))
                        }
                        else -> {
                            postUiState(showServerError = Event(result.exception))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the read-only view of productListState.
     */
    fun getProductListLiveData(): LiveData<UiModel<ApiError, List<Product>>> {
        return productListLiveData
    }

}
