/*
 * A static bottom sheet: it inflates its layout, and its only behavior is the close button, which
 * dismisses it. It takes no arguments and reports nothing back.
 */
package app.parcel2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R

/**
 * Tells how to get the invoice of a shipment.
 */
class ParcelInvoiceBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_parcel_invoice_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.parcelInvoiceCloseButton).setOnClickListener { dismiss() }
    }
}
