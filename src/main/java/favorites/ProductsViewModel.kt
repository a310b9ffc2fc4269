/*
 * Connects a product screen to a local database. Public methods start coroutines on the IO context
 * that call the DAO or the use case, and results return as UI state on the main context. Each
 * public write first checks a Job field and returns without doing anything while that job is still
 * active, so a repeated call during a running write is dropped, not queued. The companion's store
 * type chooses which rows the products LiveData and reloads read, and single-product outcomes
 * reach observers through productUiStateLive.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import app.dao.ProductDao
import app.products.ProductsUseCase
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.delivery.products.model.Chips
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class ProductsViewModel @Inject constructor(
    private val productsDao: ProductDao,
    private val dbUseCase: ProductsUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    /**
     * storeType lives in the companion object, so every instance of this ViewModel shares it and
     * it outlives any single instance. It stays "DELIVERY" until setStoreType first runs.
     */
    companion object {
        // Store type used to filter the products read from the DB
        private var storeType: String = "DELIVERY"
    }

    /**
     * Pairs a product with its position in the caller's lists. Both indexes default to -1 when no
     * position is given, and the whole value is returned unchanged in the success event so the UI
     * can find the row again.
     */
    data class UpdatedProduct(
        val product: Product,
        val categoryIndex: Int = -1,
        val productIndex: Int = -1
    )

    /**
     * loadJob is shared by loadProducts, saveProducts, updateProduct, deleteProducts and
     * deleteAllProducts, so while any one of them runs, all of them return early.
     */
    private var loadJob: Job? = null

    /**
     * productJob guards loadProduct only.
     */
    private var productJob: Job? = null
    /**
     * updateProductJob guards insertProduct only.
     */
    private var updateProductJob: Job? = null
    /**
     * updateProductsJob guards updateProducts only.
     */
    private var updateProductsJob: Job? = null
    /**
     * dbJob is shared by saveChips, deleteProduct and removeProductByName.
     */
    private var dbJob: Job? = null
    private var _productsLiveData = MutableLiveData<List<Product>>()
    /**
     * Every read of this property builds a new DAO query with the storeType of that moment. An
     * observer keeps the LiveData it already got, so after setStoreType the screen must read
     * products again to see the other store's rows.
     */
    val products: LiveData<List<Product>>
        get() = productsDao.getProductsByCarSelectedLive(
            carSelected = storeType
        )

    private var _chipsLiveData = MutableLiveData<List<Chips>>()
    /**
     * Like products, each access returns a fresh DAO LiveData rather than the field above.
     */
    val chipsLiveData: LiveData<List<Chips>>
        get() = productsDao.getChipsLive()

    private val loadingLiveData = MutableLiveData<Boolean>()



    private var _productLiveData = MutableLiveData<Product>()
    val productLiveData: LiveData<Product>
        get() = _productLiveData

    private var _productUiState = MutableLiveData<UiModel<ApiError, UpdatedProduct>>()
    val productUiStateLive: LiveData<UiModel<ApiError, UpdatedProduct>>
        get() = _productUiState

    private val chipsUiState = MutableLiveData<UiModel<ApiError, Chips>>()

    fun loadProducts() {
        // For example, with two quick calls the first stores its job in loadJob and the second
        // sees isActive true and returns before doing any work.
        if (loadJob?.isActive == true) return
        emitProductsState(showProgress = true)
        loadJob = loadProductsFromDb()
    }

    /**
     * Runs the DAO query synchronously on the caller's thread; unlike the other public methods it
     * launches no coroutine.
     */
    fun countProductBySku(sku: String):Int{
        return productsDao.getProductQuantity(sku)
    }


    private fun insertProductInDb(f: UpdatedProduct) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            // A returned row id of -1 takes the failure branch. Any other id emits success
            // carrying f, indexes included. A reload follows in both cases.
            if(productsDao.insertProduct(
                product = f.product
            ) != -1L)
            {
                emitProductState(showSuccess = Event(f))
            }else{
                emitProductState(showError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC))))
            }
            loadProductsFromDb()
        }
    private fun updateProductsInDb(updatedProduct: List<UpdatedProduct>) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            // Only the products are written; the indexes stay in updatedProduct for the event
            // below.
            val list = arrayListOf<Product>()
            updatedProduct.forEach {
                list.add(it.product)
            }
            productsDao.insertProducts(
                products = list
            )
            // The success event carries only the first entry. first() throws on an empty list, so
            // callers must pass at least one item.
            emitProductState(showSuccess = Event(updatedProduct.first()))
            loadProductsFromDb()
        }

    fun updateProducts(updatedProduct: List<UpdatedProduct>){
        if (updateProductsJob?.isActive == true) return
        updateProductsJob = updateProductsInDb(updatedProduct)

    }

    fun insertProduct(updatedProduct: UpdatedProduct){
        if (updateProductJob?.isActive == true) return
        updateProductJob = insertProductInDb(updatedProduct)
    }

    private fun insertChipsInDb(f: List<Chips>) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            if(productsDao.deleteChips(
                    chips = f
                ) == 0){
                emitProductsState(showError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC))))
            }
            loadProductsFromDb()
        }

    private fun insertProductsInDb(f: List<Product>) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            if(productsDao.deleteProducts(
                products = f
                )==0){
                emitProductsState(showError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC))))
            }
            loadProductsFromDb()
        }

    private fun deleteProductById(f: Int) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            if(productsDao.deleteChipById(
                    id = f
                ) == 0){
                emitProductsState(showError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC))))
            }
        }

    private fun deleteProductByName(f: String) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            if(productsDao.deleteChipByName(
                    name = f
                ) == 0){
                emitProductsState(showError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC))))
            }
        }

    private fun updateProductInDb(f: UpdatedProduct) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            if (productsDao.deleteProduct(
                    product = f.product
                ) != 0
            ){
                emitProductState(showSuccess = Event(f))
            }
        }

    private fun deleteProductsInDb(f: List<String>) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            // Removes every stored product whose sku is absent from skus: stored A, B, C with skus
            // [A] removes B and C. A count of zero, as when every stored sku is listed, takes the
            // error branch.
            if(productsDao.deleteProductsNotIn(
                    skus = f
                ) == 0
            ){
                emitProductsState(showError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC))))
            }
            loadProductsFromDb()
        }

    fun setStoreType(
        behaviorIsDelivery: Boolean,
        storeType: String
    ) {
        // With behaviorIsDelivery true the storeType argument is ignored. For example, (true, "X")
        // stores "PANNINI", while (false, "X") stores "X".
        if (!behaviorIsDelivery) {
            ProductsViewModel.storeType = storeType
        } else {
            ProductsViewModel.storeType = "PANNINI"
        }
    }

    fun addChip(
        chips: Chips
    ) {
        // Only an active loadJob blocks this. The job it starts is stored nowhere, so chips added
        // back to back each get their own coroutine.
        if (loadJob?.isActive == true) return
        addChipInDb(chips)
    }

    private fun addChipInDb(
        chips: Chips
    ) = GlobalScope.launch(coroutinesContextProvider.ioContext) {
        val result:Long = dbUseCase.saveChips(
            chips = chips
        )
        // Any result other than -1 counts as a saved chip. postValue is used because this block
        // runs on the IO context, not the main thread.
        if (result != -1L) {
            chipsUiState.postValue(this@ProductsViewModel.emitUiState(showSuccess = Event(chips)))
        } else {

            chipsUiState.postValue(this@ProductsViewModel.emitUiState(showClientError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC)))))
        }
    }

    fun saveChips(
        chips: List<Chips>
    ) {
        if (dbJob?.isActive == true) return
        dbJob = insertChipsInDb(chips)
    }

    fun saveProducts(
        products: List<Product>
    ) {
        if (loadJob?.isActive == true) return
        loadJob = insertProductsInDb(products)
    }

    fun deleteProduct(id: Int) {
        if (dbJob?.isActive == true) return
        dbJob = deleteProductById(id)
    }

    fun removeProductByName(name: String) {
        if (dbJob?.isActive == true) return
        dbJob = deleteProductByName(name)
    }

    fun updateProduct(updatedProduct: UpdatedProduct){
        if (loadJob?.isActive == true) return
        loadJob = updateProductInDb(updatedProduct)
    }

    fun deleteProducts(skus: List<String>) {
        if (loadJob?.isActive == true) return
        loadJob = deleteProductsInDb(skus)
    }

    /**
     * Empties the cart of the current store type; the products LiveData then emits the empty list.
     */
    fun deleteAllProducts() {
        if (loadJob?.isActive == true) return
        loadJob = GlobalScope.launch(coroutinesContextProvider.ioContext) {
            // storeType is read when the coroutine runs, not when the method is called, so a
            // setStoreType in between changes which store is emptied.
            productsDao.deleteProducts(products = productsDao.getProductsByCarSelected(carSelected = storeType))
        }
    }


    private fun emitProductState(
        showProgress: Boolean = false,
        showError: Event<ApiError>? = null,
        showSuccess: Event<UpdatedProduct>? = null
    ): Job {
        // LiveData.value may only be set on the main thread, hence the switch to the main context.
        // Callers here ignore the returned Job.
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            _productUiState.value =
                UiModel(
                    showProgress,
                    showError,
                    showError,
                    showSuccess
                )
        }
    }
    private fun emitProductsState(
        showProgress: Boolean = false,
        showError: Event<ApiError>? = null,
        showSuccess: Event<List<Product>>? = null
    ): Job {
        return GlobalScope.launch(coroutinesContextProvider.mainContext) {
            MyCartProductsUiModel(
                showProgress = showProgress,
                showError = showError,
                showSuccess = showSuccess
            )
        }
    }

    private fun loadProductsFromDb() =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            productsDao.getProductsByCarSelectedLive(
                carSelected = storeType
            )?.let {
                GlobalScope.launch(coroutinesContextProvider.mainContext) {
                    _productsLiveData.value = it.value
                }
            } ?: run {
                emitProductsState(showError = Event(ApiError(StampsErrorMessage("-1", "Something happened with DB", null, ErrorType.GENERIC))))
            }
        }

    private fun loadProductFromDb(
        productId: String
    ) = GlobalScope.launch(coroutinesContextProvider.ioContext) {
        // The DAO read happens on the IO context; only the assignment moves to the main context.
        val product = productsDao.getProductBySku(
            productId = productId
        )
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            _productLiveData.value = product
        }
    }

    fun loadProduct(productId: String) {
        // While one load is running, a request for another id is dropped, so productLiveData shows
        // the first id's product.
        if (productJob?.isActive == true) return
        productJob = loadProductFromDb(productId)
    }

    data class MyCartProductsUiModel(
        val showProgress: Boolean,
        val showError: Event<ApiError>?,
        val showSuccess: Event<List<Product>>?
    )
}
