/*
 * Drives the invoice request from one screen: taps start the camera, three view models answer
 * through observers tied to the view, and their answers fill fields that outlive the view.
 * ticketData, rfcs and cfdiUses are the shared state that onAskForInvoiceClick reads. rfcs and
 * cfdiUses line up index for index with the items of their spinners. The expected order is photo,
 * then scan, then a selected RFC that loads its CFDI uses, then submission. A successful invoice
 * clears the ticket before the screen is left.
 */
package app.invoices.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.BillingEvents
import app.analytics3.EventTracker
import app.billing.CfdiViewModel
import app.billing.InvoiceRfcViewModel
import app.billing.InvoiceViewModel
import app.invoices.nav.InvoicesNavigator
import app.resources.BottomNavigationVariant
import app.session.AppPreferences
import com.eldevex.oxxo_core.invoices.model.CFDIData
import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse
import com.eldevex.oxxo_core.invoices.model.CFDIUseData
import com.eldevex.oxxo_core.invoices.model.InvoiceModel
import com.eldevex.oxxo_core.invoices.model.InvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse
import com.eldevex.oxxo_core.invoices.model.ScanTicketData
import com.eldevex.oxxo_core.invoices.model.ScanTicketResponse
import com.eldevex.oxxo_core.invoices.model.scanTicketParamBody
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.createImageFile
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible
import errors.ApiError
import java.io.File
import java.io.IOException
import javax.inject.Inject
import tracking.ScreenTrackable

/**
 * Asks for the invoice of a store purchase: the ticket is photographed and read by the server
 * (scanTicket), the user picks one of their RFCs, a CFDI use for it and the email, and the
 * invoice is requested (billTicket, not a resend). A generated invoice opens the generated
 * invoices list.
 */
class AskForInvoiceFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var navigator: InvoicesNavigator

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * lazy so the factory is first read in onViewCreated, after injection; reading it earlier
     * would hit the uninitialized lateinit.
     */
    private val invoiceViewModel: InvoiceViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(InvoiceViewModel::class.java)
    }

    // Activity-scoped like MyRfcsFragment, so an RFC added from here shows up on return.
    private val rfcViewModel: InvoiceRfcViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(InvoiceRfcViewModel::class.java)
    }

    /**
     * Scoped to this fragment, unlike rfcViewModel: its CFDI uses depend on the RFC selected on
     * this screen.
     */
    private val cfdiViewModel: CfdiViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CfdiViewModel::class.java)
    }

    /**
     * The photo file handed to the camera; it has to live from onPermissionsGranted until
     * onActivityResult, and clearTicket deletes it.
     */
    private var ticketImage: File? = null
    /**
     * What the server read from the ticket; null means no ticket yet. It outlives the view, so the
     * ticket card comes back when the screen is returned to.
     */
    private var ticketData: ScanTicketData? = null
    /**
     * Same order as the RFC spinner's items, so a spinner position indexes this list; cfdiUses
     * matches the CFDI spinner the same way.
     */
    private var rfcs: List<String> = emptyList()
    private var cfdiUses: List<CFDIData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ask_for_invoice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.icCloseAskForInvoice).setOnClickListener { requireActivity().onBackPressed() }
        view.findViewById<View>(R.id.btnScanerTicket).setOnClickListener { requestStoragePermissions() }
        // Deletes the photo and forgets the read ticket so another one can be scanned.
        view.findViewById<View>(R.id.cleanTicketLabel).setOnClickListener { clearTicket() }
        view.findViewById<View>(R.id.tvAskForInvoiceAddRfc).setOnClickListener { navigator.showAddNewRfcScreen() }
        view.findViewById<View>(R.id.tvAskForInvoiceGenerated).setOnClickListener { navigator.showGeneratedInvoicesScreen() }
        view.findViewById<View>(R.id.btnAskForInvoice).setOnClickListener { onAskForInvoiceClick() }
        // Only a prefill: the invoice request sends whatever the field holds at that time, while
        // the scan request uses the session's email.
        view.findViewById<EditText>(R.id.etAskForInvoiceEmail).setText(session.getEmail())
        view.findViewById<Spinner>(R.id.spnAskForInvoiceRfc).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, selected: View?, position: Int, id: Long) {
                    // Also fires for position 0 once the RFC adapter is set, so the first RFC's
                    // CFDI uses load without a tap; getOrNull skips a position that rfcs does not
                    // have.
                    rfcs.getOrNull(position)?.let { cfdiViewModel.loadCfdi(it) }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }

        // Tied to viewLifecycleOwner, so each recreated view gets one fresh set of observers and
        // the old ones go away with the old view.
        invoiceViewModel.getScanTicketResult().observe(viewLifecycleOwner, ::onScanTicketUiModel)
        invoiceViewModel.getInvoiceResult().observe(viewLifecycleOwner, ::onInvoiceUiModel)
        rfcViewModel.getMyRfcsLiveData().observe(viewLifecycleOwner, ::onRfcsUiModel)
        cfdiViewModel.getUiState().observe(viewLifecycleOwner, ::onCfdiUiModel)

        // Copied to a local so the var can be smart-cast; a returning view shows the kept ticket,
        // a first one starts from the scan button.
        val ticket = ticketData
        if (ticket != null) showTicket(ticket) else clearTicket()
        // Runs on every view creation, which is how an RFC added on the add-RFC screen appears on
        // return.
        rfcViewModel.fetchMyRfcs()
        tracker.send(HitBuilders.EventBuilder().setCategory("billing").setAction("askForInvoice").build())
        eventTracker.setEvent(BillingEvents.viewBillingDashboard).sendToProviders(firebase = true)
    }

    /**
     * Called once camera and storage may be used (StoragePermissions): the camera writes the
     * ticket photo into a temporary file of the app.
     */
    fun onPermissionsGranted() {
        val file = try {
            // An IOException ends the flow quietly: no file, no camera.
            requireActivity().createImageFile()
        } catch (exception: IOException) {
            null
        } ?: return
        ticketImage = file
        val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Returns when no app handles image capture; starting the intent anyway would throw
        // ActivityNotFoundException.
        if (takePicture.resolveActivity(requireActivity().packageManager) == null) return
        // The authority has to match a FileProvider declared for the app whose paths include this
        // file, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(requireActivity(), "com.lannenia.mioxxo.provider", file)
        // With EXTRA_OUTPUT the camera writes the full photo into the file, which is why
        // onActivityResult reads the file and ignores data.
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(takePicture, REQUEST_CODE_TICKET_PHOTO)
    }

    /**
     * The framework calls this three-argument form; the two-argument overload gets the results
     * only through this call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_TICKET_PHOTO) return
        val image = ticketImage
        // A cancelled capture, a lost file reference or an empty file (length 0, nothing written)
        // sends nothing to the server.
        if (resultCode == Activity.RESULT_OK && image != null && image.length() > 0) {
            eventTracker.setEvent(BillingEvents.addTicket).sendToProviders(firebase = true)
            invoiceViewModel.requestScanTicket(scanTicketParamBody(session.getEmail(), image))
        }
    }

    private fun onScanTicketUiModel(model: UiModel<ApiError, ScanTicketResponse>?) {
        model ?: return
        setLoading(model.showProgress)
        // Saved in ticketData before it is shown, because the click handler reads the ticket from
        // there, not from the views.
        model.showSuccess?.consume()?.let { response ->
            ticketData = response.data
            showTicket(response.data)
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let {
            // A server error is looked at before a client error, and either one gets the same
            // generic scan message; the ApiError itself is not shown.
            showError(getString(R.string.askForInvoice_scanError))
        }
    }

    private fun onRfcsUiModel(model: UiModel<ApiError, MyRFCSModelResponse>?) {
        model ?: return
        // Read with peek rather than consume as in the other handlers: with the activity-scoped
        // model, the list has to fill the spinner again each time this view is created and
        // observes it.
        model.showSuccess?.peek()?.let { response ->
            rfcs = response.data.map { it.rfc }
            val spinner = requireView().findViewById<Spinner>(R.id.spnAskForInvoiceRfc)
            spinner.adapter = spinnerAdapter(rfcs)
            // The no-RFC notice shows only for an empty list.
            requireView().findViewById<TextView>(R.id.tvAskForInvoiceNoRfc).visibility =
                if (rfcs.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun onCfdiUiModel(model: UiModel<ApiError, CFDIModelResponse>?) {
        model ?: return
        model.showSuccess?.consume()?.let { response ->
            cfdiUses = response.data
            // Items read "llave - valor" (llave "A1" and valor "B" give "A1 - B"), in cfdiUses
            // order so positions match.
            requireView().findViewById<Spinner>(R.id.spnAskForInvoiceCfdi).adapter =
                spinnerAdapter(cfdiUses.map { it.llave + " - " + it.valor })
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let {
            // Failures to load CFDI uses show only the general server message.
            showError(getString(R.string.serverError_general_default))
        }
    }

    private fun onInvoiceUiModel(model: UiModel<ApiError, InvoiceModelResponse>?) {
        model ?: return
        setLoading(model.showProgress)
        model.showSuccess?.consume()?.let {
            eventTracker.setEvent(BillingEvents.submitSuccessBill).sendToProviders(firebase = true)
            activity?.showSuccessToast(
                getString(R.string.askForInvoice_success),
                BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
            )
            // The ticket is cleared and its photo deleted before leaving, so coming back shows the
            // scan button instead of the ticket just invoiced.
            clearTicket()
            navigator.showGeneratedInvoicesScreen()
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let { error ->
            eventTracker.setEvent(BillingEvents.submitErrorBill).sendToProviders(firebase = true)
            // The error's own localized message is shown when it has one; the general server
            // message covers a null one.
            showError(error.localizedMessage ?: getString(R.string.serverError_general_default))
        }
    }

    /**
     * Every part of the request is required: a read ticket, an RFC, a CFDI use and an email.
     */
    private fun onAskForInvoiceClick() {
        val ticket = ticketData
        // selectedItemPosition is -1 (INVALID_POSITION) when nothing is selected, and getOrNull
        // turns that into null, which the check below rejects.
        val rfc = rfcs.getOrNull(requireView().findViewById<Spinner>(R.id.spnAskForInvoiceRfc).selectedItemPosition)
        val cfdiUse = cfdiUses.getOrNull(requireView().findViewById<Spinner>(R.id.spnAskForInvoiceCfdi).selectedItemPosition)
        // Trimmed, so an email of only spaces counts as missing.
        val email = requireView().findViewById<EditText>(R.id.etAskForInvoiceEmail).text.toString().trim()
        // A ticket read without a sales folio is rejected the same way as no ticket at all.
        if (ticket == null || ticket.salesFolio.isNullOrEmpty() || rfc == null || cfdiUse == null || email.isEmpty()) {
            showError(getString(R.string.askForInvoice_missingData))
            return
        }
        eventTracker.setEvent(BillingEvents.submitBill).sendToProviders(firebase = true)
        // The first argument is the string "false"; null ticket fields fall back to empty strings
        // and a null amount to 0.0.
        invoiceViewModel.resendInvoice(
            false.toString(),
            InvoiceModel(
                ticket.saleDate.orEmpty(),
                ticket.salesFolio.orEmpty(),
                ticket.idSale.orEmpty(),
                ticket.amount ?: 0.0,
                rfc,
                email,
                CFDIUseData(cfdiUse.llave, cfdiUse.valor)
            )
        )
    }

    private fun showTicket(data: ScanTicketData) {
        requireView().findViewById<View>(R.id.cardViewTicketData).visible()
        requireView().findViewById<View>(R.id.btnScanerTicket).gone()
        requireView().findViewById<TextView>(R.id.tvAskForInvoiceFolio).text = data.salesFolio.orEmpty()
        requireView().findViewById<TextView>(R.id.tvAskForInvoiceDate).text = data.saleDate.orEmpty()
        // Formatted with the default locale, so 1234.5 shows as "$1234.50" with that locale's
        // decimal separator; a null amount shows "$0.00".
        requireView().findViewById<TextView>(R.id.tvAskForInvoiceAmount).text =
            String.format("$%.2f", data.amount ?: 0.0)
    }

    private fun clearTicket() {
        ticketData = null
        // Deleted before the reference is dropped; after this nothing points at the file.
        ticketImage?.delete()
        ticketImage = null
        requireView().findViewById<View>(R.id.cardViewTicketData).gone()
        requireView().findViewById<View>(R.id.btnScanerTicket).visible()
    }

    private fun setLoading(loading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.pbAskForInvoice).visibility =
            if (loading) View.VISIBLE else View.GONE
        // Disabled while a scan or invoice request is in progress, so a second tap can't send the
        // request again.
        requireView().findViewById<View>(R.id.btnAskForInvoice).isEnabled = !loading
    }

    private fun showError(message: String) {
        activity?.showErrorToast(message, false)
    }

    private fun spinnerAdapter(items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

    companion object {
        /**
         * Only compared with onActivityResult's requestCode, so results of other requests reaching
         * this fragment are ignored there.
         */
        private const val REQUEST_CODE_TICKET_PHOTO = 31
    }
}
