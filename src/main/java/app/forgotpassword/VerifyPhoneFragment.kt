/*
 * Runs the step where the user enters a four-digit code sent to a phone number and has it checked.
 * newInstance stores the phone number and a registration flag as arguments, and onViewCreated
 * reads them back, wires the views and starts observing PhoneVerificationViewModel.uiModel.
 * submitCode starts verification, and handleVerifyState turns each delivered state into loading,
 * error or navigation changes. On success the number is saved in the activity-scoped
 * RegisterViewModel before navigating on. Resending opens CodePickerDialog and starts a 60-second
 * countdown that keeps the resend link disabled; onStop cancels the countdown and onStart restarts
 * it while the link is still disabled.
 */
package app.forgotpassword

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
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.Oxxolytics
import app.di.factory.PhoneVerificationViewModel
import app.di.factory.RegisterViewModel
import org.jetbrains.anko.alert
import app.onboarding.CodePickerDialog
import app.onboarding2.OnboardingNavigator
import app.resources.ViewIds
import tracking.ScreenTrackable
import app.views.setBackgroundDrawableCompat
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.callToCallSerice
import com.lannenia.mioxxo.utils.decodeHtmlFormat
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import javax.inject.Inject

class VerifyPhoneFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: OnboardingNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Taken from the activity's ViewModelProvider rather than the fragment's, so it outlives this
     * fragment; the verified phone number is saved into it.
     */
    lateinit var registerViewModel: RegisterViewModel

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var oxxolytics: Oxxolytics

    /**
     * Scoped to this fragment; its uiModel drives handleVerifyState.
     */
    lateinit var verifyPhoneViewModel: PhoneVerificationViewModel
    /**
     * Both fields are filled from the arguments in onViewCreated and are not set anywhere else.
     */
    private var phoneNumber: String? = null
    private var comeFromRegistration = false

    /**
     * Created in onViewCreated and started by resendCode, and again in onStart while the resend
     * link is still disabled. onStop cancels it.
     */
    private lateinit var timer: CountDownTimer

    /**
     * Holds the text of the last submitted code; it is only written in submitCode.
     */
    private var code = ""

    companion object {
        /**
         * The bundle keys here must match the ones onViewCreated reads.
         */
        fun newInstance(
            phoneNumber: String,
            comeFromRegistration: Boolean
        ): VerifyPhoneFragment {
            val verificationFragment = VerifyPhoneFragment()
            val bundle = Bundle()
            bundle.putString("PHONE_NUMBER", phoneNumber)
            bundle.putBoolean("COME_FROM_REGISTRATION", comeFromRegistration)
            verificationFragment.arguments = bundle
            return verificationFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.onboarding_verify_phone_fragment,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        oxxolytics.setEvent(AnalyticsEvents.EventNames.forgotPasswordVerificationCode()).sendAmplitude()
        val appCompatActivity = activity as AppCompatActivity

        verifyPhoneViewModel =
            ViewModelProviders.of(this, viewModelFactory)
                .get(PhoneVerificationViewModel::class.java)

        registerViewModel =
            ViewModelProviders.of(appCompatActivity, viewModelFactory).get(RegisterViewModel::class.java)

        phoneNumber = arguments?.getString("PHONE_NUMBER")
        // Requires arguments to be set, as newInstance does; with no arguments the !! throws. A
        // missing key yields false.
        comeFromRegistration = arguments?.getBoolean("COME_FROM_REGISTRATION")!!

        requireView().findViewById<Toolbar>(ViewIds.inputPhoneToolbar).apply {
            setNavigationIcon(ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow))
            setNavigationOnClickListener {
                goBack(it)
            }
            setTitle(getString(R.string.registrationVerifyPhoneScreen_header))
        }

        requireView().findViewById<TextView>(ViewIds.txtVwCodeInputRemainDigits).apply {
            // The 4 matches the length that afterTextChanged requires before enabling the verify
            // button.
            text = String.format(
                getString(R.string.verificationCode_inputField_assistiveTextStart),
                4
            ).decodeHtmlFormat()
        }

        requireView().findViewById<TextInputEditText>(ViewIds.inputCodeText)
            .addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Runs before every edit, so the verify button is scrolled into view while the
                    // user types.
                    val scroll = requireView().findViewById<ScrollView>(ViewIds.manualScrollView)
                    val btn = requireView().findViewById<TextView>(ViewIds.verifyButton)
                    // scroll down to the bottom edge of the verify button
                    scroll.smoothScrollTo(btn.left, btn.bottom)
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Enables the button and gives it the solid background only at exactly four
                // characters. For example, "123" and "12345" leave it transparent and disabled,
                // while "1234" makes it blue and enabled.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        val correctString = it.length == 4
                        val btn = requireView().findViewById<TextView>(ViewIds.verifyButton)
                        if (!correctString) {
                            btn.setBackgroundDrawableCompat(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.bg_button_transparent_blue
                                )
                            )
                        } else {
                            btn.setBackgroundDrawableCompat(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.bg_button_blue
                                )
                            )
                        }
                        btn.isEnabled = correctString
                    }
                }
            })

        ArrayList<String>().add("isExistingPhoneNumber")

        requireView().findViewById<TextView>(ViewIds.sendAgainText).setOnClickListener { resendCode(it) }
        requireView().findViewById<TextView>(ViewIds.verifyButton).setOnClickListener { submitCode(it) }

        // Bound to viewLifecycleOwner, so the observer is dropped with the view and added again
        // when the view is recreated.
        verifyPhoneViewModel.uiModel.observe(viewLifecycleOwner, Observer {
            handleVerifyState(appCompatActivity, it)
        })

        // Only created here; nothing starts it until resendCode or onStart.
        timer = createCountDownTimer()
    }

    /**
     * Counts down 60 seconds in 1-second ticks and shows the whole seconds left. For example,
     * 42500 ms shows "42". onTick only greys the link; resendCode disables it, and onFinish
     * re-enables it with its normal color and text.
     */
    private fun createCountDownTimer() = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            requireView().findViewById<TextView>(ViewIds.sendAgainText).setTextColor(
                    ContextCompat.getColor(
                            activity!!.applicationContext,
                            R.color.oxxo_gris_1_brand_disabled
                    )
            )
            requireView().findViewById<TextView>(ViewIds.sendAgainText).text = getString(
                    R.string.registrationVerifyPhoneScreen_resend_button_inactive,
                    (millisUntilFinished / 1000).toString()
            )
        }

        override fun onFinish() {
            requireView().findViewById<TextView>(ViewIds.sendAgainText).setTextColor(
                    ContextCompat.getColor(
                            activity!!.applicationContext,
                            R.color.unitednationsblue
                    )
            )
            requireView().findViewById<TextView>(ViewIds.sendAgainText).isEnabled = true
            requireView().findViewById<TextView>(ViewIds.sendAgainText).text = getString(
                    R.string.registrationVerifyPhoneScreen_resend_button
            )
        }
    }

    /**
     * Each part of the state is checked on its own, so one state can trigger several branches.
     * Errors and successes are one-shot events. Their consumed flag stops a redelivered state, for
     * example after the view is recreated, from acting again.
     */
    private fun handleVerifyState(
        activity: AppCompatActivity,
        state: PhoneVerificationViewModel.RequestOtpUiModel?
    ) {
        if (state == null) return

        // Only turns loading on; the error and success branches below turn it off.
        if (state.showProgress) {
            setLoading(true)
        }

        state.serverError?.let { serverError ->
            if (!serverError.consumed) {
                setLoading(false)

                val apiError = serverError.consume()
                if (apiError != null) {
                    // Clears any earlier too_many_tries banner before the new error is handled.
                    requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment)
                            .visibility = View.GONE

                    // A mismatch opens the call-center popup. too_many_tries shows the inline
                    // banner with the server text as HTML and hides the resend link. Any other
                    // code is logged and shown in a snackbar.
                    when (apiError.errorCode) {
                        "phone_number_loyalty_id_mismatch" -> showCallCenterPopup()
                        "too_many_tries" -> {
                            requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment).visibility =
                                    View.VISIBLE
                            requireView().findViewById<TextView>(ViewIds.sendAgainText).visibility = View.GONE
                            requireView().findViewById<View>(ViewIds.errorViewOTPVerificationPhoneFragment)
                                    .findViewById<TextView>(ViewIds.txtWarningErrorLabel)
                                    .text = HtmlCompat.fromHtml(
                                    apiError.localizedMessage ?: getString(R.string.serverError_general_default),
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                        }
                        else -> {
                            // Falls back to the generic error text if it carries no localized message.
                            val errorMessage = apiError.localizedMessage ?: getString(R.string.serverError_general_default)
                            showErrorMessage(errorMessage)
                            showErrorSnackbar(errorMessage)
                        }
                    }
                }
            }
        }

        // Consumed first, then logged as a no-connection error and shown as a snackbar.
        if (state.clientError?.consumed == false) {
            state.clientError?.consume()
            setLoading(false)

            /**
             * Showing client issue no connection to Amplitude
             * */
            Bundle().apply {
                putString(
                    AnalyticsKeys.KeyNames.errorMessage(),
                    getString(R.string.serverError_general_noConnection)
                )
            }.let { eventDetails ->
                oxxolytics.setEventDetails(
                    AnalyticsEvents.EventNames.errorMessageShown(),
                    eventDetails
                ).sendAmplitude()
            }

            showErrorSnackbar(getString(R.string.serverError_general_noConnection))
        }

        // otpSuccess is not consumed here; it only ends the loading state.
        if (state.otpSuccess?.consumed == false) {
            setLoading(false)
        }

        // Consumed before navigating so a redelivered state cannot navigate twice. phoneNumber is
        // non-null here because submitCode only calls verifyOtp when it is set.
        if (state.verifySuccess?.consumed == false) {
            state.verifySuccess?.consume()
            activity.hideKeyboard()
            registerViewModel.savePhoneNumber(phoneNumber!!)
            navigator.showPhoneVerificationAlt(phoneNumber!!, comeFromRegistration)
        }
    }

    /**
     * Despite its name, this only sends an errorMessageShown analytics event; callers show the
     * message themselves.
     */
    private fun showErrorMessage(errMsg: String) {
        Bundle().apply {
            putString(AnalyticsKeys.KeyNames.errorMessage(), errMsg)
        }.let { eventDetails ->
            oxxolytics.setEventDetails(
                AnalyticsEvents.EventNames.errorMessageShown(),
                eventDetails
            ).sendAmplitude()
        }
    }

    /**
     * Logs the popup title as the error message, then offers to dial the number from the
     * manageCardScreen_phoneNumber resource.
     */
    private fun showCallCenterPopup() {
        val title: String = getString(R.string.contactCallCenterPopup_title)
        showErrorMessage(
            errMsg = title
        )
        val alertBuilder = requireActivity().alert(title, null, null)
        alertBuilder.positiveButton(getString(R.string.contactCallCenterPopup_Call_button)) {
            activity?.callToCallSerice(getString(R.string.manageCardScreen_phoneNumber))
        }
        alertBuilder.negativeButton(android.R.string.cancel) { it.dismiss() }
        alertBuilder.show()
    }

    /**
     * Hides the keyboard so the snackbar is not covered, then anchors it to the scroll view. A
     * null message is shown as empty text.
     */
    private fun showErrorSnackbar(errorMessage: String?) {
        activity?.hideKeyboard()

        activity?.let { nonNullActivity ->
            val scrollview = requireView().findViewById<ScrollView>(ViewIds.manualScrollView)
            nonNullActivity.showErrorSnackbar(
                errorMessage ?: "",
                false,
                scrollview
            )
        }
    }

    /**
     * Turning loading off re-enables the verify button and restores its label without checking the
     * code length again.
     */
    private fun setLoading(show: Boolean) {
        if (show) {
            requireView().findViewById<TextView>(ViewIds.verifyButton).text = ""
            requireView().findViewById<TextView>(ViewIds.verifyButton).isEnabled = false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.verifyButton).isEnabled = true
            requireView().findViewById<TextView>(ViewIds.verifyButton).text =
                getString(R.string.registrationVerifyPhoneScreen_verify_button)
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        }
    }

    private fun goBack(view: View) {
        (activity as AppCompatActivity).hideKeyboard()
        (activity as AppCompatActivity).onBackPressed()
    }

    /**
     * Opens CodePickerDialog in "isExistingPhoneNumber" mode for the known number. The countdown
     * starts and the link is disabled even when the number is null.
     */
    private fun resendCode(view: View) {
        phoneNumber?.let {
            val codePickerFragment =
                CodePickerDialog.newInstance(it, "isExistingPhoneNumber")
            codePickerFragment.show(parentFragmentManager, codePickerFragment.tag)
        }

        timer.start()
        requireView().findViewById<TextView>(ViewIds.sendAgainText).isEnabled = false

        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("forgotPassword")
                .setAction("resendVerificationCode").build()
        )
    }

    /**
     * Shows loading, greys and disables the button and sends a tracking hit before calling
     * verifyOtp. The result arrives later through uiModel in handleVerifyState.
     */
    private fun submitCode(view: View) {
        code = requireView().findViewById<TextInputEditText>(ViewIds.inputCodeText).text.toString()
        setLoading(true)
        view.setBackgroundDrawableCompat(
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_transparent_blue)
        )

        view.isEnabled = false
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("forgotPassword")
                .setAction("sendVerificationCode").build()
        )
        if (phoneNumber != null) {
            verifyPhoneViewModel.verifyOtp(
                phoneNumber = phoneNumber!!,
                secretCode = code
            )
        } else {
            // Without a phone number nothing is sent to the view model, so no state arrives to end
            // the loading state.
            val toast =
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.serverError_general_serverUnavailable),
                    Toast.LENGTH_SHORT
                )
            toast.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view each time the fragment resumes, not only on first display.
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, "forgotPasswordVerificationCode")
                putString(
                    FirebaseAnalytics.Param.SCREEN_CLASS,
                    VerifyPhoneFragment::class.java.name
                )
            }
        )
    }

    /**
     * Cancelled so no tick or finish callback touches the view while the fragment is stopped.
     */
    override fun onStop() {
        timer.cancel()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // A disabled link means a countdown was running. start() restarts it from the full 60
        // seconds, not from the time that was left.
        if (!requireView().findViewById<TextView>(ViewIds.sendAgainText).isEnabled) {
            timer.start()
        }
    }
}
