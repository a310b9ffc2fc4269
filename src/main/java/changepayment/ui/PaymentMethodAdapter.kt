package changepayment.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.carrier.PaymentMethodsViewModel.PaymentMethodUiModel
import app.resources.ViewIds
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.inflate
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.visible
import extensions.applyTextColor
import extensions.load
import java.text.DecimalFormat

/**
 * Row layout: position 0 is the header, bound to the cash entry at paymentMethods[0]. One row per
 * card follows, then an add-card footer unless all cards are invalidated. The listener receives a
 * model and a view id.
 */
class PaymentMethodAdapter(
        private val headerText: String,
        private var cardIdsUsed: ArrayList<String>,
        private val clickListener: (paymentMethodUiModel: PaymentMethodUiModel?, id: Int) -> Unit
) : RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>() {

    private var paymentMethods: List<PaymentMethodUiModel> = emptyList()
    private var customCashAmount = 0
    private var errorMessage: String? = null
    /**
     * Only ever set to true in this class. Once set, the footer is dropped and every card row is
     * disabled.
     */
    private var invalidateAllCards = false

    /**
     * Clears every selection and replaces the used-card list. Ids in rejectedCards show the
     * refused label; other cards are only dimmed and unclickable.
     */
    fun setRejectedCards(rejectedCards: ArrayList<String>) {
        invalidateAllCards = true
        paymentMethods.forEach {
            it.selected = false
        }
        this.cardIdsUsed = rejectedCards
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        // The footer is never bound. Its position equals paymentMethods.size, which would be out
        // of range for this list.
        if (getItemViewType(position) == PAYMENT_METHOD_VIEW_TYPE
                || getItemViewType(position) == HEADER_VIEW_TYPE) {
            val paymentMethodUiModel = paymentMethods[position]
            holder.bind(paymentMethodUiModel, customCashAmount, cardIdsUsed, errorMessage, invalidateAllCards, clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        return when (viewType) {
            FOOTER_VIEW_TYPE -> {
                PaymentMethodViewHolder(parent.inflate(R.layout.select_payment_method_list_footer)).apply {
                    itemView.findViewById<TextView>(ViewIds.paymentMethodAddCardButton).setOnClickListener(::onAddCardClicked)
                }
            }

            HEADER_VIEW_TYPE -> {
                // Only the header holder gets headerText; other holders keep the empty default.
                PaymentMethodViewHolder(parent.inflate(R.layout.change_payment_method_list_header), headerText)
            }

            else -> {
                PaymentMethodViewHolder(parent.inflate(R.layout.change_payment_method_list_item))
            }
        }
    }

    /**
     * Amount is in cents. setPaymentMethods must have run first, since paymentMethods[0] throws on
     * an empty list. This also selects the cash entry.
     */
    fun setCustomAmount(customAmount: Int) {
        customCashAmount = customAmount
        selectPaymentMethod(paymentMethods[0])
        notifyItemChanged(0)
    }

    /**
     * Matches by id, not by instance, so a fresh model with the same id works. Clears first, then
     * sets, notifying each changed row. Every entry sharing the id ends up selected.
     */
    fun selectPaymentMethod(method: PaymentMethodUiModel) {
        paymentMethods.forEachIndexed { index, paymentMethodUiModel ->
            if (paymentMethodUiModel.selected) {
                paymentMethodUiModel.selected = false
                notifyItemChanged(index)
            }
        }
        paymentMethods.forEachIndexed { index, it ->
            if (it.paymentMethod.id == method.paymentMethod.id) {
                paymentMethods[index].selected = true
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (invalidateAllCards) {
            paymentMethods.size
        } else {
            // +1 is to add the footer view
            paymentMethods.size + 1
        }
    }

    /**
     * Position 0 is tested first, so with only the cash entry and invalidated cards it is still
     * the header. Before setPaymentMethods the list is empty and the single row 0 is the footer.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> if (paymentMethods.isEmpty() && !invalidateAllCards) FOOTER_VIEW_TYPE else HEADER_VIEW_TYPE
        itemCount - 1 -> if (invalidateAllCards) PAYMENT_METHOD_VIEW_TYPE else FOOTER_VIEW_TYPE
        else -> PAYMENT_METHOD_VIEW_TYPE
    }

    /**
     * The cash entry is rebuilt on every call, so its selection resets to false. Its id is what
     * selectPaymentMethod matches for cash.
     */
    fun setPaymentMethods(paymentMethod: List<PaymentMethodUiModel>) {
        // Cash always comes first and is shown in the header row
        val cash = PaymentMethodUiModel(PaymentMethod("N/A", "CASH", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A"), false)
        paymentMethods = listOf(cash) + paymentMethod
        notifyDataSetChanged()
    }

    /**
     * Only the header row shows the error, so only it is refreshed.
     */
    fun setErrorMessage(errorMsg: String) {
        this.errorMessage = errorMsg
        notifyItemChanged(0)
    }

    class PaymentMethodViewHolder(itemView: View, private val headerText: String = ""): RecyclerView.ViewHolder(itemView) {

        fun bind(
                paymentMethodUiModel: PaymentMethodUiModel,
                customCashAmount: Int,
                cardIdsUsed: ArrayList<String>,
                errorMessage: String?,
                invalidateAllCards: Boolean,
                clickListener: (paymentMethodUiModel: PaymentMethodUiModel?, id: Int) -> Unit
        ) {

            when (itemViewType) {
                PAYMENT_METHOD_VIEW_TYPE -> {
                    if (paymentMethodUiModel.selected) {
                        itemView.findViewById<ImageView>(ViewIds.selectedPaymentCheckmark).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.selectedPaymentCheckmark).visibility = View.GONE
                    }
                    val paymentMethod = paymentMethodUiModel.paymentMethod
                    itemView.findViewById<ImageView>(ViewIds.paymentMethodsSelectionProvidersImage).load(PaymentMethodIcons.getIcon(paymentMethod.brand))
                    itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardNumber).text =
                            "**** **** **** " + paymentMethod.last_digits
                    itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpiration).text =
                            "${paymentMethod.exp_month}/${paymentMethod.exp_year}"

                    // In invalidate mode every card is disabled, but the refused label stays only
                    // for ids in cardIdsUsed.
                    if (cardIdsUsed.contains(paymentMethodUiModel.paymentMethod.id) || invalidateAllCards) {
                        showRefusedCard()
                        itemView.findViewById<TextView>(ViewIds.tvRefusedCard).visibility =
                                if (cardIdsUsed.contains(paymentMethodUiModel.paymentMethod.id)) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        // Without a listener, disabled rows cannot report a card click.
                        itemView.setOnClickListener(null)
                    } else {
                        itemView.setOnClickListener {
                            // Sends the row view's own id, unlike the cash row, which sends a
                            // fixed id.
                            onCardClick(clickListener, paymentMethodUiModel, itemView)
                        }
                    }
                }
                HEADER_VIEW_TYPE -> {
                    itemView.findViewById<CardView>(ViewIds.selectPaymentMethodCashItemContainer).setOnClickListener {
                        onCashClick(clickListener, paymentMethodUiModel)
                    }
                    itemView.findViewById<TextView>(ViewIds.selectPaymentMethodListTitle).text = headerText

                    // Zero means no change amount. The text is made invisible, not gone, so the
                    // row keeps its space. Example: 12345 cents formats as "$123.45", and 123456
                    // as "$1,234.56".
                    if (customCashAmount != 0) {
                        itemView.findViewById<TextView>(ViewIds.changePaymentMethodCashChange).visible()
                        itemView.findViewById<TextView>(ViewIds.changePaymentMethodCashChange).text =
                                String.format(
                                        itemView.context.getString(R.string.checkout_resume_cambio_selected),
                                        DecimalFormat("$#,##0.00").format(customCashAmount.toDouble() / 100f)
                                )
                    } else {
                        itemView.findViewById<TextView>(ViewIds.changePaymentMethodCashChange).invisible()
                    }
                    // An empty string counts as no error.
                    if (errorMessage.isNullOrEmpty()) {
                        itemView.findViewById<TextView>(ViewIds.tvChangePaymentMethodSubtitle).visible()
                        itemView.findViewById<View>(ViewIds.changePaymentMethodPaymentFailed).gone()
                    } else with(itemView) {
                        showErrorMessage(errorMessage)
                    }

                    if (paymentMethodUiModel.selected) {
                        itemView.findViewById<ImageView>(ViewIds.selectedPaymentCashCheckmark).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.selectedPaymentCashCheckmark).visibility = View.GONE
                    }
                }
            }
        }
        private fun onCashClick(clickListener: (paymentMethodUiModel: PaymentMethodUiModel?, id: Int) -> Unit,
                paymentMethodUiModel: PaymentMethodUiModel) {
            // A fixed id lets the listener tell cash apart from card and footer clicks.
            clickListener.invoke(paymentMethodUiModel, R.id.selectPaymentMethodCashItemContainer)
        }

        private fun onCardClick(
                clickListener: (paymentMethodUiModel: PaymentMethodUiModel?, id: Int) -> Unit,
                paymentMethodUiModel: PaymentMethodUiModel,
                clickedView: View) {
            clickListener.invoke(paymentMethodUiModel, clickedView.id)
        }

        fun showRefusedCard() {
            itemView.findViewById<TextView>(ViewIds.tvRefusedCard).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(ViewIds.clCardContainer).alpha = 0.5f
        }

        fun showErrorMessage(errorMsg: String) {
            itemView.findViewById<View>(ViewIds.changePaymentMethodPaymentFailed).visible()
            itemView.findViewById<View>(ViewIds.changePaymentMethodPaymentFailed)
                    .findViewById<TextView>(ViewIds.tvontactProvidersWarning)
                    .applyTextColor(ContextCompat.getColor(itemView.context, R.color.lipstick))
            itemView.findViewById<View>(ViewIds.changePaymentMethodPaymentFailed)
                    .findViewById<TextView>(ViewIds.tvontactProvidersWarning).text = errorMsg
            itemView.findViewById<TextView>(ViewIds.tvChangePaymentMethodSubtitle).gone()
        }
    }

    private fun onAddCardClicked(view: View) {
        // A null model marks the add-card action rather than a payment choice.
        clickListener.invoke(null, view.id)
    }

    companion object {
        /**
         * The values only need to be distinct; getItemViewType and onCreateViewHolder compare
         * against them.
         */
        const val PAYMENT_METHOD_VIEW_TYPE = 1
        const val FOOTER_VIEW_TYPE = 2
        const val HEADER_VIEW_TYPE = 3
    }
}
