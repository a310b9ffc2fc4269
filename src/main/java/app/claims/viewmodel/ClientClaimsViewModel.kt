/*
 * Loads a client's claims through the use case and publishes progress, success or error states on
 * one LiveData that the screen observes. refreshClaims keeps the last launched job and skips a new
 * load while that job is still active. fetchClaims runs on the main context. It first emits a
 * progress state, then on success wraps the raw model together with a date-grouped ticket list. On
 * failure it emits either a client or a server error, chosen by the error type.
 */
package app.claims.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.claims.ClientClaimsUseCase
import app.coroutines2.CoroutineContextProvider
import com.eldevex.oxxo_core.claims.model.ClientClaimData
import com.eldevex.oxxo_core.claims.model.ClientClaimsModel
import com.eldevex.oxxo_core.claims.model.Ticket
import com.eldevex.oxxo_core.claims.model.TicketHeader
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.emitUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import errors.ErrorType
import javax.inject.Inject

class ClientClaimsViewModel @Inject constructor(
    private val clientClaimsUseCase: ClientClaimsUseCase,
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private var claimsJob: Job? = null
    private val claimsLiveData = MutableLiveData<UiModel<ApiError, ClientClaimsScreenResultUiModel>>()
    val claims: LiveData<UiModel<ApiError, ClientClaimsScreenResultUiModel>>
        get() = claimsLiveData

    fun refreshClaims() {
        // A refresh requested while a load is in flight is dropped, not queued, so at most one
        // load runs when this is the only entry point.
        if (claimsJob?.isActive == true) return
        claimsJob = fetchClaims()
    }

    /**
     * Calling this directly skips the active-job check in refreshClaims and the returned job is
     * not stored, so overlapping loads can race on the LiveData.
     */
    fun fetchClaims() = viewModelScope.launch(coroutinesContextProvider.mainContext) {
        claimsLiveData.value = emitUiState(showProgress = true)
        when (val apiResult = clientClaimsUseCase.fetchClientClaims()) {
            is ApiResult.Success -> {
                val claimsModel = apiResult.value
                // The Event wrapper carries the success payload to the observer.
                val result = Event(
                    ClientClaimsScreenResultUiModel(
                        claimsModel,
                        groupTicketsByDate(claimsModel.data)
                    )
                )
                claimsLiveData.value = emitUiState(showProgress = false, showSuccess = result)
            }
            is ApiResult.Error -> {
                val apiError = apiResult.exception
                when (apiError.errorType) {
                    // Connection and generic failures count as client-side errors; every other
                    // error type, including unknown ones, counts as a server error.
                    ErrorType.CONNECTION, ErrorType.GENERIC ->
                        claimsLiveData.value =
                            emitUiState(showClientError = Event(apiError))
                    else ->
                        claimsLiveData.value =
                            emitUiState(showServerError = Event(apiError))
                }
            }
        }
    }

    fun groupTicketsByDate(tickets: List<ClientClaimData>?): List<Ticket> {
        val groupedClaimsList: MutableList<Ticket> = mutableListOf()
        // A null or empty list yields an empty result with no headers.
        if (tickets.isNullOrEmpty()) return groupedClaimsList
        // LinkedHashMap keeps dates in the order each is first seen, so dates need not be sorted
        // or adjacent in the input.
        val groupedMap = LinkedHashMap<String, MutableList<ClientClaimData>>()
        tickets.forEach {
            val created = it.created_date
            val list = groupedMap.getOrPut(created) { mutableListOf() }
            list.add(it)
        }
        // Example: claims c1 on A, c2 on B, c3 on A become [header A, c1, c3, header B, c2];
        // within a date, claims keep their input order.
        for ((k, v) in groupedMap) {
            groupedClaimsList.add(TicketHeader(k))
            v.forEach { groupedClaimsList.add(it) }
        }
        return groupedClaimsList
    }

    /**
     * ticketsGrouped mixes TicketHeader entries with claim entries, so consumers must branch on
     * the element type.
     */
    data class ClientClaimsScreenResultUiModel(val clientClaims: ClientClaimsModel, val ticketsGrouped: List<Ticket>)

}
