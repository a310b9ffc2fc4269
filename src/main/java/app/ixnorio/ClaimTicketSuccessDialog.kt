/*
 * Shows a confirmation built from the folio passed to newInstance. The folio travels in the
 * arguments bundle, so it survives recreation, while the listener is a plain field set through
 * setListener.
 */
package app.ixnorio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lannenia.mioxxo.R

/**
 * Tells the user that the help-center ticket was created, with its folio. Confirming closes the
 * dialog and notifies the listener (MoreAboutNavigator.showClaimTicketSuccess).
 */
class ClaimTicketSuccessDialog : DialogFragment() {

    interface ClaimTicketSuccessListener {
        fun onConfirmed()
    }

    private var listener: ClaimTicketSuccessListener? = null

    fun setListener(listener: ClaimTicketSuccessListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_claim_ticket_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Not cancelable: back presses and outside taps don't close it, so the confirm button is
        // the only way out.
        isCancelable = false
        // A missing argument gives an empty folio rather than a crash.
        val claimId = arguments?.getString(CLAIM_ID).orEmpty()
        view.findViewById<TextView>(R.id.tvClaimTicketSuccessFolio).text =
            getString(R.string.claimTicketSuccess_folio, claimId)
        view.findViewById<TextView>(R.id.btnClaimTicketSuccessConfirm).setOnClickListener {
            // The dialog is dismissed before the listener is told.
            dismiss()
            listener?.onConfirmed()
        }
    }

    companion object {
        const val CLAIM_ID = "CLAIM_ID"

        fun newInstance(claimID: String): ClaimTicketSuccessDialog = ClaimTicketSuccessDialog().apply {
            arguments = Bundle().apply { putString(CLAIM_ID, claimID) }
        }
    }
}
