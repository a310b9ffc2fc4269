/*
 * Drives the add-card screen: addCard starts one card request on the IO context through the
 * injected use case, and each outcome becomes a fresh AddCardUIModel that postUiState publishes on
 * the main context. Callers observe uiState. A second addCard is ignored while the request
 * coroutine is still active. Each posted model replaces the previous one whole, so a success or
 * error post also turns progress off.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.api.ApiResult
import errors.ErrorType
import app.coroutines2.CoroutineContextProvider
import app.profile.usecase.UserCardsFetcher
import com.lannenia.mioxxo.utils.Event
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class AddCardViewModel @Inject constructor(
    val addCardNumberUseCase: UserCardsFetcher,
    private val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Snapshot of the screen; each post sets at most one of the three event fields, and
     * showProgress is true only for the post made when a request starts.
     */
    data class AddCardUIModel(
        val showProgress: Boolean,
        val showSuccess: Event<Boolean>?,
        val showError: Event<ApiError>?,
        val showClientError: Event<ApiError>?
    )

    private var currentJob: Job? = null
    private val _uiState: MutableLiveData<AddCardUIModel> = MutableLiveData()
    val uiState: LiveData<AddCardUIModel>
        get() = _uiState

    fun addCard(cardNumber: String) {
        if (currentJob?.isActive == true) return

        postUiState(showProgress = true)
        currentJob = startAddCard(cardNumber)
    }

    private fun startAddCard(cardNumber: String): Job =
        GlobalScope.launch(coroutineContext.io) {
            when (val result = addCardNumberUseCase.fetchUserCards(cardNumber)) {
                is ApiResult.Success -> postUiState(showSuccess = Event(true))
                is ApiResult.Error -> {
                    val error = result.exception
                    // Generic and connection failures are reported as client errors
                    when (error.type) {
                        ErrorType.GENERIC,
                        ErrorType.CONNECTION -> postUiState(showClientError = Event(error))
                        else -> postUiState(showError = Event(error))
                    }
                }
            }
        }


    /**
     * Launched on the main context because LiveData.value may only be set from the main thread;
     * parameters left out fall back to false or null.
     */
    fun postUiState(
        showProgress: Boolean = false,
        showSuccess: Event<Boolean>? = null,
        showError: Event<ApiError>? = null,
        showClientError: Event<ApiError>? = null
    ) =
        GlobalScope.launch(coroutineContext.main) {
            _uiState.value = AddCardUIModel(
                showProgress,
                showSuccess,
                showError,
                showClientError
            )
        }
}
