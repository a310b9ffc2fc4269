/*
 * Loads exclusive experiences for a city, one experience's detail, and an experience opt-in, and
 * publishes each as its own LiveData stream. Each request method checks its stored Job and does
 * nothing while that job is still active; otherwise it starts the matching loader on GlobalScope.
 * The city loader runs on the main context and assigns UiModel values directly. The detail and
 * opt-in loaders run on the io context and publish through emitUiState and emitOptInState, which
 * switch back to the main context before writing. Results and errors are wrapped in Event.
 */
package experiencias

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.experiencias.model.ResponseAllExclusiveExperiences
import com.eldevex.oxxo_core.experiencias.model.ResponseExperienceOptIn
import com.eldevex.oxxo_core.experiencias.model.ResponseExperiencesDetalle
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState as emitExperiencesUiState
import experiences.ExclusiveExperiencesService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class ExperiencesViewModel @Inject constructor(
        private val coroutineContext: CoroutineContextProvider,
        private val experienciaDetalleUseCase: ExclusiveExperiencesService
) : ViewModel() {

    /**
     * One job per request kind, used only to drop duplicate requests; a finished job stays stored,
     * but its isActive is false, so the next request goes through.
     */
    private var detailJob: Job? = null
    private var optInJob: Job? = null
    private var cityJob: Job? = null

    private val _uiState = MutableLiveData<ExperienciasModelResponseDetalle>()
    private val _optInState = MutableLiveData<ExperienciasModelResponseOptIn>()
    private val _experiencesState = MutableLiveData<UiModel<ApiError, ResponseAllExclusiveExperiences>>()

    val uiState: LiveData<ExperienciasModelResponseDetalle>
        get() = _uiState

    val optInState: LiveData<ExperienciasModelResponseOptIn>
        get() = _optInState

    val experiencesState: LiveData<UiModel<ApiError, ResponseAllExclusiveExperiences>>
        get() = _experiencesState

    /**
     * LiveData.value may only be set on the main thread, so the write is launched on the main
     * context. Every call replaces the whole state, and omitted arguments fall back to false or
     * null: emitUiState(showSuccess = x) also clears showProgress and showError.
     */
    fun emitUiState(
            showProgress: Boolean = false,
            showError: Event<ApiError>? = null,
            showSuccess: Event<ExperienciasResultUIModelDetalle>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        _uiState.value = ExperienciasModelResponseDetalle(showProgress, showError, showSuccess)
    }

    fun emitOptInState(
            showProgress: Boolean = false,
            showError: Event<ApiError>? = null,
            showSuccess: Event<ExperienciasResultUIModelOptIn>? = null
    ) = GlobalScope.launch(coroutineContext.mainContext) {
        _optInState.value = ExperienciasModelResponseOptIn(showProgress, showError, showSuccess)
    }

    fun requestExperiences(cityID: String) {
        // A second call made while the first is still running is ignored, even with a different
        // cityID; that caller gets the first city's result.
        if (cityJob?.isActive == true) return

        cityJob = loadExperiences(cityID)
    }

    fun requestExperienceDetail(autorizacion : String, idExperiencia : String) {
        if (detailJob?.isActive == true) return

        detailJob = loadExperienceDetail(autorizacion, idExperiencia)
    }


    fun requestOptInExperience(autorizacion : String, idExperiencia : String) {
        if (optInJob?.isActive == true) return

        optInJob = loadOptInExperience(autorizacion, idExperiencia)
    }

    /**
     * Runs entirely on the main context, so the state is assigned directly here rather than
     * through a separate launch.
     */
    fun loadExperiences(cityID: String) = GlobalScope.launch(coroutineContext.mainContext) {
        _experiencesState.value = this@ExperiencesViewModel.emitExperiencesUiState(true)

        val result = experienciaDetalleUseCase.getExclusiveExperiences(cityID)
        if(result is ApiResult.Success) {
            _experiencesState.value = this@ExperiencesViewModel.emitExperiencesUiState(false, null, null, Event(result.value))
        } else if (result is ApiResult.Error) {
            val error = result.exception
            // CONNECTION and GENERIC errors are passed to the imported helper in the third
            // argument position, and every other type in the second, so the two groups end up in
            // different fields of the UiModel.
            when(error.type) {
                ErrorType.CONNECTION, ErrorType.GENERIC ->  {
                    _experiencesState.value = this@ExperiencesViewModel.emitExperiencesUiState(false, null, Event(error), null)
                }
                else -> {
                    _experiencesState.value = this@ExperiencesViewModel.emitExperiencesUiState(false, Event(error), null, null)
                }
            }
        }
    }

    /**
     * Runs on the io context. Each emission here is launched as its own coroutine on the main
     * context rather than assigned in place, which keeps the write on the main thread.
     */
    fun loadExperienceDetail(autorizacion : String, idExperiencia : String) = GlobalScope.launch(coroutineContext.ioContext) {

        emitUiState(showProgress = true)
        val resultDetail : ApiResult<ResponseExperiencesDetalle>
                = experienciaDetalleUseCase.getExperienceDetail(autorizacion, idExperiencia)

        if(resultDetail is ApiResult.Success){
            emitUiState(showSuccess = Event(ExperienciasResultUIModelDetalle(resultDetail.value)))
        } else if(resultDetail is ApiResult.Error){
            emitUiState(showError = Event(resultDetail.exception))

        }

    }

    fun loadOptInExperience(autorizacion : String, idExperiencia : String) = GlobalScope.launch(coroutineContext.ioContext){
        emitOptInState(showProgress = true)
            val resultOptIn : ApiResult<ResponseExperienceOptIn> =
                    experienciaDetalleUseCase.optInExperience(autorizacion, idExperiencia)

        if(resultOptIn is ApiResult.Success){
            emitOptInState(showSuccess = Event(ExperienciasResultUIModelOptIn(resultOptIn.value)))
        } else if(resultOptIn is ApiResult.Error){
            emitOptInState(showError = Event(resultOptIn.exception))
        }
    }

    /**
     * One detail-state snapshot: a progress flag plus an optional one-shot error or success.
     */
    data class ExperienciasModelResponseDetalle(
            val showProgress: Boolean,
            val showError: Event<ApiError>?,
            val showSuccess: Event<ExperienciasResultUIModelDetalle>?
    )

    /**
     * The same shape for the opt-in stream, with its success typed to the opt-in result.
     */
    data class ExperienciasModelResponseOptIn(
            val showProgress: Boolean,
            val showError: Event<ApiError>?,
            val showSuccess: Event<ExperienciasResultUIModelOptIn>?
            )

    /**
     * Wraps the raw detail response so it can be carried inside an Event on the detail stream.
     */
    data class ExperienciasResultUIModelDetalle(val response: ResponseExperiencesDetalle)
    /**
     * Wraps the raw opt-in response for the opt-in stream.
     */
    data class ExperienciasResultUIModelOptIn(val response: ResponseExperienceOptIn)
}
