/*
 * Runs the password step of a phone-number login: the phone number and OTP token arrive as
 * fragment arguments, and the typed password is sent to LoginViewModel together with the token.
 * Results come back as one-shot events on two LiveData streams. The login stream either routes
 * errors to inline messages, snackbars or dialogs, or on success logs analytics, refreshes the
 * profile and notifies RegisterViewModel. The register stream then finishes the host activity and
 * calls ConfigSalesforce.config with the stored bearer token. All wiring happens in
 * onActivityCreated, because nearly every method calls requireView() and needs the view inflated
 * in onCreateView.
 */
package app.onboarding

import android.app.Activity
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PropertyKeys
import app.di.factory.LoginViewModel
import app.di.factory.RegisterViewModel
import errors.ApiError
import intents.IntentFactory
import app.onboarding2.OnboardingNavigator
import app.resources.ViewIds.enterPasswordProgressBar
import app.resources.ViewIds.enterPasswordToolbar
import app.resources.ViewIds.forgotPasswordButton
import app.resources.ViewIds.loginInvalidCredentialsText
import app.resources.ViewIds.optPasswordEditText
import app.resources.ViewIds.optPasswordLoginButton
import app.resources.ViewIds.passwordScrollView
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.viewmodel.UserProfileViewModel
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.textfield.TextInputEditText
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import com.lannenia.mioxxo.utils.ConfigSalesforce
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.callToCallSerice
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import javax.inject.Inject

class PasswordLoginFragment : Fragment(), ScreenTrackable, CustomDialogFragment.CustomDialogListener {
    /**
     * Nullable because arguments?.getString returns null when the fragment has no arguments;
     * onLoginClick turns null into an empty login name.
     */
    private var phoneNumber: String? = ""
    /**
     * Filled from arguments in onActivityCreated and sent with the login request in the
     * Authorization form, so a token "abc" is sent as "Bearer abc".
     */
    private var otpToken = ""

    private lateinit var loginViewModel: LoginViewModel
    private lateinit var registerViewModel: RegisterViewModel
    /**
     * Sets RESULT_OK, starts MainActivity and finishes the host when invoked; it is only assigned
     * in onActivityCreated.
     */
    private lateinit var mainNavigation: () -> Unit

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var navigator: OnboardingNavigator
    @Inject
    lateinit var oxxolytics: EventTracker
    @Inject
    lateinit var session: AppPreferences
    @Inject
    lateinit var mTracker: Tracker

    /**
     * Lazy so the injected factory is in place before first use; the first access is the profile
     * refresh on login success.
     */
    private val viewModel: UserProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel::class.java)
    }

    /**
     * The close icon hides the keyboard and finishes the host activity without setting a result.
     */
    private fun onNavigationClick(activity: AppCompatActivity, it: View?) {
        activity.hideKeyboard()
        requireActivity().finish()
    }

    /**
     * Loading turns on before the request and is only turned off by the error paths in
     * onLoginStateChanged or handleException, or by onUiModelChanged after success. The password
     * is read from the field at click time rather than cached.
     */
    private fun onLoginClick(view: View) {
        setLoading(true)
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("login")
                .setAction("login")
                .build()
        )
        loginViewModel.login(
            loginName = phoneNumber ?: "",
            password = requireView().findViewById<TextInputEditText>(optPasswordEditText).editableText.toString(),
            token = "Bearer $otpToken"
        )
    }

    /**
     * Clearing the field and its error state first means the info dialog is shown over a clean
     * form.
     */
    private fun onForgotPasswordClick(view: View) {
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("login")
                .setAction("forgotPassword")
                .build()
        )
        requireView().findViewById<TextInputEditText>(optPasswordEditText).text?.clear()
        resetPasswordError()
        navigator.showInfoDialog()
    }

    /**
     * Each event is consumed once, so a LiveData redelivery to a recreated view does not repeat
     * dialogs or analytics. The "user_not_complete" branch never calls setLoading(false), so the
     * spinner stays while the migration screen is shown.
     */
    private fun onLoginStateChanged(uiState: LoginViewModel.RequestOtpUiModel?) {
        uiState ?: return

        if (uiState.showProgress) setLoading(true)
        uiState.showServerError?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    when (it.errorCode) {
                        "user_not_complete" -> {
                            navigator.showMigrationFragment("MIGRATION_USER_DELIVERY")
                        }
                        "common_login_error" -> {
                            setLoading(false)
                            val moreInfoMessage = it.localizedMessage ?: getString(R.string.serverError_general_default)
                            sendErrorEvent(moreInfoMessage)
                            // The positive button of this dialog is handled by
                            // positiveButtonClickListener, which calls the support number; the
                            // fourth argument is an empty string.
                            navigator.showCustomDialog(
                                getString(R.string.newpassword_contactus_error),
                                moreInfoMessage,
                                getString(R.string.contact_us_button),
                                "",
                                this
                            )
                        }
                        else -> handleException(it)
                    }
                }
            }
        }
        // Client errors always log the no-connection message to analytics, whatever the error
        // holds, before handleException maps the error code.
        uiState.showClientError?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    val bundle = Bundle()
                    bundle.putString(AnalyticsKeys.KeyNames.errorMessage, getString(R.string.serverError_general_noConnection))
                    oxxolytics.setEventDetails(AnalyticsEvents.EventNames.errorEvent, bundle).sendAmplitude()
                    handleException(it)
                }
            }
        }
        // Loading is not cleared here; registerViewModel.onLoginSuccess drives onUiModelChanged,
        // which stops loading and finishes the activity.
        uiState.showLoginSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()
                val bundle = Bundle()
                // The location is built as "city, state", for example city "A" and state "B" give
                // "A, B".
                bundle.putString(AnalyticsKeys.KeyNames.location, session.getCityName() + ", " + session.getStateName())
                bundle.putString(PropertyKeys.marketingId, session.marketingId)
                oxxolytics.setAddress(
                    session.getStateName(),
                    session.getCityName(),
                    session.marketingId
                )
                oxxolytics.setEventDetails(AnalyticsEvents.EventNames.loginEvent, bundle).sendToProviders(amplitude = true, firebase = true)

                activity?.setResult(Activity.RESULT_OK)
                viewModel.refreshUserProfile()
                registerViewModel.onLoginSuccess()
                oxxolytics.setEvent("My Account|Login").trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                val eventValues = HashMap<String, Any?>()
                eventValues.put("af_login", session.getPhoneNumber())
                // The customer id is set to the marketing id before the af_login event is logged,
                // and the event value is the stored phone number.
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(session.marketingId, requireContext())
                val additionalData = HashMap<String, Any?>()
                additionalData["auth0"] = session.getUserId()
                AppsFlyerLib.getInstance().setAdditionalData(additionalData)
                AppsFlyerLib.getInstance().logEvent(requireContext(), "af_login", eventValues)
            }
        }
    }

    /**
     * Server error, client error and success all end the same way: stop loading, hide the
     * keyboard, finish the activity and configure ConfigSalesforce. Error events count only when
     * consume() returns a non-null payload.
     */
    private fun onUiModelChanged(activity: AppCompatActivity, model: UiModel<ApiError, Boolean>?) {
        model ?: return

        if (model.showProgress) setLoading(true)
        model.showServerError?.let { event ->
            if (!event.consumed && event.consume() != null) {
                setLoading(false)
                activity.hideKeyboard()
                activity.finish()
                configureSalesforce()
            }
        }
        model.showClientError?.let { event ->
            if (!event.consumed && event.consume() != null) {
                setLoading(false)
                activity.hideKeyboard()
                activity.finish()
                configureSalesforce()
            }
        }
        model.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()
                setLoading(false)
                activity.hideKeyboard()
                activity.finish()
                configureSalesforce()
            }
        }
    }

    private fun handleException(exception: ApiError) {
        setLoading(false)

        when (exception.errorCode) {
            "invalid_grant" -> {
                // For "invalid_grant" the field is colored and its error is set to a single space.
                // That puts the field in its error state while the readable message goes to the
                // separate TextView below it.
                context?.let { context ->
                    val errorColor = ContextCompat.getColor(context, R.color.oxxo_error_color)

                    requireView().findViewById<TextInputEditText>(optPasswordEditText).apply {
                        setTextColor(errorColor)
                        error = " "
                    }
                }

                val invalidCredentialsMessage = exception.localizedMessage ?: getString(R.string.serverError_general_default)
                sendErrorEvent(invalidCredentialsMessage)

                requireView().findViewById<TextView>(loginInvalidCredentialsText).text = invalidCredentialsMessage
                requireView().findViewById<TextView>(loginInvalidCredentialsText).visibility = View.VISIBLE
                // The button stays disabled until the password text changes; afterTextChanged then
                // calls updateLoginButton, which re-enables it if the password is valid.
                requireView().findViewById<AppCompatButton>(optPasswordLoginButton).isEnabled = false
            }
            "phone_number_already_registered" -> {
                // This branch shows the snackbar without sending an analytics error event, unlike
                // the other branches.
                val errorMessage = getString(R.string.serverError_authentication_phoneNumberAlreadyRegistered)
                showErrorSnackbar(errorMessage)
            }
            "error_client_others" -> {
                val errorMessage = getString(R.string.serverError_general_noConnection)
                sendErrorEvent(errorMessage)
                showErrorSnackbar(errorMessage)
            }
            else -> {
                val errorMessage = exception.localizedMessage ?: getString(R.string.serverError_general_default)
                sendErrorEvent(errorMessage)
                showErrorSnackbar(errorMessage)
            }
        }
    }

    /**
     * The keyboard is hidden first so it does not cover the snackbar; the snackbar is anchored to
     * the scroll view. The call inside resolves to the imported Activity extension, not to this
     * method.
     */
    private fun showErrorSnackbar(errorMessage: String) {
        activity?.hideKeyboard()

        activity?.let {
            val view: ScrollView = requireView().findViewById(passwordScrollView)
            it.showErrorSnackbar(errorMessage, false, view)
        }
    }

    private fun sendErrorEvent(errorMessage: String) {
        val bundle = Bundle()
        bundle.putString(AnalyticsKeys.KeyNames.errorMessage, errorMessage)
        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.errorEvent, bundle).sendAmplitude()
    }

    /**
     * The button text is cleared while loading so the progress bar can be seen in its place;
     * turning loading off restores the label from resources.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<AppCompatButton>(optPasswordLoginButton).text = ""
            requireView().findViewById<AppCompatButton>(optPasswordLoginButton).isEnabled = false
            requireView().findViewById<ProgressBar>(enterPasswordProgressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatButton>(optPasswordLoginButton).isEnabled = true
            requireView().findViewById<AppCompatButton>(optPasswordLoginButton).text = getString(R.string.loginScreen_loginButton)
            requireView().findViewById<ProgressBar>(enterPasswordProgressBar).visibility = View.GONE
        }
    }

    /**
     * Runs after every text change, so the enabled state always follows isPasswordValid for the
     * current text, including null when the field has no text.
     */
    private fun updateLoginButton() {
        requireView().findViewById<AppCompatButton>(optPasswordLoginButton).isEnabled = loginViewModel.isPasswordValid(
            requireView().findViewById<TextInputEditText>(optPasswordEditText).text?.toString()
        )
    }

    /**
     * The negative button of the custom dialog triggers no action here.
     */
    override fun negativeButtonClickListener() {
    }

    /**
     * Both view models are created before the observers at the end of this method, which use them
     * to subscribe.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = activity as AppCompatActivity

        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        registerViewModel = ViewModelProviders.of(this, viewModelFactory).get(RegisterViewModel::class.java)

        // The "" default applies only when the key is missing; if there are no arguments at all,
        // phoneNumber becomes null.
        phoneNumber = arguments?.getString("PHONE_NUMBER_PARAM", "")
        otpToken = arguments?.getString("OTP_TOKEN_PARAM", "") ?: ""

        requireView().findViewById<Toolbar>(enterPasswordToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(activity, R.drawable.ic_close_icon)
            setNavigationOnClickListener { onNavigationClick(activity, it) }
        }

        mainNavigation = {
            this@PasswordLoginFragment.activity?.setResult(Activity.RESULT_OK)
            IntentFactory.startActivity(requireActivity(), MainActivity::class.java)
            (this@PasswordLoginFragment.activity as AppCompatActivity).finish()
        }

        requireView().findViewById<AppCompatButton>(optPasswordLoginButton).setOnClickListener { onLoginClick(it) }
        // onTextChanged clears the invalid-credentials styling on each keystroke, and
        // afterTextChanged then recomputes whether login is allowed.
        requireView().findViewById<TextInputEditText>(optPasswordEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = updateLoginButton()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = resetPasswordError()
        })
        requireView().findViewById<TextView>(forgotPasswordButton).setOnClickListener { onForgotPasswordClick(it) }

        // Observing with viewLifecycleOwner ties the observers to the view, so they are removed
        // when the view is destroyed.
        loginViewModel.observeUiState().observe(viewLifecycleOwner) { onLoginStateChanged(it) }
        registerViewModel.observeUiModel().observe(viewLifecycleOwner) { onUiModelChanged(activity, it) }
    }

    /**
     * Calls the support number from resources; nothing happens if the fragment is not attached.
     */
    override fun positiveButtonClickListener() {
        context?.let {
            val phoneNumber = getString(R.string.contactsupport_dialog_numberphone)
            callToCallSerice(it, phoneNumber)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.onboarding_otp_password_login_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A screen_view event is sent on every resume, including returns from dialogs or other apps.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString("screen_name", "registrationCreatePassword")
        bundle.putString("screen_class", PasswordLoginFragment::class.java.name)
        oxxolytics.setEventDetails("screen_view", bundle).sendFirebaseUserId()
    }

    /**
     * Undoes the invalid_grant styling: hides the message, restores the normal text color and
     * clears the field error.
     */
    private fun resetPasswordError() {
        requireView().findViewById<TextView>(loginInvalidCredentialsText)?.visibility = View.GONE
        context?.let {
            val enabledColor = ContextCompat.getColor(it, R.color.unitednationsblue)
            requireView().findViewById<TextInputEditText>(optPasswordEditText).setTextColor(enabledColor)
        }
        requireView().findViewById<TextInputEditText>(optPasswordEditText).error = null
    }

    /**
     * The bearer token is read from session at call time, so it reflects whatever was stored after
     * login.
     */
    private fun configureSalesforce() {
        ConfigSalesforce.config(session.getBearerToken())
    }

    companion object {
        /**
         * The argument keys must match the ones read in onActivityCreated, or the phone number and
         * token arrive empty.
         */
        fun newInstance(phoneNumber: String, otpToken: String) = PasswordLoginFragment().apply {
            this.arguments = Bundle().apply {
                putString("PHONE_NUMBER_PARAM", phoneNumber)
                putString("OTP_TOKEN_PARAM", otpToken)
            }
        }
    }
}
