/*
 * Shows balance detail entries in a RecyclerView, one row per Detail with its concept text and its
 * formatted value. Callers pass the whole list through setDetails, which swaps the stored list and
 * redraws every row; getItemCount and onBindViewHolder read that same list, so each position is a
 * direct list index.
 */
package app.payment.amount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources.ViewIds
import com.eldevex.oxxo_core.payments.model.Detail
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyDecimalFormat

class BalanceDetailsAdapter : RecyclerView.Adapter<BalanceDetailsAdapter.BalanceDetailViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setDetails is called.
     */
    private var details: List<Detail> = listOf()

    override fun onBindViewHolder(holder: BalanceDetailViewHolder, position: Int) {
        holder.bind(details[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BalanceDetailViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_balance_details, parent, false)

        return BalanceDetailViewHolder(itemView)
    }

    /**
     * The reference is replaced without any diffing, so every visible row is rebound after each
     * call.
     */
    fun setDetails(details: List<Detail>) {
        this.details = details
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return details.size
    }

    class BalanceDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(detail: Detail) {
            itemView.findViewById<TextView>(ViewIds.tvConcept).text = detail.concept
            // The value is converted to Int before it reaches applyDecimalFormat, so the text view
            // receives an integer amount.
            itemView.findViewById<TextView>(ViewIds.tvConceptPrice).applyDecimalFormat(detail.value.toInt())
        }
    }


}
