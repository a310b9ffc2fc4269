/*
 * Collects a phone number, asks for a one-time code by SMS, and moves on to code verification or
 * shows why it cannot. onActivityCreated sets up the views, the analytics events and a formatting
 * TextWatcher. A tap on Next builds the full number and stores it in phoneNumber before calling
 * requestOtpBySms. Results come back through the uiModel LiveData into handleVerifyResult, which
 * switches loading off and routes each error code, a connection failure or success. phoneNumber is
 * the shared state used for navigation, and it survives recreation through the saved instance
 * Bundle.
 */
package app.forgotpassword

import app.analytics3.AnalyticsScreenNames
import app.analytics3.AnalyticsScreenNames.AnalyticsScreenName.TRACKSCREENNAME
import app.analytics3.EventNames
import app.analytics3.EventTracker
import app.analytics3.KeyNames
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
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.setEnabledOnBuildFlavour
import com.lannenia.mioxxo.utils.showErrorSnackbar
import com.lannenia.mioxxo.utils.showKeyboard
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_registration_phone_input_fragment.*
import app.onboarding2.OnboardingNavigator
import app.carrier.PhoneFormatViewModel
import tracking.ScreenTrackable
import app.di.factory.PhoneVerificationViewModel

/**
 * Fragment for the phone step; its injected fields must be set before onActivityCreated, because
 * that method reads every one of them.
 */
class ForgotPasswordPhoneFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: OnboardingNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Assigned in onActivityCreated from the same factory; any access before then throws.
     */
    lateinit var verifyPhoneViewModel: PhoneVerificationViewModel
    /**
     * Created lazily on first use, which is inside the text watcher, so viewModelFactory must
     * already be injected by then.
     */
    private val viewModel: PhoneFormatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PhoneFormatViewModel::class.java]
    }

    /**
     * Set on each Next tap and restored from saved state; handleVerifyResult passes it on when
     * navigating.
     */
    lateinit var phoneNumber: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.onboarding_registration_phone_input_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the number before any observer can deliver a result that needs it for
        // navigation.
        savedInstanceState?.getString(KEY_PHONE_NUMBER)?.let { phoneNumber = it }
        val activity = activity as AppCompatActivity
        oxxolytics
                .setEvent(EventNames.REGISTER_BEGIN)
                .logEvent()

        oxxolytics
                .setEvent(AnalyticsScreenNames.ONBOARDING_ENTER_PHONE_SCREEN)
                .trackAppEvent(requireActivity(), TRACKSCREENNAME)

        phoneMaskText.setEnabledOnBuildFlavour("prod")
        verifyPhoneViewModel = ViewModelProviders.of(this, viewModelFactory)[PhoneVerificationViewModel::class.java]

        manual_title_text.text = getString(R.string.forgotPasswordPhoneNumberScreen_description)
        phoneInputLabel.text = getString(R.string.forgotPasswordScreen_phone_label)
        nextToVerificationButton.text = getString(R.string.core_next_button)

        inputPhoneToolbar.navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)

        inputPhoneToolbar.setNavigationOnClickListener { v -> navigateBack(activity, v) }
        inputPhoneToolbar.title = getString(R.string.forgotPasswordPhoneNumberScreen_header);

        // The same predicate list is sent with every OTP request made from this screen.
        val predicates = mutableListOf("isExistingPhoneNumber")

        nextToVerificationButton.setOnClickListener { v ->
            onNextClicked(predicates, v)
        }
        // Bound to viewLifecycleOwner so that results stop arriving once the view is destroyed.
        verifyPhoneViewModel
                .uiModel
                .observe(viewLifecycleOwner, Observer { uiModel ->
                    handleVerifyResult(activity, uiModel)
                })

        enterPhoneText.requestFocus()
        getActivity()?.let { it.showKeyboard(enterPhoneText) }

        // Shared by the watcher callbacks; onTextChanged sets it before afterTextChanged reads it
        // for the same edit.
        var isDeleting = false

        enterPhoneText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Keeps the Next button scrolled into view while the user types.
                manualScrollView.smoothScrollTo(nextToVerificationButton.left, nextToVerificationButton.bottom)
            }

            override fun afterTextChanged(editable: Editable?) {
                updateRemainingDigits()

                // Reformats only user edits made while the field has focus.
                if (enterPhoneText.hasFocus()) {
                    // Captured now because setText below moves the cursor.
                    val cursorBeforeFormat = enterPhoneText.selectionEnd

                    // Detached for the duration of setText, which would otherwise call this
                    // watcher again and loop.
                    enterPhoneText.removeTextChangedListener(this)

                    val formatted = viewModel.formatLocalPhone(editable?.toString())
                    enterPhoneText.setText(formatted)

                    // On deletion the cursor stays where it was, clamped to the new length: a
                    // cursor at 8 in formatted text of length 7 goes to 7. When typing, it jumps
                    // to the end.
                    if (isDeleting) {
                        enterPhoneText.setSelection(minOf(cursorBeforeFormat, formatted.length))
                    } else {
                        enterPhoneText.setSelection(formatted.length)
                    }

                    enterPhoneText.addTextChangedListener(this)

                    if (viewModel.isValidPhone(editable?.toString())) {
                        enterPhoneText.requestFocus()
                    }
                }

                // Any edit clears the error styling that showPhoneError applied.
                phoneInputLayout.error = null
                enterPhoneText.setTextColor(ContextCompat.getColor(getActivity()!!, R.color.oxxo_azul))
                // Next is enabled whenever the field holds at least one character.
                nextToVerificationButton.isEnabled = editable?.length!! > 0
                phoneInputLayout.isErrorEnabled = false
                phoneMaskLayout.isErrorEnabled = false
                enterPhoneText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.oxxo_azul))
                phoneMaskText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.oxxo_azul))
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters inserted; 0 means the edit only removed text.
                isDeleting = count == 0 // if isDeleting then 'count' value is '0'
            }
        })

        // Sets the helper text once for the initial, possibly restored, contents.
        updateRemainingDigits()
    }

    /**
     * Shows loading, then starts the OTP request; the result arrives later through uiModel.
     */
    fun onNextClicked(predicates: List<String>, view: View) {
        setLoading(true)

        mTracker.send(HitBuilders.EventBuilder().setCategory("forgotPassword").setAction("sendPhone").build())

        // Prefix text plus the typed digits with spaces removed, so a prefix "+1" and "55 1234
        // 5678" give "+15512345678".
        val userPhoneNumber = phoneMaskText.editableText.toString() + enterPhoneText.editableText.toString().replace(" ", "")
        phoneNumber = userPhoneNumber
        verifyPhoneViewModel.requestOtpBySms(phoneNumber, predicates)
    }

    /**
     * Each of the three results is checked on its own and skipped once consumed, so an event
     * delivered again is not handled twice.
     */
    fun handleVerifyResult(activity: AppCompatActivity,
                           requestOtpUiModel: PhoneVerificationViewModel.RequestOtpUiModel?) {
        if (requestOtpUiModel == null) {
            return
        }
        // Only switches loading on; each result branch below switches it off.
        if (requestOtpUiModel.showProgress) {
            setLoading(true)
        }

        requestOtpUiModel.serverError
                ?.takeIf { serverError -> !serverError.consumed }
                ?.let { error ->
                    setLoading(false)
                    // Takes the error content; the branches below run only when that content is
                    // non-null.
                    error.consume()
                        ?.let {
                            // Hides any banner left over from an earlier too_many_tries result.
                            errorViewOTPVerificationPhoneInputFragment.visibility = View.GONE

                            when (it.errorCode) {
                                "user_not_complete" -> {
                                    it.localizedMessage?.let { localizedMessage ->
                                        logErrorScreen(localizedMessage)
                                    }
                                    // This code does not show an error; it goes to the validation
                                    // screen with the stored number.
                                    navigator.showValidationFragment(phoneNumber, "MIGRATION_USER_DELIVERY")
                                    // return@let leaves this block, so the generic log and
                                    // snackbar at the end do not run.
                                    return@let
                                }
                                "phone_number_does_not_exist" -> {
                                    it.localizedMessage?.let { localizedMessage ->
                                        showPhoneError(localizedMessage)
                                    }
                                    return@let
                                }
                                "too_many_tries" -> {
                                    // Disables Next again, undoing what setLoading(false) just
                                    // enabled, and puts the message in the banner.
                                    errorViewOTPVerificationPhoneInputFragment.visibility = View.VISIBLE
                                    nextToVerificationButton.isEnabled = false

                                    it.localizedMessage?.let { localizedMessage ->
                                        errorViewOTPVerificationPhoneInputFragment
                                                .findViewById<TextView>(R.id.txtWarningErrorLabel)
                                                .text = HtmlCompat.fromHtml(localizedMessage, HtmlCompat.FROM_HTML_MODE_COMPACT)
                                    }
                                    return@let
                                }
                            }

                            // Only reached for error codes not matched above.
                            it.localizedMessage?.let { localizedMessage ->
                                logErrorScreen(localizedMessage)
                                showSnackbarError(localizedMessage)
                            }
                        }
                }
        // A client error always shows the fixed no-connection message, whatever its contents.
        requestOtpUiModel.clientError
                ?.takeIf { clientError -> !clientError.consumed }
                ?.let {
                    setLoading(false)

                    val params = Bundle()
                    params.putString(KeyNames.ERROR, getString(R.string.serverError_general_noConnection))
                    oxxolytics
                        .setEventDetails(EventNames.ERROR, params)
                        .logEvent()
                    oxxolytics
                        .setEvent(AnalyticsScreenNames.ONBOARDING_ENTER_PHONE_ERROR_SCREEN)
                        .trackAppEvent(requireActivity(), TRACKSCREENNAME)
                    showSnackbarError(getString(R.string.serverError_general_noConnection))
                }

        // On success, the keyboard is hidden before moving to code entry with the number stored at
        // the Next tap.
        requestOtpUiModel.otpSuccess
                ?.takeIf { success -> !success.consumed }
                ?.let {
                    setLoading(false)

                    hideKeyboard(activity)
                    navigator.showPhoneVerification(phoneNumber)
                }
    }

    /**
     * Error styling stays until the next edit, when the text watcher clears it.
     */
    fun showPhoneError(errorText: String) {
        logErrorScreen(errorText)

        phoneMaskLayout.error = errorText
        phoneMaskText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.oxxo_error_color))
        // A single space puts this layout into its error state without repeating the message shown
        // on the mask layout.
        phoneInputLayout.error = " "
        enterPhoneText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.oxxo_error_color))
        nextToVerificationButton.isEnabled = false
    }

    /**
     * The view argument is not used; the activity handles going back.
     */
    private fun navigateBack(activity: AppCompatActivity, view: View) {
        hideKeyboard(activity)
        activity.onBackPressed()
    }

    /**
     * Logs an error event with the message and then tracks the error screen.
     */
    private fun logErrorScreen(errorText: String) {
        val params = Bundle()
        params.putString(KeyNames.ERROR, errorText)
        oxxolytics
                .setEventDetails(EventNames.ERROR, params)
                .logEvent()
        oxxolytics
                .setEvent(AnalyticsScreenNames.ONBOARDING_ENTER_PHONE_ERROR_SCREEN)
                .trackAppEvent(requireActivity(), TRACKSCREENNAME)
    }

    /**
     * Both steps are skipped when the fragment is not attached to an activity.
     */
    fun showSnackbarError(errorText: String) {
        getActivity()?.let { hideKeyboard(it) }
        getActivity()?.let {
            it.showErrorSnackbar(errorText, false, manualScrollView)
        }
    }

    /**
     * Loading blanks the button text so the progress bar shows in its place; turning loading off
     * enables Next whatever the field contains.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            nextToVerificationButton.text = ""
            nextToVerificationButton.isEnabled = false
            progressBar.visibility = View.VISIBLE
        } else {
            nextToVerificationButton.isEnabled = true
            nextToVerificationButton.text = getString(R.string.registrationPhoneNumberScreen_next_button)
            progressBar.visibility = View.GONE
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun updateRemainingDigits() {
        // Counts non-whitespace characters against ten: "55 1234 56" has 8, leaving 2 (plural); 9
        // leaves 1 (singular); 10 or more shows 0.
        val totalDigits = enterPhoneText.text.toString().filterNot { it.isWhitespace() }
        // a phone number has 10 digits
        val remainingDigits = 10 - totalDigits.length

        when {
            remainingDigits == 1 -> {
                txtVwPhoneInputRemainDigits.text = getString(
                        R.string.linkCardScreen_inputField_assistiveTextProgressSingular, remainingDigits.toString())
            }
            remainingDigits <= 0 -> {
                txtVwPhoneInputRemainDigits.text = getString(
                        R.string.linkCardScreen_inputField_assistiveTextProgressPlural, "0")
            }
            else -> {
                txtVwPhoneInputRemainDigits.text = getString(
                        R.string.linkCardScreen_inputField_assistiveTextProgressPlural, remainingDigits.toString())
            }
        }
    }

    /**
     * Logs a screen view each time the fragment resumes, not only when it is created.
     */
    override fun onResume() {
        super.onResume()

        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "forgotPasswordPhoneNumber")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, ForgotPasswordPhoneFragment::class.java.name)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Saved only after the first Next tap; otherwise nothing is written and restoration leaves the
     * field unset.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::phoneNumber.isInitialized) {
            outState.putString(KEY_PHONE_NUMBER, phoneNumber)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private companion object {
        /**
         * Bundle key shared by onSaveInstanceState and the restore in onActivityCreated.
         */
        const val KEY_PHONE_NUMBER = "forgot_password_phone_number"
    }
}
