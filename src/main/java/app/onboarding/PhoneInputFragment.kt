/*
 * Collects a phone number for account creation, reformats it as it is typed and submits it to
 * PhoneVerificationViewModel to request an SMS code, then reacts to the results that view model
 * publishes. Before the request is sent, the number is checked by a server-side predicate. Which
 * predicate is used depends on the migrated flag that newInstance stores in the arguments and
 * onActivityCreated reads back. Each result is one or more single-use events: errors become field
 * errors, dialogs or snackbars, and success hands phoneNumber to the navigator. The phoneNumber
 * and phoneAccepted fields carry state between a submit, the POS dialog's resend and the next
 * result.
 */
package app.onboarding

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreenNames
import app.analytics3.EventTracker
import app.analytics3.SignupEvents
import app.carrier.PhoneFormatViewModel
import app.di.factory.PhoneVerificationViewModel
import app.onboarding2.OnboardingNavigator
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.callToCallSerice
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_registration_phone_input_fragment.*
import org.jetbrains.anko.alert

/**
 * A fragment that let the user input his phone number for creating an account.
 */
class PhoneInputFragment: Fragment(), ScreenTrackable {

    /**
     * Injected field. It and the other injected fields must be set before onActivityCreated runs,
     * because touching an unset lateinit throws.
     */
    @Inject
    lateinit var navigator: OnboardingNavigator

    /**
     * Creates both view models in onActivityCreated, so it must be injected before that call.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var mTracker: Tracker

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    internal lateinit var stampsSession: AppPreferences

    /**
     * Assigned in onActivityCreated and also used by PosModalListener to resend a request, so that
     * listener must not fire before this is set.
     */
    lateinit var verifyPhoneViewModel: PhoneVerificationViewModel

    /**
     * False after every normal submit, true only once the POS dialog is confirmed; it selects how
     * invalid_phone_number and otpSuccess are handled.
     */
    private var phoneAccepted = false

    /**
     * Bundle keys shared by newInstance, which writes them, and onActivityCreated, which reads
     * them.
     */
    companion object {
        private const val MIGRATED_USER_KEY = "MIGRATED_USER"
        private const val HEADER_TEXT_KEY = "HEADER_TEXT"

        /**
         * A new instance for this fragment.
         * A parameter to figure out if the phone belongs to a migrated user or not.
         * @param migrated Whether it is a migrated user or not.
         * @param headerText Header text for te current user.
         */
        internal fun newInstance(migrated: Boolean, headerText: String): PhoneInputFragment {
            // Values go into the arguments Bundle rather than fields, so the framework keeps them
            // when it recreates the fragment.
            return PhoneInputFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(MIGRATED_USER_KEY, migrated)
                    putString(HEADER_TEXT_KEY, headerText)
                }
            }
        }
    }

    /**
     * The phone number entered by the user, as a string.
     */
    lateinit var phoneNumber: String

    /**
     * The synthetic view properties used throughout, such as enterPhoneText, resolve against this
     * inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(com.lannenia.mioxxo.R.layout.onboarding_registration_phone_input_fragment, container,false)

    /**
     * Wires the screen in order: view models, toolbar, header and predicate from arguments, submit
     * button, result observer, input formatter, then the initial counter and focus.
     */
    @Suppress("LongMethod")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parent = activity as AppCompatActivity
        // Both view models come from the same factory and are scoped to this fragment.
        verifyPhoneViewModel = ViewModelProviders.of(this, viewModelFactory)[PhoneVerificationViewModel::class.java]
        val formatViewModel = ViewModelProviders.of(this, viewModelFactory)[PhoneFormatViewModel::class.java]
        inputPhoneToolbar.run {
            navigationIcon = ContextCompat.getDrawable(parent, com.lannenia.mioxxo.R.drawable.icon_back_arrow)
            setNavigationOnClickListener { view -> goBack(parent, view) }
            title = getString(com.lannenia.mioxxo.R.string.registrationPhoneNumberScreen_header)
        }
        // With no arguments, migrated falls back to false and the header to null.
        val migrated = arguments?.getBoolean(MIGRATED_USER_KEY) ?: false
        val headerText = arguments?.getString(HEADER_TEXT_KEY)
        manual_title_text.setText(headerText)

        // Holds exactly one predicate name, chosen once here. Every submit sends this same list;
        // only the POS dialog sends a different one.
        val postURL = mutableListOf<String>()
        if (migrated){
            postURL.add("phoneNumberBelongsToLoyaltyId")
        }else{
            postURL.add("isNonExistingPhoneNumber")
        }

        nextToVerificationButton.setOnClickListener { view -> submitPhoneNumber(postURL, view) }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        // Re-delivered models are harmless because each event inside is consumed once.
        verifyPhoneViewModel.uiModel.observe(viewLifecycleOwner, Observer { uiModel ->
            handleVerificationResult(parent, migrated, uiModel)
        })

        // Reformats the number while the user types and refreshes counter, error state and button
        // state after every change.
        enterPhoneText.addTextChangedListener(object: TextWatcher{
            var isDeleting = false

            // The listener detaches itself before setText, because setText would otherwise
            // re-enter this callback and recurse. The cursor stays where it was when deleting,
            // clamped to the new length, and jumps to the end when typing. Example: index 7 with a
            // formatted length of 6 puts the cursor at 6.
            override fun afterTextChanged(s: Editable?) {
                updateRemainingDigits()
                if(enterPhoneText.hasFocus()){
                    val index = enterPhoneText.selectionEnd
                    enterPhoneText.removeTextChangedListener(this)
                    val formatted = formatViewModel.formatLocalPhone(s.toString())
                    enterPhoneText.setText(formatted)
                    if (isDeleting) {
                        enterPhoneText.setSelection(Math.min(index, formatted.length))
                    } else {
                        enterPhoneText.setSelection(formatted.length)
                    }
                    enterPhoneText.addTextChangedListener(this)
                }
                // Any edit clears the error state set by showInvalidPhoneError,
                // showPhoneAlreadyRegistered or showCallCenterDialog, and re-enables the button
                // only if isValidPhone accepts the text.
                phoneInputLayout.isErrorEnabled = false
                phoneMaskLayout.isErrorEnabled = false
                enterPhoneText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_azul))
                phoneMaskText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_azul))
                nextToVerificationButton.isEnabled = formatViewModel.isValidPhone(enterPhoneText.text?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Keeps the submit button scrolled into view while the keyboard is up.
                manualScrollView.smoothScrollTo(nextToVerificationButton.left, nextToVerificationButton.bottom)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When a change inserts no characters, the edit is treated as a deletion, which
                // afterTextChanged uses to place the cursor.
                isDeleting = count == 0
                phoneMaskLayout.error=null
            }
        })
        // Shows the counter once for the initial text, before any edit fires the watcher.
        updateRemainingDigits()

        enterPhoneText.requestFocus()
    }

    private fun goBack(appCompatActivity: AppCompatActivity, view: View) {
        appCompatActivity.hideKeyboard()
        appCompatActivity.onBackPressed()
    }

    /**
     * Builds the number from the mask text followed by the entered text with every space removed,
     * so a mask of "12" and an entry of "34 56" give "123456".
     */
    private fun submitPhoneNumber(predicates: List<String>, view: View) {
        setLoading(true)
        phoneNumber = "${phoneMaskText.editableText}${enterPhoneText.editableText}"
        phoneNumber = phoneNumber.replace(" ","")
        // Resets the flag so the result of this request is handled as the normal flow, not the POS
        // flow.
        phoneAccepted = false
        verifyPhoneViewModel.requestOtpBySms(phoneNumber, predicates)
    }


    /**
     * Handles up to three independent events per model: serverError, clientError and otpSuccess.
     * Each is acted on only while unconsumed, so a model delivered again does not repeat dialogs
     * or navigation.
     */
    @Suppress("ComplexMethod")
    private fun handleVerificationResult(appCompatActivity: AppCompatActivity, migrated: Boolean, uiModel: PhoneVerificationViewModel.RequestOtpUiModel?) {

        uiModel?.run {
            // Only switches loading on; each error or success branch below switches it off.
            if (showProgress){
                setLoading(true)
            }

            serverError?.let { event ->
                if (!event.consumed) {
                    setLoading(false)
                    event.consume()?.run {
                        // The message falls back to a generic string when the error has no
                        // localized message.
                        val errorMessage = this.localizedMessage ?: getString(com.lannenia.mioxxo.R.string.serverError_general_default)
                        when (this.errorCode()) {
                            "invalid_phone_number" -> {
                                // After a POS confirmation, an invalid number is shown as a
                                // snackbar instead of a field error.
                                if(phoneAccepted){
                                    requireActivity().showErrorSnackbar(getString(com.lannenia.mioxxo.R.string.serverError_invalidNumberPOS), false, phoneInputLayout)
                                }
                                else {
                                    showInvalidPhoneError(errorMessage)
                                }
                            }
                            "phone_number_already_registered" -> showPhoneAlreadyRegistered(errorMessage)
                            "too_many_tries" -> {
                                // Runs after setLoading(false) has enabled the button, so this
                                // disable wins. The next text edit re-enables it if the number is
                                // valid. The message is rendered as HTML.
                                errorViewOTPVerificationPhoneInputFragment.visibility = View.VISIBLE
                                nextToVerificationButton.isEnabled = false
                                errorViewOTPVerificationPhoneInputFragment.findViewById<TextView>(com.lannenia.mioxxo.R.id.txtWarningErrorLabel).setText( HtmlCompat.fromHtml(errorMessage, HtmlCompat.FROM_HTML_MODE_COMPACT))
                            }
                            "phone_number_pos" -> {
                                // Confirming this dialog resends the request through
                                // PosModalListener with phoneAccepted set.
                                navigator.showCustomDialog(
                                    title = getString(com.lannenia.mioxxo.R.string.migrationPOS_modal_title),
                                    message = getString(com.lannenia.mioxxo.R.string.migrationPOS_modal_text),
                                    positiveButtonTitle = getString(com.lannenia.mioxxo.R.string.restrictedage_product_button),
                                    listener = PosModalListener(fragment = this@PhoneInputFragment)
                                )
                            }
                            "phone_number_loyalty_id_mismatch" ->{
                                showCallCenterDialog()
                            }
                            else ->{
                                logErrorEvent(errorMessage)
                                showErrorMessage(errorMessage)
                            }
                        }
                    }
                }
            }

            // Treated as a lost connection: the event is logged and the no-connection message is
            // shown.
            clientError?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    setLoading(false)
                    val b = Bundle()
                    b.putString(AnalyticsKeys.errorMessage, getString(com.lannenia.mioxxo.R.string.serverError_general_noConnection))
                    oxxolytics.setEventDetails(SignupEvents.firstStepSubmitErrorEvent, b).sendAmplitude()
                    showErrorMessage(getString(com.lannenia.mioxxo.R.string.serverError_general_noConnection))
                }
            }

            // Routes by phoneAccepted: a confirmed POS number goes to phone verification, while
            // any other number goes to the validation screen after the analytics events are sent.
            otpSuccess?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    setLoading(false)
                    appCompatActivity.hideKeyboard()

                    if(phoneAccepted){
                        stampsSession.setShowBottomSheetPremiaFromPos(true)
                        navigator.showPhoneVerification(phoneNumber, true)
                    }
                    else {
                        stampsSession.setShowBottomSheetPremia(true)
                        mTracker.send(HitBuilders.EventBuilder()
                            .setCategory("registration")
                            .setAction("sendPhone")
                            .build())
                        oxxolytics.setContext(requireContext())
                        oxxolytics.setEventDetails(SignupEvents.firstStepCompletedEvent, screenName = "Signup - First Step Completed AF")
                            .sendToProviders(provider_EN = true,provider_FB = true,
                                provider_AM = true)

                        oxxolytics.setEvent(AnalyticsScreenNames.phoneInputScreen)
                            .trackAppEvent(requireActivity(), AnalyticsScreenNames.AnalyticsScreenName.TRACKSCREENNAME)

                        // The flow tag passed on depends only on the migrated argument.
                        navigator.showValidationFragment(phoneNumber,if(migrated) "MIGRATION_USER_PREMIA" else "USER_NORMAL_FLOW")
                    }
                }
            }
        }
    }

    /**
     * Puts the message on the mask field and a single space on the input field, so both show as
     * errors with the text shown once. It also disables submit until the next edit clears the
     * error.
     */
    private fun showPhoneAlreadyRegistered(errorMessage: String?) {
        logErrorEvent(errorMessage)
        phoneMaskLayout.error = errorMessage
        phoneMaskText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_error_color))

        phoneInputLayout.error = " "
        enterPhoneText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_error_color))

        nextToVerificationButton.isEnabled = false
    }

    /**
     * Shares its steps with showPhoneAlreadyRegistered; only the server error code that leads here
     * differs.
     */
    private fun showInvalidPhoneError(errorMessage: String?) {
        logErrorEvent(errorMessage)
        phoneMaskLayout.error = errorMessage
        phoneMaskText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_error_color))

        phoneInputLayout.error = " "
        enterPhoneText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_error_color))

        nextToVerificationButton.isEnabled = false

    }

    /**
     * Sends the submit-error event with the given message, which may be null.
     */
    private fun logErrorEvent(errorMessage: String?) {
        val b = Bundle()
        b.putString(AnalyticsKeys.errorMessage, errorMessage)
        oxxolytics.setEventDetails(SignupEvents.firstStepSubmitErrorEvent, b).sendAmplitude()
    }

    /**
     * The negative button leaves everything as it is. The positive button sets phoneAccepted
     * before resending, so the result is read in the POS flow. It reuses phoneNumber from the last
     * submit, with the existing-number predicate.
     */
    private class PosModalListener (val fragment: PhoneInputFragment): CustomDialogFragment.CustomDialogListener {
        override fun negativeButtonClickListener() {
        }

        override fun positiveButtonClickListener() {
            fragment.phoneAccepted = true
            val mPredicates = mutableListOf<String>()
            mPredicates.add("isExistingPhoneNumber")
            fragment.verifyPhoneViewModel.requestOtpBySms(fragment.phoneNumber,mPredicates)
            fragment.setLoading(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends a screen-view event on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        val b = Bundle()
        b.putString("screen_name", "registrationPhoneNumber")
        b.putString("screen_class", PhoneInputFragment::class.java.name)
        oxxolytics.setEventDetails("screen_view", b).sendFirebaseUserId()
    }

    /**
     * Marks both fields as errors, records the event in both trackers and shows an alert. Its call
     * button dials the number stored in a string resource, but only if the fragment still has an
     * activity when it is tapped.
     */
    private fun showCallCenterDialog(){
        phoneMaskLayout.error = " "
        phoneMaskText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_error_color))

        phoneInputLayout.error = " "
        enterPhoneText.setTextColor(ContextCompat.getColor(requireActivity(), com.lannenia.mioxxo.R.color.oxxo_error_color))
        mTracker.send(HitBuilders.EventBuilder()
            .setCategory("registration")
            .setAction("callCallCenter")
            .build())
        val errorMessage = getString(com.lannenia.mioxxo.R.string.registrationPhoneNumberScreen_callCenterMessage)
        logErrorEvent(errorMessage)
        requireActivity().alert(errorMessage).apply {
            positiveButton(getString(com.lannenia.mioxxo.R.string.contactCallCenterPopup_Call_button)) {
                activity?.let { currentActivity ->
                    val phoneNumber = getString(com.lannenia.mioxxo.R.string.manageCardScreen_phoneNumber)
                    currentActivity.callToCallSerice(phoneNumber)
                }
            }
            negativeButton(android.R.string.cancel) { it.dismiss() }
            show()
        }
    }

    /**
     * Does nothing if the fragment is detached.
     */
    private fun showErrorMessage(statusMessage: String) {
        activity?.run { hideKeyboard() }
        activity?.let { appCompatActivity ->
            appCompatActivity.showErrorSnackbar(statusMessage, false, manualScrollView)
        }
    }

    /**
     * Turns into loading state the button fragment.
     */
    private fun setLoading(isLoading: Boolean) {
        // Loading clears the label and disables the button. Ending it re-enables the button
        // without checking the number, so callers that need it disabled set that afterwards.
        if(isLoading) {
            nextToVerificationButton.text = ""
            nextToVerificationButton.isEnabled = false
            progressBar.visibility = View.VISIBLE
        } else {
            nextToVerificationButton.isEnabled = true
            nextToVerificationButton.text = getString(com.lannenia.mioxxo.R.string.registrationPhoneNumberScreen_next_button)
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Counts non-whitespace characters against a target of ten. "55 12" has 4, giving "6"; nine
     * characters pick the singular text with "1"; ten or more show "0".
     */
    @SuppressLint("StringFormatInvalid")
    private fun updateRemainingDigits() {
        val enteredNumberString = enterPhoneText.text.toString().filterNot { it.isWhitespace() }
        val remainingDigits = 10 - enteredNumberString.length
        if(remainingDigits == 1) {
            txtVwPhoneInputRemainDigits.text = getString(com.lannenia.mioxxo.R.string.linkCardScreen_inputField_assistiveTextProgressSingular, remainingDigits.toString())
        }else if(remainingDigits<=0){
            txtVwPhoneInputRemainDigits.text = getString(com.lannenia.mioxxo.R.string.linkCardScreen_inputField_assistiveTextProgressPlural, "0")
        } else {
            txtVwPhoneInputRemainDigits.text = getString(com.lannenia.mioxxo.R.string.linkCardScreen_inputField_assistiveTextProgressPlural, remainingDigits.toString())
        }
    }

}
