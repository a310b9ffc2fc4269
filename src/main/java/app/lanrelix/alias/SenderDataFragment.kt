/*
 * A sender-details form screen: it fills its fields from locally stored sender records and from a
 * postal-code address lookup, and passes the typed values to the navigator. initWithQrData parses
 * a JSON list of QR entries, keeps the first id in currentIdQr and the rest in qrList. Each
 * view-model error then loads the next entry from that list. Every field shares one TextWatcher,
 * so each edit reruns updateContinueButton, which enables the continue button and starts the
 * address lookup. initWithQrData has to run before successCreateAliasSendMoney, because that
 * callback forwards to the listener it stores.
 */
package app.lanrelix.alias

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import com.eldevex.oxxo_core.quick_payments.model.InfoQrsSendsOxxo
import com.eldevex.oxxo_core.quick_payments.model.ResponseDataSendsOxxo
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CreateAliasSendMoney
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showKeyboard

import javax.inject.Inject

import app.analytics3.EventTracker
import app.resources.ViewIds
import app.session.AppPreferences
import alias.viewmodels.QuickPaymentSenderViewModel
import navigation.AliasNavigator
import tracking.ScreenTrackable

/**
 * The fragment implements TextWatcher, OnTouchListener and CreateAliasSendMoney itself. It can
 * then register as the watcher on every field and hand itself to the navigator as the success
 * callback.
 */
class SenderDataFragment : Fragment(), ScreenTrackable, TextWatcher,
    View.OnTouchListener,
    CreateAliasSendMoney {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var preferencesStore: AppPreferences

    @Inject
    lateinit var navigator: AliasNavigator

    @Inject
    lateinit var remoteDataSource: EventTracker

    /**
     * The view model is created on first access, which happens in onViewCreated after injection
     * has set viewModelFactory.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            QuickPaymentSenderViewModel::class.java
        )
    }

    /**
     * Number of entries in the colony dropdown, counting the trailing manual-entry item. With 3
     * suburbs the count is 4, so position 3 is the manual-entry item.
     */
    private var colonyCount = 0

    /**
     * Set when any dropdown entry is picked. While it is true, a 5-character postal code does not
     * trigger another lookup. It resets once the postal code drops below 5 characters.
     */
    private var colonySelected = false

    /**
     * Inflated once and reused as the dialog's content each time the example is shown.
     */
    var ineExampleView: View? = null
    var ineDialog: Dialog? = null

    /**
     * Nothing in this class changes this value, so every pick takes the head of qrList.
     */
    private var selectedQrIndex = 0

    private lateinit var listener: CreateAliasSendMoney

    /**
     * QR entries not yet tried. Each entry is removed from the list once it is used.
     */
    private var qrList: List<InfoQrsSendsOxxo> = emptyList()
    /**
     * Id of the first QR entry from initWithQrData. It stays empty until that call finds at least
     * one entry.
     */
    private var currentIdQr = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent, so it can be attached later as the dialog's content view.
        ineExampleView = LayoutInflater.from(requireContext())
            .inflate(R.layout.image_ine_example_layout, null)
        ineDialog = Dialog(requireContext()).also {
            it.window?.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_radius_ine))
        }

        // The request goes out before the observers are attached. The LiveData observers still
        // receive the latest value once they start observing.
        viewModel.loadLocalSenderList()

        observeViewModel()
        setupListeners()
        observeButtonVisibility()
    }


    /**
     * Hides the get-data button when the local sender list is empty. It uses peek, so the event is
     * not consumed, and nothing here makes the button visible again.
     */
    private fun observeButtonVisibility() {
        viewModel.localSenderList.observe(viewLifecycleOwner) { event ->
            val localSenderData = event ?: return@observe

            if (!localSenderData.consumed) {
                val data = localSenderData.peek()
                if (data.isEmpty()) {
                    requireView()
                        .findViewById<FrameLayout>(ViewIds.buttonGetDataSender).visibility = View.GONE
                }

            }
        }
    }

    private fun observeViewModel() {
        viewModel.addressState.observe(viewLifecycleOwner) { uiState ->
            val state = uiState ?: return@observe

            val successEvent = state.showSuccess
            if (successEvent != null && !successEvent.consumed) {
                // consume marks the event as handled, so a redelivery of the same state does not
                // rebuild the adapter. A null result ends the callback.
                val addressDataModelResponse = successEvent.consume() ?: return@observe

                val colonies =
                    addressDataModelResponse.data.suburb.map { it.name }
                val adapter = ArrayAdapter(
                    requireContext(),
                    R.layout.dropdown_item_colony,
                    colonies
                )
                // The manual-entry item goes last. colonyCount records the total so the item click
                // listener can recognise that position.
                adapter.add("Escribir colonia")
                colonyCount = adapter.count

                requireView().findViewById<AutoCompleteTextView>(ViewIds.colonyLanreLixEditText)
                    .setAdapter(adapter)

                requireView().findViewById<TextInputEditText>(ViewIds.txtEditCitySenderData)
                    .setText(addressDataModelResponse.data.municipality)
                requireView().findViewById<TextInputEditText>(ViewIds.txtEditStateSenderData)
                    .setText(addressDataModelResponse.data.federalEntity.value)
            } else if (successEvent == null && !state.showProgress) {
                // This toast is shown for any state that has no success and no progress; a success
                // already consumed shows nothing.
                Toast.makeText(requireContext(), "Ups, codigo postal incorrecto", Toast.LENGTH_LONG)
                    .show()
            }
        }

        // peek leaves the event unconsumed. Each setText fires afterTextChanged, so the continue
        // button and the postal lookup are re-evaluated as the fields fill.
        viewModel.localSenderData.observe(viewLifecycleOwner) { event ->
            val localSenderData = event ?: return@observe

            if (!localSenderData.consumed) {
                val data = localSenderData.peek()
                val view = requireView()

                view.findViewById<TextInputEditText>(ViewIds.txtEditNameSenderData)
                        .setText(data.name)
                view.findViewById<TextInputEditText>(ViewIds.txtEditLastNameSenderData)
                        .setText(data.lastName)
                view.findViewById<TextInputEditText>(ViewIds.txtEditMotherLastNameSenderData)
                        .setText(data.motherLastName)
                view.findViewById<TextInputEditText>(ViewIds.txtEditCodePostalSenderData)
                        .setText(data.codePostal)
                view.findViewById<TextInputEditText>(ViewIds.txtEditNumberINESenderData)
                        .setText(data.numberINE)
                view.findViewById<TextInputEditText>(ViewIds.txtEditStateSenderData)
                        .setText(data.state)
                view.findViewById<AutoCompleteTextView>(ViewIds.colonyLanreLixEditText)
                        .setText(data.colony)
                view.findViewById<TextInputEditText>(ViewIds.txtEditStreetSenderData)
                        .setText(data.street)
                view.findViewById<TextInputEditText>(ViewIds.txtEditNumberSenderData)
                        .setText(data.number)
                view.findViewById<TextInputEditText>(ViewIds.txtEditInteriorNumberSenderData)
                        .setText(data.numberInterior)
                view.findViewById<TextInputEditText>(ViewIds.txtEditPhoneLanreLix)
                        .setText(data.numberTelephone)
                view.findViewById<TextInputEditText>(ViewIds.txtEditCitySenderData)
                        .setText(data.city)
                
            }

        }

        // On an error, load the sender data of the next remaining QR.
        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            if (qrList.isNotEmpty()) {
                // The errorMessage value itself is not read. With qrList [B, C], the first error
                // loads B and leaves [C], the second loads C and leaves []. After that, further
                // errors do nothing.
                viewModel.loadLocalSenderData(qrList[selectedQrIndex].idQr)
                qrList = qrList.toMutableList().apply { removeAt(selectedQrIndex) }
            }
        }

    }

    /**
     * Uses requireView throughout, so it must run after the view exists, as it does from
     * onViewCreated.
     */
    private fun setupListeners() {
        requireView().findViewById<AppCompatButton>(ViewIds.continueNextButton).setOnClickListener {

            // Values are read at click time, and a null text becomes an empty string.
            val name = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditNameSenderData).text?.toString() ?: ""
            val lastName = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditLastNameSenderData).text?.toString() ?: ""
            val motherLastName = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditMotherLastNameSenderData).text?.toString() ?: ""
            val codePostal = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditCodePostalSenderData).text?.toString() ?: ""
            val numberINE = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditNumberINESenderData).text?.toString() ?: ""
            val number = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditNumberSenderData).text?.toString() ?: ""
            val telephone = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditPhoneLanreLix).text?.toString() ?: ""
            val city = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditCitySenderData).text?.toString() ?: ""
            val state = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditStateSenderData).text?.toString() ?: ""
            val street = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditStreetSenderData).text?.toString() ?: ""
            val colony = requireView()
                .findViewById<AutoCompleteTextView>(ViewIds.colonyLanreLixEditText).text?.toString() ?: ""
            val apartmentNumber = requireView()
                .findViewById<TextInputEditText>(ViewIds.txtEditInteriorNumberSenderData).text?.toString() ?: ""

            val sender = DataSenderSensitive(
                idQr = "",
                name = name,
                lastName = lastName,
                motherLastName = motherLastName,
                codePostal = codePostal,
                colony = colony,
                street = street,
                number = number,
                state = state,
                city = city,
                numberINE = numberINE,
                numberInterior = apartmentNumber,
                numberTelephone = telephone
            )
            // The fragment passes itself as the CreateAliasSendMoney callback, so a successful
            // creation comes back through successCreateAliasSendMoney below.
            navigator.goToCreateAlias(sender, this)

        }


        // Choosing any entry sets colonySelected, which stops further postal-code lookups until
        // the code is shortened below 5 characters.
        requireView().findViewById<AutoCompleteTextView>(ViewIds.colonyLanreLixEditText)
            .setOnItemClickListener { adapterView, _, position, _ ->

                colonySelected = true

                val colonyAutoCompleteTextView =
                    requireView().findViewById<AutoCompleteTextView>(ViewIds.colonyLanreLixEditText)
                // The last entry lets the user type the colony by hand.
                if (position + 1 != colonyCount) {
                    hideKeyboard()
                    // TYPE_NULL blocks keyboard input, so a picked suburb name can only be changed
                    // by picking again.
                    colonyAutoCompleteTextView.inputType = InputType.TYPE_NULL
                } else {
                    // Clears the manual-entry label the pick just inserted, so the user starts
                    // typing into an empty field.
                    colonyAutoCompleteTextView.text?.clear()
                    colonyAutoCompleteTextView.requestFocus()
                    colonyAutoCompleteTextView.inputType = InputType.TYPE_CLASS_TEXT
                    requireContext().showKeyboard(colonyAutoCompleteTextView)
                }
            }

        // Loads the sender for currentIdQr. If that load errors, the errorMessage observer moves
        // on to the next entry in qrList.
        requireView().findViewById<FrameLayout>(ViewIds.buttonGetDataSender).setOnClickListener {
            viewModel.loadLocalSenderData(currentIdQr)
        }


        ineExampleView?.setOnClickListener {
            // hide keeps the dialog for reuse by showIneExample. onDestroyView dismisses it for
            // good.
            ineDialog?.hide()
        }

        // Touching the identity-number label opens the example image dialog through onTouch.
        requireView().findViewById<TextView>(ViewIds.txtNumberINEQuickSenderData).setOnTouchListener(
            this@SenderDataFragment
        )

        // Every field registers the same watcher, so any edit in any of them reruns
        // updateContinueButton.
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditNameSenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditLastNameSenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditMotherLastNameSenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<AutoCompleteTextView>(ViewIds.colonyLanreLixEditText)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditCodePostalSenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditNumberINESenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditStateSenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditStreetSenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditNumberSenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditCitySenderData)
            .addTextChangedListener(
                this@SenderDataFragment
            )
        requireView().findViewById<TextInputEditText>(ViewIds.txtEditPhoneLanreLix)
            .addTextChangedListener(
                this@SenderDataFragment
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.fragment_form_verified_data, container, false)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Runs after every edit in any watched field, including text set by the observers.
     */
    override fun afterTextChanged(p0: Editable?) {
        updateContinueButton()
    }

    /**
     * Runs after onViewCreated, so requireView inside setupToolbar already has a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
    }

    override fun onDestroyView() {
        // Dismissed before the view goes, so the dialog window does not stay open after the screen
        // is torn down.
        ineDialog?.dismiss()
        super.onDestroyView()
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.lanreLixSenderDataToolBar)
        toolbar.setNavigationIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow))
        toolbar.title = getString(R.string.addTransfer_reviewInfo_header)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * The idQR parameter is parsed as JSON into a response whose data is the QR list. With entries
     * [A, B, C], currentIdQr becomes A and qrList becomes [B, C]. A null response or an empty list
     * leaves currentIdQr empty.
     */
    fun initWithQrData(createAliasSendMoney: CreateAliasSendMoney, idQR: String) {
        listener = createAliasSendMoney
        val response = Gson().fromJson(idQR, ResponseDataSendsOxxo::class.java)
        if (response != null) {
            qrList = response.data!!
        }
        if (qrList.isNotEmpty()) {
            currentIdQr = qrList[selectedQrIndex].idQr
            qrList = qrList.toMutableList().apply { removeAt(selectedQrIndex) }
        }
    }

    /**
     * The button is enabled only when eleven fields are non-blank and the phone text is exactly 10
     * characters long. The interior number field is not checked.
     */
    private fun updateContinueButton() {

        val isFinished = with(requireView()) {
            fun filled(id: Int) = findViewById<TextView>(id).text?.isNotBlank() == true
            val phone = findViewById<TextView>(ViewIds.txtEditPhoneLanreLix).text

            filled(ViewIds.txtEditNameSenderData) &&
                    filled(ViewIds.txtEditLastNameSenderData) &&
                    filled(ViewIds.txtEditMotherLastNameSenderData) &&
                    filled(ViewIds.txtEditCodePostalSenderData) &&
                    filled(ViewIds.txtEditNumberINESenderData) &&
                    filled(ViewIds.txtEditStateSenderData) &&
                    filled(ViewIds.colonyLanreLixEditText) &&
                    filled(ViewIds.txtEditStreetSenderData) &&
                    filled(ViewIds.txtEditNumberSenderData) &&
                    filled(ViewIds.txtEditCitySenderData) &&
                    filled(ViewIds.txtEditPhoneLanreLix) &&
                    phone != null &&
                    phone.length == 10
        }

        // The length is measured after trimming, so "12345 " counts as 5.
        val codePostal =
            requireView().findViewById<TextView>(ViewIds.txtEditCodePostalSenderData).text?.trim()
                ?.length ?: 0
        if (codePostal == 5 && !colonySelected) {
            // The text passed to the lookup is untrimmed, and "0" is used when the text is null.
            viewModel.fetchAddressIfIdle(
                requireView()
                    .findViewById<TextView>(ViewIds.txtEditCodePostalSenderData)
                    .text?.toString() ?: "0"
            )
        } else if (codePostal < 5) {
            // Below 5 characters colonySelected is cleared, so the next complete code fetches
            // again. Six or more characters match neither branch.
            colonySelected = false
        }

        requireView().findViewById<AppCompatButton>(ViewIds.continueNextButton).isEnabled = isFinished
    }


    /**
     * On ACTION_DOWN it shows the example dialog, then passes the event to the view's own handler
     * so normal touch handling continues. With a null view it returns true.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            showIneExample()
        }
        return v?.onTouchEvent(event) ?: true
    }

    override fun successCreateAliasSendMoney(idQR: String) {
        // This screen is popped first, then the id is forwarded to the listener stored by
        // initWithQrData.
        requireActivity().onBackPressed()
        listener.successCreateAliasSendMoney(idQR)
    }

    private fun showIneExample() {
        ineExampleView?.let {
            // The same inflated view is set as the content each time before the dialog is shown.
            ineDialog?.setContentView(it)
            ineDialog?.show()
        }
    }

}
