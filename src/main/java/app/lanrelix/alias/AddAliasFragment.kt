/*
 * Lets a user create a new top-up alias or edit an existing one from four inputs: a phone number,
 * an operator, a recharge plan and an alias name. Each input sets a flag, and refreshNextButton
 * enables the submit button only while all four are true. Text watchers, the contact picker and
 * the operator, plan and recharge callbacks keep those flags current. Operator lookup, creation
 * and editing run through fragment-scoped view models, and each LiveData result is handled once
 * through consume(). On success the code sends analytics, pops the screen and notifies the
 * listener.
 */
package app.lanrelix.alias

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.CreateAliasTAEResponse
import com.eldevex.oxxo_core.quick_payments.model.EditAliasTAEBodyRequest
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponseData
import com.eldevex.oxxo_core.quick_payments.model.Operator
import com.eldevex.oxxo_core.quick_payments.model.TAEOperatorsResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CreateAliasTAEFastPaymentsListener
import com.lannenia.mioxxo.utils.RechargeSelectionInterface
import com.lannenia.mioxxo.utils.TAEProvidersDialogListenerInterface
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.plansSelectionInterface

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import app.carrier.PhoneFormatViewModel
import app.resources.ViewIds
import app.session.AppPreferences
import app.analytics3.AnalyticsConstants
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.FastPayEvents
import app.analytics3.ServicesEvents
import alias.viewmodels.CreateAliasViewModel
import alias.viewmodels.EditAliasViewModel
import alias.viewmodels.TaeOperatorsViewModel
import navigation.AliasNavigator
import topup.Recharges
import tracking.ScreenTrackable

class AddAliasFragment : Fragment(), ScreenTrackable, TAEProvidersDialogListenerInterface,
    plansSelectionInterface, RechargeSelectionInterface {

    /**
     * Set by the phone watcher when the typed text passes isMexicanPhone. In edit mode
     * readArguments presets it to true.
     */
    private var phoneValid: Boolean = false
    /**
     * True while the operator field holds any text. That field only gets text from onFilterApplied
     * or from readArguments in edit mode.
     */
    private var providerSelected: Boolean = false
    /**
     * Becomes true only once the recharge field is non-empty, which happens after rechargeSelected
     * has run. Clearing the operator resets it to false, so a plan is always chosen for the
     * operator currently shown.
     */
    private var topupSelected: Boolean = false
    private var aliasFilled: Boolean = false
    /**
     * Read from the arguments. It decides whether onNextClick edits an existing alias or creates a
     * new one, and it picks the toolbar title.
     */
    private var editMode: Boolean = false
    /**
     * The alias being edited, read from arguments only in edit mode. onNextClick passes its id to
     * editAlias.
     */
    private var account: FastPaymentsAliasDetailResponseData? = null

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var session: AppPreferences

    /**
     * Must be set through setListener before a create or edit succeeds. The success handlers read
     * this lateinit field, and reading it unset throws.
     */
    private lateinit var listener: CreateAliasTAEFastPaymentsListener


    @Inject
    lateinit var navigator: AliasNavigator

    /**
     * Assigned by planSelected and sent with every analytics event. It is lateinit, so analytics
     * code that runs before a plan is chosen would throw.
     */
    lateinit var nameService: String

    /**
     * sku, description and topup are assigned together in rechargeSelected and sent in the create
     * and edit requests. The Next button needs topupSelected, so in normal use these fields are
     * set before a submit can start.
     */
    lateinit var sku: String

    lateinit var description: String

    lateinit var topup: Recharges

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazily created and scoped to this fragment through the injected factory. The factory must be
     * injected before the first access.
     */
    private val phoneViewModel: PhoneFormatViewModel by lazy {
        ViewModelProviders.of(this@AddAliasFragment,viewModelFactory)[PhoneFormatViewModel::class.java]
    }

    private val operatorsViewModel: TaeOperatorsViewModel by lazy {
        ViewModelProviders.of(this@AddAliasFragment,viewModelFactory)[TaeOperatorsViewModel::class.java]
    }

    /**
     * Prefills the form in edit mode. It runs before setupViews attaches the watchers, so these
     * setText calls do not change the flags and the values set here stay in place. topupSelected
     * stays false and the button starts disabled, so the user must pick a recharge again before
     * saving.
     */
    private fun readArguments() {
        arguments?.let { arguments ->
            editMode = arguments.getBoolean("EDIT_MODE_ENABLE_PARAM", false)
            if (editMode) {
                phoneValid = true
                providerSelected = true
                topupSelected = false
                aliasFilled = true
                // Only read in edit mode. newInstance always stores the account, but the cast
                // fails if a caller builds the arguments without it.
                account = arguments.getSerializable("EDIT_ACCOUNT_ALIAS_PARAM") as FastPaymentsAliasDetailResponseData
                requireView().findViewById<TextInputEditText>(ViewIds.PhoneLanreLixEditText)
                    .setText(phoneViewModel.formatLocalPhone(account!!.account_number))
                requireView().findViewById<TextInputEditText>(ViewIds.ProvidersLanreLixEditText).setText(account!!.provider.name)
                requireView().findViewById<TextInputEditText>(ViewIds.AliasLanreLixEditText).setText(account!!.name)

                // Rebuilt from the stored provider so that onProvidersClick and the request
                // builders have an operator without the user reselecting one.
                selectedOperator = Operator(
                    account!!.provider.company,
                    account!!.provider.id,
                    account!!.provider.image,
                    account!!.provider.name
                )

                with(requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)) {
                    text = getString(R.string.inStore_QR_saveButton)
                    isEnabled = false
                }

            }
        }
    }

    /**
     * Wires the toolbar, the four field watchers and the click and touch handlers. It must run
     * after the view exists, because every lookup uses requireView().
     */
    private fun setupViews() {

        requireView().findViewById<Toolbar>(ViewIds.addAliasToolBar).apply {
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
            title = getString(
                if (editMode) {
                    R.string.inStore_QR_editHeader
                } else {
                    R.string.inStore_addTopup_header
                }
            )
            setNavigationOnClickListener(::onBackClick)
        }


        val txtPhone = requireView().findViewById<TextInputEditText>( ViewIds.PhoneLanreLixEditText )
        val txtProviders = requireView().findViewById<TextInputEditText>(ViewIds.ProvidersLanreLixEditText)
        val txtTopup = requireView().findViewById<TextInputEditText>(ViewIds.ProvidersQuickTypeChange)
        val txtAlias = requireView().findViewById<TextInputEditText>( ViewIds.AliasLanreLixEditText )
        val lblPhoneError = requireView().findViewById<TextView>( ViewIds.errorCodePhone )
        val btnNext = requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)

        txtPhone.setOnTouchListener(::onPhoneTouch)

        // Validates and reformats the phone while the user types. It only acts when the field has
        // focus, so text set from code while the field is unfocused changes neither phoneValid nor
        // the formatting.
        txtPhone.addTextChangedListener(object : TextWatcher {

            private var isDeleting = false

            override fun afterTextChanged(editable: Editable?) {
                if (txtPhone.hasFocus()) {
                    val selectionEnd = txtPhone.selectionEnd

                    // The watcher removes itself before setText and adds itself back afterwards.
                    // Without that, the setText call would fire afterTextChanged again and the
                    // formatting would recurse.
                    txtPhone.removeTextChangedListener(this)
                    if (phoneViewModel.isMexicanPhone(editable)) {
                        phoneValid = true
                        lblPhoneError.visibility = View.GONE
                    } else {
                        phoneValid = false
                        lblPhoneError.visibility = View.VISIBLE
                    }
                    refreshNextButton()

                    val formatted = phoneViewModel.formatLocalPhone(editable.toString())
                    txtPhone.setText(formatted)

                    // While deleting, the cursor stays where it was, clamped to the new length.
                    // For example, selectionEnd 5 with a formatted length of 4 puts it at 4. When
                    // inserting, the cursor jumps to the end of the formatted text.
                    if (isDeleting)
                        txtPhone.setSelection(Math.min(selectionEnd, formatted.length))
                    else
                        txtPhone.setSelection(formatted.length)

                    txtPhone.addTextChangedListener(this)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted, so 0 means the edit only
                // removed text.
                isDeleting = count == 0 //when user is deleting text
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        txtProviders.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any change of operator empties the recharge field, and that setText fires the
            // recharge watcher too. A plan from a previous operator therefore never stays
            // selected.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                providerSelected = !s.isNullOrEmpty()
                txtTopup.setText(SpannableStringBuilder(""))
                topupSelected = false
                refreshNextButton()
            }
        })

        txtTopup.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                topupSelected = !s.isNullOrEmpty()
                refreshNextButton()
            }
        })

        txtAlias.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                aliasFilled = !s.isNullOrEmpty()
                refreshNextButton()
            }
        })

        // Touching the operator field starts the operator lookup rather than text entry. Tapping
        // the recharge field opens plan selection for the chosen operator.
        txtProviders.setOnTouchListener(::onProvidersTouch)

        txtTopup.setOnClickListener(::onProvidersClick)

        btnNext.setOnClickListener(::onNextClick)
    }

    fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Treats a finger lift over the field's right compound drawable as a request to pick a
     * contact. If the field is 600 px wide with a 48 px drawable, a lift at x ≥ 552 opens the
     * picker. Returning true there consumes the event; any other touch falls through to normal
     * editing.
     */
    fun onPhoneTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val drawableRightStart = with(requireView().findViewById<TextInputEditText>( ViewIds.PhoneLanreLixEditText )) {
                width - compoundDrawables[2].bounds.width()
            }

            if (event.x >= drawableRightStart) {
                pickContact()
                return true
            }
        }
        return false
    }

    /**
     * Observes with viewLifecycleOwner, so handlers stop when the view is destroyed. The consumed
     * flags keep a re-observed result from firing again.
     */
    private fun observeViewModels() {
        operatorsViewModel.operators.observe(viewLifecycleOwner, ::handleOperatorsResult)
        createAliasViewModel.getCreateAliasLiveData().observe(viewLifecycleOwner, ::handleCreateAliasResult)
        editAliasViewModel.editState.observe(viewLifecycleOwner, ::handleEditAliasResult)
    }

    /**
     * On success it opens the operators dialog through the navigator with the fetched list. Both
     * error kinds show the same general server-error snackbar.
     */
    private fun handleOperatorsResult(model: UiModel<ApiError, TAEOperatorsResponse>?) {
        if (model == null) return

        if (model.showSuccess?.consumed == false) {
            // consume() marks the event as handled, so a later re-delivery of the same UiModel
            // does nothing. Its result can be null, in which case nothing is shown.
            model.showSuccess.consume()?.let {
                navigator.showOperators(this, it.response)
            }
        }

        if (model.showServerError?.consumed == false) {
            model.showServerError.consume()
            with(requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)) {
                Snackbar.make(this, R.string.serverError_general_default, Snackbar.LENGTH_SHORT).apply {
                    show()
                    show()
                }
            }
        }

        if (model.showClientError?.consumed == false) {
            model.showClientError.consume()
            with(requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)) {
                Snackbar.make(this, R.string.serverError_general_default, Snackbar.LENGTH_SHORT).apply {
                    show()
                    show()
                }
            }
        }
    }

    private fun refreshNextButton() {
        with(requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)) {
            // Enabled only when all four inputs are set. Every watcher calls this after changing
            // its flag.
            isEnabled = phoneValid && providerSelected && topupSelected && aliasFilled
        }
    }

    /**
     * Returns false so the touch still reaches the field's normal handling. fetchOperatorsIfIdle
     * is called on each lift, and clearing focus keeps the keyboard from taking over the field.
     */
    fun onProvidersTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            operatorsViewModel.fetchOperatorsIfIdle()
            requireView().findViewById<TextView>(ViewIds.ProvidersLanreLixEditText).apply {
                clearFocus()
            }
        }
        return false
    }

    /**
     * Does nothing until an operator has been chosen. The three listed operator names go to a
     * provider dialog first; any other operator goes straight to plan selection, using its own
     * name as the plan name.
     */
    fun onProvidersClick(view: View) {
        if (::selectedOperator.isInitialized) {
            when (selectedOperator.name) {
                "Telcel", "OXXO CEL", "Movistar Recargas" -> {
                    navigator.showProviders(this@AddAliasFragment, selectedOperator)
                }
                else -> planSelected(selectedOperator, selectedOperator.name)
            }
        }
    }

    /**
     * Edit mode sends an edit request only if account was read, using its id. Otherwise a new
     * alias is created. The phone sent is the field's text as displayed, so it is the formatted
     * form.
     */
    fun onNextClick(view: View) {
        if (editMode) {
            account?.let {
                editAliasViewModel.editAlias(
                    it.id, EditAliasTAEBodyRequest(
                        requireView().findViewById<TextInputEditText>(ViewIds.PhoneLanreLixEditText).text.toString(),
                        requireView().findViewById<TextInputEditText>(ViewIds.AliasLanreLixEditText).text.toString(),
                        selectedOperator.id,
                        "topup",
                        sku,
                        description,
                        topup.price
                    )
                )
            }
        } else {
            submitCreateAlias()
        }
    }

    /**
     * Sends the "add new reference" analytics event both as a bundle and as a pipe-joined screen
     * string, then builds the create request. The request uses the literal service type "topup"
     * and a fresh reference. Each retry repeats the analytics and creates a new reference.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun submitCreateAlias() {

        var bundle = Bundle()
        bundle.putString(AnalyticsKeys.actionKey, AnalyticsKeys.actionValue)
        bundle.putString(AnalyticsKeys.operatorNameKey, selectedOperator.name)
        bundle.putString(AnalyticsKeys.nameServiceKey, nameService)
        bundle.putString(AnalyticsKeys.skuKey, sku)
        bundle.putString(AnalyticsKeys.topupKey, topup.nameTopUp)

        oxxolytics.setEventDetails(FastPayEvents.fastPayAddNewReference, bundle)
            .sendToProviders(shouldSendToFacebookSdk = true, shouldSendToEulerianSdk = true)

        // The string has the form
        // prefix|action:value|operator:name|service:name|sku:value|topup:name, using the key
        // constants as labels.
        val event = AnalyticsConstants.screenPrefix + "|" + AnalyticsKeys.actionKey + ":" +
                AnalyticsKeys.actionValue + "|" + AnalyticsKeys.operatorNameKey + ":" + selectedOperator.name +
                "|" + AnalyticsKeys.nameServiceKey + ":" + nameService + "|" + AnalyticsKeys.skuKey + ":" + sku +
                "|" + AnalyticsKeys.topupKey + ":" + topup.nameTopUp
        oxxolytics.setEvent(event).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)

        createAliasViewModel.createAlias(CreateAliasTAEBodyRequest(
            requireView().findViewById<TextInputEditText>(ViewIds.PhoneLanreLixEditText).text.toString(),
            requireView().findViewById<TextInputEditText>(ViewIds.AliasLanreLixEditText).text.toString(),
            selectedOperator.id,
            "topup",
            sku,
            description,
            topup.price,
            generateReference()
        ))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun generateReference(): String {
        // userId must have at least two "|"-separated parts, or indexing [1] throws. The reference
        // is that second part followed by the 12-digit timestamp yyMMddHHmmss; for "a|42" it
        // starts with "42".
        val session = session.userId.split("|")
        // now() uses the device's default time zone and whole seconds.
        val date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))
        return session[1] + date
    }

    /**
     * Success counts only when the response carries a non-empty account_id; otherwise nothing
     * happens. A success sends the "reference added" analytics, tracks the screen twice (plain,
     * then with the action), pops this screen and notifies the listener.
     */
    private fun handleCreateAliasResult(model: UiModel<ApiError, CreateAliasTAEResponse>?) {
        if (model == null) return

        model.showSuccess?.let {
            if (it.consumed) return@let
            it.consume()?.let { response ->
                if (!response.response.account_id.isNullOrEmpty()) {
                    var bundle = Bundle()
                    bundle.putString(AnalyticsKeys.actionKey, AnalyticsKeys.actionValue)
                    bundle.putString(AnalyticsKeys.operatorNameKey, selectedOperator.name)
                    bundle.putString(AnalyticsKeys.nameServiceKey, nameService)
                    bundle.putString(AnalyticsKeys.skuKey, sku)
                    bundle.putString(AnalyticsKeys.topupKey, topup?.nameTopUp)

                    oxxolytics.setEventDetails(FastPayEvents.fastPayReferenceAdded, bundle)
                        .sendToProviders(shouldSendToFacebookSdk = true, shouldSendToEulerianSdk = true)

                    var event = AnalyticsConstants.screenName
                    oxxolytics.setEvent(event).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)

                    event =  AnalyticsConstants.screenName + "|" + AnalyticsKeys.actionKey + ":" +
                            AnalyticsKeys.actionValue
                    oxxolytics.setEvent(event).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)

                    requireActivity().onBackPressed()
                    listener?.successCreateAliasTAE()
                }
            }
        }

        model.showServerError?.let {
            if (it.consumed) return@let
            val serverError = it.consume()
            requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton).apply {
                // The error code "topup_phone_invalid" gets its own invalid-phone message with no
                // retry. Any other server error shows the generic error with a retry action that
                // resubmits the creation.
                when (serverError?.code) {
                    "topup_phone_invalid" -> {
                        with(Snackbar.make(this, R.string.inStore_addTopup_invalidPhone, Snackbar.LENGTH_SHORT)) {
                            show()
                            show()
                        }
                    }
                    else -> {
                        with(Snackbar.make(this, R.string.inStore_addQR_error, Snackbar.LENGTH_SHORT)) {
                            show()
                            setAction(getString(R.string.punchCard_error_label), ::onServerErrorRetry).show()
                        }
                    }
                }
            }
        }

        // Client errors show the internet-error message with a retry action. The retry calls
        // submitCreateAlias again, which reads the current field values.
        model.showClientError?.let {
            if (it.consumed) return@let
            it.consume()
            with(requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)) {
                Snackbar.make(this, R.string.core_internetError_toast, Snackbar.LENGTH_SHORT).apply {
                    show()
                    setAction(getString(R.string.punchCard_error_label), ::onClientErrorRetry).show()
                }
            }
        }
    }

    fun onServerErrorRetry(view: View) {
        submitCreateAlias()
    }

    fun onClientErrorRetry(view: View) {
        submitCreateAlias()
    }

    /**
     * On success it sends the "edits reference" analytics, pops the screen and notifies the same
     * success callback used for creation. Server and client errors both show the generic error
     * snackbar, with no retry.
     */
    private fun handleEditAliasResult(model: UiModel<ApiError, FastPaymentsAliasDetailResponseData>?) {
        if (model == null) return

        var bundle = Bundle()

        model.showSuccess?.let {
            if (it.consumed) return@let
            it.consume()?.let {
                bundle.putString(AnalyticsKeys.actionKey, AnalyticsKeys.actionValue)
                bundle.putString(AnalyticsKeys.operatorNameKey, selectedOperator.name)
                bundle.putString(AnalyticsKeys.nameServiceKey, nameService)
                bundle.putString(AnalyticsKeys.skuKey, sku)
                bundle.putString(AnalyticsKeys.topupKey, topup?.nameTopUp)

                oxxolytics.setEventDetails(FastPayEvents.fastPayEditsReference, bundle)
                .sendToProviders(shouldSendToFacebookSdk = true, shouldSendToEulerianSdk = true)

                requireActivity().onBackPressed()
                listener?.successCreateAliasTAE()
            }
        }

        model.showServerError?.let {
            if (it.consumed) return@let
            it.consume()
            with(requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)) {
                Snackbar.make(this, R.string.inStore_addQR_error, Snackbar.LENGTH_SHORT).apply {
                    show()
                    show()
                }
            }
        }

        model.showClientError?.let {
            if (it.consumed) return@let
            it.consume()
            with(requireView().findViewById<AppCompatButton>(ViewIds.AliasNextButton)) {
                Snackbar.make(this, R.string.inStore_addQR_error, Snackbar.LENGTH_SHORT).apply {
                    show()
                    show()
                }
            }
        }
    }

    /**
     * The order is required. readArguments prefills before the watchers exist, setupViews then
     * wires them, and only then are results observed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        readArguments()

        setupViews()

        observeViewModels()
    }

    /**
     * Hides the keyboard before asking for contacts permission.
     */
    fun pickContact() {
        activity?.hideKeyboard()
        requestContactsPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 15 matches launchContactPicker. Only a successful pick is read, using the
        // phone column of the first returned row.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            val contactData = data!!.data
            val c = context?.contentResolver?.query(contactData!!, arrayOf("data1"), null, null, null)
            if (c != null && c.moveToFirst()) {
                val number = c.getString(c.getColumnIndex("data1"))
                val txtPhone = requireView().findViewById<TextInputEditText>(ViewIds.PhoneLanreLixEditText)
                // Numbers longer than 10 characters are reduced to their digits, and the last 10
                // are kept. "+00 11 2233 4455" becomes "001122334455", then "1122334455". Numbers
                // of 10 characters or fewer go to the formatter unchanged.
                if (number.length > 10) {
                    val builder = StringBuilder()
                    for (char in number) {
                        if (char.isDigit())
                            builder.append(char)
                    }

                    // keep at most the last 10 digits
                    txtPhone.setText(phoneViewModel.formatLocalPhone(builder.substring(maxOf(0, builder.length - 10), builder.length)))
                } else {
                    txtPhone.setText(phoneViewModel.formatLocalPhone(number))
                }
            }
            // Closes the cursor whether or not a row was read.
            c?.close()
        }
    }

    /**
     * Opens the system picker limited to phone entries. The result arrives in onActivityResult
     * with request code 15.
     */
    fun launchContactPicker() {
        val intentPickContact = Intent(Intent.ACTION_PICK)
        intentPickContact.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intentPickContact, 15)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_new_alias_quick_payments, container, false)
    }

    private val createAliasViewModel: CreateAliasViewModel by lazy {
        ViewModelProviders.of(this@AddAliasFragment,viewModelFactory)[CreateAliasViewModel::class.java]
    }

    private val editAliasViewModel: EditAliasViewModel by lazy {
        ViewModelProviders.of(this@AddAliasFragment,viewModelFactory)[EditAliasViewModel::class.java]
    }

    lateinit var selectedOperator: Operator

    /**
     * Called with the operator chosen in the operators dialog. Setting the text fires the operator
     * watcher, which clears any recharge and sets providerSelected. The operator is stored
     * afterwards for onProvidersClick and the requests.
     */
    override fun onFilterApplied(operator: Operator) {

        val text = SpannableStringBuilder(operator.name)
        requireView().findViewById<TextView>(ViewIds.ProvidersLanreLixEditText).setText(text)

        selectedOperator = operator
    }

    /**
     * Stores the plan name used by the analytics in submitCreateAlias and rechargeSelected, then
     * opens the plan list for the operator.
     */
    override fun planSelected(operator: Operator, namePlan: String) {
        nameService = namePlan
        navigator.showPlans(this, operator, namePlan)
    }

    /**
     * Shows the promo and price separated by two spaces; that setText sets topupSelected through
     * the recharge watcher. It then stores the recharge, sku and description for the requests and
     * sends the view-carrier-details analytics.
     */
    override fun rechargeSelected(recharges: Recharges, sku: String, description: String) {

        val text = SpannableStringBuilder("${recharges.promo}  ${recharges.price}")
        requireView().findViewById<TextInputEditText>(ViewIds.ProvidersQuickTypeChange).setText(text)

        this.topup = recharges
        this.sku = sku
        this.description = description

        recharges.nameTopUp
        var bundle = Bundle()
        bundle.putString(AnalyticsKeys.operatorKey, selectedOperator.name)
        bundle.putString(AnalyticsKeys.nameServiceKey, nameService)
        bundle.putString(AnalyticsKeys.skuKey, sku)
        bundle.putString(AnalyticsKeys.topupIdKey, topup?.nameTopUp)
        oxxolytics.setEventDetails(ServicesEvents.viewCarrierDetails, bundle)
            .sendToProviders(shouldSendToFacebookSdk = true, shouldSendToEulerianSdk = true)
        val event = AnalyticsConstants.rechargeScreenName + "|" + AnalyticsKeys.operatorKey + ":" +
                selectedOperator.name + "|" + AnalyticsKeys.nameServiceKey + ":" + nameService + "|" +  AnalyticsKeys.skuKey + ":" + sku + "|" + AnalyticsKeys.topupIdKey + ":" + topup?.nameTopUp
        oxxolytics.setEvent(event).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
    }

    /**
     * Must be called before any create or edit completes successfully.
     */
    fun setListener(listener: CreateAliasTAEFastPaymentsListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Always stores both the edit flag and the account. readArguments reads the account only
         * when the flag is true.
         */
        fun newInstance(account: FastPaymentsAliasDetailResponseData, editModeEnable: Boolean) =
            AddAliasFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("EDIT_MODE_ENABLE_PARAM", editModeEnable)
                    putSerializable("EDIT_ACCOUNT_ALIAS_PARAM", account)
                }
            }
    }
}
