/*
 * Shows an editing screen for one saved delivery address passed in the arguments. The screen has a
 * fixed map preview at the stored coordinates, locked street, suburb and zip fields, editable
 * exterior number, references and alias fields, and three tag tiles for the address type.
 * onActivityCreated reads the address and then runs setupViews, fillForm and addTextWatchers in
 * that order; the watchers keep the save button enabled only while isFormValid holds. Saving
 * copies the form into the same Address object and asks EditAddressViewModel to send it.
 * handleUiModel then either finishes the activity with RESULT_OK or shows an error snackbar whose
 * retry resends that address.
 */
package app.location

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.eldevex.oxxo_core.delivery.addresses.model.EditAddressModelResponse
import errors.ApiError
import com.lannenia.mioxxo.utils.animateVisibility
import com.lannenia.mioxxo.utils.bitmapDescriptorFromVector
import com.lannenia.mioxxo.utils.hideKeyboard
import app.delivery.navigation.DeliveryLocationNavigator
import addresses.viewmodel.AddressViewModel
import addresses.viewmodel.EditAddressViewModel
import tracking.ScreenTrackable
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_add_address.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Must be created through newInstance so the "address" argument exists; onActivityCreated
 * dereferences it with !! and throws otherwise.
 */
class AddAddressFragment : Fragment(), ScreenTrackable {

    /**
     * These lateinit fields must be set before onActivityCreated, because addressViewModel is
     * first read there and its lazy block reads viewModelFactory.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var navigator: DeliveryLocationNavigator
    @Inject lateinit var database: MiOxxoDatabase

    /**
     * One instance is edited in place: updateAddressFromForm mutates it, and both the save button
     * and the snackbar retry send this same object.
     */
    private lateinit var address: Address
    private lateinit var mapFragment: SupportMapFragment

    /**
     * Null until the getMapAsync callback in showMap runs.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Starts as HOUSE, but setupViews overwrites it from address.type; updateAddressFromForm maps
     * it back to a tag string.
     */
    private var selectedType = AddressType.HOUSE

    /**
     * Scoped to this fragment, so each instance of the screen has its own edit state.
     */
    private val addressViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(EditAddressViewModel::class.java)
    }

    /**
     * Scoped to the hosting activity rather than the fragment; first access throws if the fragment
     * is not attached.
     */
    private val sharedViewModel by lazy {
        ViewModelProviders.of(activity!!, viewModelFactory)
            .get(AddressViewModel::class.java)
    }

    /**
     * These strings are the stored values of Address.type. setupViews matches them on load and
     * updateAddressFromForm writes them back, so any other stored type string loads as OTHER and
     * is saved as otherTag.
     */
    private val homeTag: String = "home"
    private val officeTag: String = "office"
    private val otherTag: String = "other"

    enum class AddressType {
        HOUSE,
        OFFICE,
        OTHER,
    }

    /**
     * While saving, the label is blanked so the progress bar shows in its place, and the button is
     * disabled to block a second request. Passing false restores the label and re-enables the
     * button without rechecking isFormValid.
     */
    private fun showSaving(inConsume: Boolean) {
        if (inConsume) {
            progressBarSaveAddress.visibility = View.VISIBLE
            buttonSaveAddress.text = ""
            buttonSaveAddress.isEnabled = false
        } else {
            progressBarSaveAddress.visibility = View.GONE
            buttonSaveAddress.text = getString(
                R.string.addressconfirmationScreen_savebutton
            )
            buttonSaveAddress.isEnabled = true
        }
    }

    /**
     * Zip must be exactly five characters, and the other three fields only need to be non-empty.
     * For example, a four-character zip disables saving even when everything else is filled.
     * References and alias are never checked.
     */
    private fun isFormValid(): Boolean {
        val inRegexExt = exteriorNumberText.text.toString().length > 0
        val inRegexZip = zipCodeText.text.toString().length == 5
        val inRegexStreet = streetText.text.toString().length > 0
        val inRegexSuburb = suburbText.text.toString().length > 0

        return inRegexExt && inRegexZip && inRegexStreet && inRegexSuburb
    }

    /**
     * Retry resends address as it is now, which still holds the values copied in by the last save.
     */
    private fun showErrorSnackbar(message: String) {
        Snackbar.make(view!!, message, Snackbar.LENGTH_SHORT)
            .setAction(getString(R.string.errorView_retryButton)) {
                addressViewModel.requestEditAddress(address.id, address)
            }.show()
    }

    /**
     * Gives the blue border and tint to the tile equal to viewSelected and grey to the others, so
     * each call with one of the three tiles leaves exactly that one highlighted. Every tile needs
     * ivPicture and tvTitle children or findViewById returns null and this throws.
     */
    private fun highlightTag(viewSelected: View) {
        arrayListOf(itemHome, itemOffice, itemOther).forEach {
            if (viewSelected == it) {
                it.background = ContextCompat.getDrawable(
                    context!!, R.drawable.bg_blue_round_border
                )
                it.findViewById<AppCompatImageView>(R.id.ivPicture).setColorFilter(
                    ContextCompat.getColor(
                        context!!, R.color.dark_sky_blue
                    )
                )
                it.findViewById<TextView>(R.id.tvTitle).setTextColor(
                    ContextCompat.getColor(
                        context!!, R.color.dark_sky_blue
                    )
                )
            } else {
                it.background = ContextCompat.getDrawable(
                    context!!, R.drawable.bg_gray_round_border
                )
                it.findViewById<AppCompatImageView>(R.id.ivPicture).setColorFilter(
                    ContextCompat.getColor(
                        context!!, R.color.battleship_grey
                    )
                )
                it.findViewById<TextView>(R.id.tvTitle).setTextColor(
                    ContextCompat.getColor(
                        context!!, R.color.battleship_grey
                    )
                )
            }
        }
    }

    /**
     * Runs after setupViews and before addTextWatchers, so setting these texts fires no watcher;
     * onActivityCreated computes the button state once itself afterwards.
     */
    private fun fillForm() {
        exteriorNumberText.setText(address.exterior)
        streetText.setText(address.street)
        suburbText.setText(address.neighborhood)
        zipCodeText.setText(address.zip)
        referencesText.setText(address.references)
        etAlias.setText(address.alias)
    }

    /**
     * Only the four fields that isFormValid checks get a watcher, and each one recomputes the
     * button state on every text change.
     */
    private fun addTextWatchers() {
        exteriorNumberText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    buttonSaveAddress.isEnabled = isFormValid()
                }
            }
        )

        zipCodeText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    buttonSaveAddress.isEnabled = isFormValid()
                }
            }
        )

        streetText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    buttonSaveAddress.isEnabled = isFormValid()
                }
            }
        )

        suburbText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    buttonSaveAddress.isEnabled = isFormValid()
                }
            }
        )
    }

    private fun showMap(latitude: Double, longitude: Double) {
        // The mapView child must be a SupportMapFragment or this cast throws. mapFragment is
        // assigned only here, and onLowMemory below uses it; the child manager drives its lifecycle.
        mapFragment = childFragmentManager.findFragmentById(R.id.mapView)
                as SupportMapFragment

        // Setup happens in the async callback, and googleMap stays null until it runs. Zoom and
        // scroll gestures are turned off and the minimum zoom is 15, so the preview stays fixed on
        // the stored point.
        mapFragment.getMapAsync {
            googleMap = it
            googleMap?.uiSettings?.isZoomGesturesEnabled = false
            googleMap?.apply {
                // Removes any earlier marker so that a repeated callback still leaves a single
                // marker.
                clear()
                setMinZoomPreference(15.0f)
                uiSettings?.isScrollGesturesEnabled = false

                moveCamera(
                    CameraUpdateFactory.newLatLng(
                        LatLng(latitude, longitude)
                    )
                )

                googleMap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(latitude, longitude))
                        .icon(
                            context!!.bitmapDescriptorFromVector(
                                R.drawable.ic_google_marker
                            )
                        )
                )
            }
        }
    }

    /**
     * Street, suburb and zip come from the stored address and are locked here. Only the exterior
     * number, references, alias and type can change. btnRefineLocation is hidden.
     */
    private fun setupViews() {
        streetText.isEnabled = false
        streetText.setTextColor(resources.getColor(R.color.greyTitle))
        suburbText.isEnabled = false
        suburbText.setTextColor(resources.getColor(R.color.greyTitle))
        zipCodeText.isEnabled = false
        zipCodeText.setTextColor(resources.getColor(R.color.greyTitle))
        btnRefineLocation.visibility = View.GONE

        showMap(address.lat, address.lng)

        itemHome.findViewById<AppCompatImageView>(R.id.ivPicture).setImageResource(R.drawable.ic_home)
        itemHome.findViewById<TextView>(R.id.tvTitle).text = getString(
            R.string.addressconfirmationScreen_hometaginputfield
        )
        itemOffice.findViewById<AppCompatImageView>(R.id.ivPicture).setImageResource(R.drawable.ic_office)
        itemOffice.findViewById<TextView>(R.id.tvTitle).text = getString(
            R.string.addressconfirmationScreen_officetaginputfield
        )
        itemOther.findViewById<AppCompatImageView>(R.id.ivPicture).setImageResource(R.drawable.ic_other)
        itemOther.findViewById<TextView>(R.id.tvTitle).text = getString(
            R.string.addressconfirmationScreen_othertaginputfield
        )

        highlightTag(itemHome)

        // Picks the tile from address.type: homeTag gives HOUSE, officeTag gives OFFICE, and any
        // other value gives OTHER, which also hides the alias row.
        when (address.type) {
            homeTag -> {
                selectedType = AddressType.HOUSE
                highlightTag(itemHome)
            }
            officeTag -> {
                selectedType = AddressType.OFFICE
                highlightTag(itemOffice)
            }
            else -> {
                selectedType = AddressType.OTHER
                highlightTag(itemOther)
                llAliasName.animateVisibility(false)
            }
        }

        // Tile taps set selectedType, which updateAddressFromForm reads on save. HOUSE and OFFICE
        // show the alias row and OTHER hides it.
        itemHome.setOnClickListener {
            selectedType = AddressType.HOUSE
            llAliasName.animateVisibility(true)
            highlightTag(itemHome)
            activity?.let(::hideKeyboard)
        }
        itemOffice.setOnClickListener {
            selectedType = AddressType.OFFICE
            llAliasName.animateVisibility(true)
            highlightTag(itemOffice)
            activity?.let(::hideKeyboard)
        }
        itemOther.setOnClickListener {
            selectedType = AddressType.OTHER
            llAliasName.animateVisibility(false)
            highlightTag(itemOther)
            activity?.let(::hideKeyboard)
        }

        // Order matters: showSaving disables the button first, then the form is copied into
        // address before the request reads it. The request runs on the IO dispatcher, and its
        // reply arrives through the observed ui state, not here.
        buttonSaveAddress.setOnClickListener {
            showSaving(true)
            updateAddressFromForm()
            GlobalScope.launch(Dispatchers.IO) {
                addressViewModel.requestEditAddress(address.id, address)
            }
            activity?.let(::hideKeyboard)
        }

        btnRefineLocation.setOnClickListener {
            navigator.showMapFragment(
                LatLng(
                    address.lat,
                    address.lng
                )
            )
            activity?.let(::hideKeyboard)
        }

        ivBackButton.setOnClickListener { activity?.finish() }
    }

    /**
     * Builds full_line from the stored street, neighborhood, municipality and state around the
     * newly typed exterior number. For example, street "Reforma", exterior "12" and neighborhood
     * "Centro" give "Reforma 12 Centro " followed by municipality and state.
     */
    private fun updateAddressFromForm() {
        address.run {
            this.full_line = "${this.street} ${exteriorNumberText.text} " +
                    "${this.neighborhood} ${this.municipality} ${this.state}"
            this.exterior = exteriorNumberText.text.toString()
            references = referencesText.text.toString()
            alias = etAlias.text.toString()
            this.type = when(selectedType) {
                AddressType.HOUSE -> homeTag
                AddressType.OFFICE -> officeTag
                else -> otherTag
            }

            // Runs after full_line is built, so full_line uses the municipality value from before
            // this line.
            this.municipality = if(this.municipality.isEmpty()) "N/A" else this.municipality
        }
    }

    /**
     * Each event is handled once, because consume marks it so that a state delivered again to the
     * observer does not repeat it. Success uses the non-null result of consume() as that gate,
     * while the error branches check consumed first. Both error branches restore the button after
     * showing their snackbar.
     */
    private fun handleUiModel(model: UiModel<ApiError, EditAddressModelResponse>?) {
        model?.run {
            showSuccess?.apply {
                consume()?.apply {
                    // Sets the result for the activity that started this one before it closes.
                    activity?.setResult(Activity.RESULT_OK)
                    showSaving(false)
                    activity?.finish()
                }
            }
            showClientError?.apply {
                if (!consumed) {
                    consume()

                    val message = getString(R.string.internetError_editProfile)
                    showErrorSnackbar(message)

                    showSaving(false)
                }
            }

            showServerError?.apply {
                if (!consumed) {
                    consume()

                    val message = getString(R.string.myProfile_errorServer_label)
                    showErrorSnackbar(message)

                    showSaving(false)
                }
            }
        }
    }

    /**
     * Reading the argument must come before setupViews, which uses address for the map and the
     * type tiles. The observer is attached last, once the form is ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        address = arguments?.getParcelable("address")!!

        setupViews()
        fillForm()
        addTextWatchers()

        buttonSaveAddress.isEnabled = isFormValid()

        // Uses the fragment as lifecycle owner, so updates stop once it is destroyed.
        addressViewModel.getUiState().observe(this, Observer { handleUiModel(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_address, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapFragment.onLowMemory()
    }

    companion object {
        /**
         * Stores the address under the same "address" key that onActivityCreated reads, so the two
         * keys must stay equal.
         */
        fun newInstance(address: Address): AddAddressFragment {
            return AddAddressFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("address", address)
                }
            }
        }
    }
}
