/*
 * Collects a user's name, last name, email, birthdate and gender to complete their profile,
 * prefilling what the session already holds. Every field change recomputes whether the next button
 * is enabled. Tapping the button first asks the activity-scoped profile view model to check the
 * email; only a "valid" verdict leads to the profile update. A successful update writes the
 * returned email, phone and marketing id into the session, finishes the host activity with
 * RESULT_OK and sends a profile-update analytics event. Failures show a snackbar whose retry
 * resubmits the profile without checking the email again.
 */
package app.onboarding

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.hideKeyboard
import app.analytics3.EventNames
import app.analytics3.EventTracker
import app.analytics3.KeyNames
import app.analytics3.PropertyKeys
import app.navigation.BackPressHandler
import app.onboarding2.OnboardingNavigator
import app.profile.UserProfileEditViewModel
import app.di.factory.RegisterViewModel
import app.session.AppPreferences
import datepicker.DateSelectionDialog
import tracking.ScreenTrackable
import ui.ClickListenerWrapper
import ui.setButtonTextColor
import kotlinx.android.synthetic.main.onboarding_registration_name_email_fragment.*
import java.util.Calendar
import javax.inject.Inject

class RegistrationNameEmailFragment : Fragment(), BackPressHandler, ScreenTrackable {
    @Inject lateinit var navigator: OnboardingNavigator
    @Inject lateinit var mTracker: Tracker
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var session: AppPreferences
    @Inject lateinit var oxxolytics: EventTracker

    private var gender = ""
    private lateinit var phoneNumber: String
    private lateinit var appCompatActivity: AppCompatActivity

    /**
     * Scoped to this fragment and used only for the local email format check in isFormValid.
     */
    private val emailViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[RegisterViewModel::class.java]
    }

    /**
     * Scoped to the host activity, so its state is shared with whatever else in that activity
     * reads it; `activity!!` requires the fragment to be attached on first access.
     */
    private val registrationViewModel by lazy {
        ViewModelProviders.of(
            activity!!,
            viewModelFactory
        )[UserProfileEditViewModel::class.java]
    }

    companion object {
        /**
         * The phone number travels in the arguments under "phoneNumber"; initViews reads it back
         * and fails if the fragment was built without arguments.
         */
        fun newInstance(phoneNumber: String): RegistrationNameEmailFragment {
            val fragment = RegistrationNameEmailFragment()
            val bundle = Bundle()
            bundle.putString("phoneNumber", phoneNumber)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.onboarding_registration_name_email_fragment, container, false)
    }

    /**
     * initViews must run first because it sets phoneNumber and appCompatActivity; observers are
     * attached last, after the views and listeners exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("login")
                .setAction("loginUpdateProfile")
                .build()
        )
        initViews()
        setupListeners()
        observeViewModels()
    }

    /**
     * Logs a screen_view on every resume, not once per creation.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "loginUpdateProfile")
        bundle.putString(
            FirebaseAnalytics.Param.SCREEN_CLASS,
            RegistrationNameEmailFragment::class.java.name
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only sends analytics, built from the city, state and marketing id held in the session, to
     * both Firebase and the in-house tracker; it is called after the session was updated with the
     * server's marketing id.
     */
    private fun navigateToNext() {
        val bundle = Bundle()
        bundle.putString(KeyNames.cityAndState(), "${session.cityName}, ${session.stateName}")
        bundle.putString(PropertyKeys.marketingId, session.marketingId)
        oxxolytics.setAddress(session.stateName, session.cityName, session.marketingId)
        oxxolytics.setEventDetails(
            EventNames.profileUpdate(),
            bundle
        ).sendToProviders(
            firebaseAnalytics = true,
            oxxoAnalytics = true
        )
    }

    private fun initViews() {
        // With no arguments bundle the safe call yields null and `!!` throws, so the fragment must
        // come from newInstance.
        phoneNumber = arguments?.getString("phoneNumber", "")!!
        appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(registrationNameToolbar)
        appCompatActivity.supportActionBar?.run {
            title = getString(R.string.completeprofile_migration_header)

        }

        textSubTitleRegistration.text = getString(R.string.completeprofile_migration_title)
        textDescriptionRegistration.text = getString(R.string.completeprofile_migration_text)
        labelNameRegistration.text = getString(R.string.completeprofile_migration_name)
        labelLastNameRegistration.text = getString(R.string.completeprofile_migration_lastname)
        labelEmailRegistration.text = getString(R.string.completeprofile_migration_email)
        labelBirthdayRegistration.text = getString(R.string.completeprofile_migration_birthdate)
        labelGenderRegistration.text = getString(R.string.birthdatecompleteprofile_migration_gender)
        labelFieldsRequiredRegistration.text = getString(R.string.miration_Requireddata_text)
        registerNameEmailNextButton.text = getString(R.string.miration_Requireddata_button)

        // The fields are filled before setupListeners attaches the watchers, so this prefill does
        // not run isFormValid.
        enterNameText.text = SpannableStringBuilder(session.fullName)
        lastNameText.text = SpannableStringBuilder(session.lastName)
        enterEmailText.text = SpannableStringBuilder(session.email)
    }

    private fun setupListeners() {
        labelFieldsRequiredRegistration.visibility = View.VISIBLE
        enterNameText.addTextChangedListener(ScrollingTextWatcher())
        lastNameText.addTextChangedListener(ScrollingTextWatcher())

        // Any focus change clears the email error, warning icon and error color left by
        // handleEmailValidation; losing focus also trims the text, and that edit goes through the
        // watcher and re-runs the form check.
        enterEmailText.setOnFocusChangeListener { view, hasFocus ->
            emailInputLayout.error = ""
            enterEmailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            enterEmailText.setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_azul))
            if(!hasFocus){
                enterEmailText.setText(enterEmailText.text?.toString()?.trim())}
        }
        enterEmailText.addTextChangedListener(ScrollingTextWatcher())

        enterBirthdateText.setOnClickListener {
            activity?.let { it1 -> hideKeyboard(it1) }

            // The picked date is written back as yyyy-MM-dd, the same form parseDate reads next
            // time the picker opens.
            showDatePicker(enterBirthdateText.text.toString()) {
                enterBirthdateText.setText(it)
                registerNameEmailNextButton.isEnabled = isFormValid()
            }
        }

        // The three options are made exclusive by hand; unchecking the others fires their
        // listeners with isChecked false, which only recompute validity. gender holds the
        // localized label text that submitProfile sends.
        rbFemale.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                gender =
                    getString(R.string.registrationUserInformationScreen_femenine_label)
                rbMale.isChecked = false
                rbOther.isChecked = false
            }
            registerNameEmailNextButton.isEnabled = isFormValid()
        }

        rbMale.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                gender =
                    getString(R.string.registrationUserInformationScreen_masculine_label)
                rbFemale.isChecked = false
                rbOther.isChecked = false
            }
            registerNameEmailNextButton.isEnabled = isFormValid()
        }

        rbOther.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                gender = getString(R.string.keyboardPicker_gender_nonBinary)
                rbMale.isChecked = false
                rbFemale.isChecked = false
            }
            registerNameEmailNextButton.isEnabled = isFormValid()
        }
        // Does not submit directly: it starts email validation, and submission happens in
        // handleEmailValidation when the answer is "valid".
        registerNameEmailNextButton.setOnClickListener {
            registrationViewModel.validateEmail(enterEmailText.text.toString().trim())
        }
    }

    private fun observeViewModels() {
        registrationViewModel.uiLiveData.observe(viewLifecycleOwner, Observer { handleProfileUpdate(it) })
        registrationViewModel.emailLiveData.observe(viewLifecycleOwner, Observer { handleEmailValidation(it) })
    }

    /**
     * Ending a load does not simply re-enable the button; it recomputes isFormValid, so an
     * incomplete form stays disabled.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBarRegistration.visibility = View.VISIBLE
            registerNameEmailNextButton.text = ""
            registerNameEmailNextButton.isEnabled = false
        } else {
            progressBarRegistration.visibility = View.GONE
            registerNameEmailNextButton.text = getString(R.string.miration_Requireddata_button)
            registerNameEmailNextButton.isEnabled = isFormValid()
        }
    }

    /**
     * Opens on the date already in the field, or today when it is empty.
     */
    private fun showDatePicker(currentDate: String, actionListener: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val date = parseDate(currentDate)
        val dateSetListener = DatePickerListener(actionListener)
        val datePickerDialog = DateSelectionDialog(
            context!!,
            R.style.SpinnerDatePickerDialogTheme,
            dateSetListener,
            calendar
        )
        if (date.isNotEmpty()) {
            // Stored dates use 1-based months, the picker expects 0-based ones
            datePickerDialog.updateDate(date[0], date[1] - 1, date[2])
        } else {
            datePickerDialog.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        // Caps selection at the current moment so no future birthdate can be chosen.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()

        val positiveButton = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        setButtonTextColor(positiveButton, ContextCompat.getColor(context!!, R.color.dark_sky_blue))

        val negativeButton = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        setButtonTextColor(negativeButton, ContextCompat.getColor(context!!, R.color.dark_sky_blue))
    }

    /**
     * Expects dash-separated integers, e.g. "1990-07-15" gives [1990, 7, 15]; any non-numeric part
     * makes toInt throw.
     */
    private fun parseDate(currentDate: String) =
        if (currentDate.isNotEmpty()) {
            currentDate.split("-").map { it.toInt() }
        } else {
            listOf()
        }

    /**
     * All five checks must hold; e.g. a blank gender alone keeps the button disabled even with
     * every text field filled.
     */
    private fun isFormValid(): Boolean {
        val isNameFilled = enterNameText.editableText.isNotEmpty()
        val isLastNameFilled = lastNameText.editableText.isNotEmpty()
        val isEmailValid = emailViewModel.isValidEmail(enterEmailText.editableText.toString())
        val isBirthdateFilled = enterBirthdateText.editableText.isNotEmpty()
        val isGenderFilled = gender.isNotEmpty()

        return isNameFilled && isLastNameFilled && isEmailValid && isBirthdateFilled && isGenderFilled
    }

    /**
     * The retry action calls submitProfile directly, skipping the email check.
     */
    private fun showError(error: String) {
        Snackbar
            .make(view!!, error, Snackbar.LENGTH_SHORT)
            .setAction(
                getString(R.string.errorView_retryButton),
                ClickListenerWrapper { submitProfile() })
            .show()
    }

    /**
     * The phone loses all whitespace, e.g. " 55 1234 5678" becomes "5512345678"; the last three
     * profile params are sent as empty strings.
     */
    private fun submitProfile() {
        val name = enterNameText.text.toString().trim()
        val lastName = lastNameText.text.toString().trim()
        val birthdate = enterBirthdateText.text.toString().trim()
        val gender = gender.trim()
        val phone = phoneNumber.trim().replace("\\s".toRegex(), "")
        val email = enterEmailText.text.toString().trim()
        registrationViewModel.updateProfile(
            UserProfileParams(name, lastName, birthdate, gender, phone, email, "", "", "")
        )
    }

    /**
     * Handles progress, success and error independently in that order, so one state can both stop
     * loading and show an error.
     */
    private fun handleProfileUpdate(state: UserProfileEditViewModel.UserProfileEditScreenUiModel?) {
        state ?: return
        // Only a true flag starts loading; loading is stopped by the success and error branches
        // instead.
        if (state.showProgress) {
            setLoading(state.showProgress)
        }
        // The success event is read with peek and not consumed, so each delivery of this state
        // repeats these steps.
        if(state.showSuccess != null){
            session.email = state.showSuccess.peek().userProfile.data.email
            session.phoneNumber = state.showSuccess.peek().userProfile.data.phone
            session.isComplete = true
            session.marketingId = state.showSuccess.peek().userProfile.data.marketing_id
            setLoading(false)
            // Finishing the activity ends this screen; navigateToNext runs afterwards and only
            // sends analytics.
            activity?.setResult(Activity.RESULT_OK)
            hideKeyboard(appCompatActivity)
            appCompatActivity.finish()
            navigateToNext()
        }
        // Unlike success, error events are skipped once consumed, though this handler only reads
        // the flag and never consumes them itself.
        if (state.showClientError != null && !state.showClientError.consumed) {
            setLoading(false)
            showError(getString(R.string.internetError_editProfile))
        }
        if (state.showServerError != null && !state.showServerError.consumed) {
            setLoading(false)
            showError(getString(R.string.myProfile_errorServer_label))
        }


    }

    /**
     * LiveData hands the last value to every new observer; consuming the event here means a
     * recreated view does not validate and submit the same email twice.
     */
    private fun handleEmailValidation(state: RegisterViewModel.EmailValidationEvent?) {
        if(state == null) return
        if (state.validEmail != null && !state.validEmail.consumed) {
            val model = state.validEmail.consume()
            model?.let {
                // Any status other than "valid" is treated as invalid: error color, server message
                // or the fallback text, and a warning icon.
                if (it.data.status == "valid") {
                    emailInputLayout.error = ""
                    enterEmailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    submitProfile()
                }else{
                    enterEmailText.setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_error_color))
                    if (!it.data.error.isNullOrEmpty())
                        emailInputLayout.error = it.data.error
                    else
                        emailInputLayout.error = "Correo electrónico inválido"
                    enterEmailText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_circular_warning,
                        0
                    )
                }
            }
        }
    }


    /**
     * Always returns false; the fragment does no back handling of its own.
     */
    override fun handleBackPress(): Boolean = false

    /**
     * Bridges the dialog's callback to the lambda from showDatePicker, turning the picked date
     * into text.
     */
    private class DatePickerListener(
        private val action: (date: String) -> Unit
    ) : DateSelectionDialog.OnDateSetListener {
        // Formats the picked date as yyyy-MM-dd; the picker's month is 0-based
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            val monthToString = (month + 1).toString()
            val dayToString = day.toString()
            // The test uses the 0-based month, so month 8 (September) gives "09" and month 9
            // (October) gives "10"; e.g. year 2000, month 0, day 5 yields "2000-01-05".
            val formattedMonth = if (month < 9) "0${monthToString}" else monthToString
            val formattedDay = if (day < 10) "0${dayToString}" else dayToString
            action("$year-${formattedMonth}-${formattedDay}")
        }
    }


    /**
     * Shared by the name, last name and email fields.
     */
    inner class ScrollingTextWatcher : TextWatcher {

        /**
         * Runs after each edit so the button reflects the current field contents.
         */
        override fun afterTextChanged(s: Editable?) {
            registerNameEmailNextButton.isEnabled = isFormValid()
        }

        /**
         * Before each edit, scrolls so the position of the next button's bottom edge is brought
         * into view.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            val scrollView: ScrollView = registrationNameScrollView
            scrollView.smoothScrollTo(
                registerNameEmailNextButton.left,
                registerNameEmailNextButton.bottom
            )

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

}
