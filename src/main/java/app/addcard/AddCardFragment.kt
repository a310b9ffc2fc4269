/*
 * Drives a screen where the user enters a payment card, a contact phone and an email, checks them
 * locally and submits them through AddNewCardViewModel. Setup happens in onActivityCreated, which
 * reads the flow and origin written by newInstance, applies input masks, wires listeners and
 * starts observing uiState. Text watchers keep the save button enabled only while all six fields
 * are non-empty, and they clear a field's error as soon as it is edited. A save click runs
 * validateForm, checks connectivity and sends the request. handleViewState then turns each
 * one-shot outcome into a result Intent that finishes the activity, a toast, a field error or a
 * retry snackbar, while card.io scan results prefill the number, expiry and CVV.
 */
package app.addcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.eldevex.oxxo_core.payment_options.model.PaymentMethod
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyCardMask
import com.lannenia.mioxxo.utils.applyExpDateMask
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.isEmailValid
import com.lannenia.mioxxo.utils.isExpDateValid
import com.lannenia.mioxxo.utils.showErrorToast

import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.cards.viewmodel.AddNewCardViewModel
import app.cards.viewmodel.AddNewCardViewModel.AddNewCardUiModel
import app.carrier.PhoneFormatViewModel
import app.payment.card.CardType
import app.session.AppPreferences
import payment.options.PaymentOptionsNavigator
import payment.options.ServiceType

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

import tracking.ScreenTrackable
import errors.ApiError
import intents.IntentFactory
import ui.ViewUtils

import javax.inject.Inject

import kotlin.math.min

/**
 * The flow argument decides whether the verification info block is shown and whether a
 * verification attempt is returned to the caller. A non-empty comeFrom hides the validation text
 * and the shield icon.
 */
class AddCardFragment : Fragment(), ScreenTrackable {

    /**
     * Set in onActivityCreated from the "flow" argument. Because it is lateinit, reading it
     * earlier throws; onSaveCardClick and handleViewState read it later.
     */
    lateinit var flow: ServiceType
    /**
     * Null or empty unless the screen was opened with an origin. Any non-empty value hides the
     * validation text and the shield icon.
     */
    private var comeFrom: String? = null

    private val codeA = 47
    private val codeB = 59

    companion object {
        /**
         * Links the scan launched in startCardScan to its result in onActivityResult.
         */
        private const val CardScanRequestCode = 210

        /**
         * The two bundle keys must stay identical to the ones read in onActivityCreated. A missing
         * flow makes the cast there throw.
         */
        fun newInstance(
            flow: ServiceType,
            comeFrom: String?
        ): AddCardFragment =
            AddCardFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("flow", flow)
                bundle.putString("COME_FROM_OVERVIEWPAYMENT", comeFrom)
                arguments = bundle
            }
    }

    /**
     * All four injected fields must be set before onActivityCreated, which reads session directly
     * and reads viewModelFactory through the lazy view models.
     */
    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var navigator: PaymentOptionsNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Created on first use rather than at construction, so viewModelFactory is already injected by
     * then. ViewModelProviders.of(this) scopes it to this fragment.
     */
    private val phoneFormViewModel: PhoneFormatViewModel by lazy {
        ViewModelProviders
                .of(this, viewModelFactory)
                .get(PhoneFormatViewModel::class.java)
    }

    /**
     * Created the same lazy, fragment-scoped way. Its uiState feeds handleViewState.
     */
    private val addCardViewModel: AddNewCardViewModel by lazy {
        ViewModelProviders
                .of(this, viewModelFactory)
                .get(AddNewCardViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_new_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * All view wiring happens here on the inflated layout, so every requireView() call in this
     * class assumes that view exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.addNewCardToolbar)
        toolbar.title = getString(R.string.addCardScreen_title)
        ViewUtils.setNavigationIcon(toolbar, R.drawable.ic_close_icon)
        toolbar.setNavigationOnClickListener { view: View -> handleNavigationClick(view) }
        // This is a plain cast, so an absent argument, which is null cast to the non-null
        // ServiceType, throws here.
        this.flow = arguments?.getSerializable("flow") as ServiceType
        this.comeFrom = arguments?.getString("COME_FROM_OVERVIEWPAYMENT")

        // SERVICES shows the verification info block and DELIVERY hides it.
        when (flow) {
            ServiceType.SERVICES -> requireView().findViewById<LinearLayout>(R.id.lyVerificationInfo).visibility =
                View.VISIBLE
            ServiceType.DELIVERY -> requireView().findViewById<LinearLayout>(R.id.lyVerificationInfo).visibility =
                View.GONE
        }

        // Any non-empty origin hides the validation text and the shield; null and empty leave both
        // visible.
        if (comeFrom.isNullOrEmpty().not()) {
            requireView().findViewById<TextView>(R.id.addNewCardTextValidation).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.ivShield).visibility = View.GONE
        }

        applyCardMask(requireView().findViewById(R.id.etCardNumber))
        requireView().findViewById<TextInputEditText>(R.id.etCardExpDate).applyExpDateMask()
        // Long-press is disabled on the masked expiry field, which keeps the long-press text menu
        // off it.
        requireView().findViewById<TextInputEditText>(R.id.etCardExpDate).isLongClickable = false
        requireView().findViewById<TextView>(R.id.tvCvcLabel).setOnClickListener { view: View ->
            showCvvHelp(
                view
            )
        }
        // Taps on the card field's end icon are detected in onCardNumberTouch.
        requireView().findViewById<TextInputEditText>(R.id.etCardNumber)
            .setOnTouchListener { view: View, motionEvent: MotionEvent ->
                onCardNumberTouch(view, motionEvent)
            }

        // Reformats the phone number as it is typed. This watcher removes itself around its own
        // setText so that its change does not call it again. The error-clearing watcher added in
        // addFieldWatchers stays attached and still runs on that change.
        requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).addTextChangedListener(object : TextWatcher {
            private var isDeleting = false

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted, so zero means the edit only
                // removed text.
                isDeleting = count == 0
            }

            override fun afterTextChanged(s: Editable?) {
                // Formatting runs only while the field has focus. Programmatic setText calls made
                // while it is unfocused, such as the prefill below, skip formatting but still
                // refresh the save button.
                if (requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).hasFocus()) {
                    // The cursor position is read before setText, because replacing the text moves
                    // it.
                    val cursorPosition = requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).selectionEnd
                    requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).removeTextChangedListener(this)
                    val formatted = phoneFormViewModel.formatLocalPhone(s?.toString())
                    requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).setText(formatted)

                    // When deleting, the cursor stays where it was, capped at the new length: a
                    // cursor at 8 in text formatted down to 7 characters lands at 7. When typing,
                    // the cursor moves to the end of the formatted text.
                    if (isDeleting) {
                        requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).setSelection(min(cursorPosition, formatted.length))
                    } else {
                        requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).setSelection(formatted.length)
                    }

                    requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).addTextChangedListener(this)
                    if (phoneFormViewModel.isValidPhone(s?.toString())) {
                        requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).requestFocus()
                    }
                }
                // Runs on every change, whether or not the field has focus.
                updateSaveButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // Retry actions in the snackbars reach this same handler through performClick.
        requireView().findViewById<TextView>(R.id.btnSaveCard).setOnClickListener { view: View ->
            onSaveCardClick(view)
        }
        // The observer and the field watchers are attached before the prefill, so the email
        // setText below already runs updateSaveButtonEnabled through its watcher.
        observeViewModel()
        addFieldWatchers()
        // The stored number's first three characters are dropped here and put back by
        // onSaveCardClick. A stored number shorter than three characters makes substring throw; a
        // 13-character stored number gives the formatter its last 10.
        requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).setText(phoneFormViewModel.formatLocalPhone(session.phoneNumber.substring(3, session.phoneNumber.length)))
        // The email is prefilled from session as stored; its watcher clears errors and refreshes
        // the save button.
        requireView().findViewById<TextInputEditText>(R.id.etAddCardEmail).setText(session.email)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The clicked view is unused; closing goes through the activity's back handling.
     */
    private fun handleNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Shows the CVV help dialog through the navigator with its icon and text. The clicked view is
     * unused.
     */
    private fun showCvvHelp(view: View) {
        val helpString = getString(R.string.addCardScreen_helperCVV_text)
        navigator.showServiceHelpDialog(
            R.drawable.ic_cvc_help,
            helpString
        )
    }

    /**
     * Returns true only for an ACTION_UP that lands on the end compound drawable, index 2 of
     * compoundDrawablesRelative. That consumes the touch so the field does not handle it; every
     * other event returns false and keeps normal editing.
     */
    private fun onCardNumberTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            if (requireView().findViewById<TextInputEditText>(R.id.etCardNumber).compoundDrawablesRelative[2] != null) {
                // The end side flips with layout direction. Left to right, the icon is on the
                // right, so for a 600 px field with a 48 px icon the hit zone starts at x 552.
                // Right to left, the icon is on the left, so x from 0 to 48 hits.
                if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    if (motionEvent.x >=
                        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).width -
                        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).compoundDrawablesRelative[2].bounds.width()
                    ) {
                        hideKeyboardAndRequest(requireActivity())
                        return true
                    }
                } else {
                    if (motionEvent.x <=
                        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).compoundDrawablesRelative[2].bounds.width()
                    ) {
                        hideKeyboardAndRequest(requireActivity())
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Does nothing when validateForm fails, since that call has already marked the bad fields.
     */
    private fun onSaveCardClick(view: View) {
        if (validateForm()) {
            // The masked expiry is split at the slash: the part before it becomes the month and
            // the part after it the year.
            val fullDate = requireView().findViewById<TextInputEditText>(R.id.etCardExpDate).text.toString().split("/")
            // The card is sent with the flow the screen was opened for, so a card added in the
            // services flow comes back with its verification attempt.

            if (isNetworkAvailable(requireContext())) {
                // The owner name goes both into PaymentMethod and as a separate argument, and trim
                // removes only leading and trailing whitespace from the card number. The outcome
                // arrives later as uiState events handled in handleViewState.
                addCardViewModel.addNewCard(
                    requireActivity(),
                    PaymentMethod(
                        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).text.toString().trim(),
                        requireView().findViewById<TextInputEditText>(R.id.etCvv).text.toString(),
                        fullDate[0],
                        fullDate[1],
                        requireView().findViewById<TextInputEditText>(R.id.etOwnerName).text.toString()
                    ),
                    requireView().findViewById<TextInputEditText>(R.id.etOwnerName).text.toString(),
                    // The country prefix the field was filled without goes back in front of the typed number.
                    session.phoneNumber.take(3) + requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).text.toString().replace(" ", ""),
                    flow
                )
                // The tracking event is sent as soon as the request is dispatched, before its
                // outcome is known.
                oxxolytics
                    .setEvent("My Account|Add Payment Method")
                    .trackAppEvent(
                        requireActivity(),
                        AnalyticsScreens.TRACKSCREENNAME
                    )
            } else {
                // With no connection nothing is sent. Retry clicks save again, which re-runs
                // validation and the connectivity check.
                Snackbar.make(
                    requireView().findViewById<ConstraintLayout>(R.id.clAddCardContainer),
                    getString(R.string.serverError_general_noConnection),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.errorView_retryButton)) {
                        requireView().findViewById<TextView>(R.id.btnSaveCard).performClick()
                    }.show()
            }
        }
    }

    /**
     * Each outcome is a one-shot event. The consumed check stops a state that LiveData delivers
     * again, for example to a new observer, from repeating toasts, snackbars or finishing the
     * activity.
     */
    private fun handleViewState(uiModel: AddNewCardUiModel) {
        with(uiModel) {
            // Loading is applied from every state before any event is handled.
            setLoading(showProgress)
            showServerError?.let { event ->
                if (!event.consumed) {
                    // Known verification error codes map to toast messages, and any other code
                    // goes to showServerError for a field error or a retry snackbar. Every
                    // consumed server error logs a failed payment-info event.
                    event.consume()?.let { error ->
                        when (error.errorCode()) {
                            "invalid_validation_status",
                            "bad_request",
                            "card_not_found",
                            "fail_got_transactions" -> showErrorMessage(
                                getString(R.string.validate_cardnotfound)
                            )

                            "card_not_validated", "fail_update_card" -> showErrorMessage(
                                getString(R.string.validate_cardnotvalidated)
                            )

                            "charge_not_applied" -> showErrorMessage(
                                getString(R.string.validate_chargenotapplied)
                            )

                            "card_duplicated" -> showErrorMessage(
                                getString(R.string.addcard_alreadyexist_error)
                            )

                            else -> {
                                // Qualified with this@AddCardFragment because the ui model in this
                                // with block also has a member called showServerError.
                                this@AddCardFragment.showServerError(error)
                            }
                        }
                        logPaymentEvent(status = false)
                    }
                }
            }
            // Client errors show the no-connection snackbar with retry. The failure is logged once
            // the unconsumed event is taken, whether or not consume yields a value.
            showClientError?.let { event ->
                if (!event.consumed) {
                    if (event.consume() != null) {
                        Snackbar.make(
                            requireView().findViewById<ConstraintLayout>(R.id.clAddCardContainer),
                            getString(R.string.serverError_general_noConnection),
                            Snackbar.LENGTH_SHORT
                        )
                            .setAction(getString(R.string.errorView_retryButton)) {
                                requireView().findViewById<TextView>(R.id.btnSaveCard).performClick()
                            }.show()
                    }
                    logPaymentEvent(status = false)
                }
            }
            showSuccess?.let { event ->
                if (!event.consumed) {
                    // Loading ends before the result is read, which also recomputes the save
                    // button's enabled state.
                    setLoading(false)
                    event.consume()?.let { result ->
                        if (result.response.status == "success") {
                            val intent = Intent()
                            intent.putExtra("new_card_id", result.response.info.cardId)
                            // The caller always receives new_card_id. The verification attempt is
                            // added only in the SERVICES flow and only when it is non-empty.
                            if (flow == ServiceType.SERVICES && result.response.info.attemptValidation.isNotEmpty()) {
                                intent.putExtra("new_card_verification_attemp", result.response.info.attemptValidation)
                            }
                            // RESULT_OK and this Intent are delivered to the activity that started
                            // the host activity for a result.
                            activity?.setResult(Activity.RESULT_OK, intent)
                            activity?.finish()
                            logPaymentEvent(status = true)
                        } else {
                            Snackbar.make(
                                requireView().findViewById<ConstraintLayout>(R.id.clAddCardContainer),
                                getString(R.string.errorServerAddCardScreen_label),
                                Snackbar.LENGTH_SHORT
                            )
                                .setAction(getString(R.string.errorView_retryButton)) {
                                    requireView().findViewById<TextView>(R.id.btnSaveCard).performClick()
                                }.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the deprecated activeNetworkInfo, hence the suppression. It returns true only when
     * there is an active network that reports connected, and false when there is no network.
     */
    @Suppress("DEPRECATION")
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork != null) {
            if (activeNetwork.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * Sends the add-payment-info event to the two providers enabled here. It is called with false
     * after each handled error and with true after a successful save.
     */
    private fun logPaymentEvent(status: Boolean) {
        val params = Bundle()
        params.putInt("fb_success", if (status) 1 else 0)

        oxxolytics
            .setEventDetails(
                facebookEventName = "fb_mobile_add_payment_info",
                firebaseEvent = "add_payment_info"
            )
            .sendToProviders(sendFirebase = true, sendFacebook = true)
    }

    /**
     * Launches card.io requiring expiry and CVV, without postal code or manual entry, and with its
     * logo hidden. The result comes back to onActivityResult under CardScanRequestCode.
     */
    fun startCardScan() {
        val intent = IntentFactory.createIntent(
                requireActivity(),
                CardIOActivity::class.java,
                "io.card.payment.requireExpiry" to true,
                "io.card.payment.requireCVV" to true,
                "io.card.payment.requirePostalCode" to false,
                "io.card.payment.intentSenderIsPayPal" to false,
                "io.card.payment.suppressManual" to true,
                "io.card.payment.hideLogo" to true
        )

        startActivityForResult(
            intent,
            CardScanRequestCode
        )
    }

    /**
     * Sends the add-new-card screen event on every resume, so coming back from the card scanner
     * sends it again.
     */
    override fun onResume() {
        super.onResume()
        oxxolytics
            .setEvent(AnalyticsEvents.ADD_NEW_CARD)
            .sendToProviders(adobe = true, sendAppsFlyer = true)
    }

    /**
     * Only scan results are handled. Any other request code, a null Intent or a missing scan extra
     * leaves the form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            CardScanRequestCode -> if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                val scanResult: CreditCard? = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT)
                if (scanResult != null) {
                    // Single-digit months get a leading zero, so 7 becomes "07" while 12 stays
                    // "12". This fills the month part of the text built below.
                    val expMonth =
                        if(scanResult.expiryMonth.toString().length == 1) "0" + scanResult.expiryMonth else scanResult.expiryMonth.toString()
                    // Characters from index 2 on are kept, so a four-digit year yields its last
                    // two digits.
                    val expYear: String =
                        scanResult.expiryYear.toString().substring(startIndex = 2, endIndex = scanResult.expiryYear.toString().length)

                    // These setText calls trigger the field watchers, which clear errors and
                    // refresh the save button.
                    requireView().findViewById<TextInputEditText>(R.id.etCardNumber).setText(scanResult.cardNumber)
                    requireView().findViewById<TextInputEditText>(R.id.etCardExpDate).setText("$expMonth/$expYear")
                    requireView().findViewById<TextInputEditText>(R.id.etCvv).setText(scanResult.cvv)
                }
            }

            else -> {}
        }
    }

    /**
     * Reached from a tap on the card number's end icon. It hides the keyboard first, then calls
     * requestCameraPermission.
     */
    private fun hideKeyboardAndRequest(activity: Activity) {
        activity.hideKeyboard()
        requestCameraPermission()
    }

    /**
     * After the default handling, passes the request code and grant results on to
     * handlePermissionResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, grantResults)
    }

    /**
     * The fragment is the lifecycle owner, so LiveData delivers updates only while it is at least
     * started.
     */
    private fun observeViewModel() {
        addCardViewModel.uiState.observe(
            this,
            Observer { uiModel -> handleViewState(uiModel) }
        )
    }

    /**
     * Codes that name a field put the message under that field, and the expiry month and year
     * codes share the expiry error. Any other code shows the generic server snackbar with retry.
     */
    private fun showServerError(error: ApiError) {
        when (error.errorCode()) {
            "invalid_number" -> {
                requireView().findViewById<TextInputLayout>(R.id.cardNumberInputLayout).isErrorEnabled = true
                requireView().findViewById<TextInputLayout>(R.id.cardNumberInputLayout).error =
                    getString(R.string.errorAddCardScreen_cardNumber_label)
            }
            "invalid_expiry_year",
            "invalid_expiry_month" -> {
                requireView().findViewById<TextInputLayout>(R.id.expDateInputLayout).isErrorEnabled = true
                requireView().findViewById<TextInputLayout>(R.id.expDateInputLayout).error =
                    getString(R.string.errorAddCardScreen_expiryDate_label)
            }
            else -> {
                Snackbar.make(
                    requireView().findViewById<ConstraintLayout>(R.id.clAddCardContainer),
                    getString(R.string.errorServerAddCardScreen_label),
                    Snackbar.LENGTH_SHORT
                ).setAction(getString(R.string.errorView_retryButton)) {
                    requireView().findViewById<TextView>(R.id.btnSaveCard).performClick()
                }.show()
            }
        }
    }

    /**
     * Delegates to the host activity's showErrorToast.
     */
    private fun showErrorMessage(errorMessage: String) {
        requireActivity().showErrorToast(errorMessage, false)
    }

    /**
     * Loading blanks and disables the save button, shows the progress bar and hides the keyboard.
     * Leaving loading re-derives the button state from updateSaveButtonEnabled instead of enabling
     * it outright, so a form with an empty field stays disabled.
     */
    private fun setLoading(show: Boolean) {
        if (show) {
            with(requireView().findViewById<TextView>(R.id.btnSaveCard)) {
                text = ""
                isEnabled =  false
            }
            requireView().findViewById<ProgressBar>(R.id.addNewCardProgressBar).visibility =
                View.VISIBLE
            activity?.hideKeyboard()
        } else {
            updateSaveButtonEnabled()
            requireView().findViewById<TextView>(R.id.btnSaveCard).text =
                getString(R.string.core_save_button)
            requireView().findViewById<ProgressBar>(R.id.addNewCardProgressBar).visibility = View.GONE
        }
    }

    /**
     * Each watcher refreshes the save button after a change, except the phone watcher here; the
     * card, email, expiry, CVV and phone watchers also clear their field's error and reset its
     * underline from the error colour set by validateForm. Owner name has no error to clear, since
     * validateForm never flags it. Phone formatting and the phone's button refresh live in the
     * watcher added in onActivityCreated.
     */
    private fun addFieldWatchers() {
        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextInputLayout>(R.id.cardNumberInputLayout).error = ""
                requireView().findViewById<TextInputLayout>(R.id.cardNumberInputLayout).isErrorEnabled = false
                ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etCardNumber), requireActivity().let {
                    ContextCompat.getColor(
                        it,
                        R.color.dark_sky_blue
                    )
                })
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etAddCardEmail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).error = ""
                requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).isErrorEnabled = false
                ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etAddCardEmail), requireActivity().let {
                    ContextCompat.getColor(
                        it,
                        R.color.dark_sky_blue
                    )
                })
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etCardExpDate).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextInputLayout>(R.id.expDateInputLayout).error = ""
                requireView().findViewById<TextInputLayout>(R.id.expDateInputLayout).isErrorEnabled = false
                ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etCardExpDate), requireActivity().let {
                    ContextCompat.getColor(
                        it,
                        R.color.dark_sky_blue
                    )
                })
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.etCvv).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextInputLayout>(R.id.CvvInputLayout).error = ""
                requireView().findViewById<TextInputLayout>(R.id.CvvInputLayout).isErrorEnabled = false
                ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etCvv), requireActivity().let {
                    ContextCompat.getColor(
                        it,
                        R.color.dark_sky_blue
                    )
                })
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.etOwnerName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextInputLayout>(R.id.addCardPhoneInputLayout).error = ""
                requireView().findViewById<TextInputLayout>(R.id.addCardPhoneInputLayout).isErrorEnabled = false
                ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etAddCardPhoneNumber), requireActivity().let {
                    ContextCompat.getColor(
                        it,
                        R.color.dark_sky_blue
                    )
                })
            }
        })
    }

    /**
     * Checks only that all six fields are non-empty. Format checks wait for validateForm on click,
     * so an enabled button does not mean the form is valid.
     */
    private fun updateSaveButtonEnabled() {
        val cardNumberFilled = requireView().findViewById<TextInputEditText>(R.id.etCardNumber).text.toString().isNotEmpty()
        val expDateFilled = requireView().findViewById<TextInputEditText>(R.id.etCardExpDate).text.toString().isNotEmpty()
        val cvvFilled = requireView().findViewById<TextInputEditText>(R.id.etCvv).text.toString().isNotEmpty()
        val ownerFilled = requireView().findViewById<TextInputEditText>(R.id.etOwnerName).text.toString().isNotEmpty()
        val phoneFilled = requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).text.toString().isNotEmpty()
        val emailFilled = requireView().findViewById<TextInputEditText>(R.id.etAddCardEmail).text.toString().isNotEmpty()
        requireView().findViewById<TextView>(R.id.btnSaveCard).isEnabled =
            cardNumberFilled && expDateFilled && cvvFilled && ownerFilled && phoneFilled && emailFilled
    }


    /**
     * All checks run before any field is marked, and each failing check marks its own field, so
     * every error shows at once. The result is false if any check fails.
     */
    private fun validateForm(): Boolean {
        // Spaces are removed before card-type detection. A null type fails the card number and
        // also the CVV, because the CVV check needs the type.
        val cardType =
                CardType.fromCardNumber(requireView().findViewById<TextInputEditText>(R.id.etCardNumber).text.toString().replace(" ", ""))
        var valid = true

        val expDateIsValid =
                requireView().findViewById<TextInputEditText>(R.id.etCardExpDate).text.toString().isExpDateValid()
        val cvvIsCorrect =
                cardType?.isCvvCorrect(requireView().findViewById<TextInputEditText>(R.id.etCvv).text.toString()) ?: false

        // The phone is checked as displayed, spaces included, while onSaveCardClick strips the
        // spaces before sending.
        val phoneIsValid = phoneFormViewModel.isValidPhone(
            requireView().findViewById<TextInputEditText>(R.id.etAddCardPhoneNumber).text.toString()
        )

        val emailIsValid = requireView().findViewById<TextInputEditText>(R.id.etAddCardEmail).text.toString().isEmailValid()

        if (cardType == null) {
            ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etCardNumber), requireActivity().let {
                ContextCompat.getColor(
                    it,
                    R.color.lipstick
                )
            })
            requireView().findViewById<TextInputLayout>(R.id.cardNumberInputLayout).isErrorEnabled = true
            requireView().findViewById<TextInputLayout>(R.id.cardNumberInputLayout).error =
                getString(R.string.errorAddCardScreen_cardNumber_label)
            valid = false
        }

        if (!expDateIsValid) {
            ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etCardExpDate), requireActivity().let {
                ContextCompat.getColor(
                    it,
                    R.color.lipstick
                )
            })
            requireView().findViewById<TextInputLayout>(R.id.expDateInputLayout).isErrorEnabled = true
            requireView().findViewById<TextInputLayout>(R.id.expDateInputLayout).error =
                getString(R.string.errorAddCardScreen_expiryDate_label)
            valid = false
        }

        if (!cvvIsCorrect) {
            ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etCvv), requireActivity().let {
                ContextCompat.getColor(
                    it,
                    R.color.lipstick
                )
            })
            requireView().findViewById<TextInputLayout>(R.id.CvvInputLayout).isErrorEnabled = true
            requireView().findViewById<TextInputLayout>(R.id.CvvInputLayout).error =
                getString(R.string.errorAddCardScreen_CVV_label)
            valid = false
        }

        // The phone error reuses the phone-not-found string resource.
        if (!phoneIsValid) {
            ViewUtils.setUnderlineColor(
                requireView().findViewById(R.id.etAddCardPhoneNumber),
                requireActivity().let {
                    it.let { it1 ->
                        ContextCompat.getColor(
                            it1,
                            R.color.lipstick
                        )
                    }
                }
            )
            requireView().findViewById<TextInputLayout>(R.id.addCardPhoneInputLayout).isErrorEnabled =
                true
            requireView().findViewById<TextInputLayout>(R.id.addCardPhoneInputLayout).error =
                getString(R.string.serverError_general_phoneNotFound)
            valid = false
        }

        if (!emailIsValid) {
            ViewUtils.setUnderlineColor(requireView().findViewById(R.id.etAddCardEmail), requireActivity().let {
                ContextCompat.getColor(
                    it,
                    R.color.lipstick
                )
            })
            requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).isErrorEnabled = true
            requireView().findViewById<TextInputLayout>(R.id.emailInputLayout).error =
                getString(R.string.myProfile_emailError_label)
            valid = false
        }
        return valid
    }
}
