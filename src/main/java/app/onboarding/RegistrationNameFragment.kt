/*
 * Runs a registration form that collects first name, last name, email, birthdate and gender. After
 * each edit it re-checks the form and enables the Next button only when every field passes. Next
 * copies the values into a RegisterViewModel shared with the host activity and asks it to validate
 * the email. The result comes back through the view model's emailValidationEvents LiveData,
 * observed in onActivityCreated, which either navigates onward or marks the email field with an
 * error. Birthdates come from a date picker as YYYY-MM-DD strings, and a list of email domain
 * suggestions shows while the typed email has an "@" but no dot.
 */
package app.onboarding

import adapters.SimpleTextAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.EventTracker
import app.di.factory.RegisterViewModel
import app.onboarding2.OnboardingNavigator
import tracking.ScreenTrackable
import ui.ViewUtils
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.hideKeyboard
import datepicker.DateSelectionDialog
import kotlinx.android.synthetic.main.onboarding_registration_name_email_fragment.*
import java.util.Calendar
import javax.inject.Inject

/**
 * Registration screen that collects the user's name, last name, email, birthdate and gender
 */
class RegistrationNameFragment : Fragment(), ScreenTrackable {
    @Inject lateinit var navigator: OnboardingNavigator
    @Inject lateinit var mTracker: Tracker
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set in onActivityCreated from the activity-scoped provider, so the values written in
     * onNextClick stay in the host activity's instance after this fragment leaves.
     */
    lateinit var registerViewModel: RegisterViewModel
    @JvmField var registrationData: EventTracker? = null
    /**
     * Holds the localized label of the checked radio button, so the stored value depends on the
     * device language; while it is empty, isFormValid stays false.
     */
    private var selectedGender: String = ""
    private lateinit var emailList: List<String>
    private lateinit var rvAdapter: SimpleTextAdapter

    /**
     * Hides the soft keyboard before handing the toolbar's back navigation to the activity.
     */
    private fun onBackClick(view: View?) {
        hideKeyboard(activity as AppCompatActivity)
        (activity as AppCompatActivity).onBackPressed()
    }

    /**
     * Does not navigate by itself: it tracks the tap, stores the form values and starts email
     * validation, and onEmailValidated decides what happens next.
     */
    private fun onNextClick(view: View?) {
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("registration")
                .setAction("sendNameLastname")
                .build()
        )
        registerViewModel.name = enterNameText.editableText.toString()
        registerViewModel.lastName = lastNameText.editableText.toString()
        registerViewModel.email = enterEmailText.editableText
            .toString().trim().replace(" ", "").trim()
        registerViewModel.dob = enterBirthdateText.editableText.toString()
        registerViewModel.gender = selectedGender
        hideKeyboard(activity as AppCompatActivity)
        // Sends the same normalized string that was stored above, so the stored and validated
        // emails match.
        registerViewModel.validateEmail(
            enterEmailText.editableText
                .toString().trim().replace(" ", "").trim())
    }

    /**
     * LiveData hands the latest value to every new observer, so the wrapper is consumed once and a
     * redelivered event does not navigate or show an error twice.
     */
    private fun onEmailValidated(it: RegisterViewModel.EmailValidationEvent?) {
        if (it == null) {
            return
        }
        it.content?.let { emailValidationModelWrapper ->
            if (!emailValidationModelWrapper.consumed) {
                emailValidationModelWrapper.consume()?.let { model ->
                    if (model.data.status == "valid") {
                        emailInputLayout.error = ""
                        enterEmailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        navigator.showMigrationFragment("USER_NORMAL_FLOW")
                    } else {
                        enterEmailText.setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_error_color))
                        // Prefers the error text from the validation response and falls back to a
                        // fixed Spanish message when it is null or empty.
                        val errorValid = !model.data.error.isNullOrEmpty()
                        if (errorValid) {
                            emailInputLayout.error = model.data.error
                        } else {
                            emailInputLayout.error = "Correo electrónico inválido"
                        }
                        enterEmailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circular_warning, 0)
                    }
                }
            }
        }
    }

    /**
     * Clears the error styling on every focus change, gained or lost, so an old validation error
     * is gone when the user goes back to the field.
     */
    private fun onEmailFocusChanged(v: View?, hasFocus: Boolean) {
        emailInputLayout.error = ""
        enterEmailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        enterEmailText.setTextColor((ContextCompat.getColor(requireContext(), R.color.oxxo_azul)))
        // Calling setText fires the email TextWatcher again, which re-checks the button and the
        // suggestion list for the trimmed text.
        if (!hasFocus) {
            // Trim surrounding spaces when the user leaves the field
            enterEmailText.setText(enterEmailText.text?.toString()?.trim())
        }
    }

    private fun onBirthdateClick(view: View?) {
        activity?.let { hideKeyboard(it) }
        showDatePicker(enterBirthdateText.text.toString()) { date ->
            enterBirthdateText.setText(date)
            // The birthdate field has no TextWatcher, so the button state must be recomputed here
            // after the picked date is written.
            registerNameEmailNextButton.isEnabled = isFormValid
        }
    }

    /**
     * The three radio handlers keep the buttons exclusive by hand. Unchecking the others calls
     * their handlers with isChecked false, which leaves selectedGender alone and only recomputes
     * the button.
     */
    private fun onFemaleChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            selectedGender = getString(R.string.registrationUserInformationScreen_femenine_label)
            rbMale.isChecked = false
            rbOther.isChecked = false
        }
        registerNameEmailNextButton.isEnabled = isFormValid
    }

    private fun onMaleChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked){
            selectedGender = getString(R.string.registrationUserInformationScreen_masculine_label)
            rbFemale.isChecked = false
            rbOther.isChecked = false
        }
        registerNameEmailNextButton.isEnabled = isFormValid
    }

    private fun onNonBinaryChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            selectedGender = getString(R.string.keyboardPicker_gender_nonBinary)
            rbMale.isChecked = false
            rbFemale.isChecked = false
        }
        registerNameEmailNextButton.isEnabled = isFormValid
    }

    /**
     * Every field must pass. The email check uses the view model's rule on the trimmed text, which
     * keeps inner spaces, while onNextClick removes them.
     */
    private val isFormValid: Boolean
        get() {
            val isNameValid = enterNameText.editableText.isNotEmpty()
            val isLastNameValid = lastNameText.editableText.isNotEmpty()
            val isEmailValid = registerViewModel.isEmailValid(enterEmailText.editableText.toString().trim())
            val isBirthDateValid = enterBirthdateText.editableText.isNotEmpty()
            val isGenderValid = selectedGender.isNotEmpty()
            return isNameValid && isLastNameValid && isEmailValid && isBirthDateValid && isGenderValid
        }

    /**
     * Parses a string date in order to get each of its part in the format 'YYYY-MM-DD'
     * @param currentDate - the date to parse
     * @return a list in the format ['YYYY', 'MM', 'DD']
     */
    private fun parseDateParts(currentDate: String?): List<Int> = if (!currentDate.isNullOrEmpty()) {
        // For example, "1990-07-15" becomes [1990, 7, 15]. Each part must parse as an integer, or
        // toInt throws NumberFormatException.
        val dobParts = currentDate.split("-")
        dobParts.map { it.toInt() }
    } else {
        listOf()
    }

    /**
     * Shows a date picker dialog
     * @param currentDate - the date to show when opening the dialog. It must be in the format 'YYYY-MM-DD'
     * @param actionListener - the action to perform when the user picks a date
     */
    private fun showDatePicker(currentDate: String, actionListener: (String)-> Unit) {
        val dobParts = parseDateParts(currentDate)
        val calendar = Calendar.getInstance()
        val dialog = DateSelectionDialog(
            requireContext(),
            R.style.SpinnerDatePickerDialogTheme,
            DatePickerCallback(actionListener),
            calendar
        )
        // With "1990-07-15" the picker opens at year 1990, month index 6, day 15. An empty field
        // opens it at today's date.
        if (!dobParts.isNullOrEmpty()) {
            // Note the month is corrected to accommodate DatePickerDialog logic
            dialog.updateDate(dobParts[0], dobParts[1] - 1, dobParts[2])
        } else {
            dialog.updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        // Sets today as the latest date the picker allows, so no future birthdate can be chosen.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
        // Recolors the dialog's positive button after it is shown.
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        ViewUtils.setButtonColor(button, ContextCompat.getColor(requireContext(), R.color.dark_sky_blue))
    }

    /**
     * Turns the picker's values into a zero-padded YYYY-MM-DD string. For example, year 2001,
     * monthOfYear 2 and day 5 give "2001-03-05". The month limit is 9 rather than 10 because one
     * is added, so monthOfYear 9 gives "10".
     */
    private class DatePickerCallback(private val actionListener: (String) -> Unit) :
        DateSelectionDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            // We create the date in the format YYYY-MM-DD (monthOfYear is 0-indexed)
            val date = "$year-${
                when {
                    monthOfYear < 9 -> "0${monthOfYear + 1}"
                    else -> "${monthOfYear + 1}"
                }
            }-${
                when {
                    dayOfMonth < 10 -> "0$dayOfMonth"
                    else -> "$dayOfMonth"
                }
            }"

            actionListener(date)
        }
    }

    /**
     * Wires all listeners here, after onCreateView has inflated the layout the synthetic view
     * accessors read from.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val act = activity as AppCompatActivity

        registerViewModel =
            ViewModelProviders.of(act, viewModelFactory).get(RegisterViewModel::class.java)

        registrationNameToolbar.navigationIcon = ContextCompat.getDrawable(act, R.drawable.icon_back_arrow)
        registrationNameToolbar.setNavigationOnClickListener { view -> onBackClick(view) }

        registerNameEmailNextButton.setOnClickListener { view -> onNextClick(view) }

        enterNameText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Scrolls toward the Next button before each edit so it stays in view while
                // typing.
                registrationNameScrollView.smoothScrollTo(registerNameEmailNextButton.left, registerNameEmailNextButton.bottom)
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                registerNameEmailNextButton.isEnabled = isFormValid
            }

        })

        lastNameText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                registrationNameScrollView.smoothScrollTo(registerNameEmailNextButton.left, registerNameEmailNextButton.bottom)
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                registerNameEmailNextButton.isEnabled = isFormValid
            }
        })

        enterEmailText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Hides the suggestions before every change. afterTextChanged shows them again
                // only when the new text still matches.
                rvEmailOptions.visibility = View.GONE
                registrationNameScrollView.smoothScrollTo(registerNameEmailNextButton.left, registerNameEmailNextButton.bottom)
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                registerNameEmailNextButton.isEnabled = isFormValid
                val emailTxt = enterEmailText.text.toString()
                if(emailTxt.contains("@",true) && !emailTxt.contains(".",true)){
                    //Show all options
                    rvEmailOptions.visibility = View.VISIBLE
                }else{
                    rvEmailOptions.visibility = View.GONE
                }
            }

        })

        enterEmailText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onEmailFocusChanged(v, hasFocus)
        }

        enterBirthdateText.setOnClickListener { view -> onBirthdateClick(view) }
        rbFemale.setOnCheckedChangeListener { button, state -> onFemaleChecked(button, state) }
        rbMale.setOnCheckedChangeListener { button, state -> onMaleChecked(button, state) }
        rbOther.setOnCheckedChangeListener { button, state -> onNonBinaryChecked(button, state) }
        //end setup UI attributes

        context?.let {
            rvAdapter = SimpleTextAdapter(it)
            rvAdapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<String>{
                override fun onClick(view: View, position: Int, item: String?) {
                    val newText = enterEmailText.text.toString()
                    // Keeps the text before the first "@" and adds the clicked item right after
                    // it. For example, "ana@gm" becomes "ana" followed by the item, so the item
                    // replaces the whole part from the "@" on.
                    val username = newText.substring(0, newText.indexOf("@"))
                    enterEmailText.setText(SpannableStringBuilder("$username$item"))
                    // setText already ran the TextWatcher, which may show the list again, so it is
                    // hidden explicitly afterward.
                    rvEmailOptions.visibility = View.GONE
                }
            })
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(rvEmailOptions.context,
            layoutManager.getOrientation()
        )
        rvEmailOptions.apply {
            setLayoutManager(layoutManager)
            setAdapter(rvAdapter)
            addItemDecoration(dividerItemDecoration)
        }

        // Fills the suggestion list once from a resource string array.
        emailList = resources.getStringArray(R.array.EmailDomainList).toList()
        rvAdapter.setNewContent(emailList)

        // Bound to the view's lifecycle, so events stop when the view is destroyed and a recreated
        // view subscribes again.
        registerViewModel.emailValidationEvents.observe(
            viewLifecycleOwner,
            Observer { onEmailValidated(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.onboarding_registration_name_email_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        //Track event on firebase
        val bundle = Bundle()
        // Runs on every resume, so coming back to this screen from a later step logs another
        // screen view.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "registrationNameLastName")
        bundle.putString(
            FirebaseAnalytics.Param.SCREEN_CLASS,
            RegistrationNameFragment::class.java.name
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

}
