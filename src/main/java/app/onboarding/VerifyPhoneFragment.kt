/*
 * Runs the phone-code verification step of onboarding. It reads a phone number and a flow marker
 * from its arguments, then sets the toolbar, the back behaviour and the action to run after
 * success for that flow, and enables the verify button only for a four-character code.
 * onVerifyClick passes the number and code to PhoneVerificationViewModel, whose uiModel LiveData
 * drives onVerifyStateChanged to show errors or, on success, save the number and run buttonAction.
 * A 60-second CountDownTimer, started on each resend, keeps the resend link disabled and shows the
 * seconds left. The lateinit fields are all assigned in onViewCreated, so every click handler
 * relies on it having run first.
 */
package app.onboarding

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.SignupEvents
import app.di.factory.PhoneVerificationViewModel
import app.di.factory.RegisterViewModel
import app.onboarding2.OnboardingNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.textfield.TextInputEditText
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.decodeHtmlFormat
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import javax.inject.Inject
import tracking.ScreenTrackable
import ui.ViewUtils

/**
 * As a ScreenTrackable, it sends a screen_view event on every onResume, not just on first display.
 */
class VerifyPhoneFragment : Fragment(), ScreenTrackable {

    @Inject lateinit var navigator: OnboardingNavigator
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The injected instance is replaced in onViewCreated by the one scoped to the host activity,
     * so the number saved on success is held at activity scope rather than by this fragment.
     */
    @Inject lateinit var registerViewModel : RegisterViewModel
    @Inject lateinit var mTracker: Tracker
    @Inject lateinit var oxxolytics : EventTracker
    @Inject lateinit var session: AppPreferences
    /**
     * Holds the argument value until onViewCreated normalises it to start with the
     * topupPhone_label_52 text, with its whitespace removed; it can still be null if the argument
     * is missing.
     */
    private var phoneNumber: String? = ""
    /**
     * Runs once verification succeeds; onViewCreated picks the navigator call that matches the
     * flow marker.
     */
    private lateinit var buttonAction: () -> Unit
    private lateinit var backButtonAction: () -> Unit
    private var navigationIconRes : Int = 0
    /**
     * Sent to CodePickerDialog when a new code is requested: "isNonExistingPhoneNumber" by default
     * and "isOTPExistingPhoneNumber" in the login flow.
     */
    private lateinit var predicate : String
    lateinit var verifyPhoneViewModel: PhoneVerificationViewModel
    private lateinit var timer: CountDownTimer
    /**
     * Captured from the input at the moment verify is tapped, not kept in sync while typing.
     */
    private var verificationCode = ""
    private var sessionUserId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.onboarding_verify_phone_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appCompatActivity = activity as AppCompatActivity
        // Scoped to this fragment, so verification state is dropped with it, while
        // RegisterViewModel on the next line is scoped to the activity.
        verifyPhoneViewModel = ViewModelProviders.of(this, viewModelFactory).get(PhoneVerificationViewModel::class.java)
        registerViewModel= ViewModelProviders.of(appCompatActivity, viewModelFactory).get(RegisterViewModel::class.java)

        phoneNumber = arguments?.getString(PHONE_NUMBER_KEY)
        // The default applies when the key is absent or null, but the !! throws if the fragment
        // has no arguments bundle at all, so it must be created through newInstance or given
        // arguments some other way.
        val migratedUser = arguments?.getString(MIGRATED_USER, "USER_NORMAL_FLOW")!!

        // Fills in 4 as the code length, the same length that afterTextChanged requires before
        // enabling verify.
        val htmlresult = String.format(getString(R.string.verificationCode_inputField_assistiveTextStart), 4).decodeHtmlFormat()

        val digitsRemainingTextView: TextView = view.findViewById(ViewIds.txtVwCodeInputRemainDigits)
        digitsRemainingTextView.text = htmlresult

        // The default back action pops back through the activity; only the login flow replaces it
        // with finishing the activity.
        backButtonAction = {
            (activity as AppCompatActivity).onBackPressed()
        }
        navigationIconRes = R.drawable.icon_back_arrow
        predicate = "isNonExistingPhoneNumber"

        // Any marker other than these two values falls into the last branch, and that value is
        // passed unchanged to showMigrationFragment.
        if(migratedUser == "USER_NORMAL_FLOW"){
            view.findViewById<Toolbar>(ViewIds.inputPhoneToolbar)
                    .title = getString(R.string.registrationVerifyPhoneScreen_header)
            buttonAction = {
                navigator.showNextStepFragment(true)

            }
        }
        else if(migratedUser == "USER_LOGIN_FLOW"){
            view.findViewById<Toolbar>(ViewIds.inputPhoneToolbar)
                    .title = getString(R.string.login_migration_header)
            navigationIconRes = R.drawable.ic_close_icon
            predicate = "isOTPExistingPhoneNumber"
            backButtonAction = {
                requireActivity().finish()
            }
            buttonAction = {
                navigator.showTokenFragment(phoneNumber?: "", session.getOtpBearerToken())
            }
        }

        else{
            // This message formats phoneNumber before the prefix step further down, so it shows
            // the number exactly as received.
            view.findViewById<Toolbar>(ViewIds.inputPhoneToolbar)
                    .title = getString(R.string.login_migration_header)
            view.findViewById<TextView>(ViewIds.manual_title_text)
                    .text = String.format(getString(R.string.login_migration_Text), phoneNumber)

            buttonAction = {
                navigator.showMigrationFragment(migratedUser)
            }

        }

        // Set after the branches so the icon reflects whichever resource the flow chose, either
        // the back arrow or the close icon.
        view.findViewById<Toolbar>(ViewIds.inputPhoneToolbar)
                .navigationIcon = ContextCompat.getDrawable(appCompatActivity, navigationIconRes)
        view.findViewById<Toolbar>(ViewIds.inputPhoneToolbar)
                .setNavigationOnClickListener { onNavigationClick(it) }

        // prefix phone number
        phoneNumber?.let { number ->
            val formattedNumber = number.trim().toString()

            // If the trimmed number lacks the prefix text P, all whitespace is removed and P is
            // prepended, so " 55 12 " becomes P + "5512". A number that already starts with P is
            // left unchanged, inner spaces included.
            if (!formattedNumber.startsWith(getString(R.string.topupPhone_label_52))) {
                phoneNumber = getString(R.string.topupPhone_label_52) +
                        Regex("\\s").replace(
                                formattedNumber.trim().toString(), "")
            }
        }


        // setup code text input
        view.findViewById<TextInputEditText>(ViewIds.inputCodeText)
                .addTextChangedListener(object : TextWatcher {

                    // Only an exact length of 4 enables the button with the solid background. For
                    // example, 3 or 5 characters give the transparent background and a disabled
                    // button.
                    override fun afterTextChanged(editable: Editable?) {
                        editable?.let {
                            val isEnable = it.length == 4
                            val verifyButton = requireView().findViewById<TextView>(ViewIds.verifyButton)
                            if (!isEnable) {
                                ViewUtils.applyBackground(verifyButton, ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_transparent_blue))
                            }
                            else {
                                ViewUtils.applyBackground(verifyButton, ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_blue))
                            }
                            verifyButton.isEnabled = isEnable
                        }
                    }

                    // Scrolls before each edit so the verify button stays in view above the
                    // keyboard while the code is typed.
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        val scrollView = requireView().findViewById<ScrollView>(ViewIds.manualScrollView)
                        val verifyButton = requireView().findViewById<TextView>(ViewIds.verifyButton)
                        scrollView.smoothScrollTo(verifyButton.left, verifyButton.bottom)
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })

        view.findViewById<TextView>(ViewIds.sendAgainText).setOnClickListener { onResendClick(it) }
        view.findViewById<TextView>(ViewIds.verifyButton).setOnClickListener { onVerifyClick(it) }
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and a new view
        // gets the latest model again when it starts observing.
        verifyPhoneViewModel.uiModel.observe(viewLifecycleOwner, Observer { onVerifyStateChanged(appCompatActivity, it) })

        // The timer is built here but first started by onResendClick, so the resend link is not
        // counting down when the screen first opens.
        timer = createTimer()
    }

    /**
     * Hides the keyboard before running the flow's back action, which may finish the activity or
     * pop the fragment.
     */
    private fun onNavigationClick(view: View) {
        val activity = activity as AppCompatActivity
        activity.hideKeyboard()
        backButtonAction.invoke()
    }

    /**
     * Opens CodePickerDialog for the current number and predicate, then starts the countdown and
     * disables the link until the timer's onFinish re-enables it. The analytics hit is sent even
     * when phoneNumber is null and no dialog is shown.
     */
    private fun onResendClick(v: View) {

        phoneNumber?.let {
            val phoneDialog = CodePickerDialog.newInstance(it, predicate )
            phoneDialog.show(parentFragmentManager, phoneDialog.tag)
        }
        timer.start()
        val resendButton = requireView().findViewById<TextView>(ViewIds.sendAgainText)
        resendButton.isEnabled = false
        mTracker.send(HitBuilders.EventBuilder()
                .setCategory("registration")
                .setAction("resendVerificationCode")
                .build())
    }

    /**
     * Puts the button into loading state, greys it out and sends the code for checking. The
     * loading state is cleared by onVerifyStateChanged when an error or success arrives.
     */
    private fun onVerifyClick(v: View) {
        setLoading(true)
        val verifyButton = requireView().findViewById<TextView>(ViewIds.verifyButton)
        ViewUtils.applyBackground(verifyButton, ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_transparent_blue))
        verifyButton.isEnabled = false
        mTracker.send(HitBuilders.EventBuilder()
                .setCategory("registration")
                .setAction("sendVerificationCode")
                .build())
        verificationCode = requireView().findViewById<TextInputEditText>(ViewIds.inputCodeText).text.toString()
        phoneNumber?.let {
            verifyPhoneViewModel.verifyOtp(it, verificationCode)
        }
    }

    /**
     * A null model is ignored. serverError, clientError and verifySuccess are one-shot wrappers:
     * checking consumed and calling consume() keeps a redelivered model, such as the one a new
     * observer receives, from repeating a snackbar, analytics event or navigation.
     */
    private fun onVerifyStateChanged(activity: AppCompatActivity,
                                     uiModel: PhoneVerificationViewModel.RequestOtpUiModel?) {

        if (uiModel == null) {
            return
        }

        // Progress is only switched on here; each outcome branch below switches it off.
        if (uiModel.showProgress) {
            setLoading(true)
        }

        uiModel.serverError?.let {
            if (!it.consumed) {
                setLoading(false)
                // Loading is already cleared when this runs, so if consume() returns null, the
                // button is restored and no message is shown.
                it.consume()?.let { apiError ->
                    val bundle = Bundle()
                    // Falls back to the generic error text if the error carries no message, because
                    // it is shown to the user and logged.
                    val localizedMessage = apiError.localizedMessage ?: getString(R.string.serverError_general_default)
                    bundle.putString(AnalyticsKeys.KeyNames.messageKey(), localizedMessage)

                    // "too_many_tries" shows the inline warning panel with the message rendered as
                    // HTML and hides the resend link. Any other code hides that panel and uses a
                    // snackbar instead.
                    if (apiError.code() == "too_many_tries") {
                        requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.sendAgainText).visibility = View.INVISIBLE
                        val errView = requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment)
                        errView.findViewById<TextView>(ViewIds.txtWarningErrorLabel).text = HtmlCompat.fromHtml(localizedMessage, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    } else {
                        requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment).visibility = View.GONE
                        showError(localizedMessage)
                    }

                    // Reports the submit error with the same text the user sees, including the
                    // generic fallback.
                    oxxolytics.setEventDetails(SignupEvents.secondStepSubmitErrorEvent, bundle).sendAmplitude()
                }
            }
        }

            // Any client-side failure is reported and shown as the no-connection message, whatever
            // the underlying cause.
            uiModel.clientError?.let {
                if (!it.consumed) {
                    it.consume()
                    setLoading(false)

                    val bundle = Bundle()
                    bundle.putString(AnalyticsKeys.KeyNames.messageKey(), getString(R.string.serverError_general_noConnection))
                    oxxolytics.setEventDetails(SignupEvents.secondStepSubmitErrorEvent, bundle).sendAmplitude()

                showError(getString(R.string.serverError_general_noConnection))
            }
        }

        // On success this sends the completion event to the providers named in the call, tracks
        // the screen, hides the keyboard, saves the number in the activity-scoped model and then
        // runs the flow's action.
        uiModel.verifySuccess?.let {
            if (!it.consumed) {
                it.consume()

                setLoading(false)

                oxxolytics.setContext(requireContext())
                oxxolytics.setEventDetails(SignupEvents.secondStepCompletedEvent,
                        appsFlyerEventName = "Signup - Second Step Completed AF").sendToProviders(
                        toAmplitude = true, toFirebase = true, toAppsFlyer = true)
                var eventResponse = oxxolytics.setEvent(AnalyticsScreens.AnalyticsScreenNames.getVerifyPhoneScreen())

                eventResponse.trackAppEvent(requireActivity(), AnalyticsScreens.TrackAction.TRACKSCREENNAME)
                activity.hideKeyboard()
                sessionUserId = session.getOtpBearerToken()
                // Saved before buttonAction so the number is already in RegisterViewModel when the
                // next screen opens.
                registerViewModel.savePhoneNumber(phoneNumber!!)
                buttonAction.invoke()

            }
        }
    }

    /**
     * Does nothing once the fragment is detached; otherwise the snackbar is anchored to the scroll
     * view.
     */
    private fun showError(errorMessage: String) {
        activity?.hideKeyboard()
        activity?.let {
            val scrollView = requireView().findViewById<ScrollView>(ViewIds.manualScrollView)
            it.showErrorSnackbar(
                    errorMessage,
                    false,
                    scrollView
            )
        }
    }

    /**
     * true blanks the label and shows the spinner in its place. false re-enables the button and
     * restores the label, regardless of how many characters the code field currently holds.
     */
    fun setLoading(show: Boolean) {
        if (show) {
            val verifyButton = requireView().findViewById<TextView>(ViewIds.verifyButton)
            verifyButton.text = ""
            verifyButton.isEnabled = false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        }
        else {
            val verifyButton = requireView().findViewById<TextView>(ViewIds.verifyButton)
            verifyButton.isEnabled = true
            verifyButton.text = getString(R.string.registrationVerifyPhoneScreen_verify_button)
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        }
    }

    /**
     * Counts down 60 s in 1 s ticks. A tick at 45300 ms left shows "45", because integer division
     * drops the remainder.
     */
    private fun createTimer(): CountDownTimer {
        return object : CountDownTimer(SIXTY_SECOND_COUNTDOWN, ONE_SECOND_INTERVAL) {

            /**
             * Restores the active colour and label and re-enables the link, so another code can be
             * requested.
             */
            override fun onFinish() {
                val resendButton = requireView().findViewById<TextView>(ViewIds.sendAgainText)
                resendButton.setTextColor(ContextCompat.getColor(
                        activity!!.applicationContext,
                        R.color.unitednationsblue))
                resendButton.isEnabled = true
                resendButton.text = getString(R.string.registrationVerifyPhoneScreen_resend_button)
            }

            /**
             * Each tick keeps the link in the disabled colour and refreshes the seconds left in
             * its inactive label.
             */
            override fun onTick(millisUntilFinished: Long) {
                val resendButton = requireView().findViewById<TextView>(ViewIds.sendAgainText)

                resendButton.setTextColor(ContextCompat.getColor(
                        activity!!.applicationContext,
                        R.color.oxxo_gris_1_brand_disabled))

                resendButton.text = getString(R.string.registrationVerifyPhoneScreen_resend_button_inactive,
                        (millisUntilFinished / 1000).toString())
            }
        }
    }


    override fun onDestroyView() {
        // Cancelling stops ticks that would call requireView after the view is gone.
        timer.cancel()
        super.onDestroyView()
    }

    /**
     * Logs a screen_view event with a fixed screen name and this class's name, sent through the
     * user-id path.
     */
    override fun onResume() {
        super.onResume()
        val trackBundle : Bundle = Bundle()
        trackBundle.putString("screen_name","registrationVerificationCode")
        trackBundle.putString("screen_class",this::class.java.name)
        oxxolytics.setEventDetails("screen_view",trackBundle).sendFirebaseUserId()

    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        private const val PHONE_NUMBER_KEY = "PHONE_NUMBER"

        private const val MIGRATED_USER = "MIGRATED_USER"

        private const val PREDICATE = "PREDICATE"

        private const val SIXTY_SECOND_COUNTDOWN = 60000L
        private const val ONE_SECOND_INTERVAL = 1000L
        /**
         * Stores the three values under the keys above; onViewCreated reads PHONE_NUMBER and
         * MIGRATED_USER back from this bundle.
         */
        fun newInstance(phoneNumber: String, migrated: String, predicate: String): VerifyPhoneFragment =
                VerifyPhoneFragment().apply {
                   arguments = Bundle().apply {
                        putString(PHONE_NUMBER_KEY, phoneNumber)
                        putString(MIGRATED_USER, migrated)
                        putString(PREDICATE, predicate)
                    }
                }
    }
}
