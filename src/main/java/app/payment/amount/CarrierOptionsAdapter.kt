/*
 * Lists carrier options under one header row and calls the supplied click listener with the
 * carrier a row shows. Position 0 is always the header, and positions 1 to n map to
 * carriers[position - 1]. getItemCount, getItemViewType and onBindViewHolder must all keep this
 * offset in step. An empty list shows nothing, not even the header. Both view types share
 * CarrierOptionViewHolder. The header's label is set once, when its holder is created, and bind
 * runs only for carrier rows.
 */
package app.payment.amount

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources.ViewIds
import com.eldevex.oxxo_core.payments.model.CarrierOption
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import com.bumptech.glide.Glide

class CarrierOptionsAdapter(
    private val clickListener: (carrier : CarrierOption) -> Unit
): RecyclerView.Adapter<CarrierOptionsAdapter.CarrierOptionViewHolder>()  {

    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val HEADER = 0
        private const val ROW = 1
    }

    private var carriers: List<CarrierOption> = listOf()

    override fun onBindViewHolder(holder: CarrierOptionViewHolder, position: Int) {
        // Position 0 is the header, so rows are shifted by one
        if (getItemViewType(position) == ROW)
            holder.bind(carriers[position - 1], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarrierOptionViewHolder {
        return if (viewType == HEADER)
            // The header text and size are set only at creation. Because onBindViewHolder skips
            // the header, they are never changed by a rebind.
            CarrierOptionViewHolder(parent.inflate(R.layout.core_list_header)).apply {
                itemView.findViewById<TextView>(ViewIds.listHeaderLabel).text = parent.context.getString(
                    R.string.carriersOptionsScreen_subtitle_label
                )
                itemView.findViewById<TextView>(ViewIds.listHeaderLabel).textSize = 18f
            }
        else
            CarrierOptionViewHolder(parent.inflate(R.layout.item_kind_services))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCarriers(carrierOptions: List<CarrierOption>) {
        this.carriers = carrierOptions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Three carriers give four items: the header plus three rows. An empty list gives zero, so
        // the header is hidden too.
        return if (carriers.isEmpty()) 0 else carriers.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on position, so the header is always at position 0 while the list
        // is non-empty.
        return if (position == 0)
            HEADER
        else
            ROW
    }

    class CarrierOptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bind(carrierOption: CarrierOption, clickListener: (carrier: CarrierOption) -> Unit) {
            itemView.apply {
                Glide.with(this).load(carrierOption.image).into(findViewById<ImageView>(ViewIds.carrierOptionImage))
                findViewById<TextView>(ViewIds.carrierOptionText).text = carrierOption.name
                findViewById<TextView>(ViewIds.subTitlePackageName).text = carrierOption.title
                // The listener is replaced on every bind, so a recycled row reports the carrier it
                // currently shows, not the one it showed earlier.
                setOnClickListener { clickListener.invoke(carrierOption) }
            }
        }
    }
}
