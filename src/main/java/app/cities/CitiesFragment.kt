/*
 * Shows the cities of one State, passed in through the fragment arguments, and lets the user
 * filter them by name and pick one. onActivityCreated reads the State and wires up the toolbar,
 * adapter and list. Then loadCities asks the view model for that state's cities and observes its
 * UI state. onUiState turns each snapshot into progress, list or error views, handling each
 * one-shot event once. On success it stores the cities and installs the search watcher, and an
 * error offers a retry that requests the same state again.
 */
package app.cities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.location.flow.LocationNavigator
import app.location2.CityAdapter
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.location.model.City
import com.eldevex.oxxo_core.location.model.State
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.utils.hideKeyboard
import di.factories.four.CitiesLocationViewModel
import java.text.Normalizer
import javax.inject.Inject

/**
 * The CitiesFragment displays the list of Cities that belongs to a State
 */

class CitiesFragment : Fragment(),
    ScreenTrackable {

    companion object {
        private const val ARG_STATE_OBJECT = "state"

        /**
         * The State travels parcelled in the arguments Bundle, so a fragment made without this
         * factory has no arguments and fails the !! read in onActivityCreated.
         */
        fun newInstance(state: State): CitiesFragment {
            val args = Bundle()
            val fragment = CitiesFragment()
            args.putParcelable(ARG_STATE_OBJECT, state)
            fragment.arguments = args
            return fragment
        }

        private fun navigateBack(appCompatActivity: AppCompatActivity, view: View) {
            appCompatActivity.onBackPressed()
        }

        /**
         * The progress bar mirrors showProgress on every snapshot. Each success or error event
         * runs only if it is not yet consumed, so a value that LiveData delivers again to a new
         * observer does not repeat it.
         */
        private fun onUiState(
            fragment: CitiesFragment,
            uiModel: CitiesLocationViewModel.CitiesLocationScreenUiModel
        ) {
            fragment.requireView().findViewById<ProgressBar>(ViewIds.pbCitiesLoading).isVisible = uiModel.showProgress
            // The error view is hidden while loading; only showError below makes it visible, and
            // showCities hides it again on success.
            if (uiModel.showProgress) fragment.requireView().findViewById<View>(ViewIds.error_view).isGone = true

            // The apply receiver is what consume() returns. The unsorted list goes to
            // fragment.cities, while the adapter gets a copy sorted by name.
            uiModel.showSuccess?.takeIf { !it.consumed }?.consume()?.apply {
                fragment.cities = cities
                fragment.adapter.updateCities(cities.sortedBy { city -> city.name })
                fragment.showCities()
                fragment.setupSearch()
            }

            // The two error events differ only in their message. If both are unconsumed in one
            // snapshot, the client error runs last and its text is the one left showing.
            uiModel.showServerError?.takeIf { !it.consumed }?.apply {
                consume()
                fragment.showError(fragment.getString(R.string.serverError_general_default))
            }
            uiModel.showClientError?.takeIf { !it.consumed }?.apply {
                consume()
                fragment.showError(fragment.getString(R.string.serverError_general_noConnection))
            }
        }

        /**
         * The observer attached in loadCities is still registered, so the retried result comes
         * back through onUiState.
         */
        private fun retryLoad(fragment: CitiesFragment, view: View) {
            fragment.viewModel.requestCities(fragment.state.stateId)
        }
    }

    @Inject
    lateinit var navigator: LocationNavigator

    @Inject
    lateinit var appEvents: AppPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Assigned from the arguments in onActivityCreated; reading it earlier throws.
     */
    lateinit var state: State

    private lateinit var adapter: CityAdapter

    /**
     * The last successful load, kept unsorted; search filters and sorts from this list.
     */
    private var cities: List<City> = emptyList()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        state = arguments?.getParcelable(ARG_STATE_OBJECT)!!

        // The host must be an AppCompatActivity, or this cast throws.
        val activity = activity as AppCompatActivity

        requireView().findViewById<Toolbar>(ViewIds.citiesToolbar).run {
            navigationIcon =
                ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
            setNavigationOnClickListener { navigateBack(activity, it) }
            title = state.name
        }

        // A tap opens the confirm dialog and hides the keyboard. The host cast to
        // LocationFlowActivity throws on a tap under any other activity.
        adapter = CityAdapter { city ->
            navigator.showConfirmLocationDialog(city.cityId, city.name, state.name, (this.activity as LocationFlowActivity).isShouldSendHome)
            this.activity?.hideKeyboard()
        }

        requireView().findViewById<EditText>(ViewIds.etSearch).hint = getString(R.string.location_searchCity_label)

        requireView().findViewById<RecyclerView>(ViewIds.rvCities).run {
            layoutManager = LinearLayoutManager(this@CitiesFragment.context)
            adapter = this@CitiesFragment.adapter
        }

        loadCities()
    }

    /**
     * Created on first use, in loadCities, so viewModelFactory must already be injected by then.
     */
    private val viewModel: CitiesLocationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CitiesLocationViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cities, container, false)
    }

    /**
     * Runs on every resume, so the screen view is tracked again each time the user comes back to
     * this screen.
     */
    override fun onResume() {
        super.onResume()

        oxxolytics.setEvent(AnalyticsScreens.CITIES)
            .trackAppEvent(requireActivity(), AnalyticsScreens.TrackType.TRACKSCREENNAME)
        oxxolytics.setEvent(AnalyticsEvents.LOCATION_CITIES_NEXT)
            .sendToProviders(appsflyer = true, firebase = true)
    }

    /**
     * The observer is bound to the view lifecycle, so it is removed when the view is destroyed.
     */
    private fun loadCities() {
        viewModel.requestCities(state.stateId)
        viewModel.getUiState().observe(viewLifecycleOwner, Observer { onUiState(this, it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showCities() {
        requireView().findViewById<RecyclerView>(ViewIds.rvCities).isVisible = true
        requireView().findViewById<View>(ViewIds.error_view).isGone = true
    }

    private fun setupSearch() {
        requireView().findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val query = editable!!.toString()

                // An empty query restores the full sorted list and hides the not-found label.
                if (query.isEmpty()) {
                    adapter.updateCities(cities.sortedBy { it.name })
                    requireView().findViewById<View>(ViewIds.cityLocationNotFound).isVisible = false
                } else {

                    // NFD splits accented letters into a base letter plus combining marks, and the
                    // regex strips those marks. For example, "Mérida" becomes "Merida", so the
                    // query "meri" matches with ignoreCase.
                    val regex = Regex("\\p{InCombiningDiacriticalMarks}+")
                    val normalizeCities = cities.filter {
                        it.name.normalize(regex).contains(
                            editable.toString().normalize(regex), ignoreCase = true
                        )
                    }.sortedBy { it.name }

                    // The not-found label shows only for a non-empty query with zero matches.
                    requireView().findViewById<View>(ViewIds.cityLocationNotFound).isVisible = normalizeCities.isEmpty()

                    adapter.updateCities(normalizeCities)
                }
            }

            // Strips diacritics so that accented and plain spellings match
            private fun CharSequence.normalize(regex: Regex) =
                Normalizer.normalize(this, Normalizer.Form.NFD).replace(regex, "")

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Each call sets a new retry listener, which replaces the previous one.
     */
    private fun showError(errorCause: String) {
        requireView().findViewById<RecyclerView>(ViewIds.rvCities).isGone = true
        requireView().findViewById<View>(ViewIds.error_view).isVisible = true
        requireView().findViewById<TextView>(ViewIds.errorMessage).text = errorCause
        requireView().findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener { retryLoad(this, it) }
    }
}
