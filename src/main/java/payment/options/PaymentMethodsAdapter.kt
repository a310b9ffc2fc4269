/*
 * Lays out a RecyclerView of saved payment cards followed by a single footer row with an add-card
 * button, shown only when at least one card exists. setPaymentMethods swaps in the list and
 * redraws it, and getItemCount and getItemViewType together place the footer at index size. Each
 * card row sets its status text, status-based colours, brand icon, masked number and expiry. Every
 * click (card, delete or add-card) goes to the one constructor callback as a model, null for the
 * footer, plus the clicked view's id.
 */
package payment.options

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

/**
 * Adapter for the payment methods' section.
 */
class PaymentMethodsAdapter(
    val clickListener: (
        PaymentMethodUiModel?,
        Int
    ) -> Unit
) :
    RecyclerView.Adapter<PaymentMethodsAdapter.PaymentMethodViewHolder>() {

    /**
     * View types returned by getItemViewType: FOOTER_TYPE marks the one row after the last payment
     * method, and ITEM_TYPE marks every other row.
     */
    companion object {
        const val FOOTER_TYPE = 2
        const val ITEM_TYPE = 1
    }

    /**
     * Payment method given by user.
     */
    private var paymentMethods: List<PaymentMethodUiModel> = emptyList()

    /**
     * Creates [PaymentMethodViewHolder] depending on the view type.
     * [clickListener] is the callback that will be invoked when an item is clicked.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        // The footer has no data of its own, so its add-card listener is wired once here rather
        // than in onBindViewHolder. It passes null as the model together with the button's id,
        // which lets the callback tell it apart from card rows.
        return if (viewType == FOOTER_TYPE) {
            return PaymentMethodViewHolder(parent.inflate(R.layout.overview_payment_methods_list_footer))
                .apply {
                    itemView.findViewById<TextView>(ViewIds.paymentMethodAddCardButton)
                        .setOnClickListener {
                            clickListener(null, it.id)
                        }
                }
        } else {
            PaymentMethodViewHolder(parent.inflate(R.layout.overview_payment_methods_list_item))
        }
    }

    /**
     * Returns the item type depending on the position.
     */
    override fun getItemViewType(position: Int): Int {
        // Positions 0 to size-1 map to payment methods and position size is the footer; with 3
        // methods, position 3 is the footer.
        return if (position == paymentMethods.size)
            FOOTER_TYPE
        else
            ITEM_TYPE
    }

    /**
     * Fill [holder] with the corresponding data.
     * [position] is used to know the index in the list.
     * Only items of a specific viewType are bind.
     */
    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        // Footer rows are skipped, which also keeps the index below paymentMethods.size, so the
        // list lookup stays in range.
        if (getItemViewType(position) == ITEM_TYPE) {
            holder.bind(paymentMethods[position], clickListener)
        }
    }

    /**
     * Fill [PaymentMethodsAdapter.paymentMethods] with the given [paymentMethod] data and
     * notifies the adapter.
     */
    fun setPaymentMethods(paymentMethod: List<PaymentMethodUiModel>) {
        // The list is replaced, not merged, and notifyDataSetChanged rebinds every visible row,
        // including the footer.
        this.paymentMethods = paymentMethod
        notifyDataSetChanged()
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     * If there are not payment methods provided, returns 0.
     * If a footer is needed, returns [paymentMethods] size + 1.
     */
    override fun getItemCount(): Int {
        // An empty list yields 0 rows, so the footer and its add-card button are hidden as well; 3
        // methods yield 4 rows.
        return when (paymentMethods.isEmpty()) {
            true -> 0
            false -> paymentMethods.size + 1
        }

    }

    /**
     * One class serves both the footer and the item layouts, and bind is only called for item
     * rows.
     */
    class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            paymentMethodUiModel: PaymentMethodUiModel,
            clickListener: (
                PaymentMethodUiModel?,
                Int
            ) -> Unit
        ) {

            val paymentMethod = paymentMethodUiModel.paymentMethod
                // Any status other than created, pending or validated shows an empty label.
                itemView.findViewById<TextView>(ViewIds.paymentMethodsTextStatus).text =
                when (paymentMethod.status) {
                    "created" -> itemView.context.getString(R.string.payment_options_validate)
                    "pending" -> itemView.context.getString(R.string.payment_options_card_pending)
                    "validated" -> itemView.context.getString(R.string.payment_options_validatedCard)
                    else -> ""
                }
            // created and pending share the faded _50 palette with the overlay shown, while
            // validated uses the full colours with the overlay gone. For any other status
            // setupColor is not called, so a recycled view keeps the colours and overlay it was
            // last given.
            when (paymentMethod.status) {
                "created" -> {
                    setupColor(
                        titleColor = R.color.taupegray_50,
                        primaryLabelColor = R.color.outerspace_50,
                        secondaryLabelColor = R.color.taupegray_50,
                        secondLabelColor = R.color.outerspace_50,
                        statusColor = R.color.lipstick,
                        cardAlphaVisible = View.VISIBLE
                    )
                }
                "pending" -> {
                    setupColor(
                        titleColor = R.color.taupegray_50,
                        primaryLabelColor = R.color.outerspace_50,
                        secondaryLabelColor = R.color.taupegray_50,
                        secondLabelColor = R.color.outerspace_50,
                        statusColor = R.color.lipstick,
                        cardAlphaVisible = View.VISIBLE
                    )
                }
                "validated" -> {
                    setupColor(
                        titleColor = R.color.taupegray,
                        primaryLabelColor = R.color.outerspace,
                        secondaryLabelColor = R.color.taupegray,
                        secondLabelColor = R.color.outerspace,
                        statusColor = R.color.badge_background,
                        cardAlphaVisible = View.GONE
                    )
                }
            }
            // Listeners are set on every bind and replace the previous ones, so a recycled view
            // reports the model it currently shows.
            itemView.setOnClickListener {
                onCardClick(clickListener, paymentMethodUiModel, it)
            }

            ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.paymentMethodsSelectionProvidersImage), PaymentMethodIcons.getIcon(paymentMethod.brand))

            // Only the last digits come from the data; the masked groups are fixed text. The
            // expiry joins month and year with a slash, so 07 and 27 show as 07/27.
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardNumber).text =
                "**** **** **** " + paymentMethod.last_digits
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpiration).text =
                paymentMethod.exp_month + "/" + paymentMethod.exp_year
            // The delete button sends the same model as a card click but with its own view id, so
            // the callback tells the two actions apart by id.
            itemView.findViewById<TextView>(
                ViewIds.tvDeletePaymentMethod
            ).setOnClickListener {
                onDeleteClick(clickListener, paymentMethodUiModel, it)
            }
        }

        /**
         * Each colour argument is a colour resource id resolved against the row's context, and
         * cardAlphaVisible is a View visibility constant applied to the overlay above the provider
         * image.
         */
        fun setupColor(
            titleColor: Int,
            primaryLabelColor: Int,
            secondaryLabelColor: Int,
            secondLabelColor: Int,
            statusColor: Int,
            cardAlphaVisible: Int
        ) {
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardTitle).setTextColor(
                ContextCompat.getColor(itemView.context, titleColor)
            )
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardNumber).setTextColor(
                ContextCompat.getColor(itemView.context, primaryLabelColor)
            )
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpirationTile).setTextColor(
                ContextCompat.getColor(itemView.context, secondaryLabelColor)
            )
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpiration).setTextColor(
                ContextCompat.getColor(itemView.context, secondLabelColor)
            )
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextStatus).setTextColor(
                ContextCompat.getColor(itemView.context, statusColor)
            )
            itemView.findViewById<View>(ViewIds.paymentMethodsSelectionProvidersImageAlpha).visibility =
                cardAlphaVisible
        }

        /**
         * onCardClick and onDeleteClick behave the same way: each forwards the model and the
         * clicked view's id to the adapter's callback.
         */
        companion object {
            private fun onCardClick(
                clickListener: (
                    PaymentMethodUiModel?,
                    Int
                ) -> Unit,
                paymentMethodUiModel: PaymentMethodUiModel,
                view: View
            ) {
                clickListener(paymentMethodUiModel, view.id)
            }

            private fun onDeleteClick(
                clickListener: (
                    PaymentMethodUiModel?,
                    Int
                ) -> Unit,
                paymentMethodUiModel: PaymentMethodUiModel,
                view: View
            ) {
                clickListener(paymentMethodUiModel, view.id)
            }
        }
    }
}
