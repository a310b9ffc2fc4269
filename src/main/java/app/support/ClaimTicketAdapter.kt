/*
 * Renders one recycler list that mixes date header rows with claim rows. getItemViewType picks a
 * layout resource id from the item's type, and that same id is both the view type and what
 * createView inflates. bindView then switches on that id to send the item to bindTicketHeader or
 * bindClaimItem. Header rows show "today", "yesterday" or a formatted date. Claim rows show the
 * claim text, plus an order card only when the claim has a short id.
 */
package app.support

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.eldevex.oxxo_core.claims.model.ClientClaimData
import com.eldevex.oxxo_core.claims.model.TicketHeader
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.applyDateFormat
import com.lannenia.mioxxo.utils.applyDayMonthYearFormat
import com.lannenia.mioxxo.utils.applyDecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class ClaimTicketAdapter(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {


    fun bindTicketHeader(data: TicketHeader, viewHolder: ViewHolder) {
        val date = data.transactionDate

        // transactionDate must match yyyy-MM-dd; a string that does not match makes parse throw a
        // ParseException.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val parseDate = sdf.parse(date)
        val txtView = viewHolder.getView(R.id.txtVwTicketClaimHeader) as TextView
        val today = DateUtils.isToday(parseDate.time)
        // A date that becomes today when one day is added was yesterday
        val yesterday = DateUtils.isToday(parseDate.time + DateUtils.DAY_IN_MILLIS)

        // Any other date, future dates included, falls back to the string from applyDateFormat.
        when {
            today -> txtView.text = context.getString(R.string.notifications_dates_today)
            yesterday -> txtView.text = context.getString(R.string.notifications_dates_yesterday)
            else ->
                txtView.text = date.applyDateFormat()
        }
    }

    fun bindClaimItem(data: ClientClaimData, viewHolder: ViewHolder) {
        val txtVwClaimId = viewHolder.getView(R.id.txtVwClaimID) as TextView
        val txtVwClaimTitle = viewHolder.getView(R.id.txtVwClaimTitleDesc) as TextView
        val txtVwClaimTheme = viewHolder.getView(R.id.txVwClaimTheme) as TextView
        val cardViewClaimOrderData = viewHolder.getView(R.id.cardViewClaimOrderData) as CardView
        val txtVwClaimOrderId = viewHolder.getView(R.id.txtVwClaimOrderId) as TextView
        val txtVwClaimOrderDate = viewHolder.getView(R.id.txtVwClaimOrderDate) as TextView
        val txtVwClaimOrderAmount = viewHolder.getView(R.id.txtVwClaimOrderAmount) as TextView
        val txtCarrieUtilityNameClaimItem = viewHolder.getView(R.id.txtCarrieUtilityNameClaimItem) as TextView
        val txtClaimOrderDataTitle = viewHolder.getView(R.id.txtClaimOrderDataTitle) as TextView


        txtVwClaimId.text = data.claim_id
        txtVwClaimTitle.text = data.incident
        txtVwClaimTheme.text = data.theme

        // A null or empty short_id hides the whole order card. The order views inside keep
        // whatever a recycled row last set, but they stay hidden.
        if (data.short_id.isNullOrEmpty())
            cardViewClaimOrderData.visibility = View.GONE
        else {
            cardViewClaimOrderData.visibility = View.VISIBLE
            txtVwClaimOrderId.text = data.short_id
            // An empty or null order_date gives blank text and never reaches the formatter.
            txtVwClaimOrderDate.text =
                if (data.order_date.isNullOrEmpty()) "" else
                    data.order_date?.applyDayMonthYearFormat()

            txtVwClaimOrderAmount.applyDecimalFormat(data.total)

            // Only the theme types "carrier" and "utility" show the service name and the service
            // subtitle. Any other value, null included, hides the name and uses the plain
            // subtitle.
            if (data.theme_type == "carrier" || data.theme_type == "utility") {
                txtCarrieUtilityNameClaimItem.text = data.order_service_name
                txtCarrieUtilityNameClaimItem.visibility = View.VISIBLE
                txtClaimOrderDataTitle.text = context.getString(R.string.tickets_detail_subtitleService)
            } else {
                txtCarrieUtilityNameClaimItem.visibility = View.GONE
                txtClaimOrderDataTitle.text = context.getString(R.string.tickets_detail_subtitle)
            }
        }
    }

    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        // A null item is skipped, so its row keeps whatever a recycled view last held.
        item?.let {
            when (getItemViewType(position)) {
                // These casts hold only because getItemViewType sends every non-TicketHeader item
                // to the claim layout. An item there that is not a ClientClaimData throws
                // ClassCastException.
                R.layout.ticket_claim_header_layout -> bindTicketHeader(item as TicketHeader, viewHolder)
                R.layout.ticket_claim_item_layout -> bindClaimItem(item as ClientClaimData, viewHolder)
            }

        }
    }

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        val layoutInflater = LayoutInflater.from(context)
        // viewType is itself the layout resource id. attachToRoot is false because the
        // RecyclerView attaches the row itself.
        return layoutInflater.inflate(viewType, viewGroup, false)
    }

    override fun getItemViewType(position: Int): Int {
        // Every item that is not a TicketHeader maps to the claim item layout.
        val transactions = list[position]

        return when (transactions) {
            is TicketHeader -> R.layout.ticket_claim_header_layout
            else -> R.layout.ticket_claim_item_layout
        }
    }
}
