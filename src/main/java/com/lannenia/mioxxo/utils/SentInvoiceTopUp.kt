/*
 * A receipt screen calls activateBillingOrResendInvoice, which sets the button texts, wires the
 * billing button to openForm and subscribes to the view models the chosen mode needs. openForm
 * starts the first request: the RFC list for billing, or the stored billing data for a resend. In
 * billing mode each RFC chosen loads its CFDI uses, and the final button sends RFC, use and email;
 * a success switches this same object to resend mode. Every response is a UiModel whose Event is
 * consumed once, so a value LiveData hands again to an observer is not acted on twice.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.billing.CfdiViewModel
import app.billing.InvoiceRfcViewModel
import app.billing.InvoiceViewModel2
import app.resources.BottomNavigationVariant
import com.eldevex.oxxo_core.invoices.model.BillingTAEInformationData
import com.eldevex.oxxo_core.invoices.model.BillingTAEInformationResponse
import com.eldevex.oxxo_core.invoices.model.CFDIData
import com.eldevex.oxxo_core.invoices.model.CFDIModelResponse
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelRequest
import com.eldevex.oxxo_core.invoices.model.GenerateTAEInvoiceModelResponse
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse
import com.eldevex.oxxo_core.invoices.model.RFCData
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceRequest
import com.eldevex.oxxo_core.invoices.model.ResendTAEInvoiceResponse
import com.lannenia.mioxxo.R
import errors.ApiError

/**
 * The billing part of a top-up receipt. A paid top-up without an invoice offers to bill it: the
 * user picks one of their RFCs (or adds one), a CFDI use of that RFC and the email, and the
 * invoice is generated. A top-up already invoiced offers to resend the invoice to an email, with
 * the billing data the server kept for it.
 */
class SentInvoiceTopUp(
    private val orderID: String,
    private val context: Context,
    private val spinnerCustomerTicketRfc: Spinner,
    private val buttonBillingTicket: View,
    private val caller: LifecycleOwner,
    private val fragmentActivity: FragmentActivity,
    private val spinnerCustomerTicketCfdi: Spinner,
    private val containerBillingTicket: View,
    private val containerEmailBillInfo: View,
    private val tieEmail: EditText,
    private val tvBillingFinalButton: TextView,
    private val pbBillingFinal: ProgressBar,
    private val tvBillingFinalSend: TextView,
    private val billingViewModelCfdi: InvoiceViewModel2,
    private val billingViewModelCfdiBefore: InvoiceRfcViewModel,
    private val billingViewModelCreateCfdi: CfdiViewModel,
    private val navigator: Navigator
) {

    /** The screen host that opens the add-RFC form; the new RFC (or "" when none) comes back to callback. */
    interface Navigator {
        /**
         * comesFrom tells the form which screen opened it; this class passes "comesFromTAE".
         */
        fun showAddNewRfc(comesFrom: String, callback: (rfc: String) -> Unit)
    }

    /**
     * Parallel to the RFC spinner: position i is rfcs[i], and position rfcs.size is the add-RFC
     * entry.
     */
    private var rfcs: List<RFCData> = emptyList()
    /**
     * Parallel to the CFDI spinner, so its selected position maps back to the use sent in the
     * request.
     */
    private var cfdiUses: List<CFDIData> = emptyList()
    /**
     * Filled by onBillingInformation; resendInvoice refuses to send while it is null.
     */
    private var billingInformation: BillingTAEInformationData? = null
    /**
     * An RFC just added, to be selected once the refetched list arrives; cleared after one use.
     */
    private var rfcToSelect: String? = null
    /**
     * Read at tap time by the final button, so switching to resend mode re-routes the same button.
     */
    private var invoiced = false
    /**
     * Set just before a refetch so the selection the new adapter triggers does not reopen the add
     * form; cleared at the next selection.
     */
    private var rfcAdapterJustSet = false

    /**
     * [invoice] tells whether the top-up already has an invoice: true offers the resend, false the
     * billing form. Both forms stay closed until the billing button is tapped.
     */
    fun activateBillingOrResendInvoice(invoice: Boolean) {
        invoiced = invoice
        containerBillingTicket.visibility = View.GONE
        containerEmailBillInfo.visibility = View.GONE
        tvBillingFinalButton.visibility = View.GONE
        pbBillingFinal.visibility = View.GONE
        tvBillingFinalSend.text = context.getString(
            if (invoice) R.string.resendInvoice_button else R.string.receiptBilling_ticket_button
        )
        tvBillingFinalButton.text = context.getString(
            if (invoice) R.string.resendInvoice_button else R.string.receiptBilling_send_button
        )
        buttonBillingTicket.setOnClickListener { openForm() }
        tvBillingFinalButton.setOnClickListener { if (invoiced) resendInvoice() else generateInvoice() }

        if (invoice) {
            billingViewModelCfdi.billingInformationLiveData.observe(caller) { onBillingInformation(it) }
            billingViewModelCfdi.resendLiveData.observe(caller) { onResendResult(it) }
        } else {
            billingViewModelCfdiBefore.getMyRfcsLiveData().observe(caller) { onRfcs(it) }
            billingViewModelCreateCfdi.getUiState().observe(caller) { onCfdiUses(it) }
            billingViewModelCfdi.generateLiveData.observe(caller) { onGenerateResult(it) }
            spinnerCustomerTicketRfc.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                    onRfcSelected(position)

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }

    private fun openForm() {
        containerEmailBillInfo.visibility = View.VISIBLE
        tvBillingFinalButton.visibility = View.VISIBLE
        if (invoiced) {
            // Resend mode loads the billing data kept for this order; billing mode also shows the
            // RFC and CFDI fields and loads the user's RFCs.
            billingViewModelCfdi.loadBillingInformation(orderID)
        } else {
            containerBillingTicket.visibility = View.VISIBLE
            billingViewModelCfdiBefore.fetchMyRfcs()
        }
    }

    /** The RFC list ends with the "add RFC" entry, which opens the form instead of selecting. */
    private fun onRfcs(model: UiModel<ApiError, MyRFCSModelResponse>?) {
        // A null model is ignored. When a model carries both errors, only the server error is
        // consumed and shown; every handler below follows this pattern.
        model ?: return
        // Example: RFCs A and B give the items A, B, add; indexOfFirst returns -1 when rfcToSelect
        // is null or absent, and the spinner then keeps the adapter's default selection.
        model.showSuccess?.consume()?.let { response ->
            rfcs = response.data
            spinnerCustomerTicketRfc.adapter =
                spinnerAdapter(rfcs.map { it.rfc } + context.getString(R.string.invoiceScreen_requestRFC_button))
            val index = rfcs.indexOfFirst { it.rfc == rfcToSelect }
            rfcToSelect = null
            if (index >= 0) spinnerCustomerTicketRfc.setSelection(index)
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let { showError(it) }
    }

    private fun onRfcSelected(position: Int) {
        // getOrNull gives null for the add entry at position rfcs.size.
        val rfc = rfcs.getOrNull(position)
        val fromAdapter = rfcAdapterJustSet
        rfcAdapterJustSet = false
        if (rfc == null) {
            // A fresh adapter landed on the add entry by itself: ignore it instead of opening the
            // form.
            if (fromAdapter) return
            // An empty result means nothing was added; the list is refetched either way.
            navigator.showAddNewRfc("comesFromTAE") { newRfc ->
                if (newRfc.isNotEmpty()) rfcToSelect = newRfc
                // The refetched list selects its first entry by itself; with no RFCs that is the
                // add entry, which must not reopen the form just closed.
                rfcAdapterJustSet = true
                billingViewModelCfdiBefore.fetchMyRfcs()
            }
            return
        }
        // An email already typed is kept; only an empty field takes the RFC's email.
        if (tieEmail.text.isNullOrEmpty()) tieEmail.setText(rfc.email)
        // Clearing the old uses first means that, until loadCfdi answers, generateInvoice finds no
        // use and shows the missing-data toast instead of sending the previous RFC's use with the
        // new RFC.
        cfdiUses = emptyList()
        spinnerCustomerTicketCfdi.adapter = spinnerAdapter(emptyList())
        billingViewModelCreateCfdi.loadCfdi(rfc.rfc)
    }

    private fun onCfdiUses(model: UiModel<ApiError, CFDIModelResponse>?) {
        model ?: return
        model.showSuccess?.consume()?.let { response ->
            cfdiUses = response.data
            // Labels join llave and valor with " - "; only llave goes into the request.
            spinnerCustomerTicketCfdi.adapter = spinnerAdapter(cfdiUses.map { it.llave + " - " + it.valor })
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let { showError(it) }
    }

    private fun generateInvoice() {
        // selectedItemPosition is -1 when nothing is selected, and the add entry lies past the end
        // of rfcs; getOrNull turns both into null.
        val rfc = rfcs.getOrNull(spinnerCustomerTicketRfc.selectedItemPosition)
        val cfdiUse = cfdiUses.getOrNull(spinnerCustomerTicketCfdi.selectedItemPosition)
        val email = tieEmail.text.toString().trim()
        // Checked before setLoading, so a rejected tap leaves the button enabled.
        if (rfc == null || cfdiUse == null || !email.isEmailValid()) {
            fragmentActivity.showErrorToast(context.getString(R.string.receiptBilling_missingData), false)
            return
        }
        setLoading(true)
        billingViewModelCfdi.generateInvoice(
            orderID,
            GenerateTAEInvoiceModelRequest(
                email = email,
                rfc = rfc.rfc,
                razon_social = rfc.razonsocial,
                fiscalRegime = rfc.regimenfiscal,
                cfdiUse = cfdiUse.llave,
                taxZipCode = rfc.codigoPostal
            )
        )
    }

    private fun onGenerateResult(model: UiModel<ApiError, GenerateTAEInvoiceModelResponse>?) {
        model ?: return
        // After the success toast, activateBillingOrResendInvoice(true) resets and hides the
        // forms, and the next billing tap opens the resend form for this order.
        model.showSuccess?.consume()?.let { response ->
            setLoading(false)
            fragmentActivity.showSuccessToast(
                response.data.description,
                BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
            )
            // From now on the receipt offers the resend of the invoice just made.
            activateBillingOrResendInvoice(true)
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let {
            // Loading ends before the error toast so the user can tap again.
            setLoading(false)
            showError(it)
        }
    }

    private fun onBillingInformation(model: UiModel<ApiError, BillingTAEInformationResponse>?) {
        model ?: return
        model.showSuccess?.consume()?.let { response ->
            billingInformation = response.data
            if (tieEmail.text.isNullOrEmpty()) tieEmail.setText(response.data.email)
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let { showError(it) }
    }

    /** The invoice goes to the email typed, with the billing data it was made with. */
    private fun resendInvoice() {
        val info = billingInformation
        val email = tieEmail.text.toString().trim()
        // A null info means the billing data has not arrived or its request failed; both show the
        // invalid-email message.
        if (info == null || !email.isEmailValid()) {
            fragmentActivity.showErrorToast(context.getString(R.string.errorInvoiceScreen_invalidEmail_text), false)
            return
        }
        setLoading(true)
        // Only the email comes from the form; every other field is sent back as the server
        // returned it.
        billingViewModelCfdi.resendInvoice(
            orderID,
            ResendTAEInvoiceRequest(
                email, info.rfc, info.razon_social, info.fiscalRegime, info.cfdiUse, info.taxZipCode, info.app
            )
        )
    }

    private fun onResendResult(model: UiModel<ApiError, ResendTAEInvoiceResponse>?) {
        model ?: return
        model.showSuccess?.consume()?.let { response ->
            setLoading(false)
            // A sent invoice closes the email form; the mode stays resend, so the billing button
            // can open it again.
            containerEmailBillInfo.visibility = View.GONE
            tvBillingFinalButton.visibility = View.GONE
            fragmentActivity.showSuccessToast(
                response.data.description,
                BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
            )
        }
        (model.showServerError ?: model.showClientError)?.consume()?.let {
            setLoading(false)
            showError(it)
        }
    }

    private fun setLoading(loading: Boolean) {
        pbBillingFinal.visibility = if (loading) View.VISIBLE else View.GONE
        // INVISIBLE keeps the button's space while the progress bar shows, and disabling it stops
        // a repeated tap from sending a second request.
        tvBillingFinalButton.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        tvBillingFinalButton.isEnabled = !loading
    }

    private fun showError(error: ApiError) {
        // Uses the error's message, falling back to the general server-error text when it has
        // none.
        fragmentActivity.showErrorToast(
            error.localizedMessage ?: context.getString(R.string.serverError_general_default),
            false
        )
    }

    private fun spinnerAdapter(items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(context, android.R.layout.simple_spinner_item, items).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
}
