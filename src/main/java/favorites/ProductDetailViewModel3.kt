/*
 * Holds a LiveData of UiModel typed with ApiError and RecommendProductsResponse and hands it out
 * read-only through getUiState; no value is set within this class.
 */
package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.coroutines2.CoroutineContextProvider
import app.productdetail.ProductDetailUseCase
import com.eldevex.oxxo_core.delivery.product_detail.RecommendProductsResponse
import com.lannenia.mioxxo.utils.UiModel
import javax.inject.Inject

class ProductDetailViewModel3 @Inject constructor(
    private val productDetailUseCase: ProductDetailUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private var uiState = MutableLiveData<UiModel<ApiError, RecommendProductsResponse>>()

    fun getUiState(): LiveData<UiModel<ApiError, RecommendProductsResponse>> = uiState
}
