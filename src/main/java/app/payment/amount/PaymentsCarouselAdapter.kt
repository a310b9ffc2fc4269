/*
 * Shows payments as a horizontal carousel of fixed-width cards followed by one "see all" card, and
 * reports taps through one callback. setPayments replaces the list. getItemViewType treats each
 * position below the list size as a payment and the last position as the trailing card. A payment
 * tap passes the payment and its card view, and the "see all" tap passes null and that card's
 * view.
 */
package app.payment.amount

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.payments.model.Payment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import app.resources.ViewIds
import com.bumptech.glide.Glide

class PaymentsCarouselAdapter(
    private val itemWidth: Int,
    private val clickListener: (Payment?, View) -> Unit
) : RecyclerView.Adapter<PaymentsCarouselAdapter.PaymentsCarouselViewHolder>() {

    private var payments: List<Payment> = listOf()
    /**
     * Payments whose operation equals this value show the fast badge, and all others hide it.
     */
    private var operationFilter: String = "online"

    override fun onBindViewHolder(holder: PaymentsCarouselViewHolder, position: Int) {
        // Badge visibility is set on every bind because a recycled card keeps the previous
        // payment's state.
        if (getItemViewType(position) == VIEW_TYPE_PAYMENT_ITEM) {
            holder.itemView.findViewById<TextView>(ViewIds.paymentItemIsFast).visibility =
                if (payments.get(position).operation != operationFilter) View.GONE else View.VISIBLE
            holder.bind(payments[position], clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentsCarouselViewHolder {
        // Both layouts are resized to itemWidth, so every card has the same width whatever its
        // layout says. The "see all" listener is attached once here because that card has no data
        // that depends on position.
        return if (viewType == VIEW_TYPE_PAYMENT_ITEM) PaymentsCarouselViewHolder(
            parent.inflate(R.layout.payments_list_item)
        ) else {
            PaymentsCarouselViewHolder(
                parent.inflate(R.layout.payments_see_all_item).apply {
                    setOnClickListener { onSeeAllClicked(this, it) }
                }
            )
        }.apply {
            itemView.layoutParams.width = itemWidth
        }
    }

    private fun onSeeAllClicked(seeAllView: View, view: View) {
        clickListener(null, seeAllView)
    }

    fun setPayments(payments: List<Payment>) {
        this.payments = payments

        notifyDataSetChanged()
    }

    /**
     * The extra row is the "see all" card, so 4 payments give 5 rows with the card at position 4.
     * An empty list shows neither the payments nor the card.
     */
    override fun getItemCount(): Int = if (payments.isNotEmpty()) payments.size+1 else 0

    override fun getItemViewType(position: Int): Int =
        when {
            position < payments.size -> VIEW_TYPE_PAYMENT_ITEM
            else -> VIEW_TYPE_SEE_ALL_BUTTON
        }

    companion object PaymentsCarouselAdapterCompanion {
        private const val VIEW_TYPE_PAYMENT_ITEM = 0
        private const val VIEW_TYPE_SEE_ALL_BUTTON = 1
    }

    class PaymentsCarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(payment: Payment, clickListener: (Payment?, View) -> Unit) {
            with(itemView) {
                Glide.with(this)
                    .load(payment.image)
                    .into(findViewById<ImageView>(ViewIds.paymentItemImage))
                findViewById<TextView>(ViewIds.paymentItemName).text = payment.name

                setOnClickListener { onPaymentClicked(clickListener, payment, this@PaymentsCarouselViewHolder, this) }
            }
        }

        private fun onPaymentClicked(
            clickListener: (Payment?, View) -> Unit,
            payment: Payment,
            paymentsCarouselViewHolder: PaymentsCarouselViewHolder,
            itemView: View
        ) {
            clickListener(payment, paymentsCarouselViewHolder.itemView)
        }
    }
}
