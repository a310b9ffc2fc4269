/*
 * Drives a phone-number login screen: the user types a local number that is reformatted as they
 * type, and the screen reacts to state published by the login and register view models. Three view
 * models come from the same injected factory and are all scoped to this fragment; the UI
 * subscribes to them in onActivityCreated. Each observer handles a one-shot event only if it has
 * not been consumed, so an event does not replay when the view is rebuilt. Error codes from either
 * path pass through handleError, which sets input error styles or shows a Snackbar, and
 * resetInputStyles clears those styles on the next edit.
 */
package app.onboarding

import android.app.Activity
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
import com.google.android.material.snackbar.Snackbar
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.hideKeyboard
import app.di.factory.LoginViewModel
import app.di.factory.RegisterViewModel
import app.carrier.PhoneFormatViewModel
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PropertyKeys
import app.session.AppPreferences
import app.viewmodel.UserProfileViewModel
import errors.ApiError
import javax.inject.Inject
import kotlin.math.min
import kotlinx.android.synthetic.main.onboarding_login_fragment.*
import tracking.ScreenTrackable

class LoginFragment : Fragment(), ScreenTrackable {

    /**
     * Must be injected before onActivityCreated runs, because all view model lookups below read
     * it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access, which happens only in the login success branch; it is scoped to this
     * fragment, so the same instance survives configuration changes.
     */
    private val accountViewModel: UserProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel::class.java)
    }

    /**
     * Assigned in onActivityCreated; reading this or the next two fields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formatPhoneViewModel: PhoneFormatViewModel
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var registerViewModel: RegisterViewModel

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var session: AppPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.onboarding_login_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity

        // toolbar
        loginToolbar.navigationIcon =
            ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
        loginToolbar.setNavigationOnClickListener {
            appCompatActivity.hideKeyboard()
            appCompatActivity.onBackPressed()
        }

        formatPhoneViewModel = ViewModelProviders.of(this, viewModelFactory).get(PhoneFormatViewModel::class.java)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        registerViewModel = ViewModelProviders.of(this, viewModelFactory).get(RegisterViewModel::class.java)

        loginPhoneEditText.requestFocus()
        loginPhoneEditText.addTextChangedListener(object : TextWatcher {

            // Written in onTextChanged, which runs before afterTextChanged, so the formatter sees
            // whether the current edit removed characters.
            var isDeleting = false

            override fun afterTextChanged(editable: Editable?) {
                // Reformats only while the field has focus, so edits that are not typed are left
                // as they are.
                if (loginPhoneEditText.hasFocus()) {
                    val cursorPosition = loginPhoneEditText.selectionEnd
                    // setText would fire this watcher again and recurse, so it is detached until
                    // the new text and cursor are set.
                    loginPhoneEditText.removeTextChangedListener(this)
                    val formatted = formatPhoneViewModel.formatLocalPhone(editable?.toString())
                    loginPhoneEditText.setText(formatted)
                    // Example: deleting with the cursor at 6 when the reformatted text is 5 long
                    // gives min(6, 5) = 5, which keeps the selection in range; when typing, the
                    // cursor jumps to the end instead.
                    if (isDeleting) {
                        loginPhoneEditText.setSelection(min(cursorPosition, formatted.length))
                    } else {
                        loginPhoneEditText.setSelection(formatted.length)
                    }
                    loginPhoneEditText.addTextChangedListener(this)
                }
                // Runs on every change, focused or not, so validation follows the current text.
                formatPhone()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // count is the number of characters inserted, so 0 means the edit only removed
                // text.
                isDeleting = count == 0
                // Clears the red styles and error markers that handleError sets for invalid_grant
                // as soon as the user edits.
                resetInputStyles()
            }
        })

        loginViewModel.observeUiState().observe(viewLifecycleOwner, Observer {
            // A null state is ignored.
            it ?: return@Observer

            // Only turns loading on; the error and success branches below turn it off.
            if (it.showProgress) {
                setLoading(true)
            }
            val serverErrorEvent = it.showServerError
            if (serverErrorEvent != null && !serverErrorEvent.consumed) {
                // consume() is guarded by the consumed check, so each error reaches handleError
                // once.
                serverErrorEvent.consume()?.let { serverError -> handleError(serverError) }
            }
            val clientErrorEvent = it.showClientError
            if (clientErrorEvent != null && !clientErrorEvent.consumed) {
                clientErrorEvent.consume()?.let { clientError -> handleError(clientError) }
            }
            val loginSuccessEvent = it.showLoginSuccess
            // consume() is called as part of the condition, so this block runs at most once per
            // event.
            if (loginSuccessEvent != null && !loginSuccessEvent.consumed && loginSuccessEvent.consume() != null) {
                setLoading(false)

                // Send tracks only if a marketingId exists
                if (!session.marketingId.isNullOrEmpty()) {
                    val params = Bundle()
                    params.putString(
                        AnalyticsKeys.keyNames.location(), "${session.cityName}, ${session.stateName}"
                    )
                    params.putString(PropertyKeys.marketingId, session.marketingId)

                    eventTracker.setAddress(session.stateName, session.cityName, session.marketingId)
                    eventTracker.setEventDetails(AnalyticsEvents.eventNames.login(), params)
                        .sendToProviders(
                            fbAnalytics = true,
                            ktAnalytics = true
                        )

                    eventTracker
                        .setEvent(AnalyticsScreens.screenNames.login())
                        .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                }

                loginViewModel.clearAddresses()
                // Marks the result for whoever started the activity; the activity itself is not
                // finished here.
                activity?.setResult(Activity.RESULT_OK)
                accountViewModel.refreshUserProfile()
                registerViewModel.reset()
            }
        })

        // Any of the three register events stops loading, hides the keyboard and closes the host
        // activity.
        registerViewModel.uiModel.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (it.showProgress) {
                setLoading(true)
            }
            val serverErrorEvent = it.showServerError
            if (serverErrorEvent != null && !serverErrorEvent.consumed && serverErrorEvent.consume() != null) {
                setLoading(false)
                appCompatActivity.hideKeyboard()
                appCompatActivity.finish()
            }
            val clientErrorEvent = it.showClientError
            if (clientErrorEvent != null && !clientErrorEvent.consumed && clientErrorEvent.consume() != null) {
                setLoading(false)
                appCompatActivity.hideKeyboard()
                appCompatActivity.finish()
            }
            val successEvent = it.showSuccess
            if (successEvent != null && !successEvent.consumed) {
                setLoading(false)
                appCompatActivity.hideKeyboard()
                appCompatActivity.finish()
            }
        })

        loginButton.setOnClickListener {
            val countryCode = loginCountryCodeEditText.editableText.toString()
            val phone = loginPhoneEditText.editableText
                .toString().replace(" ", "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends a screen_view event each time the fragment resumes, not once per creation.
     */
    override fun onResume() {
        super.onResume()

        val params = Bundle()
        params.putString("screen_name", "login")
        params.putString("screen_class", LoginFragment::class.java.name)
        eventTracker.setEventDetails("screen_view", params).sendFirebaseUserId()
    }

    private fun resetInputStyles() {
        // Colors are reset only while attached to a context; the error fields below are cleared
        // either way.
        context?.apply {
            // reset text color
            loginPhoneEditText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.unitednationsblue
                )
            )
            loginCountryCodeEditText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.outerspace
                )
            )
        }

        // reset error messages
        loginCountryCodeInputLayout.error = null
        loginPhoneInputLayout.error = null
    }

    private fun setLoading(show: Boolean) {
        if (show) {
            // set button to loading state
            loginButton.text = ""
            loginButton.isEnabled = false
            loginProgressBar.visibility = View.VISIBLE

            // Keyboard is hidden so it does not cover the progress bar while the request runs.
            activity?.hideKeyboard()
        } else {
            // stop loading
            formatPhone()
            // The button is enabled again so the user can retry; handleError disables it again
            // after invalid_grant.
            loginButton.isEnabled = true
            loginButton.text = getString(R.string.loginScreen_loginButton)
            loginProgressBar.visibility = View.GONE
        }
    }

    private fun formatPhone() {
        // Calls the view model's validator; this method ignores its return value.
        val phone = loginPhoneEditText.text
        formatPhoneViewModel.isValidPhone(phone?.toString())
    }

    private fun handleError(serverError: ApiError) {
        // Loading is stopped first; invalid_grant then disables the button again after
        // setLoading(false) has enabled it.
        setLoading(false)

        when (serverError.code()) {
            "invalid_grant" -> {
                // error styles
                context?.apply {
                    val errorColor = ContextCompat.getColor(
                        this,
                        R.color.oxxo_error_color
                    )
                    loginPhoneEditText.setTextColor(errorColor)
                    loginCountryCodeEditText.setTextColor(errorColor)

                    // A single-space error makes the input layout show its error state with no
                    // visible message.
                    loginCountryCodeInputLayout.error = " "
                    loginPhoneInputLayout.error = " "
                }

                // blocking disabling login button
                loginButton.isEnabled = false

            }
            "error_client_no_connection" -> {
                Snackbar.make(
                    loginScrollView,
                    getString(R.string.serverError_general_noConnection),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            "phone_number_already_registered" -> {
                Snackbar.make(
                    loginScrollView,
                    getString(R.string.serverError_authentication_phoneNumberAlreadyRegistered),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            else -> {
                Snackbar.make(
                    loginScrollView,
                    getString(R.string.serverError_general_default),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
}
