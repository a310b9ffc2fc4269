/*
 * A settings screen where the user types a new phone number, sees it reformatted as they type, and
 * asks for an SMS one-time code for it. onViewCreated sets up the toolbar, the prefix field, the
 * next button and a text watcher; the watcher reformats input through PhoneFormatViewModel and
 * refreshes a remaining-digits counter. Tapping next joins the prefix with the space-free number
 * and passes it to PhoneVerificationViewModel.requestOtpBySms. handleRequestOtpResult then
 * observes uiModel and shows progress, a snackbar or banner, or moves on to verification. Every
 * helper calls requireView(), so none may run outside the time the view exists.
 */
package app.ixnorio

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.setEnabledOnBuildFlavour
import javax.inject.Inject
import app.carrier.PhoneFormatViewModel
import app.di.factory.PhoneVerificationViewModel
import app.resources.ViewIds
import settingsnavigation.PhoneSettingsNavigator
import tracking.ScreenTrackable
import errors.ApiError

class ChangePhoneFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: PhoneSettingsNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Created on first use, which is inside the text watcher, and scoped to this fragment;
     * viewModelFactory must already be set at that point.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(PhoneFormatViewModel::class.java)
    }

    /**
     * Assigned in onViewCreated. onNextClick and the result handler read it, so they only work
     * after the view has been created.
     */
    lateinit var verifyPhoneViewModel: PhoneVerificationViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.onboarding_registration_phone_input_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume rather than once, so each time the screen becomes active again
        // another screen_view event is logged.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsChangePhone")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, ChangePhoneFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the fragment has no activity or if the host is not an
        // AppCompatActivity.
        val activity = getActivity() as AppCompatActivity
        verifyPhoneViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(PhoneVerificationViewModel::class.java)


        requireView().findViewById<Toolbar>(ViewIds.inputPhoneToolbar).navigationIcon =
            ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)

        requireView().findViewById<Toolbar>(ViewIds.inputPhoneToolbar).setNavigationOnClickListener { view ->
            goBack(activity, view)
        }

        requireView().findViewById<Toolbar>(ViewIds.inputPhoneToolbar)
            .title = getString(R.string.myProfile_EditProfile_EditPhoneNumber_title)
        requireView().findViewById<TextView>(ViewIds.manual_title_text).text = getString(R.string.myProfile_EditProfile_EditPhoneNumber_text)

        // The same list is sent with the first OTP request and with every retry started from a
        // snackbar.
        val tags = ArrayList<String>()
        tags.add("isNonExistingPhoneNumber")

        // Whatever text this field holds is used as the prefix of the number built in onNextClick.
        requireView().findViewById<TextInputEditText>(ViewIds.phoneMaskText).setEnabledOnBuildFlavour("prod")

        requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).setOnClickListener {
            onNextClick(tags, activity)
        }

        requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).addTextChangedListener(object : TextWatcher {
            // Never set to true, so the cursor is always moved to the end after formatting
            private var keepCursor = false

            // The listener removes itself before setText and adds itself back afterwards. Without
            // this, writing the formatted text would call afterTextChanged again and recurse.
            override fun afterTextChanged(editable: Editable?) {
                updateRemainingDigits()
                val nextToVerificationButton = requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton)

                // Read before setText, because replacing the text resets the selection. It is only
                // used when keepCursor is true.
                val cursorPosition = requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).selectionEnd
                requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).removeTextChangedListener(this)
                val formattedPhone = viewModel.formatLocalPhone(editable?.toString())

                requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).setText(formattedPhone)
                if (keepCursor) {
                    // Clamps the old position to the new length, since formatting can shorten the
                    // text. For example, a cursor at 5 over a formatted length of 4 lands at 4.
                    requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).setSelection(Math.min(cursorPosition, formattedPhone.length))
                } else {
                    requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).setSelection(formattedPhone.length)
                }

                requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).addTextChangedListener(this)
                if (viewModel.isValidPhone(editable?.toString())) {
                    requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).requestFocus()
                }

                // Each edit clears any shown error and restores the normal text colour.
                requireView().findViewById<TextInputLayout>(ViewIds.phoneInputLayout).error = null
                requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).setTextColor(ContextCompat.getColor(activity!!, R.color.oxxo_azul))
                // Any non-empty text enables the button, even fewer than 10 digits. This also
                // re-enables it after a too_many_tries banner has disabled it.
                nextToVerificationButton.isEnabled = editable?.length!! > 0
            }

            // Scrolls to the button's left and bottom coordinates so the next button stays in view
            // while typing.
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                requireView().findViewById<ScrollView>(ViewIds.manualScrollView).smoothScrollTo(
                    requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).left,
                    requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).bottom
                )
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Fills the counter before any typing; with an empty field it shows 10.
        updateRemainingDigits()
        requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).requestFocus()
    }

    /**
     * Hides the keyboard first, then passes the press to the activity's back handling.
     */
    private fun goBack(
        activity: AppCompatActivity,
        view: View
    ) {
        activity.hideKeyboard()
        activity.onBackPressed()
    }

    /**
     * Sends the analytics event and shows loading, then builds the number. For example, prefix
     * "+1" and input "55 1234 5678" become "+15512345678".
     */
    private fun onNextClick(tags: List<String>, activity: AppCompatActivity) {
        val event = HitBuilders.EventBuilder()
            .setCategory("settings")
            .setAction("sendPhone").build()
        mTracker.send(event)
        setLoading(true)
        val phone = "${requireView().findViewById<TextInputEditText>(ViewIds.phoneMaskText).editableText}" +
                requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).editableText.toString()
                    .replace(" ", "")
        // The request is sent before the observer is attached, and observation is tied to
        // viewLifecycleOwner.
        verifyPhoneViewModel.requestOtpBySms(phone, tags)
        // Each tap replaces the earlier observer on the same uiModel. The consumed checks below keep
        // an already-handled result from being handled again.
        verifyPhoneViewModel.uiModel.removeObservers(viewLifecycleOwner)
        verifyPhoneViewModel.uiModel.observe(viewLifecycleOwner) { result ->
            handleRequestOtpResult(activity, phone, tags, result)
        }
    }

    /**
     * Checks serverError, then clientError, then otpSuccess, each only while it is not yet
     * consumed. A null result is ignored, and one result carrying several parts runs several
     * branches.
     */
    private fun handleRequestOtpResult(
        activity: AppCompatActivity,
        phone: String,
        tags: List<String>,
        result: PhoneVerificationViewModel.RequestOtpUiModel?
    ) {
        result ?: return
        if (result.showProgress) {
            setLoading(true)
        }
        result.serverError
            ?.takeIf { !it.consumed }
            ?.let {
                setLoading(false)
                // If consume() gives null, nothing is shown, but loading has already been switched
                // off.
                val error = it.consume() ?: return@let
                // Each code picks a message. Every code except too_many_tries shows a snackbar
                // whose retry calls requestOtpBySms again with the same phone and tags. The retry
                // does not call setLoading itself; progress returns only if a later result sets
                // showProgress.
                when (error.code) {
                    "invalid_request" -> {
                        requireView().findViewById<ScrollView>(ViewIds.manualScrollView).showErrorSnackBar(
                            message = getString(R.string.serverError_general_phoneNotFound),
                            actionMessage = getString(R.string.errorView_retryButton),
                        ) { verifyPhoneViewModel.requestOtpBySms(phone, tags) }
                    }
                    "invalid_phone_number" -> {
                        // Shows the server's own localized text instead of a string resource.
                        requireView().findViewById<ScrollView>(ViewIds.manualScrollView).showErrorSnackBar(
                            message = error.localizedMessage.toString(),
                            actionMessage = getString(R.string.errorView_retryButton),
                        ) { verifyPhoneViewModel.requestOtpBySms(phone, tags) }
                    }
                    "phone_number_already_registered" -> {
                        requireView().findViewById<ScrollView>(ViewIds.manualScrollView).showErrorSnackBar(
                            message = getString(R.string.serverError_general_phoneNumberAlreadyExists),
                            actionMessage = getString(R.string.errorView_retryButton),
                        ) { verifyPhoneViewModel.requestOtpBySms(phone, tags) }
                    }
                    "too_many_tries" -> {
                        // Shows an inline banner and disables next, with no retry action; only a
                        // later edit of the number enables the button again.
                        requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneInputFragment).isVisible = true
                        requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).isEnabled = false
                        error.localizedMessage?.let {
                            // The server message is rendered as compact HTML inside the banner's
                            // label.
                            requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneInputFragment)
                                .findViewById<TextView>(ViewIds.txtWarningErrorLabel).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
                        }
                    }
                    "too_many_requests" -> {
                        requireView().findViewById<ScrollView>(ViewIds.manualScrollView).showErrorSnackBar(
                            message = getString(R.string.serverError_general_tooManyRequests),
                            actionMessage = getString(R.string.errorView_retryButton),
                        ) { verifyPhoneViewModel.requestOtpBySms(phone, tags) }
                    }
                    else ->
                        requireView().findViewById<ScrollView>(ViewIds.manualScrollView).showErrorSnackBar(
                            message = getString(R.string.serverError_general_serverUnavailable),
                            actionMessage = getString(R.string.errorView_retryButton),
                        ) { verifyPhoneViewModel.requestOtpBySms(phone, tags) }
                }
            }
        // Any client-side failure is shown as a no-connection snackbar with the same retry action.
        result.clientError
            ?.takeIf { !it.consumed }
            ?.let {
                it.consume()
                setLoading(false)
                requireView().findViewById<ScrollView>(ViewIds.manualScrollView).showErrorSnackBar(
                    message = getString(R.string.serverError_general_noConnection),
                    actionMessage = getString(R.string.errorView_retryButton),
                ) { verifyPhoneViewModel.requestOtpBySms(phone, tags) }
            }
        // On success the keyboard is hidden and navigation receives the exact number string that
        // was requested.
        result.otpSuccess
            ?.takeIf { !it.consumed }
            ?.let {
                it.consume()
                setLoading(false)
                activity.hideKeyboard()
                navigator.showPhoneVerification(phone)
            }
    }

    /**
     * The receiver view anchors the Snackbar; the default length is short.
     */
    private fun View.showErrorSnackBar(
        message: String,
        actionMessage: CharSequence,
        length: Int = Snackbar.LENGTH_SHORT,
        listener: View.OnClickListener
    ) {
        Snackbar.make(this, message, length)
            .setAction(actionMessage, listener)
            .show()
    }

    /**
     * Loading empties the button text and shows the progress bar while disabling the button.
     * Ending it re-enables the button whatever the field contains.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).text = ""
            requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).isEnabled = false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).isVisible = true
        } else {
            requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).isEnabled = true
            requireView().findViewById<AppCompatButton>(ViewIds.nextToVerificationButton).text = getString(R.string.registrationPhoneNumberScreen_next_button)
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).isVisible = false
        }
    }

    /**
     * Counts every non-whitespace character, not only digits, against a length of 10. For example,
     * "55 12" gives 4 characters and "6" with the plural text, "55 1234 567" gives 9 and "1" with
     * the singular text, and 10 or more show "0" with the plural text.
     */
    @SuppressLint("StringFormatInvalid")
    private fun updateRemainingDigits() {
        val digitsOnly = "${requireView().findViewById<TextInputEditText>(ViewIds.enterPhoneText).text}"
            .filter { !it.isWhitespace() }

        val remaining = 10 - digitsOnly.length
        if (remaining == 1) {
            requireView().findViewById<TextView>(ViewIds.txtVwPhoneInputRemainDigits).text = getString(
                R.string.linkCardScreen_inputField_assistiveTextProgressSingular,
                remaining.toString()
            )
        } else if (remaining <= 0) {
            requireView().findViewById<TextView>(ViewIds.txtVwPhoneInputRemainDigits).text = getString(
                R.string.linkCardScreen_inputField_assistiveTextProgressPlural,
                "0"
            )
        } else {
            requireView().findViewById<TextView>(ViewIds.txtVwPhoneInputRemainDigits).text = getString(
                R.string.linkCardScreen_inputField_assistiveTextProgressPlural,
                remaining.toString()
            )
        }
    }

}
