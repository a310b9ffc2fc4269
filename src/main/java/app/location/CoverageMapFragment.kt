/*
 * Shows a Google Map with coverage-area polygons and keeps only the areas whose type equals the
 * current environment value, either "GO" or "SUPER". onViewCreated runs readArguments and then
 * setupViews. readArguments reads the arguments, fixes the back action and the environment, and
 * requests coverage areas. setupViews wires the toolbar, the optional tabs, the asynchronous map
 * and two view-model observers. Coverage results are kept in coverageData so that a late map or a
 * tab switch can redraw them. Camera stops trigger an address lookup, and coverage-check results
 * either select the address or reopen the map with an out-of-range dialog.
 */
package app.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.addresses.model.CoverageArea
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.addTabDivision
import app.delivery.navigation.DeliveryLocationNavigator
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import addresses.viewmodel.AddressViewModel2
import addresses.viewmodel.CoverageAreaViewModel
import addresses.viewmodel.CoverageAreaViewModel2
import addresses.viewmodel.GeographicLocationViewModel
import tracking.ScreenTrackable
import kotlinx.android.synthetic.main.delivery_coverage_map_fragment.*
import javax.inject.Inject

/**
 * It acts as the CustomDialogListener for the out-of-range dialog that showOutOfRangeDialog opens,
 * so that dialog's button presses come back to the two listener overrides at the end of the class.
 */
class CoverageMapFragment : Fragment(), ScreenTrackable, CustomDialogFragment.CustomDialogListener {

    /**
     * These three fixed values are the only arguments ever passed to requestCoverageAreas, both on
     * first load and on retry; they do not control the map camera.
     */
    private val defaultLatitude: Double = 25.669998
    private val defaultLongitude: Double = -100.379687
    private val defaultZoom: Int = 8000000

    /**
     * These are lateinit, so reading one before injection throws; the lazy view models read
     * viewModelFactory on first access, so that access must come after injection.
     */
    @Inject lateinit var deliveryLocationNavigator: DeliveryLocationNavigator
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var configStore: AppPreferences
    @Inject lateinit var oxxolytics: EventTracker

    /**
     * Each view model is resolved on first use and scoped to this fragment, so all calls in this
     * class share one instance of each.
     */
    private val locationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(GeographicLocationViewModel::class.java)
    }
    private val checkViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CoverageAreaViewModel::class.java)
    }
    private val coverageViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CoverageAreaViewModel2::class.java)
    }
    private val deliveryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AddressViewModel2::class.java)
    }

    /**
     * Null until onMapReady, so every googleMap?. call made earlier does nothing.
     */
    var googleMap: GoogleMap? = null
    var mapFragment: SupportMapFragment? = null
    var address: Address? = null
    /**
     * Decides the back behaviour, whether the tabs and the try-other button are shown, and the
     * first environment value.
     */
    var comeFromAddressList:Boolean = false
    private var backClickAction: () -> Unit = {}
    /**
     * Compared with CoverageArea.type to choose which polygons to draw; it is assigned in
     * readArguments before any result can arrive.
     */
    lateinit var environmentOrder: String
    /**
     * Holds the last successful coverage result for redrawing; it is empty before that result.
     */
    var coverageData: List<CoverageArea> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.delivery_coverage_map_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupViews, which reads comeFromAddressList and calls
        // mapFragment.getMapAsync.
        readArguments(savedInstanceState)
        setupViews()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The child map fragment gets the low-memory, pause, resume and destroy lifecycle calls
        // forwarded from this fragment.
        mapFragment?.onLowMemory()

    }

    override fun onPause() {
        super.onPause()
        mapFragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapFragment?.onResume()
        // Each resume logs a screen_view event and then the activateCoverage event.
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "locationActiveCoverage")
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, CoverageMapFragment::class.java.getName())
        oxxolytics.setEventDetails("screen_view", params)
            .sendFirebaseUserId()
        oxxolytics.setEvent(AnalyticsEvents.activateCoverage)
            .sendToProviders(firebase = true, appsFlyerCarro = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapFragment?.onDestroy()
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // May be null. configureMap then falls back to literal coordinates, but
        // onCoverageCheckResult and showOutOfRangeDialog still read it.
        address = arguments?.getParcelable<Address>("addressParams")
        // Requires the layout to hold a SupportMapFragment with this id; otherwise the cast
        // throws.
        mapFragment = childFragmentManager
            .findFragmentById(R.id.deliveryCoverageMapView) as SupportMapFragment
        // A missing key or missing arguments both give false.
        comeFromAddressList = arguments?.getBoolean("comeFromAddressList",false) ?:false
        mapFragment?.onCreate(savedInstanceState)
        if(!comeFromAddressList){
            // A missing preference yields an empty string instead of null.
            environmentOrder = SharedPrefsHelper.instance.getSharedPreferences(requireActivity()).getString("ACTIVE_CART_TYPE",null) ?:""
        }else{
            environmentOrder = "GO"
        }

        // Issued on every view creation; the result arrives through coverageState and
        // onCoverageResult.
        coverageViewModel.requestCoverageAreas(
            defaultLatitude,
            defaultLongitude,
            defaultZoom
        )

        // When opened from the address list, back goes through the activity's back handling and
        // the try-other button is hidden; otherwise back pops the activity's fragment back stack.
        if(comeFromAddressList){
            backClickAction = {
                activity?.onBackPressed()
            }
            tryOtherLocationButton.visibility = View.GONE
        }else{
            backClickAction = {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun configureMap() {
        // A minimum zoom of 5 stops the user from zooming out past that level.
        googleMap?.setMinZoomPreference(5f)
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    address?.lat ?: 25.669839, address?.lng ?: -100.379481
                )
            )
        )
        // Every camera stop runs onMapIdle. This includes stops after the programmatic moves in
        // this method and in drawPolygon.
        googleMap?.setOnCameraIdleListener {
            onMapIdle()
        }
    }

    private fun setupViews() {
        (activity as AppCompatActivity).setSupportActionBar(deliveryCoverageMapToolbar)

        coverageMapTitle.text = getString(R.string.coverageArea_title)
        coverageMapBackArrow.setOnClickListener(this@CoverageMapFragment::onBackArrowClick)
        if(comeFromAddressList){
            setupTabs()
        }
        // The map arrives asynchronously. Until onMapReady runs, googleMap is null and all
        // googleMap?. calls do nothing; onMapReady then draws any coverageData already kept.
        mapFragment?.getMapAsync {
            onMapReady(it)
        }
        tryOtherLocationButton.setOnClickListener(this@CoverageMapFragment::onTryOtherClick)

        coverageViewModel.coverageState.observe(this, Observer {
            onCoverageResult(it)
        })
        // This observes with the view as lifecycle owner, so the observer is removed when this
        // view is destroyed.
        checkViewModel.getUiState().observe(viewLifecycleOwner, Observer {
            onCoverageCheckResult(it)
        })
    }

    /**
     * Runs only when comeFromAddressList is true, and then environmentOrder is already "GO".
     * TabLayout selects the first added tab, the delivery tab, before this listener exists, so
     * that first selection fires no callback and the starting state matches.
     */
    private fun setupTabs() {
        coverageMapTabLayout.visibility = View.VISIBLE
        coverageMapTabLayout.addTab(coverageMapTabLayout.newTab().setText(getString(R.string.tab_delivery)))
        coverageMapTabLayout.addTab(coverageMapTabLayout.newTab().setText(getString(R.string.tab_super)))
        coverageMapTabLayout.addTabDivision(requireContext().getColor(R.color.sub_categories_divider_grid))

        coverageMapTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only the delivery tab's text maps to "GO"; any other tab text maps to "SUPER".
                val selectedTabName = tab!!.text
                if (selectedTabName != null && selectedTabName == getString(R.string.tab_delivery)) {
                    setEnvironmentOrderValue("GO")
                } else {
                    setEnvironmentOrderValue("SUPER")
                }
                // Clearing removes every polygon before the redraw for the new environment. This
                // reads coverageData, which stays empty until a successful coverage result.
                googleMap?.clear()
                coverageData.forEach { it ->
                    val geometryGeoJson = it
                    // Each entry of coordinates is one list of points passed to drawPolygon; areas
                    // whose type is null are skipped.
                    geometryGeoJson.geojson.geometry.coordinates.forEach { coords ->
                        if (it.type != null) {
                            if (it.type == environmentOrder)
                                drawPolygon(coords)
                        }
                    }
                }
            }
        })
    }

    private fun showOutOfRangeDialog() {
        // Acts only when newInstance was given showDialog = true. It is called after every
        // successful coverage result.
        if (arguments?.getBoolean("showDialog", false) == true) {
            tryOtherLocationButton.visibility = View.GONE
            val params = Bundle()
            params.putString(
                AnalyticsKeys.coordinates,
                "${address?.lat},${address?.lng}"
            )
            oxxolytics.setEventDetails(
                AnalyticsEvents.deliveryTracked, params,
                "Fuera de zona de cobertura", "Fuera de zona de cobertura"
            ).sendToProviders(firebase = true,
                appsFlyerCarro = true, appsFlyerEaKings = true)

            val title = getString(R.string.outrangeScreen_modal_title)
            val text =
                getString(R.string.outrangeScreen_modal_text)
            val tryLabel =
                getString(R.string.outrangeScreen_modal_button)
            // The negative label is empty. Button presses come back to positiveButtonClickListener
            // or negativeButtonClickListener.
            deliveryLocationNavigator.showCustomDialog(title, text, tryLabel,"",this)

        }
    }

    private fun onBackArrowClick(view: View) {
        backClickAction()
    }

    private fun onTryOtherClick(view: View) {
        deliveryLocationNavigator.goBack()
    }

    /**
     * The map may be null here. In that case configureMap and drawPolygon change nothing.
     */
    private fun onMapReady(map: GoogleMap?) {
        googleMap = map
        configureMap()
        // Areas of a coverage result that came before the map are drawn now.
        coverageData.forEach { area ->
            if (area.type == environmentOrder) area.geojson.geometry.coordinates.forEach { drawPolygon(it) }
        }
    }

    /**
     * Each of the three events runs only while its consumed flag is false, and it is consumed
     * before it acts. A success and an error in the same model are both handled.
     */
    private fun onCoverageResult(uiModel: CoverageAreaViewModel2.CoverageAreaUiModel?) {
        if (uiModel == null) {
            return
        }
        if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
            val model = uiModel.showSuccess.consume()
            model?.let {
                val geometryGeoJson = it.data
                coverageMapErrorView.visibility = View.GONE
                coverageMapContainer.visibility = View.VISIBLE
                // Stored before drawing so that onMapReady or a tab switch can redraw the same
                // areas later.
                coverageData = it.data

                // If the map is not ready yet, drawPolygon adds nothing and onMapReady draws these
                // areas afterwards.
                geometryGeoJson.forEach { it ->
                    val geometryGeoJson = it
                    geometryGeoJson.geojson.geometry.coordinates.forEach { coords ->
                        if (it.type != null) {
                            if (it.type == environmentOrder)
                                drawPolygon(coords)
                        }
                    }
                }

                showOutOfRangeDialog()
            }

        }
        if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
            uiModel.showServerError.consume()
            showError(
                getString(R.string.location_searchaddress_servererror_title),
                getString(R.string.location_searchaddress_servererror_text),
                R.drawable.ic_error
            )
        }
        if (uiModel.showClientError != null && !uiModel.showClientError.consumed) {
            uiModel.showClientError.consume()
            showError(
                getString(R.string.location_searchaddress_errorconection_title),
                getString(R.string.location_searchaddress_errorconection_text),
                R.drawable.pt_error_connection
            )
        }
    }

    /**
     * A progress state calls setLoading(false), which shows the spinner and disables the button. A
     * success calls setLoading(true) to restore them. A non-null coverage_area selects the address
     * and goes back; a null one reopens the coverage map with the dialog flag set. Both paths
     * require a non-null address.
     */
    private fun onCoverageCheckResult(uiModel: CoverageAreaViewModel.CoverageAreaUiModel?){
        if(uiModel == null){
            return
        }
        if(uiModel.showProgress){
            setLoading(false)
        }
        if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
            val model = uiModel.showSuccess.consume()
            setLoading(true)
            val response = model?.data?.coverage_area
            if (response != null) {
                deliveryViewModel.selectAddress(address!!)
                activity?.onBackPressed()
            }else{
                deliveryLocationNavigator.showCoverageMap(address!!, showCoverageDialog = true)
            }
        }
    }

    /**
     * Retries with the same fixed request as readArguments. showError attaches this method to the
     * error view's retry button.
     */
    private fun onRetryClick(view: View) {
        coverageViewModel.requestCoverageAreas(
            defaultLatitude,
            defaultLongitude,
            defaultZoom
        )
    }

    /**
     * Hides the map container, shows the error view, and attaches the retry handler each time an
     * error is shown.
     */
    private fun showError(title: String, message: String, imageRes: Int) {
        coverageMapContainer.visibility = View.GONE
        coverageMapErrorView.visibility = View.VISIBLE
        coverageMapErrorView.findViewById<TextView>(R.id.errorTitle).text = title
        coverageMapErrorView.findViewById<TextView>(R.id.errorMessage).text = message
        coverageMapErrorView.findViewById<ImageView>(R.id.errorImage).setImageResource(imageRes)
        coverageMapErrorView.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener(this@CoverageMapFragment::onRetryClick)
    }

    private fun onMapIdle() {
        // googleMap is assigned in onMapReady before configureMap sets the listener that calls
        // this method, so the !! depends on that order. context!! requires the fragment to be
        // attached.
        val cameraPosition = googleMap!!.cameraPosition
        val location = LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude)
        locationViewModel.fetchAddressIfIdle(location, context!!, true)
    }

    /**
     * Each inner list is one point; only indexes 0 and 1 are read, and a shorter list throws. For
     * example, [-100.3, 25.6] becomes LatLng(25.6, -100.3).
     */
    private fun drawPolygon(listCoordinates: List<List<Double>>) {
        val options = PolygonOptions()

        // GeoJSON coordinates come as [longitude, latitude]
        listCoordinates.forEach { coord ->
            val mpkTest = LatLng(coord[1], coord[0])
            options.add(mpkTest)
        }

        val polygon = options
            .strokeWidth(8f)
            .strokeColor(ContextCompat.getColor(context!!, R.color.unitednationsblue))
            .fillColor(ContextCompat.getColor(context!!, R.color.faded_dark_sky_blue))

        googleMap?.apply {
            addPolygon(polygon)

            // Every drawn polygon moves the camera to this fixed target at zoom 12 and keeps the
            // current tilt and bearing. After a redraw the camera therefore ends here whatever the
            // address was, and the idle listener fires again.
            moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        LatLng(25.6178034, -100.3682488),
                        12f,
                        cameraPosition.tilt,
                        cameraPosition.bearing
                    )
                )
            )
        }
    }

    /**
     * Behaves the same as the try-other button: both call deliveryLocationNavigator.goBack().
     */
    override fun positiveButtonClickListener() {
        deliveryLocationNavigator.goBack()
    }

    override fun negativeButtonClickListener() {}

    private fun setEnvironmentOrderValue(enviromentType:String){
        environmentOrder = enviromentType
    }

    /**
     * true means loading is finished: the button is enabled and labelled, and the spinner is
     * hidden. false disables the button, clears its text and shows the spinner.
     */
    private fun setLoading(isActive: Boolean){
        tryOtherLocationButton.setEnabled(isActive)
        if(isActive){
            progressBarCheckCoverageArea.visibility = View.GONE
            tryOtherLocationButton.text = getString(R.string.addressconfirmationScreen_title)
        }else{
            progressBarCheckCoverageArea.visibility = View.VISIBLE
            tryOtherLocationButton.text = ""
        }
    }

    companion object {
        /**
         * The argument keys written here must match those read in readArguments and
         * showOutOfRangeDialog.
         */
        fun newInstance(address: Address?, showDialog: Boolean, comeFromAddressList: Boolean): CoverageMapFragment {
            val coverageMapFragment = CoverageMapFragment()
            val args = Bundle()
            args.putParcelable("addressParams", address)
            args.putBoolean("showDialog", showDialog)
            args.putBoolean("comeFromAddressList",comeFromAddressList)
            coverageMapFragment.arguments = args
            return coverageMapFragment
        }
    }
}
