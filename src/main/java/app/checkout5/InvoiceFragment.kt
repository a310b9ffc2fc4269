/*
 * Lets a user request an invoice for one order. It reads the order id from the fragment arguments,
 * collects an RFC and a name, and passes all three to InvoiceViewModel.submitInvoice. The view
 * model's uiModel LiveData drives the screen through handleInvoiceState, which toggles loading and
 * consumes one-shot success, server-error and client-error events. Success shows a toast and
 * finishes the activity. Known server codes mark the fields as errors, and other failures show a
 * snackbar whose retry resends the last submitted values.
 */
package app.checkout5

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsEvents
import app.analytics3.EventTracker
import app.carrier.InvoiceViewModel
import app.resources.BottomNavigationVariant
import app.session.AppPreferences
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showSuccessToast
import javax.inject.Inject
import kotlinx.android.synthetic.main.get_invoice_fragment.*
import tracking.ScreenTrackable
import ui.ViewUtils

class InvoiceFragment : Fragment(), ScreenTrackable {
    /**
     * Must be injected before onActivityCreated, which uses it to build the view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    private lateinit var invoiceViewModel: InvoiceViewModel
    private lateinit var orderId: String
    /**
     * Assigned only in submitInvoiceRequest; retrySubmitRequest reads rfcNumber and name, and
     * reading them before the first submit throws UninitializedPropertyAccessException.
     */
    private lateinit var rfcNumber: String
    private lateinit var name: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.get_invoice_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        invoiceToolbar.run {
            ViewUtils.setToolbarIcon(this, R.drawable.ic_close_icon)
            setNavigationOnClickListener(this@InvoiceFragment::navigateBack)
        }
        // Throws if the fragment has no ORDER_ID argument; newInstance is what sets it.
        orderId = arguments?.getString(ORDER_ID)!!

        invoiceViewModel = ViewModelProviders.of(this, viewModelFactory).get(InvoiceViewModel::class.java)

        invoiceEmailInfoText.text = getString(R.string.invoiceScreen_description_text, session.email)

        rfcNumberEditText.run {
            addTextChangedListener(object : TextWatcher {
                // Runs after every edit, so the button's enabled state follows the current text
                // and an error from the last response disappears as soon as the user types.
                override fun afterTextChanged(p0: Editable?) {
                    updateRequestButtonState()
                    clearFieldErrors()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            })

            // Appends to the existing filters instead of replacing them, and upper-cases
            // characters as they are typed.
            filters += InputFilter.AllCaps()
        }
        nameEditText.run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    updateRequestButtonState()
                    clearFieldErrors()
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            })
        }
        invoiceRequestButton.setOnClickListener(this::submitInvoiceRequest)
        invoiceViewModel.uiModel.observe(this, this::handleInvoiceState)
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "invoiceCreation")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, InvoiceFragment::class.java.name)
        }
        // This runs on every resume, so each return to the screen logs another screen view and
        // invoiceCreation event.
        oxxolytics.setEventDetails(FirebaseAnalytics.Event.SCREEN_VIEW, bundle).sendFirebaseUserId()
        oxxolytics.setEvent(AnalyticsEvents.EventNames.invoiceCreation()).sendToProviders(firebase = true, adjust = true)
    }

    private fun handleInvoiceState(uiModel: InvoiceViewModel.GetInvoiceScreenUiModel?) {
        uiModel ?: return
        setLoading(uiModel.showProgress)

        // Checking consumed before consume keeps a re-delivered uiModel from repeating the toast
        // and finish.
        uiModel.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    activity?.let { it.showSuccessToast(getString(R.string.receiptScreen_RequestSent_toast), BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding) }
                    activity?.finish()
                }
            }
        }
        uiModel.showServerError?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    // invalid_invoice and invalid_user_invoice share the order-id message; any
                    // other code falls back to the general server-error snackbar.
                    when (it.code) {
                        "invalid_invoice" -> showFieldError(R.string.errorInvoiceScreen_invalidOrderId_text)
                        "invalid_email_invoice" -> showFieldError(R.string.errorInvoiceScreen_invalidEmail_text)
                        "invalid_rfc_invoice" -> showFieldError(R.string.errorInvoiceScreen_invalidRFC_text)
                        "invalid_user_invoice" -> showFieldError(R.string.errorInvoiceScreen_invalidOrderId_text)
                        else -> showErrorSnackbar(R.string.serverError_general_default)
                    }
                }
            }
        }
        uiModel.showClientError?.let { event ->
            if (!event.consumed) {
                // The consumed value is not needed, because the message for a client error is
                // always the no-connection text.
                event.consume()
                showErrorSnackbar(R.string.serverError_general_noConnection)
            }
        }
    }

    private fun showErrorSnackbar(@StringRes errorMessageResId: Int) {
        activity?.let { context -> context.hideKeyboard() }
        invoiceContent.run {
            Snackbar.make(this, getString(errorMessageResId), Snackbar.LENGTH_SHORT).apply {
                // Retry resends the values stored by the last submitInvoiceRequest, not the text
                // currently in the fields.
                setAction(getString(R.string.errorView_retryButton), this@InvoiceFragment::retrySubmitRequest)
                // Throws if the fragment is detached when the snackbar is built.
                setActionTextColor(ContextCompat.getColor(context!!, R.color.white))
                view.setBackgroundResource(R.color.oxxo_error_color_toast)
                show()
            }
        }
    }

    private fun retrySubmitRequest(view: View) = invoiceViewModel.submitInvoice(orderId, rfcNumber, name)

    /**
     * The message is shown only on nameInputLayout, even for RFC or email errors, while both
     * fields turn red; clearFieldErrors undoes all three changes.
     */
    private fun showFieldError(@StringRes errorMessageResId: Int) {
        nameInputLayout.run { isErrorEnabled = true; error = getString(errorMessageResId) }
        rfcNumberEditText.setTextColor(ContextCompat.getColor(context!!, R.color.oxxo_error_color))
        nameEditText.setTextColor(ContextCompat.getColor(context!!, R.color.oxxo_error_color))
    }

    /**
     * Loading blanks the button label so the progress bar can take its place. Leaving loading does
     * not just re-enable the button: updateRequestButtonState reapplies the validation, so an
     * incomplete form stays disabled.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            invoiceRequestButton.run {
                text = ""
                isEnabled = false
            }
            invoiceProgressBar.visibility = View.VISIBLE
            activity?.let { context -> context.hideKeyboard() }
        } else {
            updateRequestButtonState()
            invoiceRequestButton.text = getString(R.string.invoiceScreen_requestRFC_button)
            invoiceProgressBar.visibility = View.GONE
        }
    }

    private fun submitInvoiceRequest(view: View) {
        rfcNumber = rfcNumberEditText.text.toString()
        name = nameEditText.text.toString()
        invoiceViewModel.submitInvoice(orderId, rfcNumber, name)
    }

    private fun navigateBack(view: View) = activity?.onBackPressed()

    /**
     * Called from both text watchers and when loading ends.
     */
    private fun updateRequestButtonState() {
        // Elvis binds tighter than >=, so a null text counts as length 0. For example, 12
        // characters enable the button and 11 do not.
        val isRFCValid = (rfcNumberEditText.text?.length ?: 0 >= 12) == true
        // Any non-empty name passes, including whitespace only.
        val hasName = nameEditText.text.isNullOrEmpty() == false
        invoiceRequestButton.isEnabled = isRFCValid && hasName
    }

    private fun clearFieldErrors() {
        nameInputLayout.run { isErrorEnabled = false; error = "" }
        // Restores the normal text colour that showFieldError replaced.
        rfcNumberEditText.setTextColor(ContextCompat.getColor(context!!, R.color.oxxo_azul))
        nameEditText.setTextColor(ContextCompat.getColor(context!!, R.color.oxxo_azul))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ORDER_ID = "ORDER_ID"

        /**
         * Stores orderId under ORDER_ID, where onActivityCreated reads it back.
         */
        fun newInstance(orderId: String): InvoiceFragment {
            return InvoiceFragment().apply {
                arguments = Bundle().apply {
                    putString(ORDER_ID, orderId)
                }
            }
        }
    }
}
