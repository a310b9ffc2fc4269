/*
 * Shows a screen where the user sets a new password for a phone number. The typed text is checked
 * against six rules, and the submit button is enabled only when every rule passes.
 * onActivityCreated reads the arguments that createInstance stores, wires the toolbar, button and
 * text watcher, and observes resetPasswordState on a RegisterViewModel shared with the host
 * activity. Tapping the button sends the password through the view model. onResetStateChanged then
 * turns each emitted UiState into an error message, a support-call dialog, or a success toast
 * followed by a back-stack pop, sending analytics for entry, failure and success.
 */
package app.forgotpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.callToCallSerice
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import com.lannenia.mioxxo.utils.showKeyboard
import com.lannenia.mioxxo.utils.showSuccessToast
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.Oxxolytics
import app.analytics3.PropertyKeys
import app.di.factory.RegisterViewModel
import intents.IntentFactory
import app.onboarding2.OnboardingNavigator
import app.resources.BottomNavigationVariant
import app.session.AppPreferences
import tracking.ScreenTrackable
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_reset_password_fragment.*

class ResetPasswordFragment : Fragment(),
    ScreenTrackable, CustomDialogFragment.CustomDialogListener {

    // Assigned only in onVerifyClicked, so reading it before the first submit throws
    // UninitializedPropertyAccessException.
    lateinit var passwordData: String
    lateinit var phoneNumber: String
    // When true, a successful reset also finishes the host activity and starts OnboardingActivity
    // with GO_TO_LOGIN set.
    private var comeFromRegistration = false

    // Assigned in onActivityCreated; any use before that throws, because the field is lateinit.
    lateinit var registerViewModel: RegisterViewModel

    @Inject
    lateinit var navigator: OnboardingNavigator

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: Oxxolytics

    @Inject
    lateinit var session: AppPreferences

    companion object {

        /**
         * The bundle keys must match the ones read in onActivityCreated. A fragment built without
         * this factory has null arguments, and the !! read there throws.
         */
        fun createInstance(phoneNumber: String, comeFromRegistration: Boolean): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            val bundle = Bundle()
            bundle.putString("phoneNumber", phoneNumber)
            bundle.putBoolean("COME_FROM_REGISTRATION", comeFromRegistration)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fires every time onActivityCreated runs, so a recreated fragment sends the entry event
        // again.
        oxxolytics.setEvent(AnalyticsEvents.P_Clave_Nueva).sendAmplitude()

        val appCompatActivity = activity as AppCompatActivity

        // Scoping to the activity rather than the fragment gives every fragment in that activity
        // the same view model. The instance survives fragment recreation, so the last reset state
        // can be redelivered to the new observer.
        registerViewModel =
            ViewModelProviders.of(appCompatActivity, viewModelFactory)
                .get(RegisterViewModel::class.java)

        // The default covers a missing key but not missing arguments; with null arguments the !!
        // throws NullPointerException.
        phoneNumber = arguments?.getString("phoneNumber", "")!!
        // getBoolean returns false when the key is absent, so the success path only restarts
        // onboarding when the caller passed true.
        comeFromRegistration = arguments?.getBoolean("COME_FROM_REGISTRATION")!!

        enterPasswordToolbar.navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
        enterPasswordToolbar.setNavigationOnClickListener { onBackClicked(appCompatActivity) }

        verifyPasswordButton.setOnClickListener {
            onVerifyClicked()
        }


        // Binding to viewLifecycleOwner removes the observer when the view is destroyed, so states
        // are not applied to synthetic views that no longer exist.
        registerViewModel.resetPasswordState.observe(viewLifecycleOwner, Observer { state ->

            state?.let {
                onResetStateChanged(state)
            }
        })


        createPasswordEditText.requestFocus()
        activity?.let { it.showKeyboard(createPasswordEditText) }

        // Each edit clears the field error, resets the text colour and recomputes the button
        // state. For example, typing "Abcdefg1!" checks all six icons and enables the button,
        // while "abc 1" leaves uppercase, special, length and whitespace unchecked.
        createPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                createPasswordInputLayout.error = null
                val color = ContextCompat.getColor(activity!!, R.color.oxxo_azul)
                createPasswordEditText.setTextColor(color)
                s?.toString()?.let {
                    verifyPasswordButton.isEnabled = checkPassword(it)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Runs before every change, scrolling the form toward the submit button's bottom
                // edge.
                passwordScrollView.smoothScrollTo(verifyPasswordButton.left, verifyPasswordButton.bottom)
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.onboarding_reset_password_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onBackClicked(activity: AppCompatActivity) {
        activity.hideKeyboard()
        activity.onBackPressed()
    }

    // Updates the rule check icons and returns whether every password rule is met
    private fun checkPassword(text: String): Boolean {
        val hasNumber = Regex("[0-9]").containsMatchIn(text)
        val hasLowerCase = Regex("[a-z]").containsMatchIn(text)
        val hasUpperCase = Regex("[A-Z]").containsMatchIn(text)
        // The class covers ASCII punctuation, including an escaped backslash and brackets. A
        // letter from outside ASCII does not count as special.
        val hasSpecialChar = Regex("[!\"#$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]").containsMatchIn(text)
        val hasMinLength = text.length >= 8
        // Filtering out whitespace shortens the string only if some was present, so equal lengths
        // mean none. An empty string passes this rule but fails the length rule.
        val hasNoWhitespace = text.filter { !it.isWhitespace() }.length == text.length

        if (hasNumber) {
            icNumCharCheck.setImageResource(R.drawable.ic_iconselect)
        } else {
            icNumCharCheck.setImageResource(R.drawable.ic_iconuncheck)
        }
        if (hasUpperCase) {
            icCapsCharCheck.setImageResource(R.drawable.ic_iconselect)
        } else {
            icCapsCharCheck.setImageResource(R.drawable.ic_iconuncheck)
        }
        if (hasLowerCase) {
            icLowerCharCheck.setImageResource(R.drawable.ic_iconselect)
        } else {
            icLowerCharCheck.setImageResource(R.drawable.ic_iconuncheck)
        }
        if (hasSpecialChar) {
            icSpecialCharCheck.setImageResource(R.drawable.ic_iconselect)
        } else {
            icSpecialCharCheck.setImageResource(R.drawable.ic_iconuncheck)
        }
        if (hasMinLength) {
            icPassLengthCheck.setImageResource(R.drawable.ic_iconselect)
        } else {
            icPassLengthCheck.setImageResource(R.drawable.ic_iconuncheck)
        }
        if (hasNoWhitespace) {
            icNoEmptyCharCheck.setImageResource(R.drawable.ic_iconselect)
        } else {
            icNoEmptyCharCheck.setImageResource(R.drawable.ic_iconuncheck)
        }

        // All six rules must hold; the icons are updated for every rule whatever the result.
        return hasNumber && hasUpperCase && hasLowerCase && hasSpecialChar && hasMinLength && hasNoWhitespace
    }


    private fun onVerifyClicked() {
        // Captures the exact text being submitted. setLoading then disables the button so a second
        // tap cannot resend while the request is pending.
        passwordData = createPasswordEditText.editableText.toString()
        setLoading(true)
        mTracker.send(HitBuilders.EventBuilder()
            .setCategory("forgotPassword")
            .setAction("resetPassword")
            .build())
        registerViewModel.resetPassword(phoneNumber, passwordData)


    }

    private fun onResetStateChanged(state: RegisterViewModel.UiState?) {
        if(state == null)
            return

        // Loading is only ever switched on here; each outcome branch below switches it off.
        if(state.isLoading)
            setLoading(true)

        // Only unconsumed events are acted on. Consuming the error here means a redelivered state
        // does not show the same message or send the same analytics again.
        if(state.error != null && state.error?.consumed == false) {
            setLoading(false)
            val error = state.error?.consume()
            if (error != null) {
                val parameter = Bundle()
                parameter.putString(AnalyticsKeys.errorMessage, error.localizedMessage)
                oxxolytics.setEventDetails(AnalyticsEvents.passwordResetError, parameter).sendAmplitude()
            }
            // This error code gets a dialog whose positive button dials support instead of a
            // snackbar. Every other error shows its localized message, if it has one.
            if(error?.errorCode == "common_login_error"){
                navigator.showCustomDialog(getString(R.string.newpassword_contactus_error),
                    getString(R.string.serverError_account_resetPass), getString(R.string.contact_us_button), "", this)


            }else {
                error?.localizedMessage?.let(::showError)
            }
        }

        // A connectivity failure always reports the fixed no-connection string, both to analytics
        // and to the user.
        if(state.networkError != null && state.networkError?.consumed == false){
            state.networkError?.consume()
            setLoading(false)
            val parameter = Bundle()
            parameter.putString(AnalyticsKeys.errorMessage, getString(R.string.serverError_general_noConnection))
            oxxolytics.setEventDetails(AnalyticsEvents.passwordResetError, parameter).sendAmplitude()
            showError(getString(R.string.serverError_general_noConnection))

        }

        // Success is handled once. It sends location and marketing id from the session, shows a
        // toast sized for a screen without bottom navigation, and leaves this screen.
        if(state.success != null && state.success?.consumed == false){
            state.success?.consume()
            setLoading(false)

            val parameter = Bundle()
            parameter.putString(
                AnalyticsKeys.location,
                "${session.getCityName()}, ${session.getStateName()}")
            parameter.putString(PropertyKeys.marketingId, session.marketingId)
            // Stores state, city and marketing id on the analytics wrapper before the success
            // event is sent.
            oxxolytics.setAddress(session.stateName, session.cityName, session.marketingId)


            oxxolytics.setEventDetails(AnalyticsEvents.passwordResetSuccess, parameter).sendAmplitude()

            (activity as AppCompatActivity).hideKeyboard()
            val appCompatActivity = activity as AppCompatActivity
            val message = getString(R.string.forgotPassword_successfulChange_toast_label)
            appCompatActivity.showSuccessToast(message, BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)

            navigator.popBackStack()

            // Only flows that began in registration leave the host activity. Otherwise popping the
            // back stack is the whole exit.
            if(comeFromRegistration) {
                activity?.finish()
                activity?.startActivityForResult(
                    IntentFactory.createIntent(requireActivity(), OnboardingActivity::class.java, "GO_TO_LOGIN" to true),
                    11
                )
            }
        }
    }

    // Hides the keyboard first, then anchors the snackbar to the scroll view; both steps are
    // skipped if the fragment is detached.
    private fun showError(errorMessage: String) {
        activity?.let { it.hideKeyboard() }
        activity?.let { it.showErrorSnackbar(errorMessage, false, passwordScrollView) }
    }

    // Leaving the loading state re-enables the button and restores its label, whatever the current
    // password text is.
    private fun setLoading(loading : Boolean){
        if (loading) {
            verifyPasswordButton.text = ""
            verifyPasswordButton.isEnabled = false
            enterPasswordProgressBar.visibility = View.VISIBLE
        } else {
            verifyPasswordButton.isEnabled = true
            verifyPasswordButton.text =
                getString(R.string.registrationCreatePasswordScreen_registration_button)
            enterPasswordProgressBar.visibility = View.GONE
        }
    }

    // Positive action of the dialog shown for common_login_error; dials the support number from
    // resources when a context is still attached.
    override fun positiveButtonClickListener() {
        context?.let {
            val number = getString(R.string.contactsupport_dialog_numberphone)
            it.callToCallSerice(number)
        }
    }

    override fun negativeButtonClickListener() {}

    // A screen-view event is logged on every resume, so returning from another app or screen
    // counts as a new view.
    override fun onResume() {
        super.onResume()

        val firebaseParameters = Bundle()
        val genericFirebaseName = "forgotPasswordResetPassword"

        firebaseParameters.putString(
            FirebaseAnalytics.Param.SCREEN_NAME,
            genericFirebaseName
        )
        firebaseParameters.putString(
            FirebaseAnalytics.Param.SCREEN_CLASS,
            ResetPasswordFragment::class.java.name
        )

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, firebaseParameters)
    }

}
