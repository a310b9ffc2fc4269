/*
 * Shows an editable form prefilled from a UserProfile passed in the arguments, then validates and
 * saves it through the view models. newInstance stores the profile, onCreateView reads it back,
 * and onActivityCreated fills the fields before attaching watchers, click handlers and LiveData
 * observers. Saving runs as a chain: local checks, then server email validation (emailLiveData),
 * then updateProfile (uiLiveData), then a token refresh (refreshLiveData), whose success finishes
 * the host activity with RESULT_OK. The spinner switched on by onSaveClick stays visible across
 * the whole chain until a step fails or the refresh succeeds. ageRestrictedProducts is filled by
 * the products observer and read when the profile update succeeds.
 */
package app.ixnorio

import adapters.SimpleTextAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsEvents
import app.analytics3.Oxxolytics
import app.carrier.PhoneFormatViewModel
import app.di.factory.RegisterViewModel
import app.profile.UserProfileEditViewModel
import app.session.AppPreferences
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.login.model.RefreshRequestModel
import com.eldevex.oxxo_core.login.model.RefreshResponseModel
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.settings.SettingsUpdatePhoneNumberActivityFlow
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.isEmailValid
import com.lannenia.mioxxo.utils.showErrorSnackbar
import datepicker.DateSelectionDialog
import favorites.ProductsViewModel
import intents.IntentFactory
import ui.ViewUtils
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.settings_profile_list_layout.*
import tracking.ScreenTrackable

/**
 * The lazy view models read viewModelFactory on first access, so the injected fields must be set
 * before onActivityCreated first touches them.
 */
class EditProfileFragment : Fragment(), ScreenTrackable {

    /**
     * Starts empty and is replaced whenever the products LiveData emits. The profile-update
     * success handler reads it, so it only holds products if they loaded before that success
     * arrived.
     */
    private var ageRestrictedProducts: ArrayList<Product> = arrayListOf()
    /**
     * Scoped to this fragment, so its state lives only as long as this fragment instance.
     */
    private val productsViewModel : ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java)
    }

    /**
     * Formats phone numbers for display, both in populateFields and after the phone-update screen
     * returns.
     */
    private val phoneFormatter: PhoneFormatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PhoneFormatViewModel::class.java)
    }

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var oxxolytics: Oxxolytics

    /**
     * Assigned in onActivityCreated only when a context is available, and attached to the
     * suggestion list right after.
     */
    private lateinit var rvAdapter : SimpleTextAdapter
    private lateinit var emailList : List<String>

    /**
     * Scoped to the activity, so every component that asks the same activity's provider gets this
     * instance. The first access throws if the fragment is not attached.
     */
    private val profileViewModel : UserProfileEditViewModel by lazy {
        ViewModelProviders.of(activity!!, viewModelFactory).get(UserProfileEditViewModel::class.java)
    }

    companion object {
        /**
         * The "PROFILE_DATA" key must match the one onCreateView reads.
         */
        fun newInstance(userProfile: UserProfile) : EditProfileFragment {
            return EditProfileFragment().apply {
                val args = Bundle()
                args.apply {
                    putParcelable("PROFILE_DATA", userProfile)
                }
                arguments = args
            }
        }
    }

    /**
     * Set in onCreateView; populateFields and the success handler read it. It is never updated
     * with the edited values.
     */
    lateinit var userProfile: UserProfile

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If arguments are present but the key is missing, the !! throws. If arguments are null,
        // userProfile stays uninitialized and populateFields fails later.
        arguments?.let {
            userProfile = it.getParcelable<UserProfile>("PROFILE_DATA")!!
        }
        return inflater.inflate(R.layout.settings_profile_list_layout, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 14 matches the request code sent by onPhoneClick.
        if(requestCode == 14 && resultCode == AppCompatActivity.RESULT_OK){
            val phone = data?.getStringExtra("GO_TO_UPDATE_PHONE_NUMBER")
            // Throws if the extra is missing. substring(3..length-1) drops the first three
            // characters, so a 13-character value yields its last 10, and a value shorter than
            // three characters throws.
            phone!!.let {
                phoneProfileText.setText(phoneFormatter.formatLocalPhone(it.substring(3..it.length-1)))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        populateFields()
        // The observer is registered before loadProducts so the resulting emission is received.
        productsViewModel.products.observe(viewLifecycleOwner) { onProductsChanged(it) }
        productsViewModel.loadProducts()

        tracker.send(HitBuilders.EventBuilder().setCategory("settings")
            .setAction("editProfile")
            .build())

        // The cast throws if the host activity is not an AppCompatActivity.
        val appCompatAcitivity = activity as AppCompatActivity

        profileToolbar.apply {
            appCompatAcitivity.setSupportActionBar(profileToolbar)
            appCompatAcitivity.supportActionBar?.title = getString(R.string.myProfile_Header)
            navigationIcon = ContextCompat.getDrawable(appCompatAcitivity, R.drawable.ic_close_icon)
            setNavigationOnClickListener { onToolbarNavigationClick(appCompatAcitivity, it) }
        }

        birthDateProfileText.setOnClickListener { onBirthDateClick(it) }
        phoneProfileText.setOnClickListener { onPhoneClick(it) }
        buttonSaveEditProfile.setOnClickListener { onSaveClick(it) }
        genderProfileText.setOnClickListener { onGenderClick(it) }
        occupationProfileText.setOnClickListener { onOccupationClick(it) }
        dailyProfileText.setOnClickListener { onDailyActivityClick(it) }
        // Keeps the cursor in place while typing and toggles the domain suggestion list.
        emailProfileText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

                // Only user edits in the focused field move the cursor or toggle suggestions. The
                // trim on focus loss also triggers this watcher, but then it only resets the error
                // and the color.
                if (emailProfileText.hasFocus()) {
                    val selStart = emailProfileText.selectionEnd
                    emailProfileText.removeTextChangedListener(this)
                    // When deleting, the cursor stays at its current end, clamped to the text
                    // length. When inserting, it jumps to the end of the text.
                    if (isDeleting) {
                        emailProfileText.setSelection(Math.min(selStart, emailProfileText.text.toString().length))
                    } else {
                        emailProfileText.setSelection(emailProfileText.text.toString().length)
                    }
                    val userEmail = emailProfileText.text.toString()

                    // Offer domain suggestions once "@" is typed but no domain has been entered yet
                    if (userEmail.contains(other = "@", ignoreCase = true) && !userEmail.contains(other = ".", ignoreCase = true)) {
                        rvProfileEmailOptions.visibility = View.VISIBLE
                    } else {
                        rvProfileEmailOptions.visibility = View.GONE
                    }
                    emailProfileText.addTextChangedListener(this)
                }
                // Runs on every change, focused or not, and clears the error and red text left by
                // validateInputs or onEmailValidated.
                emailInputLayout.error = null
                emailProfileText.setTextColor(ContextCompat.getColor(activity!!, R.color.oxxo_azul));
            }
            // Android calls onTextChanged before afterTextChanged for the same edit, so this flag
            // always describes the edit being handled.
            private var isDeleting = false
            override fun beforeTextChanged(charSequence: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) { }
            override fun onTextChanged(charSequence: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                // count is the number of inserted characters; zero means the edit only removed text.
                isDeleting = count == 0
                buttonSaveEditProfile.isEnabled = isFormFilled()
            }
        })
        // Any focus change clears the error and the warning icon set by onEmailValidated. Losing
        // focus also trims surrounding whitespace.
        emailProfileText.setOnFocusChangeListener{ _, isFocus ->
            emailInputLayout.error = ""
            emailProfileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            emailProfileText.setTextColor(ContextCompat.getColor(activity!!, R.color.oxxo_azul));
            if(!isFocus){
                emailProfileText.setText(emailProfileText.text?.toString()?.trim())
            }
        }

        // The first-name, last-name and birth-date watchers only re-evaluate whether the save
        // button is enabled.
        firstNameProfileText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                buttonSaveEditProfile.isEnabled = isFormFilled()
            }
        })

        lastNameProfileText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                buttonSaveEditProfile.isEnabled = isFormFilled()
            }
        })

        // The birth date is changed only through the date picker's setText, which still fires this
        // watcher.
        birthDateProfileText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                buttonSaveEditProfile.isEnabled = isFormFilled()
            }
        })

        // Sets the initial button state, because populateFields ran before any watcher existed.
        buttonSaveEditProfile.isEnabled = isFormFilled()

        // These three observers carry the save chain: uiLiveData goes to onProfileStateChanged,
        // refreshLiveData to onUiStateChanged, and emailLiveData to onEmailValidated.
        profileViewModel.uiLiveData.observe(this) { onProfileStateChanged(it) }
        profileViewModel.refreshLiveData.observe(viewLifecycleOwner) { onUiStateChanged(appCompatAcitivity, it) }
        profileViewModel.emailLiveData.observe(viewLifecycleOwner){ onEmailValidated(it) }

        context?.let {
            rvAdapter = SimpleTextAdapter(it).apply {
                setClickListener(object: GenericRecyclerViewAdapter.OnViewHolderClickListener<String> {
                    override fun onClick(view: View, position: Int, item: String?) {
                        val userEmail = emailProfileText.text.toString()
                        // Keeps the text before the first "@" and replaces the "@" and everything
                        // after it with the tapped item; "ana@g" with item X becomes "ana"
                        // followed by X. The list is only visible while the text contains "@".
                        emailProfileText.text = SpannableStringBuilder(userEmail.substring(0, userEmail.indexOf("@")) + item)
                        rvProfileEmailOptions.visibility = View.GONE
                    }
                })
            }
        }

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(rvProfileEmailOptions.context, linearLayoutManager.orientation)

        rvProfileEmailOptions.let {
            it.layoutManager = linearLayoutManager
            it.adapter = rvAdapter
            it.addItemDecoration(dividerItemDecoration)
        }
        // Suggestions come from a string-array resource and are loaded once per view creation.
        emailList = resources.getStringArray(R.array.EmailDomainList).toList()
        rvAdapter.setNewContent(emailList)
    }

    private fun onProductsChanged(products: List<Product>) {
        // Keeps only products whose age_restriction is true.
        ageRestrictedProducts = ArrayList(products.filter { it.age_restriction })
    }

    private fun onToolbarNavigationClick(appCompatActivity: AppCompatActivity, view: View) {
        // The keyboard is hidden before going back so it doesn't stay open over the previous
        // screen.
        appCompatActivity.hideKeyboard()
        appCompatActivity.onBackPressed()
    }

    private fun onBirthDateClick(view: View) {
        // The picker starts at the field's current date, and the chosen date is written back,
        // which fires the birth-date watcher.
        showDatePicker(birthDateProfileText.text.toString()) {
            birthDateProfileText.setText(it)
        }
    }

    private fun onPhoneClick(view: View) {
        tracker.send(HitBuilders.EventBuilder().setCategory("settings")
            .setAction("changePhone")
            .build())
        // Request code 14 must match the check in onActivityResult. No extras are sent.
        startActivityForResult(IntentFactory.createIntent(requireActivity(),
            SettingsUpdatePhoneNumberActivityFlow::class.java, arrayOf<Pair<String, Any?>>()), 14)
    }

    private fun onSaveClick(view: View) {
        // The spinner stays on after local checks pass; onEmailValidated or the later handlers
        // switch it off.
        showLoading(true)
        if(validateInputs()){
            profileViewModel.validateEmail(emailProfileText.text.toString().trim())
        }else{
            showLoading(false)
        }

        // The save event is sent whether validation passes or fails.
        tracker.send(HitBuilders.EventBuilder().setCategory("settings")
            .setAction("save")
            .build())
    }

    private fun onGenderClick(view: View) {
        // The order here sets the index used by showOptionsDialog to preselect the current value.
        val options = arrayOf<CharSequence>(
            getString(R.string.registrationUserInformationScreen_femenine_label),
            getString(R.string.registrationUserInformationScreen_masculine_label),
            getString(R.string.keyboardPicker_gender_nonBinary)
        )
        // genderProfileText has no TextWatcher, so the button state is recomputed here by hand.
        showOptionsDialog(options, genderProfileText.text.toString(), getString(R.string.keyboardPicker_generic_defaultValue)) {
            genderProfileText.setText(it)
            buttonSaveEditProfile.isEnabled = isFormFilled()
        }
    }

    private fun onOccupationClick(view: View) {
        val options = arrayOf<CharSequence>(
            getString(R.string.keyboardPicker_occupation_student),
            getString(R.string.keyboardPicker_occupation_housekeeper),
            getString(R.string.keyboardPicker_occupation_employee)
        )
        // Occupation and daily activity are not part of isFormFilled, so choosing them doesn't
        // re-evaluate the button.
        showOptionsDialog(options, occupationProfileText.text.toString(), getString(R.string.keyboardPicker_generic_defaultValue)) {
            occupationProfileText.setText(it)
        }
    }

    private fun onDailyActivityClick(view: View) {
        val options = arrayOf<CharSequence>(
            getString(R.string.keyboardPicker_activity_street),
            getString(R.string.keyboardPicker_activity_office),
            getString(R.string.keyboardPicker_activity_house),
            getString(R.string.keyboardPicker_activity_school),
            getString(R.string.keyboardPicker_activity_work),
            getString(R.string.keyboardPicker_activity_factory)
        )
        showOptionsDialog(options, dailyProfileText.text.toString(), getString(R.string.keyboardPicker_generic_defaultValue)) {
            dailyProfileText.setText(it)
        }
    }

    /**
     * Sends a screen_view event with the screen name and class name every time the fragment
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString("screen_name", "settingsEditProfile")
        bundle.putString("screen_class", EditProfileFragment::class.java.name)

        oxxolytics.setEventDetails("screen_view", bundle)
            .sendFirebaseUserId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * true blanks the button label and disables the button so saving can't be started twice. false
     * restores the label and enables the button directly.
     */
    fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBarEditProfile.visibility = View.VISIBLE
            buttonSaveEditProfile.apply {
                text = ""
                isEnabled = false
            }
        } else {
            progressBarEditProfile.visibility = View.GONE
            buttonSaveEditProfile.apply {
                text = getString(R.string.core_save_button)
                isEnabled = true
            }
        }
    }

    /**
     * Occupation and daily activity are optional here. Text is not trimmed, so a single space
     * counts as filled.
     */
    private fun isFormFilled(): Boolean {
        return emailProfileText.text.toString().isNotEmpty()
                && firstNameProfileText.text.toString().isNotEmpty()
                && lastNameProfileText.text.toString().isNotEmpty()
                && birthDateProfileText.text.toString().isNotEmpty()
                && genderProfileText.text.toString().isNotEmpty()
    }

    /**
     * Returns the date as zero-padded yyyy-MM-dd. The picker's month is zero-based, so year 1990,
     * monthOfYear 2 and day 5 produce "1990-03-05".
     */
    fun showDatePicker(currentDate: String, actionListener: (String) -> Unit) {
        val date = parseDate(currentDate)
        val c = Calendar.getInstance()
        val dialog = DateSelectionDialog(context!!, R.style.SpinnerDatePickerDialogTheme, DateSelectionDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val inputYear = year.toString()
            val inputMonth = if (monthOfYear + 1 < 10) "0${monthOfYear + 1}" else (monthOfYear + 1).toString()
            val inputDay = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
            actionListener("$inputYear-$inputMonth-$inputDay")
        }, c)

        // The parsed month is converted back to zero-based for the picker. An empty field starts
        // the picker at today.
        if (date.isNotEmpty()) {
            dialog.updateDate(date[0], date[1] - 1, date[2])
        } else {
            dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        }
        // The latest selectable date is now, so future birth dates can't be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()


        // Button colors are applied after show().
        ViewUtils.applyTextColor(dialog.getButton(DialogInterface.BUTTON_POSITIVE),
            ContextCompat.getColor(context!!, R.color.dark_sky_blue))

        ViewUtils.applyTextColor(dialog.getButton(DialogInterface.BUTTON_NEGATIVE),
            ContextCompat.getColor(context!!, R.color.dark_sky_blue))
    }

    /**
     * "1990-03-05" becomes [1990, 3, 5] and "" becomes an empty list. A non-numeric part makes
     * toInt throw. Fewer than three parts would fail at date[2] in showDatePicker.
     */
    fun parseDate(currentDate: String): List<Int> {
        return when {
            currentDate.isNotEmpty() -> currentDate.split("-").map { it.toInt() }
            else -> emptyList()
        }
    }

    fun populateFields() {
        firstNameProfileText.setText(userProfile.name)
        lastNameProfileText.setText(userProfile.lastname)
        birthDateProfileText.setText(userProfile.birthday)
        // Gender is copied only when it exactly equals one of the three localized labels. Any
        // other value leaves the field as the layout set it.
        when {
            userProfile.gender == getString(R.string.registrationUserInformationScreen_masculine_label) ->
                genderProfileText.setText(getString(R.string.registrationUserInformationScreen_masculine_label))
            userProfile.gender == getString(R.string.registrationUserInformationScreen_femenine_label) ->
                genderProfileText.setText(getString(R.string.registrationUserInformationScreen_femenine_label))
            userProfile.gender == getString(R.string.keyboardPicker_gender_nonBinary) ->
                genderProfileText.setText(getString(R.string.keyboardPicker_gender_nonBinary))
        }
        phoneProfileText.setText(phoneFormatter.formatLocalPhone(userProfile.phone))
        occupationProfileText.setText(userProfile.occupation)
        dailyProfileText.setText(userProfile.daily_activity)
        emailProfileText.setText(userProfile.email)
    }

    /**
     * Each one-shot event is checked and consumed, so a re-delivered state doesn't repeat
     * analytics, saves or errors. A state with showProgress false doesn't turn the spinner off.
     */
    private fun onProfileStateChanged(state: UserProfileEditViewModel.UserProfileEditScreenUiModel?) {
        state ?: return

        if (state.showProgress) {
            showLoading(state.showProgress)
        }

        state.showSuccess?.takeIf { !it.consumed }?.let {
            oxxolytics.setEvent(AnalyticsEvents.EventNames.onEditProfile())
                .sendToProviders(appsFlyer = true, facebook = true)
            // Demographics come from the profile passed in at creation, not from the edited
            // fields.
            oxxolytics.setDemographics(userProfile.birthday,
                userProfile.gender?: "",
                userProfile.occupation.toString())
            // peek reads the success payload; the event is then consumed so it is handled once.
            val data = it.peek().userProfile.data
            it.consume()

            session?.setEmail(data.email)
            session?.setPhoneNumber(data.phone)

            // Age-restricted products go to saveProducts only when the response's drinking_age is
            // false and at least one such product has loaded.
            if(!(data.drinking_age.toBoolean()) && !(ageRestrictedProducts.isNullOrEmpty())){
                productsViewModel.saveProducts(ageRestrictedProducts)
            }

            // The spinner stays on. The refresh result reaches onUiStateChanged, which ends the
            // screen.
            profileViewModel.refresh(RefreshRequestModel(session.refreshToken))
        }

        // A client error shows a fixed message. A server error shows the exception's message, or a
        // default text when that message is null.
        state.showClientError?.also {
            if (!it.consumed) {
                it.consume()
                showLoading(false)
                showError(getString(R.string.internetError_editProfile))
            }
        }

        state.showServerError?.also { event ->
            if (!event.consumed) {
                event.consume()?.also {
                    showLoading(false)
                    showError(it.localizedMessage ?: getString(R.string.serverError_general_default))
                }
            }
        }
    }

    fun showError(errorMessage: String) {
        // The keyboard is hidden first so the snackbar anchored to the scroll view is not covered.
        activity?.hideKeyboard()
        activity?.let {
            it.showErrorSnackbar(errorMessage, false, settingsScrollView)
        }
    }

    /**
     * The option equal to the current text is preselected; with no match, indexOf gives -1 and
     * nothing is checked. Picking the option equal to the default-value label returns "", which
     * clears the field.
     */
    fun showOptionsDialog(fonts: Array<CharSequence>, selected: String, title: String, actionListener: (String) -> Unit) {
        val builder = AlertDialog.Builder(context!!).apply {
            setTitle(title)
            setSingleChoiceItems(fonts, fonts.indexOf(selected)) { dialog, which ->
                val selectedFont = fonts[which]
                actionListener(if (selectedFont == getString(R.string.keyboardPicker_generic_defaultValue)) "" else selectedFont.toString())
                dialog.dismiss()
            }
        }
        builder.show()
    }

    private fun saveProfile() {
        // The phone is sent as a resource prefix followed by the field text with all whitespace
        // removed: "12 3456 7890" becomes the prefix plus "1234567890".
        val genderText = getString(R.string.topupPhone_label_52) + phoneProfileText.text.toString().trim().replace("\\s".toRegex(), "")
        // Argument order must match the UserProfileParams constructor. All text fields are
        // trimmed, and the seventh argument is always empty.
        profileViewModel.updateProfile(UserProfileParams(
            firstNameProfileText.text.toString().trim(),
            lastNameProfileText.text.toString().trim(),
            birthDateProfileText.text.toString().trim(),
            genderProfileText.text.toString().trim(),
            genderText,
            emailProfileText.text.toString().trim(),
            "",
            occupationProfileText.text.toString().trim(),
            dailyProfileText.text.toString().trim()))
    }

    /**
     * Checks run in order (first name, last name, birth date, empty email, email format) and stop
     * at the first failure, so only one error shows at a time. Gender is not checked here, though
     * isFormFilled requires it.
     */
    private fun validateInputs(): Boolean {
        if (firstNameProfileText.text!!.isEmpty()) {
            nameInputLayout.error = getString(R.string.myProfile_mandatoryFields_label)
            ViewUtils.applyTextColor(firstNameProfileText, resources.getColor(R.color.error_color_material_dark))
            return false
        } else if (lastNameProfileText.text!!.isEmpty()) {
            lastNameInputLayout.error = getString(R.string.myProfile_mandatoryFields_label)
            ViewUtils.applyTextColor(lastNameProfileText, resources.getColor(R.color.error_color_material_dark))
            return false
        } else if (birthDateProfileText.text!!.isEmpty()) {
            birthInputLayout.error = getString(R.string.myProfile_mandatoryFields_label)
            ViewUtils.applyTextColor(birthDateProfileText, resources.getColor(R.color.error_color_material_dark))
            return false
        } else if (emailProfileText.text!!.isEmpty()) {
            emailInputLayout.error = getString(R.string.myProfile_mandatoryFields_label)
            ViewUtils.applyTextColor(emailProfileText, resources.getColor(R.color.error_color_material_dark))
            return false
        } else if (!emailProfileText.text.toString().isEmailValid()) {
            emailInputLayout.error = getString(R.string.registrationEnterEmailScreen_invalidEmailAddress)
            ViewUtils.applyTextColor(emailProfileText, resources.getColor(R.color.error_color_material_dark))
            return false
        } else {
            return true
        }
    }

    /**
     * Only a status of exactly "valid" continues to saveProfile. Any other status stops the
     * spinner and shows the server's error text, or the fixed fallback when that is null or empty,
     * plus a warning icon.
     */
    private fun onEmailValidated(emailValidation: RegisterViewModel.EmailValidationEvent?) {
        emailValidation ?: return
        emailValidation.asSuccess()?.also {
            if (!it.consumed) {
                val event = it.consume()
                if (event != null) {
                    if (event.data.status == "valid") {
                        emailInputLayout.setError("")
                        emailProfileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        saveProfile()
                    } else {
                        showLoading(false)
                        emailProfileText.setTextColor(ContextCompat.getColor(requireContext(), R.color.oxxo_error_color));
                        if (event.data.error != null && event.data.error!!.isNotEmpty()) {
                            emailInputLayout.error = event.data.error
                        } else {
                            emailInputLayout.error = "Correo electrónico inválido"
                        }
                        emailProfileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circular_warning, 0);
                    }
                }
            }
        }
    }

    /**
     * On success each token is stored only if the response includes it. The activity then returns
     * RESULT_OK and finishes. The error branches only stop the spinner.
     */
    private fun onUiStateChanged(appCompatAcitivity: AppCompatActivity, model: UiModel<ApiError, RefreshResponseModel>?) {
        model ?: return
        if (model.showProgress) {
            showLoading(model.showProgress) }

        model.showSuccess?.also {
            val data = it.consume()
            if(data!=null){
                data.data.tokenId?.let { newToken -> session.setBearerToken(newToken) }
                data.data.refreshToken?.let { refreshToken -> session.setRefreshTokenValue(refreshToken) }
            }
            showLoading(false)
            activity?.setResult(Activity.RESULT_OK)
            appCompatAcitivity.hideKeyboard()
            appCompatAcitivity.finish()
        }

        model.showClientError?.also {
            if (!it.consumed) {
                showLoading(false)
            }
        }

        model.showServerError?.also { event ->
            if (!event.consumed) {
                event.consume()?.also {
                    showLoading(false)
                }
            }
        }
    }


}
