/*
 * Runs the screen where the user enters a 4-character verification code for the phone number
 * passed in through newInstance. onViewCreated reads that number, sets up the toolbar and the code
 * field, and wires the resend and verify clicks. It also starts observing the view model's
 * uiModel. A verify click sends the number and code to verifyOtp, and handleResult turns each
 * emitted model into a loading state, an error snackbar or panel, or a successful activity result.
 * A 60-second CountDownTimer keeps the resend link disabled, and the timerRunning flag is shared
 * by onResendClick, onStart, onStop and the timer's onFinish.
 */
package app.ixnorio

import android.app.Activity
import android.content.Intent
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.di.factory.PhoneVerificationViewModel
import app.onboarding.CodePickerDialog
import app.resources.ViewIds
import tracking.ScreenTrackable
import ui.ViewUtils
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.decodeHtmlFormat
import com.lannenia.mioxxo.utils.hideKeyboard
import javax.inject.Inject

/**
 * Verify phone fragment.
 */
class VerifyPhoneFragment : Fragment(), ScreenTrackable {

    /**
     * newInstance stores the number under the "PHONE_NUMBER" key, which onViewCreated reads back,
     * so both places must use the same key.
     */
    companion object {
        /**
         * Instantiate instance of VerifyPhoneFragment with specific phone number.
         */
        fun newInstance(phoneNumber: String): VerifyPhoneFragment {
            val fragment = VerifyPhoneFragment()
            val args = Bundle()
            args.putString("PHONE_NUMBER", phoneNumber)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These lateinit fields must be injected before onResume and onViewCreated run. Reading one
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    internal lateinit var tracker: Tracker
    @Inject
    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Both fields are assigned in onViewCreated; onStart and onStop use timer after that.
     */
    lateinit var verifyPhoneViewModel: PhoneVerificationViewModel
    lateinit var timer: CountDownTimer
    /**
     * Holds the number read from the arguments; it stays null when newInstance was not used.
     */
    private var phoneNumber: String? = null
    /**
     * Holds the last code submitted by onVerifyClick, so every snackbar retry action resends the
     * same code.
     */
    private var enteredCode: String = ""
    /**
     * Set to true by onResendClick and to false by the timer's onFinish. It is not cleared by
     * onStop, which lets onStart know a countdown was interrupted.
     */
    private var timerRunning = false

    /**
     * On create view.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.onboarding_verify_phone_fragment, container, false)

    /**
     * On destroy view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On resume.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        // Logs a screen-view event on every resume, not just the first, with a fixed screen name
        // and this class's name.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsVerificationCode")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, VerifyPhoneFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onStart() {
        super.onStart()
        // CountDownTimer.start always begins the full duration again, so a countdown resumed here
        // restarts from 60 seconds rather than from where it stopped.
        if (timerRunning) timer.start()
    }

    override fun onStop() {
        // Cancelling stops tick callbacks while the fragment is stopped, when the view may not be
        // visible. timerRunning is left as it is so onStart can resume the countdown.
        timer.cancel()
        super.onStop()
    }

    /**
     * On view created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This cast requires an AppCompatActivity host; any other host throws ClassCastException.
        val appCompatActivity = activity as AppCompatActivity

        // Passing the fragment as owner scopes the view model to this fragment, so it outlives
        // configuration changes of the same fragment.
        verifyPhoneViewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(PhoneVerificationViewModel::class.java)

        phoneNumber = this.arguments?.getString("PHONE_NUMBER")


        view.findViewById<Toolbar>(ViewIds.inputPhoneToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
            setNavigationOnClickListener { navigateBack(it) }
            title = getString(R.string.registrationVerifyPhoneScreen_header)
        }
        // The assistive text is formatted with the same length, 4, that the watcher and setLoading
        // use to enable the verify button.
        view.findViewById<TextView>(ViewIds.txtVwCodeInputRemainDigits)
            .text = decodeHtmlFormat(
                String.format(
                    getString(R.string.verificationCode_inputField_assistiveTextStart),
                    4
                )
            )



        view.findViewById<TextInputEditText>(ViewIds.inputCodeText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Before each edit, scrolls the form so the verify button stays in view while the
                // keyboard is open.
                val manualScroll = requireView().findViewById<ScrollView>(ViewIds.manualScrollView)
                val verifyButton = requireView().findViewById<TextView>(ViewIds.verifyButton)
                manualScroll.smoothScrollTo(verifyButton.left, verifyButton.bottom)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val verifyButton = requireView().findViewById<TextView>(ViewIds.verifyButton)
                    // Only a length of exactly 4 enables the button. Typing the fourth character
                    // turns it blue and enables it, and deleting one character, or reaching 5,
                    // turns it transparent and disables it again.
                    if (s.length == 4) {
                        ViewUtils.setBackground(
                            verifyButton,
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.bg_button_blue
                            )
                        )
                        verifyButton.isEnabled = true
                    } else {
                        ViewUtils.setBackground(
                            verifyButton,
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.bg_button_transparent_blue
                            )
                        )
                        verifyButton.isEnabled = false
            }
        }
    }
        })

        view.findViewById<TextView>(ViewIds.sendAgainText).setOnClickListener {
            onResendClick(it)
    }

        view.findViewById<TextView>(ViewIds.verifyButton).setOnClickListener {
            onVerifyClick(it)
        }

        // Binding to viewLifecycleOwner stops delivery once the view is destroyed, so handleResult
        // only runs while requireView and view are available.
        verifyPhoneViewModel.uiModel.observe(viewLifecycleOwner, Observer {
            handleResult(appCompatActivity, it)
        })

        // The timer is only created here; onResendClick starts it, and onStart starts it again
        // when a countdown was cut short by onStop.
        timer = createTimer()
    }

    /**
     * Shows loading and disables the button before the request, which prevents a second submit
     * while one is in flight.
     */
    private fun onVerifyClick(view: View) {
        setLoading(true)

        tracker.send(
            HitBuilders.EventBuilder()
            .setCategory("settings")
            .setAction("updatePhoneNumber")
            .build()
        )

        ViewUtils.setBackground(
            view, ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_button_transparent_blue
            )
        )
        view.isEnabled = false


        // Stores the code in enteredCode so that the later retry actions in handleResult reuse
        // exactly this value.
        enteredCode = requireView().findViewById<TextInputEditText>(ViewIds.inputCodeText).text.toString()

        // Without a number, no request is sent and only a short toast is shown.
        if (phoneNumber != null) {
            verifyPhoneViewModel.verifyOtp(phoneNumber!!, enteredCode)
        } else {
            val sm = getString(R.string.serverError_general_serverUnavailable)
            Toast.makeText(requireActivity(), sm, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows a CodePickerDialog built from the number when one is known, then starts the resend
     * countdown.
     */
    private fun onResendClick(view: View) {
        if (phoneNumber != null) {
            val dialogNumberPicker = CodePickerDialog.newInstance(phoneNumber!!, "isNonExistingPhoneNumber")
            dialogNumberPicker.show(parentFragmentManager, dialogNumberPicker.tag)
        }
        timer.start()
        timerRunning = true
        // Here view is the clicked resend text itself. View.findViewById returns the view itself
        // when its own id matches.
        view.findViewById<TextView>(ViewIds.sendAgainText).isEnabled = false
        tracker.send(
            HitBuilders.EventBuilder()
            .setCategory("settings")
            .setAction("resendVerificationCode")
            .build()
        )
    }

    private fun handleResult(
        compatActivity: AppCompatActivity,
        uiModel: PhoneVerificationViewModel.RequestOtpUiModel?
    ) {
        // A null emission is ignored, which leaves the current screen state unchanged.
        if (uiModel == null) return

        if (uiModel.showProgress) setLoading(true)

        // Checking consumed and then calling consume() lets each error event be handled once. This
        // holds even when LiveData delivers the same model again to a new observer.
        if (uiModel.serverError != null && !uiModel.serverError.consumed) {
            setLoading(false)

            uiModel.serverError.consume()?.let { error ->
                when (error.code) {
                    "invalid_request", "invalid_client" -> {
                        Snackbar.make(
                            view!!.findViewById(ViewIds.manualScrollView),
                            getString(R.string.serverError_authentication_phoneCodeInvalid),
                            Snackbar.LENGTH_SHORT
                        )
                            .setAction(getString(R.string.errorView_retryButton)) {
                                verifyPhoneViewModel.verifyOtp(phoneNumber!!, enteredCode)
                            }
                            .show()
                    }
                    "too_many_tries" -> {
                        // The error panel replaces the resend link, so no further resend is
                        // offered from this screen. The server's localizedMessage is rendered as
                        // HTML, with the generic error text if it is absent.
                        requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.sendAgainText).visibility = View.GONE
                        requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment)
                                .findViewById<TextView>(ViewIds.txtWarningErrorLabel)
                                .text = HtmlCompat.fromHtml(error.localizedMessage ?: getString(R.string.serverError_general_default), HtmlCompat.FROM_HTML_MODE_COMPACT)
                    }
                    "too_many_requests" -> {
                        Snackbar.make(
                            view!!.findViewById(ViewIds.manualScrollView),
                            getString(R.string.serverError_general_tooManyRequests),
                            Snackbar.LENGTH_SHORT
                        )
                            .setAction(getString(R.string.errorView_retryButton)) {
                                verifyPhoneViewModel.verifyOtp(phoneNumber!!, enteredCode)
                            }
                            .show()
                    }
                    else -> {
                        Snackbar.make(
                            view!!.findViewById(ViewIds.manualScrollView),
                            getString(R.string.serverError_general_serverUnavailable),
                            Snackbar.LENGTH_SHORT
                        )
                            .setAction(getString(R.string.errorView_retryButton)) {
                                verifyPhoneViewModel.verifyOtp(phoneNumber!!, enteredCode)
                            }
                            .show()
                    }
                }
            }
        }

        // A client-side failure is always reported as a missing connection, whatever its cause,
        // and offers the same retry action as the server errors.
        if (uiModel.clientError != null && !uiModel.clientError.consumed) {
            uiModel.clientError.consume()
            setLoading(false)
            Snackbar.make(
                view!!.findViewById(ViewIds.manualScrollView),
                getString(R.string.serverError_general_noConnection),
                Snackbar.LENGTH_SHORT
            )
                .setAction(getString(R.string.errorView_retryButton)) {
                    verifyPhoneViewModel.verifyOtp(phoneNumber!!, enteredCode)
                }
                .show()
        }

        // On success the phone number is returned under the "GO_TO_UPDATE_PHONE_NUMBER" extra with
        // RESULT_OK, and the host activity finishes. The caller receives this result through its
        // activity-result callback.
        uiModel.verifySuccess?.let { event ->
            if (!event.consumed) {
                hideKeyboard(compatActivity)
                setLoading(false)

                val resultIntent = Intent()
                resultIntent.putExtra("GO_TO_UPDATE_PHONE_NUMBER", phoneNumber)

                compatActivity.setResult(Activity.RESULT_OK, resultIntent)
                compatActivity.finish()
            }
        }
    }

    /**
     * Passing true blanks the button label, disables the button and shows the spinner. Passing
     * false restores the label, hides the spinner and recomputes the enabled state from the field.
     */
    private fun setLoading(loading: Boolean) {
        val view = requireView()
        if (loading) {
            view.findViewById<TextView>(ViewIds.verifyButton).text = ""
            view.findViewById<TextView>(ViewIds.verifyButton).isEnabled = false
            view.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        } else {
            // This re-enables the button only when the current code has 4 characters.
            view.findViewById<TextView>(ViewIds.verifyButton).isEnabled =
                view.findViewById<TextInputEditText>(ViewIds.inputCodeText).text?.length == 4
            view.findViewById<TextView>(ViewIds.verifyButton).text = getString(R.string.registrationVerifyPhoneScreen_verify_button)
            view.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        }
    }

    /**
     * Hides the keyboard first, then hands navigation to the activity's back handling.
     */
    private fun navigateBack(view: View) {
        hideKeyboard(activity as AppCompatActivity)
        (activity as AppCompatActivity).onBackPressed()
    }

    private fun createTimer(): CountDownTimer {
        // Runs 60000 ms in total and ticks every 1000 ms.
        return object : CountDownTimer(60000, 1000) {
            /**
             * Shows the remaining whole seconds in grey. For example, millisUntilFinished 59400
             * becomes 59400 / 1000 = 59 in the "resend in" label.
             */
            override fun onTick(millisUntilFinished: Long) {
                val view = requireView()
                view.findViewById<TextView>(ViewIds.sendAgainText).setTextColor(
                        ContextCompat.getColor(
                                activity!!.applicationContext,
                                R.color.oxxo_gris_1_brand_disabled
                        )
                )
                view.findViewById<TextView>(ViewIds.sendAgainText).text =
                    getString(R.string.registrationVerifyPhoneScreen_resend_button_inactive, (millisUntilFinished / 1000).toString())
            }

            /**
             * Clears timerRunning so a later onStart does not restart the countdown. It then
             * restores the link's color and label and re-enables it for another resend.
             */
            override fun onFinish() {
                timerRunning = false
                val view = requireView()
                view.findViewById<TextView>(ViewIds.sendAgainText).setTextColor(
                        ContextCompat.getColor(
                                activity!!.applicationContext,
                                R.color.unitednationsblue
                        )
                )
                view.findViewById<TextView>(ViewIds.sendAgainText).isEnabled = true
                view.findViewById<TextView>(ViewIds.sendAgainText).text =
                    getString(R.string.registrationVerifyPhoneScreen_resend_button)
            }
        }
    }
}
