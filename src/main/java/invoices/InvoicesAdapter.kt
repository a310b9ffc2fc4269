/*
 * Shows a mixed list of InvoiceHeader date separators and InvoicesModel rows in one RecyclerView.
 * getItemViewType returns a layout resource id chosen by each item's class, and createView
 * inflates that id directly. bindView uses the same id to cast the item and pick the matching
 * binder.
 */
package invoices

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invoices.nav.InvoicesNavigator
import com.eldevex.oxxo_core.invoices.model.InvoiceHeader
import com.eldevex.oxxo_core.invoices.model.InvoicesModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.invoices.MyInvoicesActivity
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.applyDateFormat
import com.lannenia.mioxxo.utils.applyDateFormatInvoice
import com.lannenia.mioxxo.utils.applyDecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

class InvoicesAdapter(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {
    private var invoicesPresenter = InvoicesNavigator(MyInvoicesActivity())

    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        // Null items are skipped, so the recycled view keeps whatever it showed before.
        item?.let {
            when (getItemViewType(position)) {
                R.layout.transaction_invoice_header -> bindInvoiceHeader(item as InvoiceHeader, viewHolder)
                R.layout.transaction_invoice_item -> bindInvoiceItem(item as InvoicesModel, viewHolder)
            }
        }
    }

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(context).inflate(viewType, viewGroup, false)
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not an InvoiceHeader is treated as an invoice row, so an element of any
        // other type fails the cast in bindInvoiceItem.
        return if (list[position] is InvoiceHeader) {
            R.layout.transaction_invoice_header
        } else {
            R.layout.transaction_invoice_item
        }
    }

    private fun bindInvoiceHeader(header: InvoiceHeader, viewHolder: ViewHolder) {
        // A transactionDate that doesn't match the pattern makes parse throw ParseException, which
        // nothing here catches; with three letters the year is still read literally, so 2023
        // parses as 2023.
        val date = SimpleDateFormat(
            "yyy-MM-dd",
            Locale.getDefault()
        ).parse(header.transactionDate)
        val dateTextView = viewHolder.getView(R.id.tvInvoiceHeader) as TextView
        when {
            DateUtils.isToday(date.time) -> {
                dateTextView.text = context.getString(R.string.transactionHistoryScreen_today_label)
            }
            // Adding one day recognises yesterday: a date of yesterday at 00:00 plus 24 hours
            // lands on today at 00:00, which isToday accepts.
            DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS) -> {
                dateTextView.text = context.getString(R.string.transactionHistoryScreen_yesterday_label)
            }
            else -> {
                dateTextView.text = ((header.transactionDate).applyDateFormat()).toUpperCase()
            }
        }
    }

    private fun bindInvoiceItem(invoiceModel: InvoicesModel, viewHolder: ViewHolder){
        val tvDate = viewHolder.getView(R.id.tvInvoiceDate) as TextView
        val tvName = viewHolder.getView(R.id.tvInvoiceName) as TextView
        val tvAmount = viewHolder.getView(R.id.tvInvoiceAmount) as TextView
        val tvFolio = viewHolder.getView(R.id.tvInvoiceFolio) as TextView

        // The amount is scaled to hundredths and rounded before formatting, e.g. 99.999 becomes
        // 9999.9 and then 10000.
        tvAmount.applyDecimalFormat(
            (invoiceModel.amount * 100).roundToInt())
        tvDate.text = (invoiceModel.saleDate.applyDateFormatInvoice()).capitalize()
        val razonSocial= invoiceModel.razonSocial
        // Names under 16 characters are shown whole; longer ones keep their first 15 characters
        // plus "...", so a 20-character name shows as 18 characters.
        if(razonSocial.length < 16){
            tvName.text = razonSocial
        }else{
            tvName.text = razonSocial.substring(0,15) + "..."
        }

        tvFolio.text = "Facturado - "+ invoiceModel.salesFolio

    }

    companion object

}
