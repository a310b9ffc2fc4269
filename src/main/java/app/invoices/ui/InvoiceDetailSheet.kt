/*
 * Shows one invoice, passed in through the fragment arguments as a serialized object, in a bottom
 * sheet that opens fully expanded, and lets the user resend it. onCreate reads the invoice first,
 * and onViewCreated then wires the send button, starts observing the view model and fills the text
 * fields. A tap rebuilds an InvoiceModel from the invoice and hands it to the view model. Each
 * UiModel that comes back toggles a sending state on the button, and success, client errors and
 * server errors are each shown once as a toast or a retry snackbar.
 */
package app.invoices.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import errors.ApiError
import app.billing.InvoiceViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.invoices.model.CFDIUseData
import com.eldevex.oxxo_core.invoices.model.InvoiceModel
import com.eldevex.oxxo_core.invoices.model.InvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.InvoicesModels
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDateFormatInvoice
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import app.invoices.nav.InvoicesNavigator
import app.resources.BottomNavigationVariant
import app.resources.ViewIds
import tracking.ScreenTrackable
import javax.inject.Inject
import kotlin.math.roundToInt

class InvoiceDetailSheet : BottomSheetDialogFragment(), ScreenTrackable {
    @Inject
    lateinit var detailPresenter: InvoicesNavigator

    /**
     * Null until onCreate reads the arguments; bindInvoice does nothing while it is null, but
     * sendInvoice requires it to be set.
     */
    private var invoice:InvoicesModels? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Deferred until first access, so viewModelFactory must be injected before observeViewModel
     * runs; passing this fragment scopes the view model to this sheet rather than the activity.
     */
    private val viewModelLazy: Lazy<InvoiceViewModel> = lazy { ViewModelProviders.of(this, viewModelFactory).get(InvoiceViewModel::class.java) }


    companion object {
        @JvmStatic
        fun newInstance(invoicesModels: InvoicesModels): InvoiceDetailSheet =
                InvoiceDetailSheet().apply {
                    val bundle = Bundle()
                    // The key must match the one read in onCreate; arguments are kept when the
                    // system recreates the fragment, so the invoice survives that.
                    bundle.putSerializable("InvoiceDetail", invoicesModels)
                    arguments = bundle
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but hold nothing under this key, the non-null cast of null
            // throws.
            invoice = it.getSerializable("InvoiceDetail") as InvoicesModels
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expanding on show makes the whole sheet visible at once instead of stopping at the peek
        // height.
        dialog.setOnShowListener { d -> expandBottomSheet(d) }
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_invoice_detail_sheet_dialog, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.btnSendInvoice).setOnClickListener(this::onSendClick)

        // Observed with viewLifecycleOwner, so updates stop arriving once this view is destroyed.
        observeViewModel()
        bindInvoice()
    }

    private fun onSendClick(v: View?) {
        sendInvoice()
    }

    private fun bindInvoice() {
        invoice?.let { invoice ->
            requireView().findViewById<TextView>(ViewIds.tvRFCInvoice).text = invoice.rfc
            // saleDate must be non-null here, and the formatted date gets an upper-case first
            // letter.
            requireView().findViewById<TextView>(ViewIds.tvFechaInvoice).text = applyDateFormatInvoice(invoice.saleDate!!).capitalize()
            requireView().findViewById<TextView>(ViewIds.tvFolioInvoice).text = invoice.salesFolio
            requireView().findViewById<TextView>(ViewIds.tvRazonSocial).text = invoice.razonSocial
            requireView().findViewById<TextView>(ViewIds.tvCorreoMonto).text = invoice.email
            val invoiceMount = requireView().findViewById<TextView>(ViewIds.tvMontoInvoice)
            // Converts the amount to whole cents, e.g. 123.456 becomes 12345.6 and rounds to
            // 12346, which applyDecimalFormat then renders.
            invoiceMount.applyDecimalFormat((invoice.amount!!*100).roundToInt())
        }
    }

    private fun observeViewModel() {
        viewModel.getInvoiceResult().observe(viewLifecycleOwner) { model ->
            handleUiModel(model)
        }
    }


    private fun handleUiModel(model: UiModel<ApiError, InvoiceModelResponse>?) {
        model ?: return
        // Only a true flag switches the sending state on; it is switched back off inside whichever
        // event branch fires.
        if (model.showProgress) {
            setSendingState(model.showProgress)
        }

        // Checking consumed before consume() keeps each message to one showing, even if the same
        // model is delivered again.
        model.showSuccess?.let { event ->
            if (!event.consumed) {
                setSendingState(false)
                val invoiceModel = event.consume()
                invoiceModel?.let {
                    requireActivity().showSuccessToast(invoiceModel.data.description.toString(), BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)
                }
            }
        }

        model.showClientError?.let { event ->
            if (!event.consumed) {
                setSendingState(false)
                event.consume()
                // Client errors offer a retry action that calls sendInvoice again with the same
                // invoice.
                showRetrySnackbar(getString(R.string.internetError_editProfile))
            }
        }

        model.showServerError?.let { event ->
            if (!event.consumed) {
                setSendingState(false)
                val apiError = event.consume()
                apiError?.let {
                    // Falls back to the generic server error string when the API error has no
                    // message or an empty one.
                    if (!apiError.localizedMessage.isNullOrEmpty()) {
                        requireActivity().showErrorToast(apiError.localizedMessage!!, false)
                    } else {
                        requireActivity().showErrorToast(getString(R.string.myProfile_errorServer_label), false)
                    }
                }
            }
        }
    }

    private fun expandBottomSheet(it: DialogInterface?) {
        val d = (it as BottomSheetDialog)
        val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
        BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
    }


    /**
     * true shows the progress bar and blanks and disables the button so it can't be tapped again
     * mid-request; false hides the bar and restores the button with the resend label.
     */
    private fun setSendingState(inConsume: Boolean) {
        if (inConsume) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarsender).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.btnSendInvoice).text = ""
            requireView().findViewById<TextView>(ViewIds.btnSendInvoice).isEnabled = false
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarsender).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.btnSendInvoice).text = getString(R.string.resendInvoice_button)
            requireView().findViewById<TextView>(ViewIds.btnSendInvoice).isEnabled = true
        }
    }

    private fun sendInvoice() {
        val model =  invoice!!.run {
            val monto = amount.toString().replace("$","").replace(",","").toDouble()
            val salesDateInvoice = saleDate
            val salesFlio = salesFolio
            val salesId = idSale
            val taxIdRFC = rfc
            val taxIdEmail = email
            val llave = this.cfdi.llave
            val valor = this.cfdi.valor
            InvoiceModel(salesDateInvoice,salesFlio,salesId,monto ,taxIdRFC,taxIdEmail, CFDIUseData(llave,valor))
        }

        // The outcome does not come back from this call but through getInvoiceResult, observed in
        // observeViewModel.
        viewModel.resendInvoice(true.toString(),model)
    }

    private val viewModel: InvoiceViewModel get() = viewModelLazy.value

    private fun showRetrySnackbar(message: String) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT)
                .setAction(getString(R.string.errorView_retryButton)) { sendInvoice() }
                .show()
    }
}
