/*
 * Loads e-commerce data and exposes it as UiModel LiveData for progress, success, client error or
 * server error. load starts a coroutine through launchLoad unless one is still running. That
 * coroutine posts progress on the main context, then maps the use case result to one final state.
 */
package app.ecommerce

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import errors.ApiError
import errors.ErrorType
import com.eldevex.oxxo_core.ecommerce.model.EcommerceResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import ecommerce.EcommerceUseCase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class EcommerceViewModel @Inject constructor(
	private val useCase: EcommerceUseCase,
	private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

	private var job: Job? = null
	private val uiState = MutableLiveData<UiModel<ApiError, EcommerceResponse>>()

	fun load() {
		// Calls made while a load is active are ignored; once it completes or is cancelled, the
		// next call starts a new one.
		if (job?.isActive == true) return
		job = launchLoad()
	}

	/**
	 * Calling this directly skips the active-job check, and the returned job is not stored.
	 */
	fun launchLoad(): Job = GlobalScope.launch(coroutinesContextProvider.mainContext) {

		uiState.value = this@EcommerceViewModel.emitUiState(showProgress = true)
		when (val result = useCase.getEcommerceData()) {
			is ApiResult.Success -> uiState.value = this@EcommerceViewModel.emitUiState(showSuccess = Event(result.value))
			is ApiResult.Error -> when (result.exception.errorType) {
				// GENERIC and CONNECTION errors count as client errors, and every other error type
				// counts as a server error.
				ErrorType.GENERIC, ErrorType.CONNECTION -> uiState.value = this@EcommerceViewModel.emitUiState(showClientError = Event(result.exception))
				else -> uiState.value = this@EcommerceViewModel.emitUiState(showServerError = Event(result.exception))
			}
			// The use case may give no result at all; then only the progress state stays posted.
			null -> Unit
		}

	}

	override fun onCleared() {
		// GlobalScope coroutines are not tied to this ViewModel, so the job is cancelled here
		// explicitly.
		job?.cancel()
		super.onCleared()
	}

	/**
	 * Observers get a read-only LiveData view of the state.
	 */
	fun getUiState(): LiveData<UiModel<ApiError, EcommerceResponse>> = uiState
}
