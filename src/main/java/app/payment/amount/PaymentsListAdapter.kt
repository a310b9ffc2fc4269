/*
 * Shows a vertical list of payments and passes the tapped payment to the callback. Each row has an
 * image loaded by Glide and the payment name. setPayments swaps the whole list and redraws every
 * row. Positions map one to one onto the list, with no header or footer.
 */
package app.payment.amount

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.payments.model.Payment
import com.lannenia.mioxxo.R
import app.resources.ViewIds
import com.bumptech.glide.Glide

/**
 * Adapter of payments list.
 */
class PaymentsListAdapter(private val clickListener: (Payment) -> Unit) : RecyclerView.Adapter<PaymentsListAdapter.PaymentsListViewHolder>() {

    private var payments = listOf<Payment>()
    private var operation: String = "online"

    override fun onBindViewHolder(holder: PaymentsListViewHolder, position: Int) {
        holder.bind(payments[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentsListViewHolder {
        return PaymentsListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pyments, parent, false)
        )
    }

    /**
     * The lint suppression covers the full redraw, which fits because the new list may differ at
     * every position.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPayments(payments: List<Payment>) {
        this.payments = payments

        notifyDataSetChanged()
    }

    override fun getItemCount() = payments.size

    class PaymentsListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(payment: Payment, clickListener: (Payment) -> Unit) {
            with(itemView) {
                Glide.with(this).load(payment.image).into(findViewById<ImageView>(ViewIds.ivPymentImage))
                findViewById<TextView>(ViewIds.titlePaymentgeName).text = payment.name

                // Set on each bind, so a recycled row reports the payment it now shows.
                setOnClickListener { onItemClicked(clickListener, payment, this) }
            }
        }

        private fun onItemClicked(clickListener: (Payment) -> Unit, payment: Payment, view: View) {
            clickListener(payment)
        }

    }
}
