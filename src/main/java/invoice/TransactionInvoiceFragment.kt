/*
 * Screen for invoicing a past bill order: it loads the user's RFCs into a spinner, lets the user
 * add one, and submits the selected RFC and business name for the order. Two view models are wired
 * in onActivityCreated, with observers registered before the first RFC fetch. InvoiceRfcViewModel
 * fills the spinner, and InvoiceViewModel reports the submission, toggling a progress bar and
 * closing the screen on success.
 */
package invoice

import app.analytics3.EventNames
import app.analytics3.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.billing.InvoiceRfcViewModel
import app.carrier.InvoiceViewModel
import app.resources.BottomNavigationVariant
import com.eldevex.oxxo_core.invoices.model.RFCData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import javax.inject.Inject
import navigation.Navigator
import app.session.AppPreferences
import tracking.ScreenTrackable

/**
 * Invoices a past bill payment from its receipt, as SentInvoiceTopUp does for a top-up: the user
 * picks one of their RFCs (or adds one) and the invoice is asked for on the order (rfc and name).
 * Silences the deprecation warning for onActivityCreated.
 */
@Suppress("DEPRECATION")
class TransactionInvoiceFragment : Fragment(), ScreenTrackable {

    companion object {
        fun newInstance(orderId: String): TransactionInvoiceFragment {
            return TransactionInvoiceFragment().apply {
                arguments = Bundle().apply {
                    putString("ORDER_ID", orderId)
                }
            }
        }
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var appSettings: AppPreferences

    @Inject lateinit var oxxolytics: EventTracker

    @Inject lateinit var navigator: Navigator

    /**
     * Mirrors the spinner's entries by index, so a spinner position maps straight to an RFCData.
     */
    private var rfcs: List<RFCData> = emptyList()
    /**
     * RFC to preselect after the next list load; set when the add-RFC flow returns one, cleared
     * after every load.
     */
    private var rfcToSelect: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_transaction_get_invoice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! relies on newInstance having put ORDER_ID.
        val orderId = requireArguments().getString("ORDER_ID")!!
        val invoiceViewModel = ViewModelProviders.of(this, viewModelFactory)[InvoiceViewModel::class.java]
        val rfcViewModel = ViewModelProviders.of(this, viewModelFactory)[InvoiceRfcViewModel::class.java]
        val view = requireView()
        val spinner = view.findViewById<Spinner>(R.id.spinnerRFC)
        val button = view.findViewById<TextView>(R.id.tvBillingFinalButton)
        view.findViewById<View>(R.id.transactionInvoiceBack).setOnClickListener { requireActivity().onBackPressed() }
        view.findViewById<TextView>(R.id.invoiceEmailInfoText).text =
            getString(R.string.invoiceScreen_description_text, appSettings.email)

        rfcViewModel.getMyRfcsLiveData().observe(viewLifecycleOwner) { model ->
            model?.showSuccess?.consume()?.let { response ->
                rfcs = response.data
                spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, rfcs.map { it.rfc })
                // For RFCs A, B, C and a target of C the index is 2 and C is selected; with no
                // match indexOfFirst gives -1 and the spinner keeps its default.
                val index = rfcs.indexOfFirst { it.rfc == rfcToSelect }
                if (index >= 0) spinner.setSelection(index)
                rfcToSelect = null
            }
        }
        view.findViewById<View>(R.id.tvTransactionInvoiceAddRfc).setOnClickListener {
            navigator.showAddNewRfc("comesFromTAE") { newRfc ->
                if (newRfc.isNotEmpty()) rfcToSelect = newRfc
                rfcViewModel.fetchMyRfcs()
            }
        }
        button.setOnClickListener {
            // With no RFCs the spinner's selected position is -1, so getOrNull returns null and
            // nothing is submitted.
            rfcs.getOrNull(spinner.selectedItemPosition)?.let { invoiceViewModel.submitInvoice(orderId, it.rfc, it.razonsocial) }
        }
        invoiceViewModel.uiModel.observe(viewLifecycleOwner) { model ->
            model ?: return@observe
            view.findViewById<View>(R.id.pbBillingFinal).visibility = if (model.showProgress) View.VISIBLE else View.GONE
            // Disabled while a request is in flight so a second tap cannot submit again.
            button.isEnabled = !model.showProgress
            model.showSuccess?.consume()?.let {
                requireActivity().showSuccessToast(getString(R.string.receiptScreen_RequestSent_toast),
                    BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)
                // Leaves the screen after a successful request.
                parentFragmentManager.popBackStack()
            }
            (model.showServerError ?: model.showClientError)?.consume()?.let {
                requireActivity().showErrorToast(it.localizedMessage ?: getString(R.string.serverError_general_default), false)
            }
        }
        // Called after the observers are registered so the first result reaches the spinner.
        rfcViewModel.fetchMyRfcs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Only the second and third flags are set; the others keep their defaults.
        oxxolytics.setEvent(EventNames.transactionInvoiceScreen())
                .sendToProviders(toAnalytics = true, toMarketing = true)
    }
}
