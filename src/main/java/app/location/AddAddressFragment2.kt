/*
 * Shows a form for confirming a delivery address passed in through the fragment arguments, with a
 * fixed map preview at its coordinates, three type tags and editable text fields.
 * onActivityCreated reads the arguments, wires the views and text watchers, and then observes two
 * view models. One reports the outcome of saving. The other delivers a location that replaces the
 * held address and refreshes the fields and the map. Saving copies the fields back into the same
 * address object before handing it to the save view model. On success the fragment either returns
 * the address to the calling activity (ecommerce flow) or stores a coverage id in preferences, and
 * then finishes the activity.
 */
package app.location

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsEvents
import app.analytics3.EventTracker
import app.carrier.PurchaseViewModel
import app.delivery.navigation.DeliveryLocationNavigator
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import addresses.viewmodel.AddressViewModel
import addresses.viewmodel.AddressViewModel2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.animateVisibility
import com.lannenia.mioxxo.utils.bitmapDescriptorFromVector
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.visible
import javax.inject.Inject
import tracking.ScreenTrackable

class AddAddressFragment2 : Fragment(), ScreenTrackable {

    companion object {
        /**
         * Stores the arguments under the keys onActivityCreated reads back. The address is
         * required there, because it is read with a non-null assertion.
         */
        fun newInstance(address: Address, comeFromEcommerceBehavior: Boolean) : AddAddressFragment2 {
            val fragment = AddAddressFragment2()
            val args = Bundle()
            args.putParcelable("address", address)
            args.putBoolean("COME_FROM_ECOMMERCE_BEHAVIOR", comeFromEcommerceBehavior)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so its save state belongs to this screen alone. The lazy creation
     * means viewModelFactory must already be injected before first access.
     */
    val addressViewModel: AddressViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AddressViewModel::class.java)
    }

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for this view
     * model shares the same instance and its emitted state.
     */
    val locationViewModel: AddressViewModel2 by lazy {
        ViewModelProviders.of(this.requireActivity(), viewModelFactory).get(AddressViewModel2::class.java)
    }

    /**
     * Null until the asynchronous map callback in loadMap delivers the map.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Replaced whenever the location view model emits, and mutated in place by
     * readFieldsIntoAddress and setupViews. The retry action and the success handler read it as it
     * stands at the moment they run.
     */
    private lateinit var address: Address
    private var comeFromEcommerce = false

    /**
     * Starts as HOUSE to match the tag highlighted in setupViews. Only the three tag click
     * handlers change it.
     */
    private var addressType: AddressType = AddressType.HOUSE

    lateinit var viewModel: PurchaseViewModel

    @Inject
    lateinit var oxxolytics: EventTracker
    lateinit var prefs: SharedPreferences
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var navigator: DeliveryLocationNavigator
    @Inject
    lateinit var database: MiOxxoDatabase
    lateinit var mapFragment: SupportMapFragment

    /**
     * Switches the save button between busy (spinner shown, label cleared, disabled) and idle
     * (spinner gone, label restored, enabled). The idle branch sets enabled to true without
     * consulting isFormValid.
     */
    private fun setLoading(inConsume: Boolean) {
        if (inConsume) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarSaveAddress).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).text = ""
            requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).isEnabled = false
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarSaveAddress).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).text = getString(R.string.addressconfirmationScreen_savebutton)
            requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).isEnabled = true
        }
    }

    /**
     * Recomputed from the current text on every read. The exterior number, street and suburb must
     * each be non-empty, and the zip must be exactly five characters. For example "0640" fails and
     * "06400" passes; digits are not checked. References, alias, city and state take no part.
     */
    private val isFormValid: Boolean
        get() {
            val validExterior = requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).text.toString().length > 0
            val validZip = requireView().findViewById<TextInputEditText>(ViewIds.zipCodeText).text.toString().length == 5
            val validStreet = requireView().findViewById<TextInputEditText>(ViewIds.streetText).text.toString().length > 0
            val validSuburb = requireView().findViewById<TextInputEditText>(ViewIds.suburbText).text.toString().length > 0

            return validExterior && validZip && validStreet && validSuburb
        }

    /**
     * The retry action resubmits the address as it was last read from the form, without reading
     * the fields again. Edits made after the failed attempt go out only when save is tapped again.
     */
    private fun showError(message: String) {
        val textAction = this.getString(R.string.errorView_retryButton)
        Snackbar.make(this.requireView(), message, Snackbar.LENGTH_SHORT)
                .setAction(textAction) {
                    addressViewModel.saveAddress(address)
                }.show()
    }

    /**
     * Styles the matching tag as selected (blue border, icon and title) and the rest as gray. A
     * view that is none of the three leaves all three gray.
     */
    private fun highlightTypeTag(viewSelected: View) {
        val allTags = listOf(
                requireView().findViewById<View>(ViewIds.itemHome),
                requireView().findViewById<View>(ViewIds.itemOffice),
                requireView().findViewById<View>(ViewIds.itemOther)
        )

        for (currentView in allTags) {
            if (viewSelected == currentView) {
                currentView.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_blue_round_border)
                currentView.findViewById<AppCompatImageView>(ViewIds.ivPicture).setColorFilter(ContextCompat.getColor(requireContext(), R.color.dark_sky_blue))
                currentView.findViewById<TextView>(ViewIds.tvTitle).setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_sky_blue))
            } else {
                currentView.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gray_round_border)
                currentView.findViewById<AppCompatImageView>(ViewIds.ivPicture).setColorFilter(ContextCompat.getColor(requireContext(), R.color.battleship_grey))
                currentView.findViewById<TextView>(ViewIds.tvTitle).setTextColor(ContextCompat.getColor(requireContext(), R.color.battleship_grey))
            }
        }
    }

    /**
     * Fills only the four fields that isFormValid checks. If the text watchers are already
     * registered, each setText here also reruns them.
     */
    private fun fillFields() {
        requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).setText(address.exterior)
        requireView().findViewById<TextInputEditText>(ViewIds.streetText).setText(address.street)
        requireView().findViewById<TextInputEditText>(ViewIds.suburbText).setText(address.neighborhood)
        requireView().findViewById<TextInputEditText>(ViewIds.zipCodeText).setText(address.zip)
    }

    /**
     * All four validated fields get the same watcher, so the save button follows isFormValid on
     * every change. These watchers are registered after the first fillFields in onActivityCreated,
     * which is why the initial enabled state is set there separately.
     */
    private fun addTextWatchers() {
        requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).isEnabled = isFormValid
            }
        })

        requireView().findViewById<TextInputEditText>(ViewIds.zipCodeText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).isEnabled = isFormValid
            }
        })

        requireView().findViewById<TextInputEditText>(ViewIds.streetText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).isEnabled = isFormValid
            }
        })

        requireView().findViewById<TextInputEditText>(ViewIds.suburbText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).isEnabled = isFormValid
            }
        })

    }

    /**
     * Looks up the map child fragment on each call. Configuration happens only when the async
     * callback arrives, so calling this again redraws at new coordinates, as onLocationResult
     * does.
     */
    private fun loadMap(latitude: Double, longitude: Double) {
        mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync { googleMap -> setupMap(latitude, longitude, googleMap) }
    }

    /**
     * Keeps the map in the same configuration as before: centred on the point, zoom no lower than
     * 15, and no zoom or scroll gestures. clear() removes the marker from any earlier call, so
     * repeated loads show a single pin.
     */
    private fun setupMap(latitude: Double, longitude: Double, googleMap: GoogleMap?) {
        this.googleMap = googleMap
        val uiSettings = googleMap?.uiSettings
        uiSettings?.setZoomGesturesEnabled(false)
        this.googleMap?.let { map ->
            map.clear()
            map.setMinZoomPreference(15f)
            map.uiSettings?.isScrollGesturesEnabled = false

            map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(
                    latitude,
                    longitude)
            ))

            // Adding a marker
            val markerOptions = MarkerOptions().position(LatLng(
                    latitude,
                    longitude)
            )

            this.googleMap?.addMarker(markerOptions.icon(requireContext().bitmapDescriptorFromVector(R.drawable.ic_google_marker)))
        }
    }

    /**
     * The house and office tags show the alias row, while the other tag hides it.
     */
    private fun onHomeClicked(view: View) {
        addressType = AddressType.HOUSE
        requireView().findViewById<LinearLayout>(ViewIds.llAliasName).animateVisibility(true)
        highlightTypeTag(requireView().findViewById<View>(ViewIds.itemHome))
        activity?.hideKeyboard()
    }

    private fun onOfficeClicked(view: View) {
        addressType = AddressType.OFFICE
        requireView().findViewById<LinearLayout>(ViewIds.llAliasName).animateVisibility(true)
        highlightTypeTag(requireView().findViewById<View>(ViewIds.itemOffice))
        activity?.hideKeyboard()
    }

    private fun onOtherClicked(view: View) {
        addressType = AddressType.OTHER
        // Hiding the row does not clear the alias field, so readFieldsIntoAddress still copies
        // whatever text it holds.
        requireView().findViewById<LinearLayout>(ViewIds.llAliasName).animateVisibility(false)
        highlightTypeTag(requireView().findViewById<View>(ViewIds.itemOther))
        activity?.hideKeyboard()
    }

    /**
     * The fields must be copied into address before the call, because the view model receives that
     * same object.
     */
    private fun onSaveClicked(view: View) {
        readFieldsIntoAddress()
        addressViewModel.saveAddress(this.address)
        activity?.hideKeyboard()
    }

    /**
     * Opens the map at the stored coordinates. Unsaved text edits are not copied into address
     * first.
     */
    private fun onRefineClicked(view: View) {
        navigator.showMapFragment(LatLng(address.lat, address.lng))
        activity?.hideKeyboard()
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Copies the six text inputs into the held address and turns the selected tag into the strings
     * "home", "office" or "other". In the ecommerce flow it also takes the city and state from
     * their inputs.
     */
    private fun readFieldsIntoAddress() {
        this.address.exterior = requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).text.toString()
        this.address.zip = requireView().findViewById<TextInputEditText>(ViewIds.zipCodeText).text.toString()
        this.address.street = requireView().findViewById<TextInputEditText>(ViewIds.streetText).text.toString()
        this.address.neighborhood = requireView().findViewById<TextInputEditText>(ViewIds.suburbText).text.toString()
        this.address.references = requireView().findViewById<TextInputEditText>(ViewIds.referencesText).text.toString()
        this.address.alias = requireView().findViewById<TextInputEditText>(ViewIds.etAlias).text.toString()
        // The else branch covers OTHER.
        this.address.type = when (addressType) {
            AddressType.HOUSE -> "home"
            AddressType.OFFICE -> "office"
            else -> "other"
        }
        // In the ecommerce flow the city field is always read; an empty municipality is saved as
        // "N/A" in either flow.
        this.address.municipality = when {
            comeFromEcommerce -> requireView().findViewById<TextInputEditText>(ViewIds.cityText).text.toString().ifEmpty { "N/A" }
            address.municipality.isEmpty() -> "N/A"
            else -> address.municipality
        }
        // The state gets no "N/A" fallback, so an empty state input in the ecommerce flow is
        // stored as an empty string. Outside that flow the existing value is kept.
        this.address.state = if (comeFromEcommerce) requireView().findViewById<TextInputEditText>(ViewIds.stateText).text.toString() else this.address.state
    }

    /**
     * Runs once from onActivityCreated, after address and comeFromEcommerce are set, because both
     * the map and the ecommerce branch depend on them.
     */
    private fun setupViews() {
        loadMap(address.lat, address.lng)
        requireView().findViewById<View>(ViewIds.itemHome).findViewById<AppCompatImageView>(ViewIds.ivPicture).setImageResource(R.drawable.ic_home)
        requireView().findViewById<View>(ViewIds.itemHome).findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.addressconfirmationScreen_hometaginputfield)

        requireView().findViewById<View>(ViewIds.itemOffice).findViewById<AppCompatImageView>(ViewIds.ivPicture).setImageResource(R.drawable.ic_office)
        requireView().findViewById<View>(ViewIds.itemOffice).findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.addressconfirmationScreen_officetaginputfield)

        requireView().findViewById<View>(ViewIds.itemOther).findViewById<AppCompatImageView>(ViewIds.ivPicture).setImageResource(R.drawable.ic_other)
        requireView().findViewById<View>(ViewIds.itemOther).findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.addressconfirmationScreen_othertaginputfield)

        val viewHome = requireView().findViewById<View>(ViewIds.itemHome)
        val viewOffice = requireView().findViewById<View>(ViewIds.itemOffice)
        val viewOther = requireView().findViewById<View>(ViewIds.itemOther)

        // The initial highlight matches the HOUSE default of addressType.
        highlightTypeTag(viewHome)

        viewHome.setOnClickListener(this::onHomeClicked)
        viewOffice.setOnClickListener(this::onOfficeClicked)
        viewOther.setOnClickListener(this::onOtherClicked)

        requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).setOnClickListener(this::onSaveClicked)
        requireView().findViewById<AppCompatImageView>(ViewIds.btnRefineLocation).setOnClickListener(this::onRefineClicked)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivBackButton).setOnClickListener(this::onBackClicked)

        // Reveals and prefills the city and state inputs, and marks the address's feature as
        // "ecommerce" before any save can happen.
        if (comeFromEcommerce) {
            requireView().findViewById<LinearLayout>(ViewIds.llEcommerceData).visible()
            requireView().findViewById<TextInputEditText>(ViewIds.stateText).setText(address.state)
            requireView().findViewById<TextInputEditText>(ViewIds.cityText).setText(address.municipality)
            this.address.feature = "ecommerce"
        }
    }

    /**
     * Handles one emission of the save state. Progress is applied every time. The success branch
     * runs only when consume() returns a non-null result, and each error flag that is set calls
     * showError.
     */
    private fun observeViewState(state: AddressViewModel.AddressScreenUiModel?) {
        if (state == null) return

        setLoading(state.showProgress)

        state.showSuccess?.consume()?.also { result ->

            oxxolytics.setEventDetails(AnalyticsEvents.saveAddressEvent(), null, "FindLocation")
                    .sendToProviders(false, true, true,true, false)

            if (comeFromEcommerce) {
                val intent = Intent()
                // Copies the id returned by the save response into address before it is returned
                // to the caller.
                this.address.addressId = result.result.data.address_id
                intent.putExtra("ecommerce", address)
                activity?.setResult(Activity.RESULT_OK, intent)
            } else {
                // Example: with a stored cart type of "SUPER" and storeSuper true,
                // coverageAreaIdSuper is saved. Any other cart type, a missing value (null), or
                // storeSuper false saves coverageAreaId instead. Either way, the parent coverage
                // preference is then cleared to an empty string.
                val activeCartType = prefs.getString("ACTIVE_CART_TYPE", null)
                if (activeCartType == "SUPER" && address.storeSuper) {
                    SharedPrefsHelper.putPreference(prefs, "OXXO_COVERAGE_ID", address.coverageAreaIdSuper)
                } else {
                    SharedPrefsHelper.putPreference(prefs, "OXXO_COVERAGE_ID", address.coverageAreaId)
                }
                SharedPrefsHelper.putPreference(prefs, "OXXO_PARENT_COVERAGE_ID", "")
                activity?.setResult(Activity.RESULT_OK)
            }

            // Runs in both branches, so the result set above reaches the caller when the activity
            // closes.
            activity?.finish()
        }

        state.showClientError?.also {
            showError(getString(R.string.internetError_editProfile))
        }

        state.showServerError?.also {
            showError(getString(R.string.myProfile_errorServer_label))
        }
    }

    /**
     * Replaces the held address with the emitted one, refills the four validated fields and
     * redraws the map. The ecommerce inputs and feature set in setupViews are not applied again to
     * the new object.
     */
    private fun onLocationResult(result: AddressViewModel2.UiModel?) {
        if (result == null) return

        result.showSuccess.also {
            address = it
            fillFields()
            loadMap(address.lat, address.lng)
        }
    }

    /**
     * Order matters. The arguments are read first because setupViews and fillFields use address
     * and comeFromEcommerce. The observers are attached last, so a value the location view model
     * already holds can replace the address taken from the arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        prefs = SharedPrefsHelper.getPreferences(requireActivity())
        // The non-null assertion throws if the fragment was created without an address argument.
        address = arguments?.getParcelable<Address>("address")!!
        comeFromEcommerce = arguments?.getBoolean("COME_FROM_ECOMMERCE_BEHAVIOR", false) ?: false

        setupViews()
        fillFields()
        addTextWatchers()

        // Sets the initial enabled state, since the first fillFields ran before the watchers
        // existed.
        requireView().findViewById<TextView>(ViewIds.buttonSaveAddress).isEnabled = isFormValid

        /**
         * Observe view model state
         */
        addressViewModel.getUiState().observe(viewLifecycleOwner) {
            observeViewState(it)
        }

        locationViewModel.getUiState().observe(viewLifecycleOwner){
            onLocationResult(it)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_address, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwards the low-memory callback to the map child fragment.
        mapFragment.onLowMemory()
    }

    /**
     * On each resume, logs a screen view named "locationConfirm" with this class's name, then a
     * location-confirm event.
     */
    override fun onResume() {
        super.onResume()

        // Set screen name
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "locationConfirm")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, AddAddressFragment2::class.java.name)

        oxxolytics.setEventDetails(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
                .sendFirebaseUserId()

        oxxolytics.setEvent(AnalyticsEvents.locationConfirmEvent())
                .sendToProviders(false, true, true, false,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the default provider scoped to this fragment, unlike the two view models above that
        // take the injected factory.
        viewModel = ViewModelProvider(this).get(PurchaseViewModel::class.java)
    }

    /**
     * readFieldsIntoAddress turns each value into the stored type string.
     */
    enum class AddressType {
        HOUSE,
        OFFICE,
        OTHER
    }
}
