/*
 * Lets the user pick a delivery point by panning a map, then checks whether that point is inside a
 * coverage area before saving it as the selected address. Each time the camera stops, the fragment
 * asks GeographicLocationViewModel to reverse-geocode the map centre, and its UI state fills the
 * search field and selectedAddress. Tapping confirm turns selectedAddress into an Address and asks
 * CoverageAreaViewModel to check coverage. A covered result is stored in the activity-scoped
 * AddressViewModel2 and closes the screen. An uncovered result logs an analytics event and opens a
 * dialog whose secondary button leads to the coverage map.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.core.database.Address
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.hideKeyboard
import app.delivery.navigation.DeliveryLocationNavigator
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import addresses.viewmodel.AddressViewModel2
import addresses.viewmodel.CoverageAreaViewModel
import addresses.viewmodel.CoverageAreaViewModel.CoverageAreaUiModel
import addresses.viewmodel.GeographicLocationViewModel
import addresses.viewmodel.GeographicLocationViewModel.GeographicLocationUiModel
import tracking.ScreenTrackable
import javax.inject.Inject

class LocationPickerFragment : Fragment(), ScreenTrackable, CustomDialogFragment.CustomDialogListener  {

    @Inject lateinit var navigator: DeliveryLocationNavigator
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var oxxolytics: EventTracker
    /**
     * Scoped to this fragment, so its geocoding state is discarded along with the fragment.
     */
    private val locationViewModel :GeographicLocationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(GeographicLocationViewModel::class.java)
    }

    /**
     * Scoped to the activity rather than this fragment, so the address selected here outlives this
     * screen after onBackPressed pops it.
     */
    private val cartViewModel :AddressViewModel2 by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(AddressViewModel2::class.java)
    }

    /**
     * Starts as the LatLng passed to newInstance and is later replaced by device-location results;
     * onMapReady centres the camera on it.
     */
    private var selectedLatLng: LatLng? = null
    /**
     * The last reverse-geocoded result; while it is null, a confirm tap re-geocodes the camera
     * centre instead of checking coverage.
     */
    private var selectedAddress: android.location.Address? = null
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Assigned only in onConfirmClicked. onCoverageResult, its retry action and
     * negativeButtonClickListener all read it, so coverage checks must start from a confirm tap.
     */
    private lateinit var address: Address

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Assigned in onViewCreated; onCoverageResult reads the active cart type from it.
     */
    lateinit var prefs: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before any coverage result arrives, because onCoverageResult reads
        // ACTIVE_CART_TYPE from these preferences.
        prefs = SharedPrefsHelper.getSharedPreferences(requireActivity())
        // Observed with the view lifecycle owner, so these subscriptions follow this fragment's
        // view rather than the activity's lifecycle.
        locationViewModel.getUiState().observe(viewLifecycleOwner, Observer(::onLocationStateChanged))
        coverageViewModel.getUiState().observe(viewLifecycleOwner, Observer(::onCoverageResult))
        // initMap must run before setupViews, because setupViews calls getMapAsync on the
        // mapFragment that initMap looks up.
        initMap(savedInstanceState)
        setupViews()
    }

    /**
     * For each result, stores the newest fix and geocodes it; a result with no last location is
     * ignored. context!! throws if the fragment is detached. The callback is removed in onPause.
     */
    private val locationCallback : LocationCallback = object : LocationCallback(){
        override fun onLocationResult(locationResult: LocationResult) {
            val lastLocation = locationResult.lastLocation
            if (lastLocation != null) {
                selectedLatLng = LatLng(lastLocation.latitude, lastLocation.longitude)
                locationViewModel.fetchAddressIfIdle(selectedLatLng!!, context!!, true)
            }
        }
    }

    private fun checkLocationPermission() {
        if (hasLocationPermission()) {
            navigator.showLocationNotice()
        } else {
            requestLocationPermissions()
        }
    }

    // True when neither the coarse nor the fine location permission is granted
    private fun hasLocationPermission() = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

    /**
     * Public entry point for callers outside the fragment.
     */
    fun refreshLocation() {
        fetchLastLocation()
    }

    /**
     * The annotation only silences the lint permission check; nothing here verifies that
     * permission was granted.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        // A null location, which can happen when no fix is cached, leaves selectedLatLng and the
        // camera unchanged. If the map is ready, moving the camera raises the idle listener, which
        // geocodes the new centre.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                selectedLatLng = LatLng(location.latitude, location.longitude)
                if (googleMap != null) {
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLng(selectedLatLng))
                }
            }
        }
    }

    /**
     * Each state can carry progress, success and error parts, handled in that order. A single
     * state may therefore first disable the button and then re-enable it.
     */
    private fun onLocationStateChanged(state: GeographicLocationUiModel?) {
        state ?: return
        if (state.showProgress) {
            view?.findViewById<TextView>(ViewIds.btnConfirm)?.isEnabled = false
            // Uses requireView, which throws if the view is gone; the success and error branches
            // use view?.
            requireView().findViewById<ProgressBar>(ViewIds.progressBarCheckCoverageArea).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.etSearch).text = ""
        }
        state.showSuccess?.let { success ->
            success.event?.consume()?.let {
                view?.findViewById<TextView>(ViewIds.etSearch)?.apply {
                    text = "${it.thoroughfare ?: ""} ${it.featureName ?: ""}, ${it.locality ?: ""}, ${it.adminArea ?: ""}"
                }

                selectedAddress = it
            }
            view?.findViewById<TextView>(ViewIds.btnConfirm)?.isEnabled = true
            view?.findViewById<ProgressBar>(ViewIds.progressBarCheckCoverageArea)?.visibility = View.GONE
        }

        // Reads the consumed flag without consuming it, so every state carrying the same
        // unconsumed error shows the error layout again.
        if (state.showError?.consumed == false) {
            view?.findViewById<View>(ViewIds.lGenericErrorClient)?.visibility = View.VISIBLE
        }
    }

    private val coverageViewModel :CoverageAreaViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CoverageAreaViewModel::class.java)
    }

    /**
     * setLoading runs on every state, including success and error states. The confirm button is
     * therefore re-enabled whenever showProgress is false.
     */
    private fun onCoverageResult(state: CoverageAreaUiModel?) {
        state ?: return
        setLoading(state.showProgress)

        state.showSuccess?.let { event ->
            val response = event.consume()
            if (response?.data?.coverage_area != null) {
                // With several coverage areas, a cart type other than GO uses the second one
                var pos = 0
                // Example: with two areas and ACTIVE_CART_TYPE "SUPER", pos is 1. With type "GO",
                // a missing key, or a single area, pos stays 0.
                if (response.data.coverage_area.size > 1) {
                    val type = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
                    if (type != "GO" && type != "") {
                        pos = 1
                    }
                }
                address.coverageAreaId = response.data.coverage_area[pos].id
                cartViewModel.selectAddress(address)
                // Closes this screen only after the address with its coverage id has been handed
                // to the activity-scoped cart view model.
                activity?.onBackPressed()
            } else {
                val params = Bundle().apply {
                    // Coordinates are logged as "lat,lng", e.g. "19.4,-99.1".
                    putString(AnalyticsKeys.coordinates(), "${address.lat},${address.lng}")
                }
                oxxolytics.setEventDetails(AnalyticsEvents.outOfCoverageArea(), params, "Fuera de zona de cobertura")
                    .sendToProviders(false, true, true, true, false)
                // This fragment is the dialog listener, so the dialog's buttons come back to
                // negativeButtonClickListener and positiveButtonClickListener.
                navigator.showCustomDialog(
                    getString(R.string.outrangeScreen_modal_title),
                    getString(R.string.outrangeScreen_modal_text),
                    getString(R.string.outrangeScreen_modal_button),
                    getString(R.string.outrangeScreen_modal_buttonsecondary),
                    this
                )

                setLoading(false)
            }
        }

        if (state.showServerError != null) {
            state.showServerError?.consume()?.let {
                requireView().findViewById<ConstraintLayout>(ViewIds.clAddCardContainer).let {
                    Snackbar.make(it, getString(R.string.POC3_locationselection_error_text), Snackbar.LENGTH_SHORT)
                        .setAction(getString(R.string.errorView_retryButton), { v ->
                            coverageViewModel.requestCoverageCheck(address.lat, address.lng, false)
                        }).show()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the request code and grant results to a two-argument overload; the permissions
        // array is not forwarded.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onMapReady(map: GoogleMap?) {
        this.googleMap = map
        // Zoom cannot go below level 15, which keeps the view at street scale for picking an
        // address.
        this.googleMap?.setMinZoomPreference(15f)
        this.googleMap?.moveCamera(CameraUpdateFactory.newLatLng(selectedLatLng))
        // Every time the user stops panning or zooming, the new centre is geocoded, so the search
        // field follows the map.
        this.googleMap?.setOnCameraIdleListener { updateAddressFromCamera() }
    }

    private fun updateAddressFromCamera() {
        // Only called from the idle listener, which is set once the map exists, so googleMap is
        // non-null here.
        val camera: CameraPosition = googleMap!!.cameraPosition
        val latLng = LatLng(camera.target.latitude, camera.target.longitude)
        locationViewModel.fetchAddressIfIdle(latLng, context!!, true)
    }

    private fun onConfirmClicked(view: View) {
        if (selectedAddress != null) {
            selectedAddress?.let {
                // Any geocoder field that is missing becomes an empty string. The uid is fixed at
                // 1, and the coverage ids stay blank until onCoverageResult fills coverageAreaId.
                val selectedAddress = Address(uid = 1L, lat = it.latitude, lng = it.longitude, country = it.countryName ?: "", zip = it.postalCode ?: "", state = it.adminArea ?: "", municipality = it.locality ?: "", street = it.thoroughfare ?: "", neighborhood = it.subLocality ?: "", exterior = it.featureName ?: "",
                    alias = "", type = "", interior = "", references = "", coverageAreaId = "", coverageAreaIdSuper = "", storeGo = false, storeSuper = false)
                // Stored before the request because the coverage observer and the dialog callbacks
                // read this field.
                this.address = selectedAddress
                coverageViewModel.requestCoverageCheck(address.lat, address.lng, false)
            }
        } else {
            // With no address resolved yet, the tap only starts geocoding, and the user has to
            // confirm again once the address arrives. googleMap!! throws if the map is not ready.
            val camera: CameraPosition = googleMap!!.cameraPosition
            val latLng = LatLng(camera.target.latitude, camera.target.longitude)
            locationViewModel.fetchAddressIfIdle(latLng, context!!, true)
        }
    }

    private fun onRetryClicked(view: View) {
        // Re-geocodes the current map centre after the generic error layout was shown; it does not
        // hide that layout itself.
        val camera: CameraPosition = googleMap!!.cameraPosition
        val latLng = LatLng(camera.target.latitude, camera.target.longitude)
        locationViewModel.fetchAddressIfIdle(latLng, context!!, true)
    }

    private fun onMyLocationClicked(view: View) {
        checkLocationPermission()
    }

    private fun onNavigateUpClicked(activity: AppCompatActivity, view: View) {
        hideKeyboard(activity)
        this.activity?.onBackPressed()
    }

    /**
     * While loading, the confirm button has no text and is disabled, so it cannot start a second
     * coverage check. Loading false restores its label.
     */
    fun setLoading(state: Boolean) {
        if (state) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarCheckCoverageArea).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.btnConfirm).text = ""
            requireView().findViewById<TextView>(ViewIds.btnConfirm).isEnabled = false
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarCheckCoverageArea).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.btnConfirm).text = getString(R.string.refinelocation_confirmbutton)
            requireView().findViewById<TextView>(ViewIds.btnConfirm).isEnabled = true
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // Reads the LatLng that newInstance stored under the same key; it stays null if the
        // fragment was built without it.
        selectedLatLng = arguments?.getParcelable("ADDRESS_PARAMS")
        // The unchecked cast throws unless the layout holds a SupportMapFragment with id mapView.
        mapFragment = (childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment)
        // Must run before onPause or fetchLastLocation, which both use this lateinit client.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context!!)
    }

    private fun setupViews() {
        val toolbar: Toolbar = requireView().findViewById<Toolbar>(ViewIds.mapToolbar).apply {
            title = getString(R.string.location_header)
        }

        // Throws ClassCastException unless the host activity is an AppCompatActivity.
        val activity: AppCompatActivity = this.activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        toolbar.navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
        toolbar.setNavigationOnClickListener { view -> onNavigateUpClicked(activity, view) }

        mapFragment?.getMapAsync { map -> onMapReady(map) }

        requireView().findViewById<TextView>(ViewIds.btnConfirm).setOnClickListener { view -> onConfirmClicked(view) }
        requireView().findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener { view -> onRetryClicked(view) }
        requireView().findViewById<FloatingActionButton>(ViewIds.fabMyLocation).setOnClickListener { view -> onMyLocationClicked(view) }
    }

    fun handlePermissionDenied() {
        // If a rationale should be shown for either location permission, the app's system settings
        // page is opened; otherwise permission is requested again.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            val intent: Intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .apply {
                    val uri: Uri = Uri.fromParts("package", context!!.packageName, null)
                    this.addCategory(Intent.CATEGORY_DEFAULT)
                    data = uri

                }
            startActivity(intent)
        } else {
            requestLocationPermissions()
        }
    }

    /**
     * Pops this screen first, then opens the coverage map for the rejected address with its dialog
     * off.
     */
    override fun negativeButtonClickListener() {
        activity?.supportFragmentManager?.popBackStack()
        navigator.showCoverageMap(address = address, showCoverageDialog =  false)
    }

    override fun positiveButtonClickListener() {

    }

    companion object {
        /**
         * Puts the starting LatLng in the arguments, which survive recreation, so initMap can read
         * it back under "ADDRESS_PARAMS".
         */
        fun newInstance(latLng: LatLng): LocationPickerFragment {
            val args = Bundle().apply {
                putParcelable("ADDRESS_PARAMS", latLng)
            }

            return LocationPickerFragment().apply { arguments = args }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwards the low-memory signal to the embedded map fragment.
        mapFragment?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        // Stops callback-based location updates whenever the fragment leaves the foreground.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }
}
