/*
 * Lists delivery time slots, shows each slot's commission, and keeps track of a single selected
 * row. Taps change selectedPosition and rebind the old and new rows, and onBindViewHolder turns
 * that position into the row's selected state. A slot with saleLiquor false gets a warning icon,
 * and tapping it while liquor products exist opens an alcohol dialog through the activity from
 * updateData. The stored activity is only a placeholder until updateData runs, so the dialog needs
 * that call first.
 */
package app.checkout

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.checkout2.OrderAlcoholDialog
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.orders.model.ProductsLiquor
import com.eldevex.oxxo_core.delivery.orders.model.Slots
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.FormatDatesAndTimes
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.inflate
import com.lannenia.mioxxo.utils.visible

class SlotAdapter(private val onDateSelected: () -> Unit) : RecyclerView.Adapter<SlotAdapter.ScheduleHourViewHolder>() {
    /**
     * NO_POSITION means that no slot is selected, and updateData resets the selection to it.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    private var slots: List<Slots> = listOf()
    private var liquorProducts: List<ProductsLiquor> = listOf()

    private var activity: FragmentActivity = FragmentActivity()
    private var coverageId: String = ""

    private var isToday: Boolean = true

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun updateDay(day: String) {
        // An empty day leaves isToday unchanged; otherwise it is true only if the text contains
        // "HOY".
        if (day.isNotEmpty()) isToday = day.contains("HOY")
    }

    fun updateData(
        dates: List<Slots>,
        productsLiquor: List<ProductsLiquor>,
        requireActivity: FragmentActivity,
        coverageId: String
    ) {
        this.slots = dates
        selectedPosition = RecyclerView.NO_POSITION
        this.liquorProducts = productsLiquor
        this.activity = requireActivity
        this.coverageId = coverageId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = slots.size

    inner class ScheduleHourViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(dates: Slots, position: Int) {
            itemView.findViewById<TextView>(ViewIds.scheduleHour).text = FormatDatesAndTimes().getFormattedHoursText(dates)

            // The commission is truncated to Int; zero shows "Gratis", and null leaves the price
            // view empty.
            itemView.findViewById<TextView>(ViewIds.schedulePrice).text = ""
            dates.comission?.toInt()?.let { commission ->
                if (commission == 0) {
                    itemView.findViewById<TextView>(ViewIds.schedulePrice).text = "Gratis"
                } else {
                    itemView.findViewById<TextView>(ViewIds.schedulePrice).applyDecimalFormat(
                        amount = commission,
                    )
                }
            }

            // Only an explicit false shows the warning; any other value hides it, which is needed
            // because holders are recycled.
            if (dates.saleLiquor == false) {
                itemView.findViewById<ImageView>(ViewIds.imwarningAlcocholList).visible()
            } else {
                itemView.findViewById<ImageView>(ViewIds.imwarningAlcocholList).gone()
            }

            itemView.setOnClickListener {
                // The previously selected row and the tapped row are both marked for rebinding;
                // that happens in a later layout pass, so it already sees the new
                // selectedPosition.
                notifyItemChanged(getSelectedPosition())
                notifyItemChanged(position)
                setSelectedPosition(position)
                if (dates.saleLiquor == false && liquorProducts.isNotEmpty())
                    showAlcoholDialog()
            }
        }
    }

    fun showAlcoholDialog() {
        val orderAlcoholDialog = OrderAlcoholDialog.newInstance(
            dataProductsLiquor = ArrayList(liquorProducts),
            coverage_id = coverageId,
            setScheduledList = selectedPosition,
        )
        with(activity.supportFragmentManager.beginTransaction()) {
            // commitAllowingStateLoss lets the transaction go ahead even if the activity has
            // already saved its state.
            add(orderAlcoholDialog!!, "ORDER_ALCOHOL_DIALOG").commitAllowingStateLoss()
        }
    }

    override fun onBindViewHolder(holder: ScheduleHourViewHolder, position: Int) {
        holder.bind(slots[position], position)
        // Set after bind, so the row's selected look follows selectedPosition.
        holder.itemView.isSelected = selectedPosition == position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleHourViewHolder {
        return ScheduleHourViewHolder(parent.inflate(R.layout.delivery_scheduler_hour))
    }
}
