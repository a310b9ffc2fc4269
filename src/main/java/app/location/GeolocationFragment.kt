/*
 * Lets the user pick a delivery address, either by typing a search or from the device location,
 * then checks that point for coverage before passing it on. Text of three or more characters goes
 * to the places view model, and its results fill the list. Tapping a result fetches the place's
 * coordinates from the Places client; those coordinates, or ones from the fused location provider,
 * are then reverse-geocoded by the geocode view model. A geocoded result outside the my-location
 * mode becomes `address` and starts a coverage check, whose outcome opens the coverage map,
 * geocodes again, or stores the area and navigates to confirmation. `currentLatLng` and `address`
 * carry the state between these steps.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.addresses.model.PlaceAutocomplete
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.hideKeyboard

import javax.inject.Inject

import app.addresses.ui.PlacesAdapter
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.ExclusiveExperienceEvents
import app.delivery.navigation.DeliveryLocationNavigator
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences

import addresses.viewmodel.AddressViewModel2
import addresses.viewmodel.CoverageAreaViewModel
import addresses.viewmodel.CoverageAreaViewModel.CoverageAreaUiModel
import addresses.viewmodel.GeographicLocationViewModel
import addresses.viewmodel.GeographicLocationViewModel.GeographicLocationUiModel
import addresses.viewmodel.SearchPlacesViewModel
import addresses.viewmodel.SearchPlacesViewModel.SearchPlacesUiModel

import tracking.ScreenTrackable

/**
 * Each lazy view model reads the injected viewModelFactory, so injection must finish before the
 * first lazy read, which happens in bindListeners during onViewCreated.
 */
class GeolocationFragment : Fragment(), ScreenTrackable {

    /**
     * Scoped to this fragment, like the geocode and coverage view models below, so their state
     * lasts only as long as this fragment.
     */
    private val placesViewModel: SearchPlacesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SearchPlacesViewModel::class.java]
    }
    private val geocodeViewModel: GeographicLocationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[GeographicLocationViewModel::class.java]
    }
    private val coverageViewModel: CoverageAreaViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CoverageAreaViewModel::class.java]
    }
    /**
     * Scoped to the activity, so the address chosen in finishWithCoverageArea is seen by anything
     * else that asks the same activity for AddressViewModel2.
     */
    private val addressViewModel: AddressViewModel2 by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[AddressViewModel2::class.java]
    }

    /**
     * Places.createClient needs Places.initialize to have run; setupViews does that before any
     * search text or list tap can read this client.
     */
    private val placesClient: PlacesClient by lazy {
        Places.createClient(requireContext())
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var navigator: DeliveryLocationNavigator

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Assigned only when a geocode result arrives outside the my-location mode. That same step
     * starts the coverage check, so coverage handlers normally find it set, though one branch of
     * onCoverageStateChanged still tests ::address.isInitialized before reading it.
     */
    private lateinit var address: Address

    /**
     * Set in onViewCreated. Each coverage check reads ACTIVE_CART_TYPE from it, and a successful
     * check with a coverage area writes GO_TO_SUPER_ONELINK to it.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Created in onViewCreated, which runs before onResume starts updates and before onPause
     * removes them.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private lateinit var placesRecyclerAdapter: PlacesAdapter
    /**
     * Replaced with a new request each time startLocationUpdates runs.
     */
    private lateinit var locationRequest: LocationRequest
    /**
     * Read from the arguments in setupViews. When true, any coverage success goes straight to
     * confirmation with an empty area id, and the place and last-location paths also send an extra
     * analytics event.
     */
    private var comeFromECommerceBehavior: Boolean = false

    companion object {
        private const val SHOW_CLOSE_BUTTON = "SHOW_CLOSE_BUTTON"
        private const val COME_FROM_ECOMMERCE_BEHAVIOR = "COME_FROM_ECOMMERCE_BEHAVIOR"

        /**
         * Both flags are stored in the argument bundle so they survive re-creation; setupViews
         * reads them back and falls back to false when a key is missing.
         */
        fun newInstance(cameFromAddresses: Boolean, comeFromECommerceBehavior: Boolean): GeolocationFragment {
            val fragment = GeolocationFragment()
            val bundle = Bundle()
            bundle.apply {
                putBoolean(SHOW_CLOSE_BUTTON, cameFromAddresses)
                putBoolean(COME_FROM_ECOMMERCE_BEHAVIOR, comeFromECommerceBehavior)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView() in setupViews and bindListeners works from here on, because onCreateView
        // has just returned the view.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext())
        prefs = SharedPrefsHelper.getSharedPreferences(requireActivity().applicationContext)
        // setupViews must come first: it creates placesRecyclerAdapter, and the observers
        // registered in bindListeners may deliver a stored value at once, which
        // onPlacesStateChanged then passes to the adapter.
        setupViews()
        bindListeners()
    }

    /**
     * Only calls super; the observers are tied to viewLifecycleOwner and need no manual removal
     * here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Updates start here, through ensureLocationAccess once permission is granted, and are
        // removed in onPause, so they arrive only while the fragment is resumed. Each resume builds
        // a new request that reuses the same callback.
        // The permission check runs on every resume, so coming back from the settings screen
        // checks it again.
        ensureLocationAccess()

        // Screen-view analytics go out on every resume, so coming back from another screen or from
        // settings counts as a new view.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "locationNew")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, GeolocationFragment::class.java.name)
        oxxolytics.setEventDetails(FirebaseAnalytics.Event.SCREEN_VIEW, bundle).sendFirebaseUserId()
        oxxolytics.setEvent(AnalyticsEvents.EventNames.getScreenView()).sendToProviders(false, true, true, false, false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // VIEWS & SETUP
    ///////////////////////////////////////////////////////////////////////////

    private fun setupViews() {
        // The unchecked cast requires the host to be an AppCompatActivity; it throws for any other
        // activity.
        val appCompatActivity = activity as AppCompatActivity
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.location_toolbar)
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.title = getString(R.string.location_header_delivery)
        // Must run before the lazy placesClient is first read.
        Places.initialize(requireContext(), getString(R.string.google_maps_key))
        // Each tap on a result row is routed to fetchPlaceDetails with that row's
        // PlaceAutocomplete.
        placesRecyclerAdapter = PlacesAdapter(listener = { place -> fetchPlaceDetails(place) })
        requireView().findViewById<RecyclerView>(ViewIds.rvResultListView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = placesRecyclerAdapter
        }

        val fragmentArguments = arguments
        val mustShowCloseButton = fragmentArguments?.getBoolean(SHOW_CLOSE_BUTTON, false)
        // A missing bundle or key yields false, so only newInstance callers that pass true turn on
        // the e-commerce flow.
        this.comeFromECommerceBehavior = fragmentArguments?.getBoolean(COME_FROM_ECOMMERCE_BEHAVIOR, false) ?: false


        // The same flag picks both the icon and the navigation action: a close icon that finishes
        // the activity, or a back arrow that goes back.
        val navIconDrawable = if (mustShowCloseButton!!) R.drawable.ic_close_icon else  R.drawable.icon_back_arrow
        toolbar.navigationIcon = ContextCompat.getDrawable(appCompatActivity, navIconDrawable)
        // Close sets RESULT_FIRST_USER and finishes the activity; back sets RESULT_CANCELED and
        // delegates to the activity's back handling. Both hide the keyboard first.
        toolbar.setNavigationOnClickListener {
            if(mustShowCloseButton){
                appCompatActivity.hideKeyboard()
                activity?.setResult(AppCompatActivity.RESULT_FIRST_USER)
                activity?.finish()
            } else {
                appCompatActivity.hideKeyboard()
                activity?.setResult(AppCompatActivity.RESULT_CANCELED) //Result cancel
                activity?.onBackPressed()
            }
        }


        val searchAddressLabel = R.string.location_searchaddress_label_delivery
        requireView().findViewById<EditText>(ViewIds.etSearch).hint = getString(searchAddressLabel)
    }

    ///////////////////////////////////////////////////////////////////////////
    // LISTENERS
    ///////////////////////////////////////////////////////////////////////////

    private fun bindListeners() {
        // The my-location row is also clicked programmatically by the snackbar retry in
        // fetchLastLocation.
        requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).setOnClickListener { onMyLocationClicked(it) }

        requireView().findViewById<EditText>(ViewIds.etSearch).hint =
                getString(R.string.location_searchaddress_label_delivery)
        requireView().findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            // Hides both error views before every edit, so a stale error never stays on screen
            // next to new input.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                hideErrorViews()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textLength = requireView().findViewById<EditText>(ViewIds.etSearch).text.length
                // Length is read from the field, not from the callback's text. For example, typing
                // "cal" (3 chars) searches around the latest currentLatLng, which is null before
                // any fix. Deleting back to "ca" only hides the list and leaves the adapter's old
                // rows in place.
                if (textLength >= 3) {
                    placesViewModel.requestPlaces(s.toString(), placesClient, currentLatLng)
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.rvResultListView).visibility = View.GONE
                }
            }
        })

        // Observe ViewModels
        geocodeViewModel.getUiState().observe(viewLifecycleOwner, Observer { onGeocodeStateChanged(it) })
        // Observers bound to viewLifecycleOwner get updates only while the view is started, so
        // each handler's requireView() has a view to act on.
        placesViewModel.placesState.observe(viewLifecycleOwner, Observer { onPlacesStateChanged(it) })
        coverageViewModel.getUiState().observe(viewLifecycleOwner, Observer { onCoverageStateChanged(it) })
    }


    ///////////////////////////////////////////////////////////////////////////
    // VIEW MODEL EVENTS
    ///////////////////////////////////////////////////////////////////////////

    private fun onMyLocationClicked(it: View?) {
        // hasLocationPermission is true when neither permission is granted, so without permission
        // this shows the location notice; with a permission it reads the last known location in
        // the address-building mode (false).
        when {
            hasLocationPermission() -> {
                navigator.showLocationNotice()
            }
            else -> {
                fetchLastLocation(false)
            }
        }

    }

    /**
     * Progress visibility simply follows showProgress. The success event is then handled in one of
     * two modes chosen by isMyLocation, and a null from consume() skips it.
     */
    private fun onGeocodeStateChanged(state: GeographicLocationUiModel?) {
        state ?: return
        requireView().findViewById<ProgressBar>(ViewIds.locationProgressBar).visibility =
                if (state.showProgress) View.VISIBLE else View.GONE
        // My-location mode only refreshes the subtitle; it builds no address and starts no
        // coverage check.
        if (state.showSuccess.isMyLocation) {
            state.showSuccess.event?.consume()?.let { locationDetails ->
                requireView().findViewById<ProgressBar>(ViewIds.locationProgressBar).visibility = View.GONE
                // Null parts become empty strings. For example, thoroughfare "Main", featureName
                // "12", locality "Town", adminArea "North" gives "Main 12, Town, North"; a null
                // thoroughfare gives " 12, Town, North".
                requireView().findViewById<TextView>(ViewIds.textActualUbicationSubTitle).text =
                        "${locationDetails.thoroughfare ?: ""} ${locationDetails.featureName ?: ""}, ${locationDetails.locality ?: ""}, ${locationDetails.adminArea ?: ""}"
                requireView().findViewById<TextView>(ViewIds.textActualUbicationSubTitle).visibility = View.VISIBLE
            }
        } else {
            state.showSuccess.event?.consume()?.let { locationDetails ->

                val address1 = locationDetails.thoroughfare ?: ""
                val lat = locationDetails.latitude
                val lng = locationDetails.longitude
                val state = locationDetails.adminArea ?: ""
                val zipCode = locationDetails.postalCode ?: ""
                val country = locationDetails.countryName ?: ""
                val city = locationDetails.locality ?: ""
                val neighbordhood = locationDetails.subLocality ?: ""
                val address3 = locationDetails.featureName ?: ""
                // A missing key becomes an empty string, so superEnabled is true only when the
                // stored value is exactly "SUPER".
                val activeCart = prefs?.getString("ACTIVE_CART_TYPE", null) ?: ""
                val superEnabled = activeCart == "SUPER"

                // Fills only the geocoded parts and the store flags; alias, type, interior,
                // references and both coverage ids start empty, and finishWithCoverageArea fills
                // coverageAreaId later.
                address = Address(
                    street = address1,
                    lat = lat,
                    lng = lng,
                    alias = "",
                    state = state,
                    zip = zipCode,
                    type = "",
                    country = country,
                    municipality = city,
                    neighborhood = neighbordhood,
                    interior = "",
                    exterior = address3,
                    references = "",
                    coverageAreaId = "",
                    coverageAreaIdSuper = "",
                    storeGo = false,
                    storeSuper = superEnabled
                )
                // Same format as the my-location subtitle, built from the same null-to-empty
                // fallbacks.
                requireView().findViewById<TextView>(ViewIds.textActualUbicationSubTitle).text =
                        "$address1 $address3, $city, $state"
                requireView().findViewById<TextView>(ViewIds.textActualUbicationSubTitle).visibility = View.VISIBLE
                val latitude = address.lat
                val longitude = address.lng

                val activeCartType = prefs?.getString("ACTIVE_CART_TYPE", null)
                // The result of this check arrives in onCoverageStateChanged; the cart type falls
                // back to an empty string when none is stored.
                coverageViewModel.requestCoverageCheck(latitude, longitude, false, 3000, activeCartType ?: "")

                // The keyboard is hidden once a point has been resolved into an address.
                activity?.hideKeyboard()
            }
        }

    }

    /**
     * The flags are checked one by one, so a single state can run several blocks. Progress is
     * turned on here but turned off only by the success or error blocks.
     */
    private fun onPlacesStateChanged(state: SearchPlacesUiModel?) {
        state ?: return
        if (state.showProgress) {
            requireView().findViewById<ProgressBar>(ViewIds.locationProgressBar).visibility = View.VISIBLE
        }
        // Success shows the list and the my-location row, and the adapter gets the new places.
        state.showSuccess?.let {
            placesRecyclerAdapter.updatePlaces(it.places)
            requireView().findViewById<ProgressBar>(ViewIds.locationProgressBar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvResultListView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.VISIBLE
        }
        // A client error hides the list and the my-location row, then shows the connection error
        // view. Its retry sends the search field's current text, not the query that failed.
        if (state.showClientError) {
            hideLoadingAndList()
            requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.GONE
            val title = getString(R.string.location_searchaddress_errorconection_title)
            val message = getString(R.string.location_searchaddress_errorconection_text)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
            showErrorView(View.VISIBLE, message, title, drawable) {
                val query = requireView().findViewById<EditText>(ViewIds.etSearch).text.toString()
                placesViewModel.requestPlaces(query, placesClient, currentLatLng)
            }
        }
        if (state.showServerError) {
            hideLoadingAndList()
            requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.GONE
            val title = getString(R.string.location_searchaddress_error_title)
            val message = getString(R.string.location_searchaddress_error_text)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
            showErrorView(View.VISIBLE, message, title, drawable) {
                val query = requireView().findViewById<EditText>(ViewIds.etSearch).text.toString()
                placesViewModel.requestPlaces(query, placesClient, currentLatLng)
            }
        }
        // A not-found result keeps the my-location row visible as a way forward and shows the
        // dedicated not-found view instead of the generic one.
        if (state.showNotFoundError) {
            requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.VISIBLE
            hideLoadingAndList()
            state.showNotFoundError.let {
                requireView().findViewById<View>(ViewIds.error_not_found_delivery_location_view)
                    .visibility = View.VISIBLE
            }
        }
    }


    /**
     * Progress follows showProgress. A success event is consumed at most once per state through
     * return@let, and the client and server errors each show the shared error view with a retry.
     */
    private fun onCoverageStateChanged(state: CoverageAreaUiModel?) {
        state ?: return

        requireView().findViewById<ProgressBar>(ViewIds.locationProgressBar).visibility =
                if (state.showProgress) View.VISIBLE else View.GONE
        state.showSuccess?.let { event ->
                val response = event.consume() ?: return@let
                // In the e-commerce flow the response is ignored and the address goes on with an
                // empty coverage id.
                if (comeFromECommerceBehavior){
                    finishWithCoverageArea("")
                } else {
                    // No coverage area with an address already built opens the coverage map with
                    // its dialog.
                    if (response?.data?.coverage_area.isNullOrEmpty() && ::address.isInitialized) {
                        navigator.showCoverageMap(address, showCoverageDialog = true)
                    } else if (response?.data?.coverage_area.isNullOrEmpty() && !::address.isInitialized) {
                        geocodeViewModel.fetchAddressIfIdle(currentLatLng!!, context as Context, fromMyLocation = false)
                    } else {
                        // Only the first area counts. For example, coverage_area [{id "A"}, {id
                        // "B"}] stores and passes on "A".
                        response?.data?.let { data ->
                            val coverageAreaId = data.coverage_area[0].id
                            SharedPrefsHelper.putPreference(prefs, "GO_TO_SUPER_ONELINK", coverageAreaId)
                            finishWithCoverageArea(coverageAreaId)
                        }
                    }
                }
        }
        // The retry checks coverage again at the stored address's coordinates and shows the list
        // and my-location row again, so it relies on address having been built.
        if (state.showClientError != null) {
            hideLoadingAndList()
            requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.GONE
            val title = getString(R.string.location_searchaddress_errorconection_title)
            val message = getString(R.string.location_searchaddress_errorconection_text)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
            showErrorView(View.VISIBLE, message, title, drawable) {
                val lat = address.lat
                val lng = address.lng
                val activeCartType = prefs?.getString("ACTIVE_CART_TYPE", null)
                coverageViewModel.requestCoverageCheck(lat, lng, false, 300, activeCartType ?: "")

                requireView().findViewById<RecyclerView>(ViewIds.rvResultListView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.VISIBLE
            }
        }
        // Same handling as the client error, but with the server-error title, text and image.
        if (state.showServerError != null) {
            hideLoadingAndList()
            requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.GONE
            val title = getString(R.string.location_searchaddress_error_title)
            val message = getString(R.string.location_searchaddress_error_text)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
            showErrorView(View.VISIBLE, message, title, drawable) {
                val lat = address.lat
                val lng = address.lng
                val activeCartType = prefs?.getString("ACTIVE_CART_TYPE", null)
                coverageViewModel.requestCoverageCheck(lat, lng, false, 3000, activeCartType ?: "")

                requireView().findViewById<RecyclerView>(ViewIds.rvResultListView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).visibility = View.VISIBLE
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // CALLBACKS
    ///////////////////////////////////////////////////////////////////////////

    private fun fetchPlaceDetails(place: PlaceAutocomplete) {
        // ADDRESS_COMPONENTS and LAT_LNG are among the requested fields; only latLng is read from
        // the response below.
        val placeFields = java.util.Arrays.asList(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS,
            Place.Field.ADDRESS_COMPONENTS
        )
        val request = FetchPlaceRequest.builder(place.placeId.toString(), placeFields).build()
        val placeResponse = placesClient?.fetchPlace(request)

        // Only a successful fetch is handled, and a place without coordinates is skipped.
        placeResponse?.addOnSuccessListener { response: FetchPlaceResponse ->
            val placeWithLatLng = response.place
            placeWithLatLng.latLng?.let {
                // The field is updated so later searches and the coverage fallback use this point.
                // The local copy is passed to geocoding in address mode (false), which builds the
                // address and starts a coverage check.
                currentLatLng = LatLng(it.latitude, it.longitude)
                val currentLatLng = LatLng(it.latitude, it.longitude)
                geocodeViewModel.fetchAddressIfIdle(currentLatLng, context as Context, false)

                // The e-commerce analytics event records that the point came from a selected
                // place.
                if (comeFromECommerceBehavior) {
                    val bundle = Bundle()
                    bundle.putString(AnalyticsKeys.getOriginKey(), AnalyticsKeys.getSelectedPlaceValue())
                    oxxolytics.setEventDetails(
                        ExclusiveExperienceEvents.exclusiveAddressesConfirmation,
                        bundle
                    ).sendToProviders(false, true, true, false, false)
                }
            }
        }
    }

    /**
     * The latest point from a place tap, a location update or the last known location; null until
     * one of these arrives.
     */
    private var currentLatLng: LatLng? = null

    /**
     * Each update records its point and geocodes it in my-location mode, which refreshes only the
     * subtitle and never touches address.
     */
    private var locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult?.let {
                // Results without a last location are ignored.
                val location = locationResult.lastLocation ?: return
                LatLng(location.latitude, location.longitude).also { currentLatLng = it }?.let { currentLatLng ->
                    geocodeViewModel.fetchAddressIfIdle(currentLatLng, context as Context, fromMyLocation = true)
                }
            }
        }
    }

    /**
     * The coverage id is written into address before selectAddress, so the activity-scoped view
     * model receives the final address before navigation starts.
     */
    private fun finishWithCoverageArea(coverageAreaId: String) {
        address.coverageAreaId = coverageAreaId
        addressViewModel.selectAddress(address)
        navigator.showConfirmAddress(address, comeFromECommerceBehavior)
    }

    ///////////////////////////////////////////////////////////////////////////
    // UTILS
    ///////////////////////////////////////////////////////////////////////////

    override fun onPause() {
        super.onPause()
        // Removal needs the same callback instance that startLocationUpdates registered, which is
        // why locationCallback is a single stored object.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, grantResults)
    }

    /**
     * Every error reuses one generic view, and each call replaces its texts, image and retry
     * listener, so only the latest onAction runs on retry.
     */
    private fun showErrorView(
        visibility: Int,
        message: String,
        title: String,
        drawable: Drawable?,
        onAction: () -> Unit
    ) {
        val errorView = requireView().findViewById<View>(ViewIds.error_generic_delivery_location_view).also {
            it.visibility = visibility
            it.findViewById<TextView>(ViewIds.errorMessage).text = message
            it.findViewById<TextView>(ViewIds.errorTitle).text = title
            it.findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(drawable)
            it.findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener { onErrorRetryClicked(onAction, it) }
        }
    }

    /**
     * The retry action runs first, then both error views are hidden.
     */
    private fun onErrorRetryClicked(onAction: () -> Unit, it: View?) {
        onAction()
        hideErrorViews()
    }

    /**
     * Because hasLocationPermission is true when nothing is granted, the no-permission path shows
     * the notice. Otherwise updates start and requestGeolocationPermissions is called.
     */
    private fun ensureLocationAccess() {
        when {
            hasLocationPermission() -> {
                navigator.showLocationNotice()
            }
            else -> {
                startLocationUpdates()
                requestGeolocationPermissions()
            }
        }
    }

    // True when neither the coarse nor the fine location permission is granted
    private fun hasLocationPermission(): Boolean {
        // Example: coarse granted and fine denied makes the first comparison false, so the result
        // is false.
        return ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * The flag becomes fetchAddressIfIdle's third argument, the one other calls name
     * fromMyLocation. True here only refreshes the subtitle, while the row tap passes false and so
     * builds an address and runs a coverage check.
     */
    fun refreshCurrentLocation() {
        fetchLastLocation(true)
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation(
        showErrorOnFailure: Boolean
    ) {
        // The last known location can be null, for instance with no recent fix. In that case a
        // snackbar offers a retry that clicks the my-location row and goes through
        // onMyLocationClicked again.
        val locationTask = fusedLocationProviderClient?.lastLocation
        locationTask?.addOnSuccessListener {
            it?.let { location ->
                currentLatLng = LatLng(location.latitude, location.longitude)
                geocodeViewModel.fetchAddressIfIdle(currentLatLng!!, context as Context, showErrorOnFailure)

                // The e-commerce analytics event records that the point came from the current
                // location.
                if (comeFromECommerceBehavior) {
                    val bundle = Bundle()
                    bundle.putString(AnalyticsKeys.getOriginKey(), AnalyticsKeys.getCurrentLocationValue())
                    oxxolytics.setEventDetails(ExclusiveExperienceEvents.exclusiveAddressesConfirmation, bundle)
                        .sendToProviders(false, true, true,
                            false, false)
                }
            } ?: run {
                val snackbar = Snackbar.make(
                    requireView().findViewById<RecyclerView>(ViewIds.rvResultListView),
                    getString(R.string.location_geoloc_notfound),
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction("Reintentar") {
                    requireView().findViewById<LinearLayout>(ViewIds.llAddMyLocation).performClick()
                }.show()
            }
        }
    }

    /**
     * If a rationale should be shown for either permission, this opens this app's details screen
     * in system settings; otherwise it asks for the permissions again. The check in onResume runs
     * again when the user comes back.
     */
    fun requestPermissionOrOpenSettings() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || shouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            val uri = Uri.fromParts("package", requireContext().packageName, null)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            startActivity(intent)
        } else
            requestGeolocationPermissions()
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Asks for updates about every 10000 ms and accepts them as often as every 500 ms, at
        // balanced power accuracy. They are delivered on the looper of the calling thread, here
        // the one running onResume.
        locationRequest = LocationRequest().apply {
            interval = 10000
            fastestInterval = 500
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }

    /**
     * Hides both the not-found and the generic error views, whichever one is showing.
     */
    private fun hideErrorViews() {
        requireView().findViewById<View>(ViewIds.error_not_found_delivery_location_view).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.error_generic_delivery_location_view).visibility = View.GONE
    }

    /**
     * Leaves the my-location row alone; each caller sets that row's visibility itself.
     */
    private fun hideLoadingAndList() {
        requireView().findViewById<ProgressBar>(ViewIds.locationProgressBar).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.rvResultListView).visibility = View.GONE
    }
}
