/*
 * Bottom-anchored dialog that lets the user correct an email, has the view model validate it
 * remotely and then saves it into the profile. Arguments set by newInstance are unpacked in
 * onViewCreated, which wires the field, button, watcher and observers. A press checks the format
 * locally, then requests validation. A "valid" answer triggers a profile update, whose outcome
 * closes the flow through confirmAndDismiss, with setLoadingState bracketing the requests.
 */
package app.checkout2

import android.content.DialogInterface
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.di.factory.RegisterViewModel.EmailValidationEvent
import app.profile.UserProfileEditViewModel
import app.profile.UserProfileEditViewModel.UserProfileEditScreenUiModel
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.lannenia.mioxxo.R
import tracking.ScreenTrackable
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.isEmailValid
import com.lannenia.mioxxo.utils.visible
import extensions.setTint
import kotlinx.android.synthetic.main.dialog_email_validate.*
import javax.inject.Inject

class EmailValidateDialog : DialogFragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var paramsProfile: UserProfile
    private var cancelableStatus: Boolean = true
    private var listener: EmailValidateListener? = null
    private var isResumePending: Boolean = false
    private var errorPendingOnResume: Boolean = false

    /**
     * Created on first access, which is observeViewModel during onViewCreated, so viewModelFactory
     * must already be injected by then.
     */
    private val viewModel: UserProfileEditViewModel by lazy {
        return@lazy ViewModelProviders.of(this, viewModelFactory).get(UserProfileEditViewModel::class.java)
    }

    private lateinit var emailWatcher: TextWatcher

    companion object {

        val TAG = "CDF"

        /**
         * The dialog must be built here: onViewCreated force-unwraps both arguments and throws if
         * either is missing.
         */
        fun newInstance(cancelableStatus: Boolean, userProfile: UserProfile): EmailValidateDialog {

            val emailValidateDialog = EmailValidateDialog()
            val args = Bundle()
            args.putBoolean("cancelableStatus", cancelableStatus)
            args.putParcelable("userProfile", userProfile)
            emailValidateDialog.arguments = args

            return emailValidateDialog

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_email_validate, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {

        // Stretches the window to the display width and pins it to the bottom before
        // super.onResume. If no display is available, the Point stays at 0, 0 and the width passed
        // on is 0.
        val dialogWindow = dialog?.window
        val size = Point()

        val display = dialogWindow?.windowManager?.defaultDisplay
        if (display != null) {
            display.getSize(size)
        }
        val width = size.x

        dialogWindow?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
            it.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }

        super.onResume()

        isResumePending = false

        if (errorPendingOnResume) {
            showEmailError()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cancelableStatus = arguments?.getBoolean("cancelableStatus", true)!!
        paramsProfile = arguments?.getParcelable<UserProfile>("userProfile")!!

        isCancelable = cancelableStatus

        tvEmailValidatePlaceButton.setOnClickListener { onPlaceButtonClicked(it) }
        tiEmailValidate.setText(paramsProfile.email)

        // The error is shown at once, so the field opens flagged. The watcher is attached only
        // afterwards, so the setText above does not clear the error through onTextChanged.
        showEmailError()

        emailWatcher = createEmailWatcher()
        tiEmailValidate.addTextChangedListener(emailWatcher)

        observeViewModel()

    }

    /**
     * Loading starts before the local format check. An invalid address undoes it at once, while a
     * valid one stays in loading until the view model answers through emailLiveData.
     */
    private fun onPlaceButtonClicked(view: View) {

        setLoadingState(true)

        if (!tiEmailValidate.text.toString().isEmailValid()) {
            showEmailError()
            setLoadingState(false)
            return
        }

        viewModel.validateEmail(tiEmailValidate.text.toString())

    }

    private fun handleEmailValidation(data: EmailValidationEvent?) {

        data ?: return

        // Each validation result is handled once: a consumed event is skipped, otherwise it is
        // marked consumed before use. A value LiveData delivers again therefore does not start a
        // second update.
        data.result?.takeIf { !it.consumed }?.consume()?.let {

            // Any status other than the exact string "valid" counts as a rejection and re-enables
            // the button. On "valid", loading stays on until handleStatusUpdate.
            if (it.data.status != "valid") {
                showEmailError()
                setLoadingState(false)
                return
            }

            // This saves the trimmed, edited email.
            viewModel.updateProfile(
                UserProfileParams(
                    paramsProfile.name,
                    paramsProfile.lastname ?: "",
                    paramsProfile.birthday,
                    paramsProfile.gender ?: "",
                    paramsProfile.phone,
                    tiEmailValidate.text.toString().trim(),
                    "",
                    paramsProfile.occupation ?: "",
                    paramsProfile.daily_activity ?: ""
                )
            )

        }

    }

    private fun handleStatusUpdate(status: UserProfileEditScreenUiModel?) {
        status ?: return

        // Success is acted on whether or not it is consumed. The two error branches require an
        // unconsumed event and leave it unconsumed.
        status.showSuccess?.let {
            setLoadingState(false)
            confirmAndDismiss()
        }

        // Client and server errors end the same way as success: loading off, listener notified and
        // dialog dismissed.
        status.showClientError?.takeIf { !it.consumed }?.let {
            setLoadingState(false)
            confirmAndDismiss()
        }

        status.showServerError?.takeIf { !it.consumed }?.let {
            setLoadingState(false)
            confirmAndDismiss()
        }

    }

    /**
     * The listener, if one was set, is told before dismissal. With none set, the dialog just
     * closes.
     */
    private fun confirmAndDismiss() {
        listener?.positiveButtonClickListener()
        dismiss()
    }

    fun setListener(listener: EmailValidateListener) {
        this.listener = listener
    }

    /**
     * True blanks and disables the button and shows the spinner. False restores the label and
     * hides the spinner.
     */
    private fun setLoadingState(disabled: Boolean) {

        if (disabled) {
            tvEmailValidatePlaceButton.text = ""
            tvEmailValidatePlaceButton.isEnabled = false
            progressBarEmail.visible()
        } else {
            tvEmailValidatePlaceButton.text = getString(R.string.validEmail_modal_button)
            tvEmailValidatePlaceButton.isEnabled = true
            progressBarEmail.gone()
        }

    }

    /**
     * The error state pairs the invalid-email message with the primary tint. onTextChanged
     * reverses both.
     */
    private fun showEmailError() {
        tilEmailValidate.error = getString(R.string.registrationEnterEmailScreen_invalidEmailAddress)

        tiEmailValidate.setTint(resources.getColor(R.color.colorPrimary))
    }

    private fun createEmailWatcher(): TextWatcher {

        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field shows the error again, because onTextChanged has just removed
                // it for this same edit.
                if (s.toString().isEmpty()) showEmailError()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tilEmailValidate.error = ""

                tiEmailValidate.setTint(resources.getColor(R.color.outerspace))
            }
        }

    }

    private fun observeViewModel() {

        viewModel.emailLiveData.observe(viewLifecycleOwner, Observer {
            handleEmailValidation(it)
        })

        // This observer is tied to the fragment's own lifecycle rather than viewLifecycleOwner, so
        // it stays registered until the fragment itself is destroyed.
        viewModel.uiLiveData.observe(this, Observer {
            handleStatusUpdate(it)
        })

    }

    interface EmailValidateListener {
        fun positiveButtonClickListener()
    }

}
