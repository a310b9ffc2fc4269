/*
 * Shows payment methods as a list between a header row and a footer row that holds an add-card
 * button, and reports taps through one callback. setPaymentMethods replaces the list. getItemCount
 * and getItemViewType map each position to header, method or footer. onBindViewHolder fills only
 * method rows, reading the list at position minus one. selectPaymentMethod flips selected flags on
 * the stored models and refreshes the affected rows.
 */
package app.payment.amount

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.carrier.PaymentMethodsViewModel.PaymentMethodUiModel
import app.image.ImageLoader
import app.resources.ViewIds
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.inflate

class PaymentMethodAdapter(private val clickListener: (PaymentMethodUiModel?, Int) -> Unit) :
    RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>() {

    /**
     * Stores the caller's list itself, so selectPaymentMethod changes the selected flags on the
     * caller's model objects too.
     */
    private var paymentMethods: List<PaymentMethodUiModel> = listOf()

    /**
     * Header and footer rows keep what onCreateViewHolder set up, so only method rows are bound.
     */
    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        // The header takes position 0, so list items are shifted by one
        if (viewType == VIEW_TYPE_METHOD)
            holder.bind(paymentMethods[position-1], clickListener)
    }

    /**
     * Each view type inflates its own layout, but all of them use the same holder class. The
     * header label and the footer listener are set once here because they never depend on
     * position. Unknown types fall back to the method row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        return when(viewType) {
            VIEW_TYPE_HEADER -> {
                val view = parent.inflate(R.layout.core_list_header)
                (view.findViewById<TextView>(ViewIds.listHeaderLabel)).text =
                    parent.context.getString(R.string.payment_options_title)
                PaymentMethodViewHolder(view)
            }
            VIEW_TYPE_METHOD -> {
                val view = parent.inflate(R.layout.payment_method_selection_list_item)
                PaymentMethodViewHolder(view)
            }
            VIEW_TYPE_FOOTER -> {
                val view  = parent.inflate(R.layout.payment_method_selection_list_footer)
                (view.findViewById<TextView>(ViewIds.paymentMethodAddCardButton)).setOnClickListener { onAddCardClicked(it) }
                PaymentMethodViewHolder(view)
            }
            else -> {
                val view = parent.inflate(R.layout.payment_method_selection_list_item)
                PaymentMethodViewHolder(view)
            }
        }
    }

    /**
     * The view is the add-card button, so the callback gets null and the button's id, which sets
     * this tap apart from a method tap.
     */
    private fun onAddCardClicked(view: View) {
        clickListener(null, view.id)
    }

    /**
     * The first pass clears every selected flag and refreshes those rows. The second pass sets the
     * flag on each model whose paymentMethod id matches and refreshes that row. Rows sit at list
     * index plus one because of the header, so index 2 is refreshed at position 3. If no id
     * matches, nothing stays selected.
     */
    fun selectPaymentMethod(paymentMethod: PaymentMethodUiModel){
        paymentMethods.forEachIndexed { index, paymentMethodUiModel ->
            if (paymentMethodUiModel.selected) {
                paymentMethodUiModel.selected = false
                notifyItemChanged(index+1)
            }
        }
        paymentMethods.forEachIndexed { index, paymentMethodUiModel ->
            if (paymentMethodUiModel.paymentMethod.id == paymentMethod.paymentMethod.id){
                paymentMethods[index].selected = true
                notifyItemChanged(index+1)
            }
        }
    }

    /**
     * Redraws everything, since the header and footer appear or vanish along with the list.
     */
    fun setPaymentMethods(paymentMethods: List<PaymentMethodUiModel>) {
        this.paymentMethods = paymentMethods

        notifyDataSetChanged()
    }

    /**
     * An empty list shows nothing, not even the header or footer. Otherwise two rows are added, so
     * 3 methods give 5 rows.
     */
    override fun getItemCount(): Int = if (paymentMethods.isEmpty()) 0 else paymentMethods.size+2

    /**
     * With 3 methods, position 0 is the header, position 4 (size plus one) is the footer, and
     * positions 1 to 3 are methods.
     */
    override fun getItemViewType(position: Int): Int =
        when (position) {
            0 -> VIEW_TYPE_HEADER
            paymentMethods.size+1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_METHOD
        }

    companion object PaymentMethodAdapterCompanion {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_METHOD = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Captured when the holder is created, from the freshly inflated layout, so bind can
         * restore the original colours on a recycled row. The safe calls leave null where a layout
         * lacks a view, as the header and footer layouts may.
         */
        private val defaultColors = listOf(
            ViewIds.paymentMethodTextCardTitle, ViewIds.paymentMethodTextCardNumber,
            ViewIds.paymentMethodTextCardExpirationTile, ViewIds.paymentMethodTextCardExpiration,
            ViewIds.paymentMethodCardStatus
        ).associateWith { itemView.findViewById<TextView>(it)?.textColors }
        private val defaultAlphaVisibility =
            itemView.findViewById<View>(ViewIds.paymentMethodSelectionProvidersImageAlpha)?.visibility

        /**
         * Sets every field that varies per row, in both branches, because a recycled holder keeps
         * whatever its previous item left.
         */
        fun bind(
            paymentMethodUiModel: PaymentMethodUiModel,
            clickListener: (PaymentMethodUiModel?, Int) -> Unit,
        ) {
            with(itemView) {
                val paymentMethod = paymentMethodUiModel.paymentMethod
                // Inside this block, this is the status view's id, so findViewById(this) targets
                // the status text.
                with(ViewIds.paymentMethodCardStatus){
                    (findViewById<TextView>((this))).text = when(paymentMethod.status){
                        "created" -> context.getString(R.string.payment_options_validate)
                        "pending" -> context.getString(R.string.payment_options_card_pending)
                        "validated" -> context.getString(R.string.payment_options_validatedCard)
                        else -> ""
                    }
                    // Only the three known statuses restyle the texts and hide the alpha image.
                    // Any other status gets empty status text and the row's original colours.
                    if (paymentMethod.status == "created" ||
                        paymentMethod.status == "pending" ||
                        paymentMethod.status == "validated"
                    ){
                        (findViewById<TextView>(ViewIds.paymentMethodTextCardTitle)).setTextColor(ContextCompat.getColor(context, R.color.taupegray))
                        (findViewById<TextView>(ViewIds.paymentMethodTextCardNumber)).setTextColor(ContextCompat.getColor(context, R.color.outerspace))
                        (findViewById<TextView>(ViewIds.paymentMethodTextCardExpirationTile)).setTextColor(ContextCompat.getColor(context, R.color.taupegray))
                        (findViewById<TextView>(ViewIds.paymentMethodTextCardExpiration)).setTextColor(ContextCompat.getColor(context, R.color.outerspace))
                        (findViewById<TextView>(this)).setTextColor(ContextCompat.getColor(context, R.color.badge_background))
                        findViewById<View>(ViewIds.paymentMethodSelectionProvidersImageAlpha).visibility = View.GONE
                    } else {
                        // Restores only the colours that were captured, skipping null entries.
                        defaultColors.forEach { (viewId, colors) -> if (colors != null) findViewById<TextView>(viewId).setTextColor(colors) }
                        defaultAlphaVisibility?.let { findViewById<View>(ViewIds.paymentMethodSelectionProvidersImageAlpha).visibility = it }
                    }
                }

                ImageLoader.loadImage(
                    findViewById<ImageView>(ViewIds.paymentMethodSelectionProvidersImage),
                    PaymentMethodIcons.getIcon(paymentMethod.brand))

                // Shows only the last digits, behind a fixed mask of twelve asterisks.
                findViewById<TextView>(ViewIds.paymentMethodTextCardNumber).text =
                    "**** **** **** ${paymentMethod.last_digits}"
                // Month and year are joined with a slash as they are, and no padding is added
                // here.
                findViewById<TextView>(ViewIds.paymentMethodTextCardExpiration).text =
                    "${paymentMethod.exp_month}/${paymentMethod.exp_year}"

                // Both branches set the checkmark, so a recycled row never keeps a stale selection
                // mark.
                if (paymentMethodUiModel.selected) {
                    findViewById<ImageView>(ViewIds.paymentMethodImageSelected).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ImageView>(ViewIds.paymentMethodImageSelected).visibility =
                        View.GONE
                }

                // Replaced on each bind, so a tap reports the model that is bound now.
                setOnClickListener { onItemClicked(clickListener, paymentMethodUiModel, this, it) }
            }
        }

        private fun onItemClicked(
            clickListener: (PaymentMethodUiModel?, Int) -> Unit,
            paymentMethodUiModel: PaymentMethodUiModel,
            itemView: View,
            view: View
        ) {
            clickListener(paymentMethodUiModel, itemView.id)
        }

    }
}
