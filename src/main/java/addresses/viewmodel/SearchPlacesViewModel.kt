/*
 * Looks up place autocomplete predictions for typed text and publishes progress, results or one of
 * three error kinds as a single UI model on LiveData. requestPlaces starts a background coroutine
 * unless a previous one is still active; that coroutine posts progress, runs the blocking
 * queryPlaces and maps its result to a state. queryPlaces builds a request, optionally biased
 * around a location, waits for the Places task and returns either a list of predictions or an
 * error code. The codes are 1 for general failure, 2 for network failure and 3 for no results.
 */
package addresses.viewmodel

import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines2.CoroutineContextProvider
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.eldevex.oxxo_core.delivery.addresses.model.PlaceAutocomplete
import com.eldevex.oxxo_core.delivery.addresses.model.PlacesList
import com.eldevex.oxxo_core.delivery.addresses.model.PlacesResult
import com.eldevex.oxxo_core.delivery.addresses.model.PlacesResultError
import com.eldevex.oxxo_core.delivery.addresses.model.PlacesResultModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SearchPlacesViewModel @Inject constructor(
    private val coroutinesContextProvider: CoroutineContextProvider
) : ViewModel() {

    private var job: Job? = null // Job to validate pending requests.
    /**
     * Compared with ApiException.statusCode in the failure branch of queryPlaces.
     */
    private val networkErrorStatusCode = 7
    private val boldStyle: CharacterStyle = StyleSpan(Typeface.BOLD)
    private val normalStyle: CharacterStyle = StyleSpan(Typeface.NORMAL)

    private val placesLiveData: MutableLiveData<SearchPlacesUiModel> = MutableLiveData()

    val placesState: LiveData<SearchPlacesUiModel>
        get() = placesLiveData

    fun postState(
        showProgress: Boolean = false,
        showServerError: Boolean = false,
        showClientError: Boolean = false,
        showNotFoundError: Boolean = false,
        showSuccess: PlacesList? = null
    ) =
        GlobalScope.launch(coroutinesContextProvider.mainContext) {
            placesLiveData.value =
                SearchPlacesUiModel(
                    showProgress,
                    showServerError,
                    showClientError,
                    showNotFoundError,
                    showSuccess
                )
        }

    /**
     * Blocks the calling thread for up to 60 seconds and Tasks.await throws on the main thread, so
     * this runs from launchPlacesRequest on the IO context.
     */
    fun queryPlaces(searchText: String, placesClient: PlacesClient, latLng: LatLng?): PlacesResultModel {
        val places: ArrayList<PlaceAutocomplete> = arrayListOf()
        val token = AutocompleteSessionToken.newInstance()

        val request = FindAutocompletePredictionsRequest.builder().apply {
            // With a location, results are biased to a box of ±0.2 degrees latitude and ±0.01
            // longitude around it; for (19.4, -99.1) that spans (19.2, -99.11) to (19.6, -99.09).
            // Without one, no bias is set.
            latLng?.let {
                val southWest = LatLng(it.latitude - 0.2, it.longitude - 0.01)
                val northEast = LatLng(it.latitude + 0.2, it.longitude + 0.01)
                val bounds = RectangularBounds.newInstance(southWest, northEast)
                setLocationBias(bounds)
            }
        }
            .setCountry("MX")
            .setSessionToken(token)
            .setQuery(searchText)
            .build()

        val predictionTask = placesClient.findAutocompletePredictions(request)

        try {
            // Block and wait for the task to complete.
            Tasks.await(predictionTask, 60, TimeUnit.SECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            val apiException: ApiException? = e.cause as? ApiException
            // Status code 7 means network error; error type 2 marks it, 1 is any other failure.
            return if (apiException?.statusCode == networkErrorStatusCode)
                PlacesResultError(2)
            else
                PlacesResultError(1)
        }

        if (predictionTask.isSuccessful) {
            val predictionResponse = predictionTask.result

            if (predictionResponse != null) {
                val allAutocompletePredictions: List<AutocompletePrediction> =
                    predictionResponse.autocompletePredictions
                for (autocompletePrediction: AutocompletePrediction in allAutocompletePredictions) {
                    val placeId = autocompletePrediction.placeId
                    // The primary text fills the second field and the full text fills the third
                    // field of each PlaceAutocomplete, kept in the order the API returns the
                    // predictions.
                    val primaryText = autocompletePrediction.getPrimaryText(normalStyle).toString()
                    val secondaryText: String =
                        autocompletePrediction.getFullText(boldStyle).toString()
                    val placesAutoComplete =
                        PlaceAutocomplete(
                            placeId,
                            primaryText,
                            secondaryText
                        )
                    places.add(placesAutoComplete)
                }
            }
            // Error type 3 means no results were found.
            return if (places.size == 0)
                PlacesResultError(3)
            else PlacesResult(places)
        } else {
            return PlacesResultError(1)
        }
    }

    fun requestPlaces(searchText: String, placesClient: PlacesClient, latLng: LatLng?) {
        // Prevent creating new jobs if previous is still active
        if (job?.isActive == true) {
            return
        }

        job = launchPlacesRequest(searchText, placesClient, latLng)
    }

    private fun launchPlacesRequest(searchText: String, placesClient: PlacesClient, latLng: LatLng?) =
        GlobalScope.launch(coroutinesContextProvider.ioContext) {
            postState(showProgress = true)

            val queryPlacesResult = queryPlaces(searchText, placesClient, latLng)

            if (queryPlacesResult is PlacesResultError) {
                when (queryPlacesResult.errorType) {
                    2 -> postState(showClientError = true)
                    3 -> postState(showNotFoundError = true)
                    else -> postState(showServerError = true)
                }
            } else {
                // Every non-error result is treated as PlacesResult; any other subtype would make
                // this cast throw.
                queryPlacesResult as PlacesResult
                val places: ArrayList<PlaceAutocomplete> = queryPlacesResult.places
                postState(showSuccess = PlacesList(places))
            }
        }

    data class SearchPlacesUiModel(
        val showProgress: Boolean = false,
        val showServerError: Boolean = false,
        val showClientError: Boolean = false,
        val showNotFoundError: Boolean = false,
        val showSuccess: PlacesList? = null
    )

}
