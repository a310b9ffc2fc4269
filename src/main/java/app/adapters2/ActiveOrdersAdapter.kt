/*
 * Shows a list of active delivery orders in a RecyclerView, one inflated row per order with its
 * label, amount, creation date, delivery window, product count and a progress tracker. The owner
 * hands in the whole list through setOrders; onBindViewHolder then passes each order, with the
 * constructor's callback, to the holder's bind. Tapping a row reports that order's id back through
 * the same callback.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrder
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.OrderTrackerCustomView
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.applyMonthDayYearTimeFormat

/**
 * Uses a single view type, so every row is an ActiveOrderViewHolder and the cast in
 * onBindViewHolder relies on that.
 */
class ActiveOrdersAdapter(
        val onSeeMoreListener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var orders: List<ActiveOrder> = listOf()

    /**
     * Replaces the list as a whole and redraws every row, so callers pass the full current set
     * rather than changes.
     */
    fun setOrders(newOrderList: List<ActiveOrder>) {
        this.orders = newOrderList
        this.notifyDataSetChanged()
    }

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActiveOrderViewHolder).bind(onSeeMoreListener, orders[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ActiveOrderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.account_active_order_item, parent, false)
        )
    }

    class ActiveOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(onClickListenerSeeMore: (String) -> Unit,
                 activeOrder: ActiveOrder, position: Int
        ) {
            // The visible label uses short_id, while the click callback receives id.
            itemView.findViewById<TextView>(ViewIds.textOrderIDLabel).text =
                    String.format(itemView.context.getString(R.string.widget_orders_list_order),
                            activeOrder.short_id)
            itemView.findViewById<TextView>(ViewIds.textOrderAmount).applyDecimalFormat(activeOrder.attributes.amount)
            itemView.findViewById<TextView>(ViewIds.textOrderCreateDateLabel).text =
                    activeOrder.date.applyMonthDayYearTimeFormat()

            val estimatedTime = activeOrder.attributes.estimated_time
            // A text of the form "A entre B" is shown as "A, B". Both the check and the split need
            // the surrounding spaces.
            if (estimatedTime.contains(" entre ")) {
                val splitArray: List<String> = estimatedTime.split(" entre ")
                // Only the first two pieces are used, so a text such as "a entre b entre c" shows
                // "a, b".
                itemView.findViewById<TextView>(ViewIds.textOrderEstimatedTimeLabel).text = "${splitArray.get(0)}, ${splitArray.get(1)}"
            } else {
                itemView.findViewById<TextView>(ViewIds.textOrderEstimatedTimeLabel).text = estimatedTime
            }

            itemView.findViewById<TextView>(ViewIds.txtOrderProductsQuantity).text =
                    String.format(itemView.context.getString(R.string.quantityProducts_singular),
                            activeOrder.attributes.num_products)

            // Only counts above one take the plural text: 3 gives plural, while 1 and 0 both give
            // singular.
            val prodQuantityMessage: Int =
                    if (activeOrder.attributes.num_products > 1) R.string.quantityProducts_plural
                    else R.string.quantityProducts_singular

            itemView.findViewById<TextView>(ViewIds.txtOrderProductsQuantity).text =
                    String.format(itemView.context.getString(prodQuantityMessage),
                            activeOrder.attributes.num_products)


            // Both layouts are reset on every bind because rows are recycled; the status branches
            // below then hide the footer or show the payment-failure message only for their own
            // status.
            itemView.findViewById<LinearLayout>(ViewIds.textFailPaymentMethod).visibility = LinearLayout.GONE
            itemView.findViewById<LinearLayout>(ViewIds.llActiveOrderInfoFooter).visibility = LinearLayout.VISIBLE
            // Maps the status to a tracker step: created/assigned 1, at_pickup 2,
            // out_for_delivery/in_transit 3, at_dropoff 4, delivered 6. payment_failed also uses
            // step 2 but adds the failure message.
            when (activeOrder.attributes.status) {
                "created", "assigned" -> {
                    itemView.findViewById<OrderTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(1)
                }

                "at_pickup" -> {
                    itemView.findViewById<OrderTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(2)
                }

                "out_for_delivery", "in_transit" -> {
                    itemView.findViewById<OrderTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(3)
                }

                "at_dropoff" -> {
                    itemView.findViewById<OrderTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(4)
                }

                "delivered" -> {
                    // Delivered orders lose the info footer.
                    itemView.findViewById<LinearLayout>(ViewIds.llActiveOrderInfoFooter).visibility = LinearLayout.GONE
                    itemView.findViewById<OrderTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(6)
                }

                "payment_failed" -> {
                    itemView.findViewById<OrderTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(2)
                    itemView.findViewById<LinearLayout>(ViewIds.textFailPaymentMethod).visibility = LinearLayout.VISIBLE
                }
            }

            // Set again on each bind so a recycled row reports the order it currently shows.
            itemView.setOnClickListener { onSeeMoreClick(onClickListenerSeeMore, activeOrder, it) }
        }


        companion object {
            private fun onSeeMoreClick(onClickListenerSeeMore: (String) -> Unit, activeOrder: ActiveOrder,
                                       view: View) {
                // Only the order's id reaches the callback; the tapped view is not passed on.
                onClickListenerSeeMore.invoke(activeOrder.id)
            }
        }

    }
}
