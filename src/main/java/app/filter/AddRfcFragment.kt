/*
 * Runs a form that registers a new taxpayer RFC. It loads taxpayer types from an activity-scoped
 * InvoiceRfcViewModel, shows the fields that fit the chosen type, looks up address data by zip
 * code and submits a CreateRFCRequestModel. Picking a type fetches tax regimes, a zip code longer
 * than four characters fetches an address, and the save button first asks the view model to
 * validate the email; a valid answer then triggers creation. Five LiveData streams each have a
 * handler that checks the progress, success, server-error and client-error parts of a UiModel
 * separately and consumes one-shot events before acting on them. Text watchers and spinner
 * listeners all lead to updateSaveButtonState, and the state that links the steps is kept in
 * rfcRequestModel, taxRegimeKey and fiscalResidence.
 */
package app.filter

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.eldevex.oxxo_core.invoices.model.AddressDataModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCModelResponse
import com.eldevex.oxxo_core.invoices.model.CreateRFCRequestModel
import com.eldevex.oxxo_core.invoices.model.FiscalResidence
import com.eldevex.oxxo_core.invoices.model.FiscalResidenceData
import com.eldevex.oxxo_core.invoices.model.TaxRegimeModelResponse
import com.eldevex.oxxo_core.invoices.model.Taxpayer
import com.eldevex.oxxo_core.invoices.model.TypeOfTaxpayerModelResponse
import com.eldevex.oxxo_core.invoices.model.stateData
import com.eldevex.oxxo_core.profile.model.ValidEmailModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.BillingEvents
import app.analytics3.EventTracker
import app.billing.InvoiceRfcViewModel
import errors.ApiError
import app.resources.BottomNavigationVariant
import app.resources.ViewIds
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * The layout starts with every field container hidden and reveals them step by step. The type
 * spinner decides which containers appear, and a successful zip lookup reveals the address block.
 * Every view is looked up again with requireView().findViewById on each use, so each handler needs
 * the view to exist when it runs.
 */
class AddRfcFragment : Fragment(), ScreenTrackable {
    /**
     * Injected factory used by the lazy viewModel below, so injection must finish before the first
     * access to viewModel, which happens in onViewCreated through observeViewModel.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is scoped to the activity, not to this fragment. Its LiveData values
     * therefore outlive the fragment, and a new observer receives the last value again. That is
     * why every handler checks the consumed flag before it reacts.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[InvoiceRfcViewModel::class.java]
    }

    /**
     * Analytics tracker. Despite its name, it is only used to send the add, save and error events
     * and the screen events for this form.
     */
    @Inject lateinit var navigator: EventTracker
    /**
     * Read from the arguments bundle in onViewCreated. Only the exact value "comesFromTAE" changes
     * behaviour: the caller's callback is then invoked on a successful save and on close.
     */
    var comesFrom: String? = null
    /**
     * Set only through newInstance and kept in memory, not in the arguments bundle. When it is
     * null, invokeCallback does nothing.
     */
    private var callback: ((String) -> Unit)? = null

    companion object {
        /**
         * Stores comesFrom in the arguments under "ARG_COMES_FROM", the key onViewCreated reads
         * back. The callback is assigned straight onto the new instance.
         */
        fun newInstance(comesFrom: String, callback: ((String) -> Unit)?): AddRfcFragment {
            return AddRfcFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_COMES_FROM", comesFrom)
                }
                this.callback = callback
            }
        }
    }

    // Constants
    private val GENERIC_RFC = "XEXX010101000"
    /**
     * The three type names are compared as text against spinner.selectedItem.toString(). The
     * spinner is filled with the type strings from the server response, so a branch runs only when
     * the server text matches one of these exactly.
     */
    private val PHYSICAL_PERSON_TYPE = "Persona física"
    private val MORAL_PERSON_TYPE = "Persona moral"
    private val FOREIGNER_TYPE = "Extranjero"
    /**
     * Removed from each label text in setupViews. For example, a label resource "Name *" is shown
     * as "Name".
     */
    private val REQUIRED_MARKER = " *"
    /**
     * Used in two places: as the LengthFilter on the RFC input, and as the exact length at which
     * the RFC watcher starts showing an invalid-format error. Physical persons allow 13 characters
     * and moral persons 12.
     */
    private val PHYSICAL_RFC_LENGTH = 13
    private val MORAL_RFC_LENGTH = 12

    // Fields captured across flows
    private lateinit var rfcRequestModel: CreateRFCRequestModel
    /**
     * Regime key sent as regimentTax. TaxRegimeSelectedListener sets it when the user picks a
     * regime. For foreigners, onTaxRegimeUiChanged sets it to the first regime key. It stays empty
     * until one of these happens.
     */
    private var taxRegimeKey: String = ""
    /**
     * Filled from a successful address lookup and copied into the request. If its key is still
     * null or empty at save time, onSaveClicked replaces it with a default.
     */
    private var fiscalResidence: FiscalResidence = FiscalResidence("", "")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates the form only. All wiring happens in onViewCreated, once viewLifecycleOwner and
        // requireView() are available.
        return inflater.inflate(R.layout.fragment_add_new_r_f_c, container, false)
    }

    /**
     * Observers are attached before setupViews. The taxpayer-type fetch started in setupViews then
     * reports into a handler that is already listening, and values cached from an earlier visit
     * are delivered again at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here instead of in onCreate, so it is set before any handler that compares it can
        // run.
        comesFrom = arguments?.getString("ARG_COMES_FROM")
        observeViewModel()
        setupViews()
    }

    /**
     * Enables the save button only when every field the selected type needs is filled. For
     * example, a physical person with a well-formed RFC, a business name, a 5-character zip,
     * street, exterior number and email enables it. A 4-character zip keeps it disabled. When the
     * placeholder type is selected, neither branch runs and the button stays in its current state.
     */
    private fun updateSaveButtonState() {
        val selectedType = requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString()

        // Physical and moral persons also need a regex-valid RFC and a selected regime and
        // neighborhood. The interior number is optional, so it is not checked here.
        if (selectedType == PHYSICAL_PERSON_TYPE || selectedType == MORAL_PERSON_TYPE) {
            // The zip code must be exactly 5 characters long, not just non-empty. Every other text
            // field only needs to be non-empty.
            val isSaveButtonDisabled = isRfcFormatValid().not() || requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).text.toString()
                .isEmpty() || requireView().findViewById<Spinner>(ViewIds.spnTaxRegime).selectedItem == null || requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).text.toString().length != 5 || requireView().findViewById<Spinner>(ViewIds.spnRFCNeighborhoodRegime).selectedItem == null || requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).text.toString()
                .isEmpty() || requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).text.toString()
                .isEmpty() || requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).text.toString().isEmpty()

            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = isSaveButtonDisabled.not()
        } else if (selectedType == FOREIGNER_TYPE) {
            val isSaveButtonDisabled =
                requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).text.toString()
                    .isEmpty() || requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).text.toString().length != 5 || requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).text.toString()
                    .isEmpty() || requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).text.toString()
                    .isEmpty() || requireView().findViewById<TextInputEditText>(ViewIds.foreignerCountryRFCText).text.toString()
                    .isEmpty() || requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).text.toString().isEmpty()

            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = isSaveButtonDisabled.not()
        }
    }

    // Adapter shared by the form's spinners
    private fun createSpinnerAdapter(data: List<String>, spinner: Spinner): ArrayAdapter<String> {
        val context = requireContext()
        return FormSpinnerAdapter(data, spinner, context)
    }

    /**
     * Format check on the RFC text, case-sensitive. It accepts 3 or 4 letters from A-Z, Ñ and &.
     * Then 6 digits read as year, month 01-12 and day 01-31. Then two uppercase alphanumerics and
     * a final A or digit. A single space or hyphen is allowed between the groups. For example,
     * "ABCD900101AB1" (13 characters) and "ABC900101AB1" (12 characters) match, but the lowercase
     * "abcd900101ab1" does not.
     */
    private fun isRfcFormatValid(): Boolean {
        val rfcPattern =
            "^([A-ZÑ&]{3,4}) ?(?:- ?)?(\\d{2}(?:0[1-9]|1[0-2])(?:0[1-9]|[12]\\d|3[01])) ?(?:- ?)?([A-Z\\d]{2})([A\\d])\$"
        // Reads the live field, so the result always reflects the current input, including text
        // the length filter has already cut.
        val rfcInput = requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).text.toString()

        return rfcPattern.toRegex().matches(rfcInput)
    }

    /**
     * Positions count from the placeholder at 0. Positions 1 to 3 must line up with the sort order
     * TaxpayerTypeComparator gives the spinner items. Position 0 starts no fetch.
     */
    private fun onTaxpayerTypeSelected(position: Int) {
        when (position) {
            1 -> viewModel.launchTaxRegime("fisica")
            2 -> viewModel.launchTaxRegime("moral")
            3 -> viewModel.launchTaxRegime("extranjero")
            // default: do nothing
        }
    }

    /**
     * Only called when comesFrom is "comesFromTAE". It receives the RFC text on a successful save
     * and an empty string when the form is closed.
     */
    private fun invokeCallback(rfc: String) {
        callback?.invoke(rfc)
    }

    /**
     * Each text field gets a watcher that re-checks the save button and hides the placeholder hint
     * while the field has text. The zip, email and RFC watchers do extra work, described at each
     * one. The hint is set before the watcher is attached so an empty field shows it from the
     * start.
     */
    private fun setupTextWatchers() {
        requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).hint = getString(R.string.zipCode_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, so the save button is re-checked and the hint toggled before
            // the address lookup decision.
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
                // The hint is cleared while the field holds text and put back when the field
                // becomes empty, for example after the user deletes the last digit.
                if (requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).hint =
                        getString(R.string.zipCode_placeholder)
                }
                // Foreigners never look up an address, so fiscalResidence stays empty for them
                // unless a lookup ran earlier under another type.
                if (requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString() != FOREIGNER_TYPE) {
                    val zipCode = s?.toString().orEmpty()
                    // A lookup starts once the zip code is longer than 4 characters. For example,
                    // "0610" only hides the address block, while "06100" calls fetchAddress. Every
                    // later edit that keeps the text longer than 4 characters starts another
                    // lookup.
                    if (zipCode.length > 4) viewModel.fetchAddress(zipCode) else {
                        // A short zip code resets the red color and the errors left by a failed
                        // lookup. It also hides the address block, so no address from an older
                        // lookup stays visible for a new zip code.
                        requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
                        hideAddressFields()
                        requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).error = null
                        requireView().findViewById<TextInputLayout>(ViewIds.zipCodeRFCInputLayout).error = null
                    }
                }
            }
        })

        // Email watcher. Besides the save check and the hint, it clears any error the validation
        // handler showed, so editing the address removes the red state right away.
        requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).hint = getString(R.string.email_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
                if (requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).hint =
                        getString(R.string.email_placeholder)
                }
                // The error is cleared on both the EditText and its TextInputLayout, because
                // onEmailUiChanged sets both.
                requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).error = null
                requireView().findViewById<TextInputLayout>(ViewIds.emailRFCInputLayout).error = null
                requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
            }
        })

        // RFC watcher. It re-checks the save button and shows an inline format error only once the
        // input reaches the full length for the selected type.
        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).hint = getString(R.string.rfcCreation_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()

                if (requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).hint =
                        getString(R.string.rfcCreation_placeholder)
                }

                // The error appears only at exactly full length. For example, a physical RFC of 12
                // characters shows no error even if it is malformed, while 13 malformed characters
                // show "RFC inválido" in red. For foreigners and the placeholder type, the field's
                // error and color are left unchanged.
                val selectedPerson = requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString()
                if (selectedPerson == PHYSICAL_PERSON_TYPE) {
                    if (requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).text?.toString()?.length == PHYSICAL_RFC_LENGTH && isRfcFormatValid().not()) {
                        requireView().findViewById<TextInputLayout>(ViewIds.rfcInputLayout).error = "RFC inválido"
                        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
                    } else {
                        requireView().findViewById<TextInputLayout>(ViewIds.rfcInputLayout).error = null
                        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
                    }
                } else if (selectedPerson == MORAL_PERSON_TYPE) {
                    // Same check for moral persons, at MORAL_RFC_LENGTH (12).
                    if (requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).text?.toString()?.length == MORAL_RFC_LENGTH && isRfcFormatValid().not()) {
                        requireView().findViewById<TextInputLayout>(ViewIds.rfcInputLayout).error = "RFC inválido"
                        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
                    } else {
                        requireView().findViewById<TextInputLayout>(ViewIds.rfcInputLayout).error = null
                        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
                    }
                }
            }
        })

        // The business-name field is required by both branches of updateSaveButtonState, so every
        // edit re-checks the button.
        requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).hint = getString(R.string.businessName_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
                if (requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).hint =
                        getString(R.string.businessName_placeholder)
                }
            }
        })

        // The street field is required for every type, so it also re-checks the save button.
        requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).hint = getString(R.string.street_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
                if (requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).hint =
                        getString(R.string.street_placeholder)
                }
            }
        })

        // The exterior number is required for every type, so edits re-check the save button.
        requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).hint =
            getString(R.string.externalNumber_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
                if (requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).hint =
                        getString(R.string.externalNumber_placeholder)
                }
            }
        })

        // The interior number is optional. Its watcher only toggles the hint and does not call
        // updateSaveButtonState.
        requireView().findViewById<TextInputEditText>(ViewIds.interiorNumberText).hint =
            getString(R.string.internalNumber_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.interiorNumberText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (requireView().findViewById<TextInputEditText>(ViewIds.interiorNumberText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.interiorNumberText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.interiorNumberText).hint =
                        getString(R.string.internalNumber_placeholder)
                }
            }
        })

        // The foreign country is required only in the foreigner branch of updateSaveButtonState.
        requireView().findViewById<TextInputEditText>(ViewIds.foreignerCountryRFCText).hint =
            getString(R.string.country_placeholder)
        requireView().findViewById<TextInputEditText>(ViewIds.foreignerCountryRFCText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
                if (requireView().findViewById<TextInputEditText>(ViewIds.foreignerCountryRFCText).text!!.isNotEmpty()) {
                    requireView().findViewById<TextInputEditText>(ViewIds.foreignerCountryRFCText).hint = ""
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.foreignerCountryRFCText).hint =
                        getString(R.string.country_placeholder)
                }
            }
        })
    }

    /**
     * Each of the five streams gets its own handler. Observing with viewLifecycleOwner removes the
     * observers when the view is destroyed, so no handler calls requireView() on a view that no
     * longer exists.
     */
    private fun observeViewModel() {
        // Use viewLifecycleOwner for view related UI updates
        viewModel.getTaxpayerTypeLiveData().observe(viewLifecycleOwner) { model ->
            onTaxpayerTypeUiChanged(model)
        }
        viewModel.getTaxRegimeLiveData().observe(viewLifecycleOwner) { model ->
            onTaxRegimeUiChanged(model)
        }
        viewModel.getAddressLiveData().observe(viewLifecycleOwner) { model ->
            onAddressUiChanged(model)
        }
        viewModel.getCreateRfcLiveData().observe(viewLifecycleOwner) { model ->
            onSaveUiChanged(model)
        }
        viewModel.getValidEmailLiveData().observe(viewLifecycleOwner) { model ->
            onEmailUiChanged(model)
        }
    }

    /**
     * Renders the zip-code lookup. The progress, success, server-error and client-error checks are
     * separate ifs, so one update can run more than one of them. Null updates are ignored.
     */
    private fun onAddressUiChanged(uiModel: UiModel<ApiError, AddressDataModelResponse>?) {
        if (uiModel == null) return
        // While loading, the whole form is hidden behind the field-loading progress bar. Every
        // outcome branch below shows the form again.
        if (uiModel.showProgress) {
            //progress states
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).invisible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).visible()
        }
        // The success event is acted on only while it is unconsumed, and consume() is called
        // inside. A value delivered again after the view is recreated does not rebuild the spinner
        // a second time.
        if (uiModel.showSuccess != null && uiModel.showSuccess.consumed.not()) {
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            val response = uiModel.showSuccess.consume()
            response?.let { model ->
                showAddressFields()
                // Neighborhood names keep the server order, with the placeholder added at index 0.
                // For example, ["Centro", "Roma"] becomes [placeholder, "Centro", "Roma"].
                val suburbNames = model.data.suburb.map { it.name }.toMutableList()
                suburbNames.add(0, getString(R.string.suburb_placeholder))

                requireView().findViewById<Spinner>(ViewIds.spnRFCNeighborhoodRegime).adapter =
                    createSpinnerAdapter(
                        suburbNames,
                        requireView().findViewById<Spinner>(ViewIds.spnRFCNeighborhoodRegime)
                    )

                // Replaced on every lookup. The new listener only re-checks the save button,
                // because the neighborhood text is read from the spinner when the request is
                // built.
                requireView().findViewById<Spinner>(ViewIds.spnRFCNeighborhoodRegime).onItemSelectedListener =
                    NeighborhoodSelectedListener(this)
                // City and state are shown as read-only text. onSaveClicked reads them back from
                // these views for the request.
                requireView().findViewById<TextView>(ViewIds.txtVWRFCCity).text = model.data.municipality
                requireView().findViewById<TextView>(ViewIds.txtVWRFCState).text = model.data.federalEntity.value
                // Kept so onSaveClicked can send the fiscal residence that belongs to this zip
                // code.
                fiscalResidence = model.data.fiscalResidence
            }
        }
        // A server error colors the zip field red and shows the server's message on the layout. If
        // the error has no message, a generic server-error string is shown instead.
        if (uiModel.showServerError != null && uiModel.showServerError.consumed.not()) {
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()


            requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.new_red
                )
            )
            // The EditText error is set to an empty string while the message itself goes on the
            // TextInputLayout. The zip watcher clears both again once the zip code becomes short.
            requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).error = ""
            val apiError = uiModel.showServerError.consume()
            apiError?.let { error ->
                if (error.localizedMessage != null) {
                    requireView().findViewById<TextInputLayout>(ViewIds.zipCodeRFCInputLayout).error = error.localizedMessage
                } else {

                    requireView().findViewById<TextInputLayout>(ViewIds.zipCodeRFCInputLayout).error =
                        getString(R.string.errorServer_AccountScreen_label)
                }
            }
        }
        // A client error shows the connection-error string. The ApiError is not read, so this
        // branch never consumes the event.
        if (uiModel.showClientError != null && uiModel.showClientError.consumed.not()) {
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()

            requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.new_red
                )
            )
            requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).error = ""
            requireView().findViewById<TextInputLayout>(ViewIds.zipCodeRFCInputLayout).error =
                getString(R.string.internetError_editProfile)
        }
    }

    /**
     * Renders the creation request. Loading disables saving and hides the form. Success reports
     * analytics, optionally calls the callback and pops the back stack. Errors show a toast and
     * re-enable saving.
     */
    private fun onSaveUiChanged(uiModel: UiModel<ApiError, CreateRFCModelResponse>?) {
        if (uiModel == null) return
        // Both progress bars are shown, and the button is disabled so a second tap cannot send a
        // second creation while one is running.
        if (uiModel?.showProgress == true) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).visible()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = false
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).invisible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).visible()
        }
        // Every outcome branch undoes the loading state first: it hides the progress bars,
        // re-enables the button and shows the form.
        if (uiModel.showSuccess != null && uiModel.showSuccess.consumed.not()) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = true
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            val response = uiModel.showSuccess.consume()
            response?.let {
                requireActivity().showSuccessToast(
                    "El RFC fue generado exitosamente",
                    BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
                )
                viewModel.pulseLoading()
                // For the "comesFromTAE" caller, the text of the RFC input field is passed back
                // before the form closes.
                if (comesFrom == "comesFromTAE") {
                    invokeCallback(requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).text.toString())
                }
                val eventProperties = Bundle()
                // rfcRequestModel was assigned in onSaveClicked before validateEmail started the
                // chain that leads here, so its persona is available for the event.
                eventProperties.putString(AnalyticsKeys.personaKey, rfcRequestModel.persona)
                eventProperties.putString(AnalyticsKeys.sourceKey, AnalyticsKeys.sourceValue)
                eventProperties.putString(AnalyticsKeys.flowKey, AnalyticsKeys.flowValue)

                navigator.event(
                    BillingEvents.saveRfc, eventProperties
                ).sendToProviders(firebase = true, facebook = true)
                //AppEvent screen
                navigator.setEvent(AnalyticsScreens.screenNames.rfcCreated())
                    .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                // Closes the form after a successful save.
                fragmentManager?.popBackStack()

            }
        }
        // The server error is shown as a toast. An empty message counts the same as a missing one
        // and falls back to the generic server-error string. The same text is sent with the
        // addRfcError event.
        if (uiModel.showServerError != null && uiModel.showServerError.consumed.not()) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = true
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            val apiError = uiModel.showServerError.consume()
            apiError?.let { error ->
                val eventProperties = Bundle()
                // Both null and "" take the fallback, so the toast and the event are never empty.
                if (error.localizedMessage == null || error.localizedMessage?.isEmpty() == true) {
                    requireActivity().showErrorToast(getString(R.string.errorServer_AccountScreen_label), false)
                    //For AppEvent Analytic
                    eventProperties.putString(
                        AnalyticsKeys.errorKey, getString(R.string.errorServer_AccountScreen_label)
                    )
                } else {
                    requireActivity().showErrorToast(error.localizedMessage!!, false)
                    //For AppEvent Analytic
                    eventProperties.putString(
                        AnalyticsKeys.errorKey, error.localizedMessage!!
                    )
                }
                navigator.event(
                    BillingEvents.addRfcError, eventProperties
                ).sendToProviders(firebase = true, facebook = true)
                //AppEvent screen
                navigator.setEvent(AnalyticsScreens.screenNames.rfcError())
                    .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
            }
        }
        // A client error shows only the connection-error toast. No error event is sent in this
        // case.
        if (uiModel.showClientError != null && uiModel.showClientError.consumed.not()) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = true
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            requireActivity().showErrorToast(getString(R.string.internetError_editProfile), false)
        }
    }

    /**
     * Email validation is the first half of saving. A response with status "valid" sends the
     * rfcRequestModel built in onSaveClicked. Any other status marks the email field red and shows
     * a message.
     */
    private fun onEmailUiChanged(uiModel: UiModel<ApiError, ValidEmailModel>?) {
        if (uiModel == null) return
        if (uiModel?.showProgress == true) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).visible()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = false
        }
        // The progress is hidden and the button re-enabled whenever a success value is present,
        // even one already consumed. Only the response handling below is gated by the consumed
        // flag.
        if (uiModel.showSuccess != null) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = true
            if (uiModel.showSuccess.consumed.not()) {
                val response = uiModel.showSuccess.consume()
                response?.let { responseEmail ->
                    if (responseEmail.data.status == "valid") {
                       // Creation is requested only from here. This keeps validation before
                       // creation, and onSaveUiChanged takes over from this point.
                       viewModel.createRfc(rfcRequestModel)
                    } else {
                        // The server's own error text is shown when it is present and non-empty.
                        // Otherwise a fixed invalid-email message is shown.
                        if (responseEmail.data.error != null && responseEmail.data.error.isNotEmpty()) {
                            requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).error = ""
                            // Set the color of the line and the label to red
                            requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(), R.color.new_red
                                    )
                                )
                            requireView().findViewById<TextInputLayout>(ViewIds.emailRFCInputLayout).error = responseEmail.data.error

                        } else {
                            requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).error = ""
                            requireView().findViewById<TextInputLayout>(ViewIds.emailRFCInputLayout).error = "Correo electrónico inválido"
                        }
                    }
                }
            }
        }
        // A server error from validation is shown on the email field, not as a toast. The server
        // message is used, or the generic string when the message is null.
        if (uiModel.showServerError != null && uiModel.showServerError.consumed.not()) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = true
            requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).error = ""
            // Set the color of the line and the label to red
            requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
            val apiError = uiModel.showServerError.consume()
            apiError?.let { error ->
                if (error.localizedMessage != null) {
                    requireView().findViewById<TextInputLayout>(ViewIds.emailRFCInputLayout).error = error.localizedMessage
                } else {
                    requireView().findViewById<TextInputLayout>(ViewIds.emailRFCInputLayout).error = getString(R.string.errorServer_AccountScreen_label)
                }
            }
        }
        // A connection error during validation also marks the email field red, with the
        // connection-error string.
        if (uiModel.showClientError != null && uiModel.showClientError.consumed.not()) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).isEnabled = true
            requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).error = ""
            // Set the color of the line and the label to red
            requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).setTextColor(ContextCompat.getColor(requireContext(), R.color.new_red))
            requireView().findViewById<TextInputLayout>(ViewIds.emailRFCInputLayout).error = getString(R.string.internetError_editProfile)
        }
    }

    /**
     * Renders the taxpayer-type list. On success the type spinner is filled. Either error type
     * shows the spinner's error label, which is hidden again when a new load starts.
     */
    private fun onTaxpayerTypeUiChanged(uiModel: UiModel<ApiError, TypeOfTaxpayerModelResponse>?) {
        if (uiModel == null) return
        if (uiModel.showProgress) {
            //progress states
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).invisible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).visible()
            requireView().findViewById<TextView>(ViewIds.txtVwSpnTypesOfTaxpayersError).gone()
        }
        if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
            //success
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            val response = uiModel.showSuccess.consume()
            response?.let { model ->
                model.data.taxPayer?.let { taxPayers ->
                    if (taxPayers.isNotEmpty()) {
                        // Types are sorted by their order field and reduced to their names. For
                        // example, orders 3, 1, 2 give the names in the order 1, 2, 3, and the
                        // placeholder is then added at index 0. An empty list leaves the spinner
                        // as it was.
                        val types: MutableList<String> = model.data.taxPayer!!.sortedWith(TaxpayerTypeComparator()).map { addRate -> addRate.type }.toMutableList()
                        types.add(0, getString(R.string.taxpayerType_placeholder))
                        requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).adapter =
                            createSpinnerAdapter(
                                types,
                                requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer)
                            )
                    }
                }
            }
        }
        // A server error shows only the label under the type spinner, and the error is not
        // consumed.
        if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
            //server error
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.txtVwSpnTypesOfTaxpayersError).visible()
        }
        if (uiModel.showClientError != null && uiModel.showClientError.consumed.not()) {
            //internet error
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.txtVwSpnTypesOfTaxpayersError).visible()
        }
    }

    /**
     * Renders the tax-regime list for the selected type. It fills the regime spinner and, for
     * foreigners, picks the regime key automatically.
     */
    private fun onTaxRegimeUiChanged(uiModel: UiModel<ApiError, TaxRegimeModelResponse>?) {
        if (uiModel == null) return
        if (uiModel.showProgress) {
            //progress states
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).invisible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).visible()
            requireView().findViewById<TextView>(ViewIds.txtVwSpnTaxRegimeError).gone()
        }
        if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
            //success
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            val response = uiModel.showSuccess.consume()
            response?.let { model ->
                model.data.taxRegime?.let { taxRegimes ->
                    if (taxRegimes.isNotEmpty()) {
                        // Each item is shown as "key - value". For example, key "A" with value "B"
                        // becomes "A - B". TaxRegimeSelectedListener splits on the same separator
                        // to get the key back.
                        val regimeKeyValues: MutableList<String> = response.data.taxRegime?.map {
                            it.key + " - " + it.value
                        }?.toMutableList() ?: mutableListOf()
                        // The foreigner form never shows the regime container, so the first regime
                        // in the response is taken as the key to send.
                        if (requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString() == FOREIGNER_TYPE) {
                            taxRegimeKey = response.data.taxRegime?.get(0)?.key.orEmpty()
                        }
                        regimeKeyValues.add(0, getString(R.string.taxRegime_placeholder))
                        requireView().findViewById<Spinner>(ViewIds.spnTaxRegime).adapter =
                            createSpinnerAdapter(
                                regimeKeyValues,
                                requireView().findViewById<Spinner>(ViewIds.spnTaxRegime)
                            )
                        // The listener gets the same list as the adapter, so its positions match
                        // the spinner's items, placeholder included.
                        requireView().findViewById<Spinner>(ViewIds.spnTaxRegime)
                            .onItemSelectedListener = TaxRegimeSelectedListener(
                            this, regimeKeyValues
                        )
                    }
                }
            }
        }
        // Either kind of error shows the label under the regime spinner. The label is hidden again
        // when the next load starts.
        if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
            //server error
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.txtVwSpnTaxRegimeError).visible()
        }
        if (uiModel.showClientError != null && uiModel.showClientError.consumed.not()) {
            //internet error
            requireView().findViewById<NestedScrollView>(ViewIds.addRFCScrollView).visible()
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadFieldsAddNewRFC).gone()
            requireView().findViewById<TextView>(ViewIds.txtVwSpnTaxRegimeError).visible()
        }
    }

    /**
     * Hides the keyboard before leaving. For the "comesFromTAE" caller, an empty string is passed
     * back so it knows no RFC was created.
     */
    private fun onCloseClicked(activity: AppCompatActivity, view: View) {
        activity.hideKeyboard()
        if (comesFrom == "comesFromTAE") invokeCallback("")
        activity.onBackPressed()
    }

    /**
     * Builds rfcRequestModel from the form for the selected type, then starts email validation.
     * Creation happens later, in onEmailUiChanged. The submit event is sent right away, before any
     * result is known.
     */
    private fun onSaveClicked(view: View) {
        // With no key from a lookup, as in the foreigner flow, which never fetches an address, the
        // fiscal residence defaults to the "MEX" / "México" pair.
        if (fiscalResidence.key.isNullOrEmpty()) {
            fiscalResidence = FiscalResidence("MEX", "México")
        }
        val eventProperties = Bundle()
        var personaType = ""
        // Physical and moral persons share one request shape. Only persona differs: "fisica" or
        // "moral".
        if (requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString() == PHYSICAL_PERSON_TYPE || requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString() == MORAL_PERSON_TYPE) {
            // These persona strings are the same ones onTaxpayerTypeSelected sends for the regime
            // fetch.
            personaType = if (requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString() == PHYSICAL_PERSON_TYPE) "fisica" else "moral"
            rfcRequestModel = CreateRFCRequestModel(
                persona = personaType,
                rfc = requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).text.toString(),
                businessName = requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).text.toString(),
                streetName = requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).text.toString(),
                internalNumber = requireView().findViewById<TextInputEditText>(ViewIds.interiorNumberText).text.toString(),
                externalNumber = requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).text.toString(),
                suburb = requireView().findViewById<Spinner>(ViewIds.spnRFCNeighborhoodRegime).selectedItem.toString(),
                cp = requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).text.toString(),
                fiscalResidence = FiscalResidenceData(
                    key = fiscalResidence.key, value = fiscalResidence.value
                ),
                country = "",
                state = stateData(
                    key = " ",
                    value = requireView().findViewById<TextView>(ViewIds.txtVWRFCState).text.toString()

                ),
                municipality = requireView().findViewById<TextView>(ViewIds.txtVWRFCCity).text.toString(),
                email = requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).text.toString(),
                regimentTax = this.taxRegimeKey,
            )
        } else if (requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString() == FOREIGNER_TYPE) {
            // Foreigners send the RFC shown in txtVWRFCForeigner, which setupViews fills with
            // GENERIC_RFC. Suburb and municipality are empty strings and both state fields are a
            // single space.
            personaType = "extranjero"
            rfcRequestModel = CreateRFCRequestModel(
                persona = "extranjero",
                rfc = requireView().findViewById<TextView>(ViewIds.txtVWRFCForeigner).text.toString(),
                businessName = requireView().findViewById<TextInputEditText>(ViewIds.lastNameProfileText).text.toString(),
                streetName = requireView().findViewById<TextInputEditText>(ViewIds.streetRFCText).text.toString(),
                internalNumber = requireView().findViewById<TextInputEditText>(ViewIds.interiorNumberText).text.toString(),
                externalNumber = requireView().findViewById<TextInputEditText>(ViewIds.exteriorNumberText).text.toString(),
                suburb = "",
                cp = requireView().findViewById<TextInputEditText>(ViewIds.zipCodeRFCText).text.toString(),
                fiscalResidence = FiscalResidenceData(
                    key = fiscalResidence.key, value = fiscalResidence.value
                ),
                country = "",
                state = stateData(
                    key = " ", value = " "
                ),
                municipality = "",
                email = requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).text.toString(),
                regimentTax = this.taxRegimeKey,

                )
        }
        // Starts the save chain. The view model answers on the valid-email stream, and the request
        // built above is sent only when that answer is valid.
        viewModel.validateEmail(requireView().findViewById<TextInputEditText>(ViewIds.emailRFCEditText).text.toString())
        // personaType stays empty if the selected type matched none of the three names.
        eventProperties.putString(AnalyticsKeys.personaKey, personaType)
        eventProperties.putString(AnalyticsKeys.sourceKey, AnalyticsKeys.sourceValue)
        eventProperties.putString(AnalyticsKeys.flowKey, AnalyticsKeys.flowValue)

        navigator.event(
            BillingEvents.addRfc, eventProperties
        ).sendToProviders(firebase = true, facebook = true)
        //AppEvent screen
        navigator.setEvent(AnalyticsScreens.screenNames.rfcSubmitted())
            .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
    }

    /**
     * Hides all twelve type-dependent containers. It is used at setup and before every type
     * switch, so containers from an earlier type never stay visible.
     */
    private fun hideAllFields() {
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutRFCInput).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutForeignerRFCInput).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutFiscalName).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutTaxRegime).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutZipCode).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutNeighborhood).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutStreet).gone()
        requireView().findViewById<ConstraintLayout>(ViewIds.containerLayoutAddressNumber).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutCity).gone()
        requireView().findViewById<ConstraintLayout>(ViewIds.containerLayoutStateAndCountry).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutForeignerCountry).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutEmail).gone()
    }

    /**
     * Hides the address block and the email field. For physical and moral persons the email
     * appears only after a successful zip lookup.
     */
    private fun hideAddressFields() {
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutNeighborhood).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutStreet).gone()
        requireView().findViewById<ConstraintLayout>(ViewIds.containerLayoutAddressNumber).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutCity).gone()
        requireView().findViewById<ConstraintLayout>(ViewIds.containerLayoutStateAndCountry).gone()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutEmail).gone()
    }

    /**
     * Exact inverse of hideAddressFields. It is called when a zip lookup succeeds.
     */
    private fun showAddressFields() {
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutNeighborhood).visible()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutStreet).visible()
        requireView().findViewById<ConstraintLayout>(ViewIds.containerLayoutAddressNumber).visible()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutCity).visible()
        requireView().findViewById<ConstraintLayout>(ViewIds.containerLayoutStateAndCountry).visible()
        requireView().findViewById<LinearLayout>(ViewIds.containerLayoutEmail).visible()
    }

    /**
     * Position 0, the placeholder, changes nothing. Positions 1 and 2 show only the RFC, name,
     * regime and zip fields, and the rest appears after the zip lookup. Position 3 shows the
     * foreigner layout at once: RFC, name, zip, street, numbers, country and email, with no
     * regime, neighborhood, city or state.
     */
    private fun updateFormForType(position: Int) {
        when (position) {
            1, 2 -> {
                hideAllFields()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutRFCInput).visible()
                // Persona moral
                // Persona física
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutFiscalName).visible()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutTaxRegime).visible()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutZipCode).visible()
            }
            3 -> {
                // Extranjero
                hideAllFields()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutForeignerRFCInput).visible()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutFiscalName).visible()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutZipCode).visible()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutStreet).visible()
                requireView().findViewById<ConstraintLayout>(ViewIds.containerLayoutAddressNumber).visible()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutForeignerCountry).visible()
                requireView().findViewById<LinearLayout>(ViewIds.containerLayoutEmail).visible()
            }
        }
    }

    /**
     * Wires the close and save buttons and the type spinner, starts the type fetch, attaches the
     * watchers and sets the fixed texts. The form starts with every container hidden until a type
     * is chosen.
     */
    private fun setupViews() {
        // The close handler needs an AppCompatActivity to hide the keyboard and go back, so the
        // host activity is cast once here.
        val activity = activity as AppCompatActivity

        // Close button
        requireView().findViewById<ImageView>(ViewIds.icCloseAddNewRFC).setOnClickListener { view ->
            onCloseClicked(activity, view)
        }

        // Nothing is shown before a type is picked, and the spinner's own first selection at
        // position 0 does not reveal anything.
        hideAllFields()

        @Suppress("UNUSED_VARIABLE")
        val spnPerson = mutableListOf(PHYSICAL_PERSON_TYPE, MORAL_PERSON_TYPE, FOREIGNER_TYPE)

        // load taxpayer types
        viewModel.fetchTaxpayerTypesIfIdle()

        // The RFC input's filters are captured once. Each type change then replaces the length
        // filter instead of adding another. For example, picking physical and then moral gives the
        // initial filters plus 12, not plus 13 and 12.
        val initialFilters = requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).filters

        // A type change reshapes the form first, then fetches that type's regimes, then sets the
        // RFC length limit.
        requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    // The view shown in the closed spinner gets the blue text color once a real
                    // type is chosen. The placeholder keeps the muted color from
                    // FormSpinnerAdapter.
                    parent?.let { adapterView ->
                        if (position != 0) {
                            (adapterView.getChildAt(0) as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
                        }
                    }
                    updateFormForType(position)
                    onTaxpayerTypeSelected(position)
                    // Foreigners leave the RFC filters as they were. Their RFC comes from
                    // txtVWRFCForeigner, not from this input.
                    val selectedPerson = requireView().findViewById<Spinner>(ViewIds.spnTypeOfTaxpayer).selectedItem.toString()
                    if (selectedPerson == PHYSICAL_PERSON_TYPE) {
                        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).filters =
                            initialFilters + InputFilter.LengthFilter(PHYSICAL_RFC_LENGTH)
                    } else if (selectedPerson == MORAL_PERSON_TYPE) {
                        requireView().findViewById<TextInputEditText>(ViewIds.rfcInputText).filters =
                            initialFilters + InputFilter.LengthFilter(MORAL_RFC_LENGTH)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Ignore.
                }
            }

        // Attached after the type listener, so the watchers' type checks read a spinner that is
        // already wired.
        setupTextWatchers()

        // Save only builds the request and starts validation. The button's enabled state is
        // managed by updateSaveButtonState and by the loading and outcome branches of the
        // handlers.
        requireView().findViewById<TextView>(ViewIds.buttonSaveNewRFC).setOnClickListener { view ->
            onSaveClicked(view)
        }

        // The foreigner RFC field is filled here once. onSaveClicked reads it back as the
        // foreigner request's rfc.
        requireView().findViewById<TextView>(ViewIds.txtVWRFCForeigner).text = GENERIC_RFC
        // Each label drops REQUIRED_MARKER from its string resource. For example, "Label *"
        // becomes "Label". A label without the marker is left unchanged.
        requireView().findViewById<TextView>(ViewIds.txtVwTypeTaxpayerLabel).text =
            getString(R.string.taxpayerType_label).replace(REQUIRED_MARKER, "")
        requireView().findViewById<TextView>(ViewIds.txtVwFiscalNameLabel).text =
            getString(R.string.businessName_label).replace(REQUIRED_MARKER, "")
        requireView().findViewById<TextView>(ViewIds.txtVwTaxRegimeLabel).text =
            getString(R.string.taxRegime_label).replace(REQUIRED_MARKER, "")
        requireView().findViewById<TextView>(ViewIds.txtVwZipCodeRFCLabel).text =
            getString(R.string.zipCode_label).replace(REQUIRED_MARKER, "")
        requireView().findViewById<TextView>(ViewIds.txtVwRFCNeighborhoodLabel).text =
            getString(R.string.suburb_label).replace(REQUIRED_MARKER, "")
        requireView().findViewById<TextView>(ViewIds.txtVwRFCStreetLabel).text =
            getString(R.string.street_label).replace(REQUIRED_MARKER, "")
        requireView().findViewById<TextView>(ViewIds.txtVwExteriorNumberLabel).text =
            getString(R.string.externalNumber_label).replace(REQUIRED_MARKER, "")
        requireView().findViewById<TextView>(ViewIds.txtVwRFCEmailLabel).text =
            getString(R.string.email_label).replace(REQUIRED_MARKER, "")
    }

    /**
     * The form's spinner adapter: the placeholder at position 0 is drawn muted, the real options
     * in the form's blue.
     */
    class FormSpinnerAdapter(data: List<String>, private val spinner: Spinner, context: Context) :
        ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data) {
        /**
         * The closed spinner uses simple_spinner_item and the open list uses
         * simple_spinner_dropdown_item. Only getView is overridden, so the color rule applies to
         * the closed spinner, not to the dropdown rows.
         */
        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        /**
         * The color is chosen by position on every call, because recycled views may carry the
         * color from another position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            super.getView(position, convertView, parent).also { view ->
                (view as? TextView)?.setTextColor(
                    ContextCompat.getColor(
                        spinner.context,
                        if (position == 0) R.color.unitednationsblue_50 else R.color.oxxo_azul
                    )
                )
            }
    }

    /**
     * A picked neighborhood only re-checks the save button; the spinner's selected item is read
     * when the request is built.
     */
    class NeighborhoodSelectedListener(private val fragment: AddRfcFragment) : AdapterView.OnItemSelectedListener {
        /**
         * The neighborhood is required for physical and moral persons, so each pick re-checks the
         * save button.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            fragment.updateSaveButtonState()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    /**
     * Items read "key - value"; a real pick (position above the placeholder) stores its key as
     * the regime that is sent.
     */
    class TaxRegimeSelectedListener(
        private val fragment: AddRfcFragment,
        private val regimeKeyValues: List<String>
    ) : AdapterView.OnItemSelectedListener {
        /**
         * Positions are checked against the list so neither the placeholder nor an out-of-range
         * index changes the key. For example, with [placeholder, "A - B"], position 1 stores "A"
         * and position 0 keeps the previous key.
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (position > 0 && position < regimeKeyValues.size) {
                fragment.taxRegimeKey = regimeKeyValues[position].substringBefore(" - ")
            }
            // Runs for every selection, including the placeholder, because the regime spinner is
            // part of the save check.
            fragment.updateSaveButtonState()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    /**
     * Orders taxpayer types by the server's order field, so physical, moral and foreigner come at
     * positions 1 to 3 after the placeholder.
     */
    class TaxpayerTypeComparator : Comparator<Taxpayer> {
        /**
         * Compares only the order field, so types with equal order may appear in either order.
         */
        override fun compare(first: Taxpayer, second: Taxpayer): Int = first.order.compareTo(second.order)
    }
}
