/*
 * Runs a phone-number login screen. As the user types a local number it is reformatted, and the
 * login button follows the phone format view model's validity check. Pressing the button joins the
 * country code and the digits, compares the result with a fixed block list, and otherwise asks the
 * phone verification view model for an SMS OTP, passing the shared flags. Observers on two view
 * models turn progress, errors and success into loading state, inline or snackbar errors,
 * navigation or closing the activity. View models are fetched in onActivityCreated, so helpers
 * that read them must not run earlier.
 */
package app.onboarding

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
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import errors.ApiError
import errors.ErrorType
import app.carrier.PhoneFormatViewModel
import app.di.factory.LoginViewModel
import app.di.factory.PhoneVerificationViewModel
import app.di.factory.RegisterViewModel
import app.onboarding2.OnboardingNavigator
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.callToCallSerice
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import javax.inject.Inject
import kotlinx.android.synthetic.main.onboarding_login_fragment.*

class LoginFragment2 : Fragment(), ScreenTrackable,
    CustomDialogFragment.CustomDialogListener {

    // On OTP success this receives the joined phone number and the flow name, and opens the
    // validation screen.
    @Inject
    lateinit var navigator: OnboardingNavigator

    // All view model lookups in this fragment use this factory, including the lazy loginViewModel.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @JvmField var tracker: Tracker? = null

    // Sends error-message events through sendAmplitude and screen views through
    // sendFirebaseUserId.
    @Inject
    lateinit var oxxolytics: EventTracker
    @JvmField var sessionManager: AppPreferences? = null

    // Assigned in onActivityCreated; updateLoginButtonState and the text watcher read it, so they
    // depend on that assignment.
    private lateinit var formatPhoneViewModel: PhoneFormatViewModel
    private var otpViewModel: LoginViewModel ? = null



    // The message goes into the bundle under the error-description key as given, null included,
    // and then the error-message event is sent.
    private fun publishEventError(messages: String?) {
        val bundle = Bundle()
        bundle.putString(AnalyticsKeys.KeyNames.errorDescription, messages)
        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.errorMessage, bundle).sendAmplitude()
    }

    // Clears loading first, which re-checks the button, then chooses the feedback by the error
    // code.
    private fun handleException(e: ApiError) {
        setLoading(false)
        when (e.errorCode) {
            "invalid_grant" -> {
                // With no context the fields are not recoloured, but the message below is still
                // shown.
                context?.let {
                    val colorError = ContextCompat.getColor(it, R.color.oxxo_error_color)
                    loginPhoneEditText.setTextColor(colorError)
                    loginCountryCodeEditText.setTextColor(colorError)
                    // A one-space error text puts both layouts into their error state while the
                    // readable message appears in loginInvalidCredentialsText.
                    loginCountryCodeInputLayout.error=" "
                    loginPhoneInputLayout.error=" "
                }
                // The !! throws if the error has no localized message.
                val message = e.localizedMessage!!
                publishEventError(message)
                loginInvalidCredentialsText.setText(message)
                loginInvalidCredentialsText.visibility = View.VISIBLE

                // This overrides the state that setLoading(false) just set; the next text change
                // re-enables the button through updateLoginButtonState.
                loginButton.isEnabled=false
            }
            "phone_number_already_registered" -> {
                showError(getString(R.string.serverError_authentication_phoneNumberAlreadyRegistered))
            }
            "error_client_others" -> {
                val noConnectionMessage = getString(R.string.serverError_general_noConnection)
                publishEventError(noConnectionMessage)
                showError(noConnectionMessage)
            }
            "banned_phone_number" -> {
                // Shows the no-connection text, like error_client_others, but publishes no
                // analytics event.
                showError(getString(R.string.serverError_general_noConnection))
            }
            else -> {
                val message = e.localizedMessage!!
                publishEventError(message)
                showError(message)
            }
        }
    }
    // Does nothing while the fragment has no activity; otherwise hides the keyboard and shows the
    // snackbar on loginScrollView.
    private fun showError(errorMessage: String) {
        activity?.let {
            hideKeyboard(it)
        }

        activity?.let {
            it.showErrorSnackbar(errorMessage,false, loginScrollView)
        }
    }

    /**
     * Show/Hide loading
     */
    private fun setLoading(isLoading: Boolean) {
        // While loading, the button text is blanked and taps are blocked until setLoading(false).
        if (isLoading) {
            loginButton.text = ""
            loginButton.isEnabled = false


            loginProgressBar.visibility = View.VISIBLE

            activity?.let {
                hideKeyboard(it)
            }
        } else {
            // Re-enabling goes through the validity check, so an invalid number leaves the button
            // disabled after loading ends.
            updateLoginButtonState()
            loginButton.text = getString(R.string.loginScreen_loginButton)
            loginProgressBar.visibility = View.GONE
        }
    }

    // Empty or null field text is passed straight to isValidPhone, which decides the result.
    private fun updateLoginButtonState() {
        val phone = loginPhoneEditText.text?.toString()

        val isValidPhone = formatPhoneViewModel.isValidPhone(phone)

        loginButton.isEnabled = isValidPhone
    }


    private lateinit var registerViewModel: RegisterViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws if the host is not an AppCompatActivity.
        val activity = activity as AppCompatActivity


        loginToolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                activity,
                R.drawable.ic_close_icon
            )
        )


        // Closing hides the keyboard and finishes the whole activity, not only this fragment.
        loginToolbar.setNavigationOnClickListener {
            hideKeyboard(activity)
            requireActivity().finish()
        }


        // Owned by this fragment, so each lookup returns the same instance while the fragment is
        // alive.
        formatPhoneViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(PhoneFormatViewModel::class.java)

        otpViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        registerViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(RegisterViewModel::class.java)
        // flags is a field, so this check keeps the flag from being added twice if
        // onActivityCreated runs again on the same instance.
        if (!flags.contains("isOTPExistingPhoneNumber")) flags.add("isOTPExistingPhoneNumber")
        loginPhoneEditText.requestFocus()
        // Reformats the number while typing; when deleting, the cursor keeps its position
        loginPhoneEditText.addTextChangedListener(object : TextWatcher {
            // Set in onTextChanged and read in afterTextChanged for the same edit.
            private var isDeleting = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of inserted characters, so zero means the edit only removed
                // text.
                isDeleting = count == 0
            }

            override fun afterTextChanged(s: Editable?) {
                // Text is reformatted only while the field has focus; the button state is updated
                // either way.
                if (loginPhoneEditText.hasFocus()) {
                    val oldCursorPosition = loginPhoneEditText.selectionEnd

                    // Detaching before setText stops the programmatic change from re-entering this
                    // watcher and recursing.
                    loginPhoneEditText.removeTextChangedListener(this)
                    val phoneFormatted = formatPhoneViewModel.formatLocalPhone(s?.toString())

                    loginPhoneEditText.setText(phoneFormatted)

                    if (isDeleting) {
                        // After a deletion the cursor keeps its place, clamped to the new length:
                        // old position 6 and formatted length 5 gives 5.
                        val newCursorPosition = Math.min(oldCursorPosition, phoneFormatted.length)
                        loginPhoneEditText.setSelection(newCursorPosition)
                    } else {
                        // When typing, the cursor jumps to the end of the formatted text.
                        loginPhoneEditText.setSelection(phoneFormatted.length)
                    }

                    loginPhoneEditText.addTextChangedListener(this)
                }

                updateLoginButtonState()
            }
        })



        // Each terminal event from the register view model ends by hiding the keyboard and
        // finishing the activity; the consumed checks keep a redelivered model from repeating an
        // event.
        registerViewModel.uiModel.observe(viewLifecycleOwner, Observer {


            // A null model is ignored.
            it ?: return@Observer

            if (it.showProgress) {
                setLoading(true)
            }
            if (it.showServerError != null && !it.showServerError.consumed) {
                it.showServerError.consume()?.let { error ->

                    setLoading(false)
                    hideKeyboard(activity)
                    activity.finish()
                }
            }
            if (it.showClientError != null && !it.showClientError.consumed) {
                it.showClientError.consume()?.let { error ->
                    setLoading(false)
                    hideKeyboard(activity)
                    activity.finish()

                }
            }
            if (it.showSuccess != null && !it.showSuccess.consumed) {
                setLoading(false)
                hideKeyboard(activity)
                activity.finish()

            }


        })





        // The digits lose their spaces and follow the country code text, e.g. "+52" and "55 1234
        // 5678" give "+525512345678".
        loginButton.setOnClickListener {
            val phoneNumber = loginCountryCodeEditText.editableText.toString() + loginPhoneEditText.editableText.toString().replace(" ", "")

            // Blocking needs an exact string match with an entry in bannedPhoneNumbers.
            val bannedPhone = bannedPhoneNumbers.find {
                it == phoneNumber
            }

            if (bannedPhone != null) {
                // Blocked numbers get an error instead of an OTP request
                handleException(ApiError(StampsErrorMessage("banned_phone_number","", null, ErrorType.SERVER, null)))
            } else {
                // The same flags list goes with every request, including the flag added in
                // onActivityCreated.
                loginViewModel.requestOtpBySms(phoneNumber, flags)
            }
        }


        // Handles the OTP request's progress, server error, client error and success, in that
        // order, for each model.
        loginViewModel.uiModel.observe(viewLifecycleOwner, Observer { model ->
            model ?: return@Observer

            if (model.showProgress) {
                setLoading(true)
            }
            // Loading is cleared before the error is read, so every server-error branch ends with
            // the button re-checked.
            if (model.serverError != null && !model.serverError.consumed) {
                setLoading(false)

                model.serverError.consume()?.let { error ->
                    val localizedMessage = error.localizedMessage!!
                    // The first four codes only reset loading, too_many_tries shows the inline
                    // warning, and any other code hides that warning and shows a snackbar.
                    when (error.errorCode) {
                        "phone_number_already_registered" -> {

                        }
                        "invalid_phone_number" -> {

                        }

                        "phone_number_loyalty_id_mismatch" -> {

                        }
                        "phone_number_pos" -> {

                        }
                        "too_many_tries" -> {

                            // The button stays disabled until a text change re-evaluates it.
                            errorViewOTPVerificationLoginFragment.visibility = View.VISIBLE
                            loginButton.isEnabled = false
                            val error = errorViewOTPVerificationLoginFragment.findViewById<TextView>(
                                R.id.txtWarningErrorLabel
                            )
                            // The server message is parsed as HTML, so markup in it is rendered in
                            // the warning label.
                            error.text =
                                HtmlCompat.fromHtml(localizedMessage, HtmlCompat.FROM_HTML_MODE_COMPACT)

                        }

                        else -> {
                            errorViewOTPVerificationLoginFragment.visibility = View.GONE
                            showError(localizedMessage)
                        }
                    }
                }
            }

            // Every client error shows the same no-connection text; the error's own content is not
            // used.
            if (model.clientError != null && !model.clientError.consumed) {
                model.clientError.consume()
                setLoading(false)
                val clientErrorMessage = getString(R.string.serverError_general_noConnection)
                showError(clientErrorMessage)
            }

            if (model.otpSuccess != null && !model.otpSuccess.consumed) {
                model.otpSuccess.consume()
                setLoading(false)
                hideKeyboard(activity)


                // The number is rebuilt from the fields in the same way as in the click listener.
                val phone = loginCountryCodeEditText.editableText.toString() + loginPhoneEditText.editableText.toString().replace(" ", "")

                navigator.showValidationFragment(phone, "USER_LOGIN_FLOW")


            }
        })

    }

    // Created with the fragment instance, so it outlives view recreation.
    private val flags = ArrayList<String>()


    // Created on first access, which happens in onActivityCreated after injection has filled
    // viewModelFactory.
    private val loginViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PhoneVerificationViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here; the synthetic view references used elsewhere resolve
        // against it.
        return inflater.inflate(R.layout.onboarding_login_fragment, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    // Each resume logs a screen view named "register" along with this class name.
    override fun onResume() {
        super.onResume()


        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "register")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, LoginFragment2::class.java.name)
        oxxolytics.setEventDetails(FirebaseAnalytics.Event.SCREEN_VIEW,
            bundle)
            .sendFirebaseUserId()
    }






    // Entries are full international numbers, compared with the joined country code and digits.
    private val bannedPhoneNumbers = arrayListOf("+525511223344", "+521234567890")

    // Without a context nothing happens; otherwise the support number string is passed to
    // callToCallSerice.
    override fun positiveButtonClickListener() {
        context?.let {
            val emailSuportingContent = getString(R.string.contactsupport_dialog_numberphone)

            it.callToCallSerice(emailSuportingContent)
        }


    }

    override fun negativeButtonClickListener() {


    }

}
