/*
 * Shows the list of states that the view model loads, lets the user narrow it with an
 * accent-insensitive search, and opens city selection for a tapped state. onActivityCreated sets
 * up the toolbar, adapter and list, then calls observeViewModel. That method requests states and
 * sends each UI model to handleViewState, which toggles progress, stores the loaded states and
 * installs the search watcher, or shows an error with a retry button. The adapter must be assigned
 * before observeViewModel runs, because both handleViewState and the watcher use it. Permission
 * results go through LocationPermissions and come back to onLocationPermissionGranted.
 */
package app.cities

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsScreens
import app.analytics3.Oxxolytics
import app.location.flow.LocationNavigator
import app.location2.StateAdapter
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.eldevex.oxxo_core.location.model.State
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.utils.hideKeyboard
import di.factories.four.StatesLocationViewModel
import tracking.ScreenTrackable
import java.text.Normalizer
import javax.inject.Inject

class StatesFragment : Fragment(), ScreenTrackable {

    companion object {
        fun newInstance() = StatesFragment()
    }

    @Inject lateinit var locationNavigator: LocationNavigator

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var oxxolytics: Oxxolytics

    /**
     * Holds the last successfully loaded list, unsorted; the search always filters this full list,
     * so clearing the query brings every state back.
     */
    private var states = listOf<State>()
    private val itemLimit = 10

    /**
     * Assigned in onActivityCreated before observeViewModel, since handleViewState and the search
     * watcher both call updateStates on it.
     */
    lateinit var adapter: StateAdapter

    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Created on first access, which is in observeViewModel; by then viewModelFactory must be
     * injected, or reading the lateinit throws UninitializedPropertyAccessException.
     */
    private val viewModel: StatesLocationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(StatesLocationViewModel::class.java)
    }

    private fun showStatesList() {
        requireView().findViewById<RecyclerView>(ViewIds.rvStates).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.error_view).visibility = View.GONE
    }

    private fun setupSearch() {
        requireView().findViewById<EditText>(ViewIds.etSearch)
                .addTextChangedListener(object : TextWatcher {
                    // Decomposes accented characters and removes the combining marks
                    private fun CharSequence.stripDiacritics(regex: Regex): String {
                        // NFD splits a letter such as "é" into "e" plus a combining accent, and
                        // the regex then removes the accent, so "México" becomes "Mexico".
                        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
                        return regex.replace(temp, "")
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // An empty query restores the full list in name order and hides the
                        // not-found message.
                        if (s!!.isEmpty()) {
                            adapter.updateStates(states.sortedWith(StateNameComparator()))
                            requireView().findViewById<View>(ViewIds.stateLocationNotFound).visibility = View.GONE
                        } else {
                            // The state name and the query are both stripped, and matching ignores
                            // case, so the query "mexico" matches "Estado de México".
                            val regex = "\\p{InCombiningDiacriticalMarks}+".toRegex()
                            val filtered = states.filter {
                                it.name.stripDiacritics(
                                    regex
                                ).contains(
                                    s.toString().stripDiacritics(regex),
                                    ignoreCase = true
                                )
                            }.sortedWith(FilteredStateNameComparator())
                            // The not-found view is visible only when no state name contains the
                            // query.
                            requireView().findViewById<View>(ViewIds.stateLocationNotFound).visibility =
                                if (filtered.isNotEmpty()) View.GONE
                                else View.VISIBLE

                            adapter.updateStates(
                                filtered
                            )
                        }
                    }

                })
    }

    private fun observeViewModel() {
        viewModel.requestStates()
        // The observer is bound to the view lifecycle, so it is removed when the view is destroyed
        // and a recreated view registers a new one.
        viewModel.getUiState().observe(viewLifecycleOwner) { uiModel -> handleViewState(uiModel) }
    }

    private fun handleViewState(uiModel: StatesLocationViewModel.StatesLocationScreenUiModel) {
        // The error view is hidden while loading; only showError below makes it visible, and a
        // success hides it again through showStatesList.
        requireView().findViewById<View>(ViewIds.pbStatesLoading).visibility =
            if (uiModel.showProgress) View.VISIBLE else View.GONE
        if (uiModel.showProgress) requireView().findViewById<View>(ViewIds.error_view).visibility =
            View.GONE
        // A success event is handled only once: an event that is already consumed is skipped if
        // the same model is delivered again, and the states are read from the value that consume()
        // returns.
        uiModel.showSuccess?.takeIf { !it.consumed }?.consume()?.let { success ->
            success.states.also { states ->
                this.states = states
                // The stored list stays unsorted; only the copy given to the adapter is sorted by
                // name.
                adapter.updateStates(states.sortedWith(StateNameComparator()))
                showStatesList()
                // The watcher is installed only once states have arrived, so typing before the
                // first success filters nothing.
                setupSearch()
            }
        }
        // Server errors and client errors differ only in their message, and each event is consumed
        // before it is shown, so it appears once.
        uiModel.showServerError?.takeIf { !it.consumed }?.let {
            it.consume()
            showError(getString(R.string.serverError_general_default))
        }
        uiModel.showClientError?.takeIf { !it.consumed }?.let {
            it.consume()
            showError(getString(R.string.serverError_general_noConnection))
        }
    }

    private fun showError(errorCause: String) {
        requireView().findViewById<RecyclerView>(ViewIds.rvStates).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.error_view).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.errorMessage).text = errorCause
        // setOnClickListener replaces any earlier listener, so repeated errors still leave a
        // single retry action on the button.
        requireView().findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
            onRetryClicked(
                it
            )
        }
    }

    private fun onRetryClicked(it: View) {
        viewModel.requestStates()
    }

    /**
     * compareValues uses plain String ordering, which is case-sensitive and compares code points,
     * so "Ángel" sorts after "Zacatecas" because 'Á' has a higher code point than 'Z'.
     */
    class StateNameComparator : Comparator<State> {
        override fun compare(state: State, other: State): Int {
            return compareValues(state.name, other.name)
        }
    }

    /**
     * Orders filtered results with the same name comparison as StateNameComparator.
     */
    class FilteredStateNameComparator : Comparator<State> {
        override fun compare(state: State, other: State): Int {
            return compareValues(state.name, other.name)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_states, container, false)
    }

    private fun navigateBack(appCompatActivity: AppCompatActivity, it: View) {
        appCompatActivity.onBackPressed()
    }

    lateinit var prefs: SharedPreferences
    private var locationRequired = false
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must be an AppCompatActivity and a LocationFlowActivity; any other
        // host makes these casts throw ClassCastException.
        val activity = this.activity as AppCompatActivity
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        // The back arrow and its click handling are set only when the activity's isShouldSendHome
        // is false; otherwise this code sets no navigation icon.
        if (!(this.activity as LocationFlowActivity).isShouldSendHome) {
            requireView().findViewById<Toolbar>(ViewIds.statesToolbar).navigationIcon =
                activity.let { it1 ->
                    ContextCompat.getDrawable(
                        it1,
                        R.drawable.icon_back_arrow
                    )
                }
            requireView().findViewById<Toolbar>(ViewIds.statesToolbar)
                .setNavigationOnClickListener { view -> navigateBack(activity, view) }
        }
        requireView().findViewById<Toolbar>(ViewIds.statesToolbar).title =
            getString(R.string.location_header)
        // Tapping a state asks the navigator to show that state's cities, then hides the keyboard
        // if the fragment is still attached to an activity.
        adapter = StateAdapter { selectState ->
            locationNavigator.let {
                it.showCitySelection(selectState)
            }
            this@StatesFragment.activity?.let {
                hideKeyboard(it)
            }
        }
        requireView().findViewById<EditText>(ViewIds.etSearch)
            .setHint(getString(R.string.location_searchState_label))
        requireView().findViewById<RecyclerView>(
            ViewIds.rvStates
        ).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(
            ViewIds.rvStates
        ).adapter =
            adapter

        val sharedPrefsHelper = SharedPrefsHelper
        prefs = sharedPrefsHelper.getSharedPreferences(requireContext())
        // The value is read with a default of false and written back unchanged, so after this step
        // the key always exists; when it was absent, false is stored.
        locationRequired = prefs.getBoolean("LOCATION_REQUIRED", false)

        sharedPrefsHelper.putPreference(
            prefs,
            "LOCATION_REQUIRED", locationRequired
        )

        // Runs last, once the adapter and the RecyclerView are ready for the first UI model.
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // LocationPermissions calls onLocationPermissionGranted only for its own request code, and
        // only when every permission was granted.
        LocationPermissions.onPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Returns true only when POST_NOTIFICATIONS is not granted and neither location permission is
     * granted; for example, with coarse location granted the inner condition is false and so is
     * the result.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun hasLocationPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED &&
            (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED)
        )
            return true
        return false
    }

    override fun onResume() {
        super.onResume()
        // Sends the state-screen view event to the providers with both provider flags set, then
        // records the screen name for tracking.
        oxxolytics?.apply {
            setEvent(AnalyticsEvents.VIEW_SCREEN_EVENT_STATE).sendToProviders(
                secondProvider = true, thirdProvider = true
            )
            setEvent(AnalyticsScreens.LOCATION_STATES_SCREEN_ANALYTICS_VALUE).trackAppEvent(
                    requireActivity(),
                    AnalyticsScreens.TrackType.TRACKSCREENNAME
                )
        }
    }

    /**
     * When hasLocationPermissions returns true, saves LOCATION_REQUIRED as true and asks
     * LocationPermissions again, which either calls back here at once or starts a system
     * permission request.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun onLocationPermissionGranted() {
        if (hasLocationPermissions()) {
            locationRequired = true
            val sharedPrefsHelper = SharedPrefsHelper
            sharedPrefsHelper.putPreference(
                prefs,
                "LOCATION_REQUIRED", locationRequired
            )
            LocationPermissions.requestLocationPermissions(this)
        }
    }

}
