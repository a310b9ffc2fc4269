/*
 * Bottom sheet that shows the RFC, email and folio of an issued invoice and asks the backend to
 * send it again. newInstance packs the order id and invoice data into arguments, and onCreate
 * reads them back. The resend button builds a ResendTAEInvoiceRequest from that data and hands it
 * to InvoiceViewModel2. The view model's resendLiveData then drives handleUiModel, which swaps the
 * button label for a spinner while loading and shows a toast on success or error.
 */
package invoice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.billing.InvoiceViewModel2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eldevex.oxxo_core.invoices.model.BillingTAEInformationData
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceRequest
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import errors.ApiError
import javax.inject.Inject
import app.resources.BottomNavigationVariant
import app.resources.ViewIds.btnResendInvoice
import app.resources.ViewIds.progressBarResendInvoice
import app.resources.ViewIds.tvEmailValue
import app.resources.ViewIds.tvFolioValue
import app.resources.ViewIds.tvRFCValue
import tracking.ScreenTrackable

class ResendInvoiceBottomSheet : BottomSheetDialogFragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: InvoiceViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(InvoiceViewModel2::class.java)
    }

    /**
     * Read from the arguments in onCreate; stays null if the sheet was created without arguments.
     */
    private var orderId: String? = null
    private var invoiceInfo: BillingTAEInformationData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            orderId = getString("ORDER_ID")
            // The non-null cast throws if INVOICE_INFO is absent, so the sheet must be built
            // through newInstance.
            invoiceInfo = getSerializable("INVOICE_INFO") as BillingTAEInformationData
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_resend_invoice_bottom_sheet_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(tvRFCValue).text = invoiceInfo?.rfc
        view.findViewById<TextView>(tvEmailValue).text = invoiceInfo?.email
        view.findViewById<TextView>(tvFolioValue).text = invoiceInfo?.folio
        view.findViewById<TextView>(btnResendInvoice).setOnClickListener { onResendClick(it) }
    }

    private fun onResendClick(view: View) {
        resendInvoice()
    }

    /**
     * Each event is handled at most once here. consume() runs only on an event not yet marked
     * consumed, and the toast and reset fire only when it yields a value, so a re-delivered model
     * does not repeat a toast.
     */
    private fun handleUiModel(uiModel: UiModel<ApiError, ResendTAEInvoiceResponse>?) {
        if (uiModel == null) return
        // Loading is only switched on here; it goes off only when a success or error event is
        // handled below.
        if (uiModel.showProgress) {
            setLoading(true)
        }
        uiModel.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    // The success toast shows the response's description, with the padding used
                    // for screens without a bottom navigation bar.
                    showSuccessToast(requireActivity(), it.data.description, BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)
                    setLoading(false)
                }
            }
        }
        uiModel.showClientError?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    showErrorToast(requireActivity(), it.localizedMessage.toString(), true)
                    setLoading(false)
                }
            }
        }
        uiModel.showServerError?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    showErrorToast(requireActivity(), it.localizedMessage.toString(), true)
                    setLoading(false)
                }
            }
        }
    }

    private fun resendInvoice() {
        val request = ResendTAEInvoiceRequest(
            email = invoiceInfo?.email,
            rfc = invoiceInfo?.rfc,
            razon_social = invoiceInfo?.razon_social,
            fiscalRegime = invoiceInfo?.fiscalRegime,
            cfdiUse = invoiceInfo?.cfdiUse,
            taxZipCode = invoiceInfo?.taxZipCode,
            app = invoiceInfo?.app
        )
        // The !! relies on the ORDER_ID argument that newInstance always sets.
        viewModel.resendInvoice(orderId!!, request)

        viewModel.resendLiveData.observe(viewLifecycleOwner) { uiModel -> handleUiModel(uiModel) }
    }

    /**
     * While loading, the button's label is blanked so only the progress bar shows; turning loading
     * off restores the resendInvoice_button string.
     */
    private fun setLoading(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<ProgressBar>(progressBarResendInvoice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(btnResendInvoice).text = ""
        } else {
            requireView().findViewById<ProgressBar>(progressBarResendInvoice).visibility = View.GONE
            requireView().findViewById<TextView>(btnResendInvoice).text = getString(R.string.resendInvoice_button)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(orderId: String, invoiceInfo: BillingTAEInformationData) =
            ResendInvoiceBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("ORDER_ID", orderId)
                    putSerializable("INVOICE_INFO", invoiceInfo)
                }
            }
    }
}
