/*
 * Lists order types for a store, each row showing a Stores item's image, title, delivery label,
 * time and description. setOrders replaces the whole list and redraws, onBindViewHolder hands each
 * item to OrderViewHolder.bind, and a tap on the row goes through onOrderClick to the
 * constructor's listener with the type and a formatted time.
 */
package app.adapters3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.resources.ViewIds
import com.eldevex.oxxo_core.dashboard.model.Stores
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.arrayIfNoNulls
import com.lannenia.mioxxo.utils.inflate
import java.util.Locale

class StoreOrderAdapter(
    private val listener: (String, String) -> Unit
) : RecyclerView.Adapter<StoreOrderAdapter.OrderViewHolder>() {

    /**
     * Starts empty, so no rows show until setOrders is called.
     */
    private var stores: List<Stores> = emptyList()

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(orders: Stores, position: Int) {

            with(itemView) {
                Glide
                    .with(context)
                    .load(orders.image)
                    .into(findViewById<ImageView>(ViewIds.ivTypeOrder))

                findViewById<TextView>(ViewIds.tvTypeOrderTitle).text =
                    orders.title

                // Only the exact type "GO" gets the red title; every other value, null included,
                // gets the other color.
                if(orders.type=="GO"){
                    findViewById<TextView>(ViewIds.tvTypeOrderTitle).setTextColor(
                        ContextCompat.getColor(context,R.color.new_red))
                }else{
                    findViewById<TextView>(ViewIds.tvTypeOrderTitle).setTextColor(
                        ContextCompat.getColor(context,R.color.type_order_super))
                }

                findViewById<TextView>(ViewIds.tvTypeOrderDelivery).text =
                    orders.titleTime

                findViewById<TextView>(ViewIds.tvTypeOrderTime).text =
                    orders.time

                findViewById<TextView>(ViewIds.tvTypeOrderDescription).text =
                    orders.description

                // A new click listener is set on each bind, replacing the one from the item this
                // recycled view showed before.
                findViewById<ConstraintLayout>(ViewIds.clItemElementTypeOrder)
                    .setOnClickListener { view ->
                        onOrderClick(orders, this@StoreOrderAdapter, view)
                    }

            }

        }

        private fun onOrderClick(orders: Stores, adapter: StoreOrderAdapter, view: View) {
            // The listener fires only when arrayIfNoNulls returns a non-null result, whose first
            // two elements become type and time.
            arrayIfNoNulls(
                orders.type,
                orders.time
            )?.let { (type, time) ->
                adapter.listener(
                    type,
                    adapter.formatApproximate(time)

                )
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderViewHolder {
        return OrderViewHolder(
            parent.inflate(
                R.layout.type_order_select_dialog_fragment
            )
        )
    }

    fun setOrders(orders: List<Stores>) {
        this.stores = orders
        // Every row is rebound, since the list may change wholesale.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = stores.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        stores[position]?.let { orders ->
            holder.bind(orders, position)
        }
    }

    /**
     * Lowercases with the device locale and appends " aprox.", e.g. "30-45 MIN" becomes "30-45 min
     * aprox.".
     */
    private fun formatApproximate(time : String) = "${time.lowercase(Locale.getDefault())} aprox."

}
