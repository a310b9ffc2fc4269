/*
 * Shows a list of parcel orders in a RecyclerView. setOrders replaces the whole list and rebinds
 * every row. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder passes
 * each ParcelItem and the constructor callback to ParcelOrderViewHolder.bind. bind fills in the
 * order number and date, picks a tracker step from the status string, and makes a row tap report
 * the order's id_service as a string.
 */
package app.parcel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.parcel.model.ParcelItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ParcelTrackerCustomView
import com.lannenia.mioxxo.utils.applyMonthDayYearFormatWithTimezone
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

/**
 * onSeeMoreListener is shared by every row and receives the tapped order's id_service after
 * toString().
 */
class ParcelOrdersAdapter(val onSeeMoreListener: (orderId: String?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var orders: List<ParcelItem> = listOf()


    /**
     * Keeps the given list reference as is. notifyDataSetChanged rebinds every visible row with no
     * per-item change animations.
     */
    fun setOrders(newOrderList: List<ParcelItem>) {
        orders = newOrderList
        notifyDataSetChanged()
    }

    class ParcelOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(onClickListenerSeeMore: (orderId: String?) -> Unit, parcelOrder: ParcelItem, position: Int) {
            itemView.findViewById<TextView>(ViewIds.textOrderIDLabel).text = String.format(itemView.context.getString(R.string.widget_parcel_list), parcelOrder.order_number)
            itemView.findViewById<TextView>(ViewIds.textOrderCreateDateLabel).text = parcelOrder.order_date.applyMonthDayYearFormatWithTimezone()

            // The tracker is made visible first because holders are recycled: a row that hid it
            // for an unknown status would otherwise stay hidden when it is reused for a known one.
            // Matching is exact and case-sensitive, so "finish" hides the tracker while "FINISH"
            // gives step 6. Four statuses (CANCELLED, CANCELED_UNUSED, BLOCKED,
            // CANCELED_BY_PAYMENT) all map to step 7.
            itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).visible()
            // Maps the order status to the tracker step; unknown statuses hide the tracker
            when (parcelOrder.status) {
                "SCHEDULED" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(1)
                "CANCELLED" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(7)
                "EXPIRED" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(8)
                "IN_ORIGIN_LOCKER" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(2)
                "CANCELED_UNUSED" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(7)
                "BLOCKED" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(7)
                "IN_DESTINATION_LOCKER" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(4)
                "PENDING_PAYMENT" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(5)
                "CANCELED_BY_PAYMENT" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(7)
                "IN_TRANSIT" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(3)
                "FINISH" -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(6)
                else -> itemView.findViewById<ParcelTrackerCustomView>(ViewIds.cvOrderTracker).gone()
            }

            // The listener is replaced on each bind, so a recycled row reports the id of the item
            // it currently shows.
            itemView.setOnClickListener {
                onClickListenerSeeMore(parcelOrder.id_service.toString())
            }
        }
    }

    override fun getItemCount() = orders.size

    /**
     * The cast holds because onCreateViewHolder only ever creates ParcelOrderViewHolder, whatever
     * the viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ParcelOrderViewHolder).bind(onSeeMoreListener, orders[position], position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false lets the row resolve its layout params while
        // RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_order_parcel, parent, false)
        return ParcelOrderViewHolder(view)
    }

}
