/*
 * Collects the new password at the end of onboarding, checks it live against six rules, and drives
 * account creation, profile submission and the final navigation. Typing or toggling the terms
 * checkbox re-runs the rule check, and the verify button is enabled only when every rule holds and
 * the box is ticked. A click hands the password to the activity-scoped RegisterViewModel and calls
 * register with the collected fields; its one-shot accountCreated event leads to
 * submitUserProfile, and every outcome of the profile update refreshes the profile and calls
 * finishRegistration. handleUiModel runs successRegistrationAction, which onActivityCreated picks
 * from the flowNavigation argument, for the register UI model's outcomes.
 */
package app.onboarding

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PropertyKeys
import app.analytics3.SignupEvents
import app.di.factory.RegisterViewModel
import intents.IntentFactory
import errors.ApiError
import app.onboarding2.OnboardingNavigator
import app.profile.UserProfileEditViewModel
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.viewmodel.UserProfileViewModel
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.textfield.TextInputEditText
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import com.lannenia.mioxxo.ui.more_about.MoreAboutActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.callToCallSerice
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import com.lannenia.mioxxo.utils.withClickableSpan
import javax.inject.Inject

/**
 * Implements CustomDialogListener so that the contact-us dialog shown for a common_login_error
 * reports its button taps back to this fragment.
 */
class CreatePasswordFragment : Fragment(), ScreenTrackable, CustomDialogFragment.CustomDialogListener {

    @Inject lateinit var navigator: OnboardingNavigator

    /**
     * Google Analytics tracker used only for the plain registration events (createPassword and the
     * terms and privacy link taps); all other analytics go through oxxolytics.
     */
    @Inject lateinit var mTracker: Tracker

    @Inject lateinit var oxxolytics: EventTracker

    /**
     * Builds all three view models, so it must be injected before onActivityCreated runs and
     * before either lazy view model is first read.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read only when the account is created, to fill the analytics user id, location and marketing
     * id.
     */
    @Inject lateinit var session: AppPreferences

    /**
     * Scoped to the activity rather than this fragment, so its data (names, phone, email, address,
     * dob, gender) is shared with anything else using that activity's view model store; assigned
     * in onActivityCreated.
     */
    lateinit var registerViewModel: RegisterViewModel

    /**
     * Stays uninitialised until a phone number observer fires; onRegisterResult checks
     * isInitialized to decide whether it must wait for the number before submitting the profile.
     */
    private lateinit var phoneNumberData: String
    /**
     * Null when the fragment has no arguments and empty when the key is missing; only the value
     * MIGRATION_USER_DELIVERY changes behaviour.
     */
    private var flowNavigation: String? = null

    /**
     * Assigned once in onActivityCreated; handleUiModel checks isInitialized before invoking it.
     */
    private lateinit var successRegistrationAction: () -> Unit

    /**
     * These start empty and are overwritten by the register view model observers attached on each
     * verify click; register and submitUserProfile use whatever they hold at call time.
     */
    private var firstName: String = ""
    private var lastName: String = ""
    private var email: String = ""
    private var postalCode: String = ""
    private var street: String = ""
    private var city: String = ""

    /**
     * Fragment-scoped and created lazily on first use, which is the profile refresh in
     * handleProfileResult.
     */
    private val navigationViewModel: UserProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get<UserProfileViewModel>(
            UserProfileViewModel::class.java
        )
    }

    /**
     * Fragment-scoped; first created when onActivityCreated observes its uiLiveData, after
     * injection has supplied the factory.
     */
    private val userProfileViewModel: UserProfileEditViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get<UserProfileEditViewModel>(
            UserProfileEditViewModel::class.java
        )
    }


    companion object {
        /**
         * Stores the flow under FLOW_NAVIGATION, the key onActivityCreated reads back; passing
         * MIGRATION_USER_DELIVERY selects the migration texts and navigation.
         */
        fun newInstance(flowNavigation: String): CreatePasswordFragment {
            val bundle = Bundle()
            bundle.putString("FLOW_NAVIGATION", flowNavigation)
            return CreatePasswordFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.onboarding_password_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the host is not an AppCompatActivity; the same activity serves as the
        // scope for registerViewModel.
        val appCompatActivity = activity as AppCompatActivity
        registerViewModel = ViewModelProviders.of(appCompatActivity, viewModelFactory).get<RegisterViewModel>(
            RegisterViewModel::class.java
        )

        // With a bundle but no key this yields the empty string, which takes the regular
        // registration branch below.
        flowNavigation = arguments?.getString("FLOW_NAVIGATION", "")

        // The back arrow goes through onBackButtonClick so the keyboard is hidden before the back
        // press.
        view!!.findViewById<Toolbar>(ViewIds.enterPasswordToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
            setNavigationOnClickListener { onBackButtonClick(appCompatActivity, it) }
        }

        // The migration flow relabels the toolbar and button and, on success, returns to the phone
        // screen instead of opening the main screen.
        if (flowNavigation == "MIGRATION_USER_DELIVERY") {
            view!!.findViewById<Toolbar>(ViewIds.enterPasswordToolbar).apply {
                title = getString(R.string.login_migration_header)
            }

            view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).apply {
                text = getString(R.string.create_newpassword_button)
            }

            // The lambda reads phoneNumberData when handleUiModel invokes it, not now, so it uses
            // the number loaded by the observers later on.
            successRegistrationAction = {
                navigator.showPhoneFragment(true, phoneNumberData)
            }
        } else {
            // Reports RESULT_OK to the host, opens MainActivity and finishes the host activity,
            // ending onboarding.
            successRegistrationAction = {
                activity?.setResult(Activity.RESULT_OK)
                IntentFactory.startActivity(requireActivity(), MainActivity::class.java, emptyArray())
                (activity as AppCompatActivity).finish()
            }
        }

        view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).setOnClickListener {
            onVerifyPasswordClick(it)
        }

        // The two link texts are inserted into the legal sentence, and the same strings are then
        // passed to withClickableSpan to mark those parts as tappable.
        val legalDescription = getString(
            R.string.registrationCreatePasswordScreen_legal_description,
            getString(R.string.registrationCreatePasswordScreen_termsAndCondition_link),
            getString(R.string.registrationCreatePasswordScreen_privacyPolicy_link)
        )

        val spannableString = SpannableString(legalDescription)
        // Tapping a link logs a registration event and opens MoreAboutActivity with fragmentToShow
        // telling it which document to display.
        spannableString.withClickableSpan(
            getString(R.string.registrationCreatePasswordScreen_termsAndCondition_link)
        ) {

            mTracker.send(
                HitBuilders
                    .EventBuilder()
                    .setCategory("registration")
                    .setAction("seeTermsAndConditions")
                    .build()
            )

            IntentFactory.startActivity(
                requireActivity(),
                MoreAboutActivity::class.java,
                arrayOf("fragmentToShow" to "termsAndConditions")
            )
        }

        spannableString.withClickableSpan(
            getString(R.string.registrationCreatePasswordScreen_privacyPolicy_link)
        ) {

            mTracker.send(
                HitBuilders
                    .EventBuilder()
                    .setCategory("registration")
                    .setAction("seePrivacyPolicy")
                    .build()
            )

            IntentFactory.startActivity(
                requireActivity(),
                MoreAboutActivity::class.java,
                arrayOf("fragmentToShow" to "privacyPolicy")
            )
        }

        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and a transparent
        // highlight removes the colored flash on tap.
        view!!.findViewById<TextView>(ViewIds.legacyTextView).apply {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        // The checkbox and the password watcher each recompute the same condition, so the button
        // state is correct whichever of the two changed last.
        view!!.findViewById<CheckBox>(ViewIds.conditionsCheckbox)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onConditionsCheckedChanged(buttonView, isChecked)
            }

        // Every edit re-runs isPasswordFieldValid, which also refreshes the six rule indicators.
        view!!.findViewById<TextInputEditText>(ViewIds.createPasswordEditText).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable returns early and leaves the button as it was.
                    val password = s?.toString() ?: return
                    view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).isEnabled =
                        isPasswordFieldValid(password) && view!!.findViewById<CheckBox>(
                            ViewIds.conditionsCheckbox
                        ).isChecked
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Before each edit the scroll view moves toward the verify button's bottom
                    // edge so the button stays in sight while typing.
                    val scrollView = view!!.findViewById<ScrollView>(ViewIds.passwordScrollView)
                    scrollView.smoothScrollTo(
                        view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).left,
                        view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).bottom
                    )
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            }
        )

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // attached again if it is recreated.
        registerViewModel.registerUiState().observe(viewLifecycleOwner, Observer {
            onRegisterResult(it)
        })
        registerViewModel.uiModel().observe(viewLifecycleOwner, Observer {
            handleUiModel(it)
        })
        userProfileViewModel.uiLiveData.observe(viewLifecycleOwner, Observer {
            handleProfileResult(it)
        })
    }

    /**
     * A screen_view event is sent on every resume, including returns from the legal pages.
     */
    override fun onResume() {
        super.onResume()
        Bundle().apply {
            putString("screen_name", "registrationCreatePassword")
            putString("screen_class", CreatePasswordFragment::class.java.name)
        }.also { bundle ->
            oxxolytics.createEvent(
                eventName = "screen_view",
                bundle = bundle
            ).sendScreenView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onBackButtonClick(activity: AppCompatActivity, view: View) {
        activity.hideKeyboard()
        activity.onBackPressed()
    }

    /**
     * Handles the register call's state; each part is a one-shot event checked with consumed
     * before consume(), so a state delivered again to a fresh observer does not repeat dialogs or
     * analytics.
     */
    private fun onRegisterResult(state: RegisterViewModel.RegisterUiState?) {

        // Null states are ignored.
        state ?: return

        // Progress is only switched on here; the error branches below switch it off, while
        // accountCreated leaves the spinner running.
        if (state.showProgress) {
            showProgress(true)
        }

        val apiError = state.apiError
        if (apiError?.consumed == false) {
            showProgress(false)
            apiError!!.consume()?.let { error: ApiError ->
                val analyticsParams = Bundle()

                var message = error.localizedMessage!!
                // This error code replaces the server message with a reset-password text and opens
                // a contact-us dialog instead of a snackbar.
                if (error.errorCode == "common_login_error") {
                    message = getString(R.string.serverError_account_resetPass)
                    navigator.showCustomDialog(
                        getString(R.string.newpassword_contactus_error),
                        message,
                        getString(R.string.contact_us_button),
                        "",
                        this@CreatePasswordFragment
                    )
                } else {
                    showError(message)
                }

                // The logged message is the one actually shown, so for common_login_error the
                // analytics carry the replacement text.
                analyticsParams.putString(AnalyticsKeys.KeyNames.errorMessage(), message)
                oxxolytics.createEvent(
                    AnalyticsScreens.Sources.error(),
                    analyticsParams
                ).send()
            }
        }
        val noConnection = state.noConnection
        // A lost connection shows a fixed no-connection message and logs that same text as an
        // error event.
        if (noConnection?.consumed == false) {
            noConnection!!.consume()
            showProgress(false)
            val analyticsParams = Bundle()
            analyticsParams.putString(AnalyticsKeys.KeyNames.errorMessage(), getString(R.string.serverError_general_noConnection))
            oxxolytics.createEvent(
                AnalyticsScreens.Sources.error(),
                analyticsParams
            ).send()

            showError(getString(R.string.serverError_general_noConnection))
        }

        val accountCreated = state.accountCreated
        // Account creation must be followed by a profile update, which needs the phone number.
        if (accountCreated?.consumed == false) {
            accountCreated!!.consume()

            // If no phone observer has fired yet, the profile is submitted from
            // onPhoneNumberLoaded once the number arrives; otherwise it is submitted at once.
            if (!this::phoneNumberData.isInitialized) {
                registerViewModel.phoneNumber().observe(viewLifecycleOwner, Observer { phoneNumber ->
                    this.onPhoneNumberLoaded(phoneNumber!!)
                })
            } else {
                submitUserProfile()
            }

            val analyticsParams = Bundle()
            // Location is written as city then state, so city A in state B becomes "A, B".
            analyticsParams.putString(AnalyticsKeys.KeyNames.location(), "${session.getCityName()}, ${session.getStateName()}")
            analyticsParams.putString(PropertyKeys.marketingId, session.getMarketingId())

            // User id, address and context are set on the tracker before the account-created event
            // is built and sent.
            oxxolytics.setAuth0Id(session.getUserId())
            oxxolytics.setAddress(session.getStateName(), session.getCityName(), session.getMarketingId())
            oxxolytics.setContext(this.requireContext())

            /**
             * send Account Created Event
             */
            oxxolytics.createEvent(
                eventName = AnalyticsScreens.Sources.accountCreated(),
                bundle = analyticsParams,
                contextName = "Signup - Account Created AF"
            ).sendToProviders(appsFlyer = true, googleAnalytics = true, marketing = true)

            // Two screen tracking calls are made, one with the signup screen name and one with the
            // My Account|SignUp name.
            oxxolytics.setEvent(AnalyticsScreens.signupScreenName)
                .trackAppEvent(requireActivity(), AnalyticsScreens.TRACKSCREENNAME)

            oxxolytics.setEvent("My Account|SignUp")
                .trackAppEvent(requireActivity(), AnalyticsScreens.TRACKSCREENNAME)

            // A separate registration-complete event is sent to Firebase and Facebook only.
            oxxolytics.createEvent(
                facebookEventName = "fb_mobile_complete_registration",
                facebookContentName = "Account Created"
            ).sendToProviders(firebase = true, facebook = true)

        }
    }

    /**
     * Stores the number first because submitUserProfile reads phoneNumberData.
     */
    private fun onPhoneNumberLoaded(phoneNumber: String) {
        phoneNumberData = phoneNumber
        submitUserProfile()
    }

    /**
     * Handles the register view model's UI model; success, client error and server error each hide
     * the keyboard and run successRegistrationAction when it has been set.
     */
    private fun handleUiModel(model: UiModel<ApiError, Boolean>?) {
        model ?: return

        if (model.showProgress) {
            showProgress(true)
        }

        val success = model.showSuccess
        if (success?.consumed == false) {
            (activity as AppCompatActivity).hideKeyboard()
            if (this::successRegistrationAction.isInitialized) {
                successRegistrationAction.invoke()
            }
        }

        val clientError = model.showClientError
        if (clientError?.consumed == false) {
            (activity as AppCompatActivity).hideKeyboard()
            if (this::successRegistrationAction.isInitialized) {
                successRegistrationAction.invoke()
            }
        }

        val serverError = model.showServerError
        if (serverError?.consumed == false) {
            (activity as AppCompatActivity).hideKeyboard()
            if (this::successRegistrationAction.isInitialized) {
                successRegistrationAction.invoke()
            }
        }
    }

    /**
     * Handles the profile update result; server error, client error and success all refresh the
     * user profile and call finishRegistration, so registration is completed whatever the profile
     * update returns.
     */
    private fun handleProfileResult(
        state: UserProfileEditViewModel.UserProfileEditScreenUiModel?
    ) {
        state ?: return
        if (state.showProgress) {
            showProgress(true)
        }

        val serverError = state.showServerError
        if (serverError?.consumed == false) {
            (activity as AppCompatActivity).hideKeyboard()
            navigationViewModel.refreshUserProfile()
            this.registerViewModel.finishRegistration()

        }
        val clientError = state.showClientError
        if (clientError?.consumed == false) {
            (activity as AppCompatActivity).hideKeyboard()
            navigationViewModel.refreshUserProfile()
            this.registerViewModel.finishRegistration()
        }
        val success = state.showSuccess
        if (success?.consumed == false) {
            (activity as AppCompatActivity).hideKeyboard()
            navigationViewModel.refreshUserProfile()
            this.registerViewModel.finishRegistration()
        }
    }

    /**
     * The spinner is shown first, which disables the button so further clicks cannot start another
     * register call while one runs.
     */
    private fun onVerifyPasswordClick(view: View) {

        showProgress(true)

        // The password is stored on the shared view model before register is called.
        registerViewModel.setPassword(this.view!!.findViewById<TextInputEditText>(ViewIds.createPasswordEditText).editableText.toString())

        mTracker.send(
            HitBuilders
                .EventBuilder()
                .setCategory("registration")
                .setAction("createPassword")
                .build()
        )

        // Each click attaches seven observers that copy the view model's registration data into
        // this fragment's fields through the update setters below.
        registerViewModel.firstName().observe(viewLifecycleOwner, Observer {
            updateFirstName(it!!)
        })

        registerViewModel.lastName().observe(viewLifecycleOwner, Observer {
            updateLastName(it!!)
        })
        registerViewModel.phoneNumber().observe(viewLifecycleOwner, Observer {
            updatePhoneNumber(it!!)
        })

        registerViewModel.email().observe(viewLifecycleOwner, Observer {
            updateEmail(it!!)
        })
        registerViewModel.postalCode().observe(viewLifecycleOwner, Observer {
            updatePostalCode(it!!)
        })

        registerViewModel.street().observe(viewLifecycleOwner, Observer {
            updateStreet(it!!)
        })

        registerViewModel.city().observe(viewLifecycleOwner, Observer {
            updateCity(it!!)
        })

        // register receives the values the fields hold when this line runs.
        registerViewModel.register(phoneNumberData, firstName, lastName, email, postalCode, street, city)
    }

    private fun updateFirstName(value: String) {
        firstName = value
    }

    private fun updateLastName(value: String) {
        lastName = value
    }

    private fun updatePhoneNumber(value: String) {
        phoneNumberData = value
    }

    private fun updateEmail(value: String) {
        email = value
    }

    private fun updatePostalCode(value: String) {
        postalCode = value
    }

    private fun updateStreet(value: String) {
        street = value
    }

    private fun updateCity(value: String) {
        city = value
    }


    /**
     * The button is enabled only when the box is ticked and the current password passes all rules;
     * unticking always disables it.
     */
    private fun onConditionsCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).isEnabled =
            (isChecked && isPasswordFieldValid(view!!.findViewById<TextInputEditText>(ViewIds.createPasswordEditText).editableText.toString()))
    }

    /**
     * Updates the password rule indicators and returns whether every rule is met.
     */
    private fun isPasswordFieldValid(password: String): Boolean {
        // Each rule only needs one matching character somewhere in the password, hence
        // containsMatchIn instead of a full match.
        val regExDigit = "[0-9]".toRegex()
        val regExLowerCase = "[a-z]".toRegex()
        val regExUpperCase = "[A-Z]".toRegex()
        // The class lists ASCII punctuation with backslash, brackets and the dollar sign escaped;
        // a character such as an accented letter matches none of the four classes.
        val regExSpecial = "[!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]".toRegex()

        val hasDigit = regExDigit.containsMatchIn(password)
        val hasLowerCase = regExLowerCase.containsMatchIn(password)
        val hasUpperCase = regExUpperCase.containsMatchIn(password)
        val hasSpecial = regExSpecial.containsMatchIn(password)
        // Eight characters or more; for example "Abc1!xy" has seven and fails only this rule.
        val hasValidLength = password.length >= 8

        // Removing whitespace and comparing lengths detects any space, tab or newline: "Pass
        // word1!" has length 11 but 10 after filtering, so it fails.
        val noEmptyChars = password.filter { !it.isWhitespace() }
        val hasValidCharacters = noEmptyChars.length == password.length

        // Each rule sets its own icon to selected or unchecked, so the indicators show progress
        // even while the overall result is false.
        if (hasDigit) {
            view!!.findViewById<ImageView>(ViewIds.icNumCharCheck)
                .setImageResource(R.drawable.ic_iconselect)
        } else {
            view!!.findViewById<ImageView>(ViewIds.icNumCharCheck)
                .setImageResource(R.drawable.ic_iconuncheck)
        }

        if (hasUpperCase) {
            view!!.findViewById<ImageView>(ViewIds.icCapsCharCheck)
                .setImageResource(R.drawable.ic_iconselect)
        } else {
            view!!.findViewById<ImageView>(ViewIds.icCapsCharCheck)
                .setImageResource(R.drawable.ic_iconuncheck)
        }

        if (hasLowerCase) {
            view!!.findViewById<ImageView>(ViewIds.icLowerCharCheck)
                .setImageResource(R.drawable.ic_iconselect)
        } else {
            view!!.findViewById<ImageView>(ViewIds.icLowerCharCheck)
                .setImageResource(R.drawable.ic_iconuncheck)
        }

        if (hasSpecial) {
            view!!.findViewById<ImageView>(ViewIds.icSpecialCharCheck)
                .setImageResource(R.drawable.ic_iconselect)
        } else {
            view!!.findViewById<ImageView>(ViewIds.icSpecialCharCheck)
                .setImageResource(R.drawable.ic_iconuncheck)
        }

        if (hasValidLength) {
            view!!.findViewById<ImageView>(ViewIds.icPassLengthCheck)
                .setImageResource(R.drawable.ic_iconselect)
        } else {
            view!!.findViewById<ImageView>(ViewIds.icPassLengthCheck)
                .setImageResource(R.drawable.ic_iconuncheck)
        }

        if (hasValidCharacters) {
            view!!.findViewById<ImageView>(ViewIds.icNoEmptyCharCheck)
                .setImageResource(R.drawable.ic_iconselect)
        } else {
            view!!.findViewById<ImageView>(ViewIds.icNoEmptyCharCheck)
                .setImageResource(R.drawable.ic_iconuncheck)
        }

        // All six rules must hold; "Abcdef1!" passes, having a digit, both cases, a special
        // character, eight characters and no whitespace.
        return hasDigit && hasUpperCase && hasLowerCase && hasSpecial && hasValidLength && hasValidCharacters
    }

    /**
     * Dials the support number from the contact-us dialog; if the fragment is no longer attached
     * to a context, nothing happens.
     */
    override fun positiveButtonClickListener() {
        val context = context
        if (context != null) {
            context.callToCallSerice(getString(R.string.contactsupport_dialog_numberphone))
        }
    }

    override fun negativeButtonClickListener() {
    }

    /**
     * The keyboard is hidden first, then the error snackbar is shown using the password scroll
     * view.
     */
    private fun showError(errorMessage: String) {
        activity?.hideKeyboard()
        activity?.showErrorSnackbar(errorMessage, false, view!!.findViewById<ScrollView>(ViewIds.passwordScrollView))
    }

    /**
     * Showing progress clears the button label and disables it while the progress bar is visible;
     * hiding re-enables the button whatever the password and checkbox state.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).text = ""
            view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).isEnabled = false
            view!!.findViewById<ProgressBar>(ViewIds.enterPasswordProgressBar).visibility = View.VISIBLE
        } else {
            view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).isEnabled = true
            // The restored label matches the flow, so the migration flow gets back the text the
            // button first showed.
            view!!.findViewById<AppCompatButton>(ViewIds.verifyPasswordButton).text = getString(
                if (flowNavigation == "MIGRATION_USER_DELIVERY") R.string.create_newpassword_button
                else R.string.registrationCreatePasswordScreen_registration_button
            )
            // GONE rather than INVISIBLE, so the progress bar takes no layout space while hidden.
            view!!.findViewById<ProgressBar>(ViewIds.enterPasswordProgressBar).visibility = View.GONE
        }
    }

    /**
     * Sends the data collected during registration to update the user profile.
     */
    private fun submitUserProfile() {
        // The birth date and gender entered on RegistrationNameFragment fill their slots. The last
        // three arguments are always sent empty.
        userProfileViewModel.updateProfile(
            UserProfileParams(
                firstName,
                lastName,
                registerViewModel.dob,
                registerViewModel.gender,
                phoneNumberData,
                email,
                "",
                "",
                ""
            )
        )
    }

}
