/*
 * Bottom sheet that lets the user ask for a new verification code by SMS or WhatsApp for one phone
 * number. newInstance stores the number and predicate as arguments. onViewCreated reads them back,
 * starts observing the view model, and wires both buttons to send the number with a one-item
 * predicate list. Each emitted state then drives the progress bar and, through one-shot events,
 * either shows an error snackbar or closes the sheet on success.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.di.factory.PhoneVerificationViewModel
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorSnackbar
import com.lannenia.mioxxo.utils.visible
import javax.inject.Inject

class CodePickerDialog : BottomSheetDialogFragment(), ScreenTrackable {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first use, which is observeState in onViewCreated, so viewModelFactory must be
     * injected before then; the view model is scoped to this dialog.
     */
    private val viewModel: PhoneVerificationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PhoneVerificationViewModel::class.java)
    }

    private var phoneNumber = ""
    private var predicate = ""

    /**
     * Uses requireView, so it may only be called while the view exists, between onCreateView and
     * onDestroyView.
     */
    fun setLoading(active: Boolean) {
        if (active) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarCodePicker).visible()
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarCodePicker).gone()
        }
    }


    companion object {
        fun newInstance(phoneNumber: String, predicate: String): CodePickerDialog {
            return CodePickerDialog().apply {
                arguments = Bundle().apply {
                    putString("PHONE_NUMBER", phoneNumber)
                    putString("PREDICATE", predicate)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_code_options_picker_dialog, container, false)
    }

    override fun onDestroyView() = super.onDestroyView()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes the text "null" here, since toString on a null String?
        // returns that.
        phoneNumber = arguments?.getString("PHONE_NUMBER").toString()
        predicate = arguments?.getString("PREDICATE").toString()

        var predicates = mutableListOf<String>()
        predicates.add(predicate)

        observeState()

        view.findViewById<ConstraintLayout>(ViewIds.buttonResendCodeSMS).setOnClickListener {
            onResendBySmsClick(predicates, it)
        }
        view.findViewById<ConstraintLayout>(ViewIds.buttonResendCodeWhatsapp).setOnClickListener {
            onResendByWhatsAppClick(predicates, it)
        }
    }

    private fun onResendBySmsClick(predicates: MutableList<String>, it: View) {
        viewModel.requestOtpBySms(phoneNumber, predicates)
    }

    private fun onResendByWhatsAppClick(predicates: MutableList<String>, it: View) {
        viewModel.requestOtpByWhatsApp(phoneNumber, predicates)
    }

    private fun observeState() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed, and a new view
        // receives the latest state again.
        viewModel.uiModel.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun handleState(state: PhoneVerificationViewModel.RequestOtpUiModel?) {


        // A null state is ignored; otherwise every field is checked in turn, so one state can both
        // show progress and carry an event.
        state ?: return

        if (state.showProgress) {
            setLoading(true)
        }

        val serverError = state.serverError
        // The event is consumed so that a redelivered state, such as after the view is recreated,
        // does not show the same error twice; if consume yields no throwable, no snackbar is
        // shown.
        if (serverError != null && !serverError.consumed) {
            setLoading(false)
            val error = serverError.consume()
            if (error != null) {
                showError(error.localizedMessage ?: getString(R.string.serverError_general_default))
            }
        }

        val clientError = state.clientError
        if (clientError != null && !clientError.consumed) {
            clientError.consume()
            setLoading(false)
            // Client errors always show the no-connection text, whatever they contain.
            val message = getString(R.string.serverError_general_noConnection)
            showError(message)
        }

        val otpSuccess = state.otpSuccess
        if (otpSuccess != null && !otpSuccess.consumed) {
            setLoading(false)
            dismiss()
        }


    }

    /**
     * Hides the keyboard, then shows the snackbar inside the sheet's coordinator layout; when the
     * dialog has no activity, neither happens.
     */
    private fun showError(errorMessage: String) {
        activity?.hideKeyboard()
        activity?.let {
            val root = requireView().findViewById<CoordinatorLayout>(ViewIds.bottomSheetResendCode)
            it.showErrorSnackbar(errorMessage, false, root)
        }

    }

}
