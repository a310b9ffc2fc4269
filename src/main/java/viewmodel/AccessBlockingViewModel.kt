/*
 * Loads the migration details on request and publishes each stage through migrationLiveData: first
 * a loading state, then either the response or an error classed as client or server. The coroutine
 * runs on the provider's main context, so LiveData values are set directly. The job is kept so
 * that repeat calls while it runs are ignored and onCleared can cancel it.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.dashboard2.DashboardRepository
import com.eldevex.oxxo_core.oxxo_services.model.MigrationModelResponse
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import errors.ApiError
import errors.ErrorType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The migration landing MainActivity shows when the "users_myoxxo_access_blocking" flag is on
 * (GET api/v2/sections/landings/migration): the same request as DashboardViewModel2's.
 */
class AccessBlockingViewModel @Inject constructor(
        private val dashboardUseCase: DashboardRepository,
        val coroutineContext: CoroutineContextProvider
) : ViewModel() {

    /**
     * Null until the first request. A finished job is inactive, so the next requestMigration
     * starts a new one.
     */
    private var migrationJob: Job? = null
    private val migration = MutableLiveData<UiModel<ApiError, MigrationModelResponse>>()

    val migrationLiveData: LiveData<UiModel<ApiError, MigrationModelResponse>> get() = migration

    fun requestMigration() {
        // A request still in progress makes this call a no-op.
        if (migrationJob?.isActive == true) {
            return
        }

        migrationJob = loadMigrationAsync()
    }

    override fun onCleared() {
        // The coroutine is launched in GlobalScope rather than a scope tied to this ViewModel, so
        // it is stopped here by hand.
        migrationJob?.cancel()
        super.onCleared()
    }

    private fun loadMigrationAsync() = GlobalScope.launch(coroutineContext.mainContext) {
        migration.value = emitUiState(true)

        when (val result = dashboardUseCase.fetchMigrationDetails()) {
            is ApiResult.Success -> {
                migration.value = emitUiState(showSuccess = Event(result.value))
            }

            is ApiResult.Error -> {
                // GENERIC and CONNECTION errors both become client errors. Any other type is shown
                // as a server error.
                when (result.exception.errorType) {
                    ErrorType.GENERIC -> migration.value = emitUiState(showClientError = Event(result.exception))
                    ErrorType.CONNECTION -> migration.value = emitUiState(showClientError = Event(result.exception))
                    else -> migration.value = emitUiState(showServerError = Event(result.exception))
                }
            }
        }
    }
}
