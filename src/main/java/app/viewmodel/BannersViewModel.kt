/*
 * Loads delivery banners for a coverage area and publishes each stage as one immutable UI model
 * through LiveData. loadBanners starts fetchBanners on the IO context unless an earlier fetch is
 * still active. The fetch posts a progress state, calls the banners service, then maps the result
 * to a success, client-error or server-error state. Every state write goes through postState,
 * which launches on the main context, so the LiveData value is only assigned there.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.delivery.DeliveryBannersService
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBanner
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class BannersViewModel @Inject constructor(
    private val bannersUseCase: DeliveryBannersService,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    data class BannersScreenUiModel(
        val showProgress: Boolean,
        val showServerError: Event<ApiError>?,
        val showClientError: Event<ApiError>?,
        val showSuccess: Event<List<DeliveryBanner>>?
    )

    private var fetchJob: Job? = null
    private val mutableBanners: MutableLiveData<BannersScreenUiModel> = MutableLiveData()

    fun getBanners(): LiveData<BannersScreenUiModel> = mutableBanners

    /**
     * Every argument defaults to off or null, so each call names only the field it sets and clears
     * the rest; for example postState(showProgress = true) yields a model whose three events are
     * all null.
     */
    private fun postState(
        showProgress: Boolean = false,
        showServerError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null,
        showSuccess: Event<List<DeliveryBanner>>? = null
    ) = viewModelScope.launch(coroutineContext.mainContext) {
        mutableBanners.value = BannersScreenUiModel(
            showProgress, showServerError, showClientError, showSuccess
        )
    }

    fun fetchBanners(coverageAreaId: String) = viewModelScope.launch(coroutineContext.ioContext) {

        postState(showProgress = true)
        val response = bannersUseCase.fetchDeliveryBanners(coverageAreaId)

        when (response) {
            is ApiResult.Success -> {
                postState(showSuccess = Event(response.value.response))
            }
            is ApiResult.Error -> {
                val exception = response.exception

                when (exception.errorType) {
                    // Only GENERIC and CONNECTION count as client errors; every other ErrorType
                    // takes the server-error branch.
                    ErrorType.GENERIC, ErrorType.CONNECTION -> {
                        postState(showClientError = Event(exception))
                    }
                    else -> {
                        postState(showServerError = Event(exception))
                    }
                }
            }
        }
    }

    fun loadBanners(coverageAreaId: String) {
        // A call made while a fetch is still running is dropped along with its coverageAreaId, so
        // parallel requests are not started; once the job ends, the next call fetches again.
        if (fetchJob?.isActive == true) return
        fetchJob = fetchBanners(coverageAreaId)
    }
}
