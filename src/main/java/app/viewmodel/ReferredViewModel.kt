/*
 * Exposes a publicly mutable LiveData of UiModel, holding either an ApiError or
 * ReferredSectionData, and keeps the injected RepoHolder and context provider as private fields.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ApiError
import app.coroutines2.CoroutineContextProvider
import app.referred.domain.RepoHolder
import com.eldevex.oxxo_core.referred.model.ReferredSectionData
import com.lannenia.mioxxo.utils.UiModel
import javax.inject.Inject

class ReferredViewModel @Inject constructor(
    private val referredSectionUseCase: RepoHolder,
    private val coroutinesContextProvider: CoroutineContextProvider
): ViewModel() {

    val referredUiState = MutableLiveData<UiModel<ApiError, ReferredSectionData>>()
}
