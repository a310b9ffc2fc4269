/*
 * Keeps three observable UI streams for a dashboard screen: the migration status, a
 * location-change signal and the login state. A migration fetch starts through
 * ensureMigrationFetch, which refuses to start a second one while the stored job is still active.
 * The fetch publishes an initial state, awaits the repository, then maps the result to success,
 * client-error or server-error states. Location and login signals take two hops: a coroutine on
 * the io context launches another on the main context, which sets the LiveData value, since
 * LiveData.value may only be set on the main thread.
 */
package app.viewmodel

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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class DashboardViewModel @Inject constructor(private val coroutinesContextProvider: CoroutineContextProvider, private val dashboardUseCase: DashboardRepository) : ViewModel() {
  private val loginStateLiveData = MutableLiveData<LoginStateUiModel>()
  private val locationStateLiveData = MutableLiveData<LocationStateUiModel>()
  private val loginSuccessLiveData = MutableLiveData<Boolean>()
  private val migrationLiveData = MutableLiveData<UiModel<ApiError, MigrationModelResponse>>()
  /**
   * Last migration fetch, read by ensureMigrationFetch to block overlapping requests; null until
   * the first fetch.
   */
  private var migrationJob : Job? = null

  /**
   * Equality and hashCode depend only on showSuccess, and a null showSuccess hashes to 0.
   */
  class LoginStateUiModel(private val showSuccess: Event<Boolean>?) {

    fun getShowSuccess() : Event<Boolean>? {
      return showSuccess
    }

    override fun equals(other : Any?) : Boolean {
      if (this === other) return true
      if (other !is LoginStateUiModel) return false

      if (showSuccess != other.showSuccess) return false

      return true
    }

    override fun hashCode(): Int {
      return showSuccess?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "ChangeLoginStateScreenUiModel(showSuccess=$showSuccess)"
    }
  }

  /**
   * Equality and hashCode depend only on locationChanged.
   */
  class LocationStateUiModel(val locationChanged: Event<Boolean>) {

    override fun equals(other : Any?) : Boolean {
      if (this === other) return true
      if (other !is LocationStateUiModel) return false

      if (locationChanged != other.locationChanged) return false

      return true
    }

    override fun hashCode(): Int {
      return locationChanged.hashCode()
    }

    override fun toString(): String {
      return "ChangeLocationStateScreenUiModel(locationChanged=$locationChanged)"
    }
  }

  /**
   * Runs on the main context because LiveData.value must be set from the main thread.
   */
  private fun emitLoginSuccess(showSuccess: Event<Boolean>) = GlobalScope.launch(coroutinesContextProvider.mainContext) {
    loginStateLiveData.value = LoginStateUiModel(showSuccess)
  }

  fun ensureMigrationFetch() {

    // A finished, cancelled or never-started job lets a new fetch begin; repeated calls during a
    // running fetch do nothing.
    if(migrationJob?.isActive == true)
      return

    migrationJob = fetchMigration()
  }

  private fun fetchMigration() = GlobalScope.launch(coroutinesContextProvider.mainContext) {
    // Publishes emitUiState(true) before the repository call, so observers get a state while the
    // request is pending.
    migrationLiveData.value = this@DashboardViewModel.emitUiState(true)

      when(val result = dashboardUseCase.fetchMigrationStatus()){
        is ApiResult.Success -> migrationLiveData.value = this@DashboardViewModel.emitUiState(showSuccess = Event(result.value))
        is ApiResult.Error ->  {
          val errorType =  result.exception.getErrorType()

          when(errorType){
            // GENERIC and CONNECTION errors go out as client errors; every other ErrorType is
            // reported as a server error.
            ErrorType.GENERIC , ErrorType.CONNECTION -> migrationLiveData.value = this@DashboardViewModel.emitUiState(showClientError = Event(result.exception))
            else ->   migrationLiveData.value = this@DashboardViewModel.emitUiState(showServerError = Event(result.exception))
          }
        }
      }
  }

  private fun emitLocationChanged(locationChanged: Event<Boolean>) = GlobalScope.launch(coroutinesContextProvider.mainContext) {
    locationStateLiveData.value = LocationStateUiModel(locationChanged)
  }

  fun getMigrationState() : LiveData<UiModel<ApiError, MigrationModelResponse>> {
    return migrationLiveData
  }

  fun getLocationState() : LiveData<LocationStateUiModel> {
    return locationStateLiveData
  }

  fun getLoginState() : LiveData<LoginStateUiModel> {
    return loginStateLiveData
  }

  fun onLocationChanged() {
    postLocationChanged()
  }

  fun onLoginStateChanged(loginState : Boolean) {
    postLoginSuccess(loginState)
  }

  fun showLoginSuccess() {
    loginSuccessLiveData.value = true
  }

  /**
   * Each call wraps a fresh Event(true) and reaches observers only after the second launch on the
   * main context.
   */
  private fun postLocationChanged() = GlobalScope.launch(coroutinesContextProvider.ioContext){
    emitLocationChanged(Event(true))
  }

  /**
   * Same io-to-main hop as postLocationChanged, carrying the given flag; onLoginStateChanged only
   * delegates here.
   */
  fun postLoginSuccess(loginState : Boolean) = GlobalScope.launch(coroutinesContextProvider.ioContext){
    emitLoginSuccess(Event(loginState))
  }





}
