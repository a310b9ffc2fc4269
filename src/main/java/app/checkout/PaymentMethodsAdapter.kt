/*
 * Backs a checkout RecyclerView with a synthetic cash entry, an optional terminal entry, the
 * caller's payment methods, and a trailing footer row that has an add-card button and a limit
 * message. The adapter owns the list of PaymentMethodUiModel objects and changes their selected
 * flags in place, then asks RecyclerView to rebind the changed rows. getItemViewType maps each
 * position to one of four numeric view types: 1 is a card row, 2 the footer, 3 the cash row and 4
 * the terminal row. onCreateViewHolder and onBindViewHolder rely on that same numbering for their
 * casts. User actions are reported only through the three constructor callbacks. The card holder
 * reads a companion-level ecommerce flag directly during bind, so that flag is shared by every
 * adapter instance.
 */
package app.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.carrier.PaymentMethodsViewModel.PaymentMethodUiModel
import app.image.ImageLoader
import app.resources.ViewIds
import app.ui.binding.PaymentMethodListFooterBinding
import app.ui.binding.PaymentMethodTerminalBinding
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.applyMoneyFormat
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.inflate
import com.lannenia.mioxxo.utils.visible
import kotlin.jvm.internal.Ref

/**
 * installments is the only mutable constructor value: selectPaymentMethod overwrites it,
 * setPaymentMethods resets it to 0, and card rows read it to decide whether the
 * monthly-installments switch is on. totalPurchase is compared against 350000 and divided by the
 * installment count. environmentOrder equal to "SUPER", together with terminalEnabled, adds the
 * terminal row.
 */
class PaymentMethodsAdapter(
    private val onItemClickListener: (PaymentMethodUiModel?, Int) -> Unit,
    private val onToggleListener: (Boolean, Int) -> Unit,
    private val onEditInstallmentsListener: (Int) -> Unit,
    private var installments: Int,
    private val totalPurchase: Int,
    private val environmentOrder: String,
    private val terminalEnabled: Boolean,
    private val installmentsEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Lives in the companion, so setting it through any adapter instance changes what every
         * PaymentMethodViewHolder renders on its next bind, not just this adapter's rows.
         */
        var ecommerceMode: Boolean = false
    }

    /**
     * Includes the synthetic cash and terminal entries built in setPaymentMethods, so indexes here
     * equal adapter positions; the footer has no entry and sits at index size.
     */
    private var paymentMethods: List<PaymentMethodUiModel> = emptyList()
    private var messageLimitCardVisible = false
    /**
     * Rebinds every row because each card row's click handling, checkmark and text colours depend
     * on the flag.
     */
    fun setEcommerceMode(comeEcommerce: Boolean = false) {
        ecommerceMode = comeEcommerce
        notifyDataSetChanged()
    }

    /**
     * Two passes: the first clears every selected entry and rebinds it, and the second marks every
     * entry whose payment method id equals the argument's, then rebinds it. Matching is by id, so
     * the argument need not be the same object as the list entry. The installments value is stored
     * first so the rebound selected row sees it. An id that is not in the list leaves nothing
     * selected.
     */
    fun selectPaymentMethod(method: PaymentMethodUiModel, installments: Int) {
        this.installments = installments
        paymentMethods.forEachIndexed { index, paymentMethodUiModel ->
            if (paymentMethodUiModel.selected) {
                paymentMethodUiModel.selected = false
                notifyItemChanged(index)
            }
        }

        paymentMethods.forEachIndexed { index, paymentMethodUiModel ->
            if (paymentMethodUiModel.paymentMethod.id == method.paymentMethod.id) {
                paymentMethods[index].selected = true
                notifyItemChanged(index)
            }
        }
    }

    fun setMessageLimitCardVisible(isMessageLimitCardCommerceVisible: Boolean) {
        messageLimitCardVisible = isMessageLimitCardCommerceVisible
        notifyDataSetChanged()
    }

    /**
     * The extra position is the footer, so even an empty list shows one row.
     */
    override fun getItemCount() = paymentMethods.size + 1

    /**
     * getOrNull returns null at the footer position, so id is null there and the case falls
     * through to the last-position check. Example with cash, terminal and two cards: itemCount is
     * 5, and positions 0 to 4 give 3, 4, 1, 1, 2. The empty check covers a list that was never
     * filled, where position 0 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        val item = paymentMethods.getOrNull(position)
        val id = item?.paymentMethod?.id

        return when {
            paymentMethods.isEmpty() -> 2
            id == "cash" -> 3
            id == "terminal" -> 4
            position == itemCount - 1 -> 2
            else -> 1
        }
    }

    /**
     * The resulting list always starts with a cash entry built from showCard. Type 3 rows branch
     * on that entry's brand to apply OXXOPAY styling or to hide the cash card for "ecommerce".
     */
    fun setPaymentMethods(paymentMethod: List<PaymentMethodUiModel>, showCard: String) {
        val updatedList = mutableListOf<PaymentMethodUiModel>()
        updatedList.add(
            PaymentMethodUiModel(
                paymentMethod = PaymentMethod(
                    "cash",
                    showCard,
                    "N/A",
                    "N/A",
                    "N/A",
                    "N/A",
                    "N/A",
                    "N/A"
                ),
                selected = false
            )
        )
        // The terminal entry is added only when both conditions hold, and it goes straight after
        // cash, so it takes position 1.
        if (terminalEnabled && environmentOrder == "SUPER")
            updatedList.add(
                PaymentMethodUiModel(
                    paymentMethod = PaymentMethod(
                        "terminal",
                        "terminal",
                        "N/A",
                        "N/A",
                        "N/A",
                        "N/A",
                        "N/A",
                        "N/A"
                    ),
                    selected = false
                )
            )
        updatedList += paymentMethod
        paymentMethods = updatedList
        // Resetting to 0 keeps every installments switch off until selectPaymentMethod supplies a
        // count, because 0 is not one of 3, 6 or 9.
        this.installments = 0
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below hold only while this numbering matches the one in onCreateViewHolder.
        when (getItemViewType(position)) {
            2 -> {
                (holder as FooterViewHolder).binding.clMessageLimitCardEcommerce.visibility =
                    if (messageLimitCardVisible) View.VISIBLE else View.GONE
            }

            // Cash and card rows share one holder class, and its bind reads itemViewType again to
            // choose which branch to run.
            3, 1 -> {
                (holder as PaymentMethodViewHolder).bind(
                    paymentMethodUiModel = paymentMethods[position],
                    clickListener = onItemClickListener,
                    toggleListener = onToggleListener,
                    editListener = onEditInstallmentsListener,
                    installments = installments,
                    purchaseValue = totalPurchase,
                    position = position,
                    environmentOrder = environmentOrder,
                    isTerminalEnabled = terminalEnabled,
                    isInstallmentsEnabled = installmentsEnabled
                )
            }

            4 -> {
                (holder as TerminalViewHolder).bind(
                    paymentMethods[position],
                    onItemClickListener
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            2 -> {
                val binding =
                    PaymentMethodListFooterBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                // The footer reports a null model plus the button's own id, which lets the click
                // listener tell an add-card tap apart from a row tap.
                FooterViewHolder(binding).apply {
                    //Bind footer entities here
                    binding.paymentMethodAddCardButton.setOnClickListener {
                        onItemClickListener(null, it.id)
                    }
                }
            }

            // If this layout has no card number or expiry text views, this holder's saved default
            // colours are null and the restore step in bind skips them.
            3 -> PaymentMethodViewHolder(parent.inflate(R.layout.select_payment_method_list_header))
            4 -> {
                val binding =
                    PaymentMethodTerminalBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )

                TerminalViewHolder(binding)
            }

            else -> PaymentMethodViewHolder(parent.inflate(R.layout.select_payment_method_list_item))
        }

    data class FooterViewHolder(val binding: PaymentMethodListFooterBinding) :
        RecyclerView.ViewHolder(binding.root)

    class TerminalViewHolder(private val binding: PaymentMethodTerminalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun onTerminalItemClick(
            clickListener: (paymentMethodUiModel: PaymentMethodUiModel, viewId: Int) -> Unit,
            paymentMethodUiModel: PaymentMethodUiModel,
            view: View
        ) {
            // Reports the container's resource id rather than the tapped view's id, so the
            // listener can recognise the terminal row by a fixed id.
            clickListener.invoke(paymentMethodUiModel, R.id.selectPaymentMethodTerminalItemContainer)
        }

        fun bind(
            paymentMethodUiModel: PaymentMethodUiModel,
            clickListener: (paymentMethodUiModel: PaymentMethodUiModel, viewId: Int) -> Unit
        ) {
            // Set again on every bind so a recycled holder reports the model for its current
            // position.
            binding.cardView.setOnClickListener {
                onTerminalItemClick(clickListener, paymentMethodUiModel, it)
            }
            // Set both ways on every bind because a recycled view keeps whatever visibility it
            // last had.
            binding.checkmark.visibility = if (paymentMethodUiModel.selected && paymentMethodUiModel.paymentMethod.id == "terminal") View.VISIBLE else View.GONE
        }
    }

    class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Captured once from the freshly inflated layout, before any bind greys the text, so
         * ecommerce styling can be undone on a recycled view. The safe call yields null when the
         * layout has no such view.
         */
        private val defaultCardNumberColors =
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardNumber)?.textColors
        private val defaultCardExpirationColors =
            itemView.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpiration)?.textColors

        private fun onMethodItemClick(
            clickListener: (paymentMethodUiModel: PaymentMethodUiModel, viewId: Int) -> Unit,
            paymentMethodUiModel: PaymentMethodUiModel,
            thisWith: View,
            view: View
        ) {
            // Here thisWith and view are both the row's itemView, so the reported id is the row
            // root's id.
            clickListener.invoke(paymentMethodUiModel, thisWith.id)
        }

        // The first change event after a programmatic setChecked is swallowed
        private fun onInstallmentsToggleChanged(
            callListener: Ref.BooleanRef,
            toggleListener: (isCardMonthlyInstallmentsOn: Boolean, position: Int) -> Unit,
            position: Int,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            // The flag is false only right after bind has cleared it just before a programmatic
            // isChecked change. That change fires this listener, which skips the callback, and the
            // flag is then restored so later user toggles reach toggleListener.
            if (callListener.element) {
                toggleListener.invoke(isChecked, position)
            }
            callListener.element = true
        }

        private fun onEditInstallmentsClick(
            editListener: (position: Int) -> Unit,
            position: Int,
            view: View
        ) {
            editListener.invoke(position)
        }

        private fun onCashItemClick(
            clickListener: (paymentMethodUiModel: PaymentMethodUiModel, viewId: Int) -> Unit,
            paymentMethodUiModel: PaymentMethodUiModel,
            view: View
        ) {
            // Like the terminal row, this reports a fixed container id so cash taps can be
            // recognised no matter which view received the click.
            clickListener.invoke(paymentMethodUiModel, R.id.selectPaymentMethodCashItemContainer)
        }

        fun bind(
            paymentMethodUiModel: PaymentMethodUiModel,
            clickListener: (paymentMethodUiModel: PaymentMethodUiModel, viewId: Int) -> Unit,
            toggleListener: (isCardMonthlyInstallmentsOn: Boolean, position: Int) -> Unit,
            editListener: (position: Int) -> Unit,
            installments: Int,
            purchaseValue: Int,
            position: Int,
            environmentOrder: String,
            isTerminalEnabled: Boolean,
            isInstallmentsEnabled: Boolean
        ) {

            itemView.run {
                val view = this
                // itemViewType is the type this holder was created for, so the same bind serves
                // card rows (1) and the cash row (3).
                when (itemViewType) {
                    1 -> {
                        // In ecommerce mode card rows only display data: the else branch removes
                        // the click handler, checkmark and installments controls.
                        if (!ecommerceMode) {
                            view.setOnClickListener {
                                onMethodItemClick(
                                    clickListener,
                                    paymentMethodUiModel,
                                    view,
                                    it
                                )
                            }
                            if (paymentMethodUiModel.selected) {
                                view.findViewById<ImageView>(ViewIds.selectedPaymentCheckmark).visibility =
                                    View.VISIBLE
                                // Installments appear only for a selected credit card, a purchase
                                // value of at least 350000 and the feature turned on. For example,
                                // 349999 hides the toggle layout.
                                if (paymentMethodUiModel.paymentMethod.card_type == "credit" && purchaseValue >= 350000 && isInstallmentsEnabled) {
                                    // A new flag on each bind, captured by the listener set below;
                                    // that listener replaces any left by an earlier bind of this
                                    // view.
                                    val ref = Ref.BooleanRef()
                                    ref.element = true
                                    view.findViewById<ConstraintLayout>(ViewIds.layoutMonthlyInstallmentsToggle).visibility =
                                        View.VISIBLE
                                    // The listener is attached before isChecked is changed below,
                                    // so the programmatic changes have to be muted through ref.
                                    view.findViewById<Switch>(ViewIds.toggleMonthlyInstallments)
                                        .setOnCheckedChangeListener { button, isChecked ->
                                            onInstallmentsToggleChanged(
                                                ref,
                                                toggleListener,
                                                position,
                                                button,
                                                isChecked
                                            )
                                        }
                                    view.findViewById<TextView>(ViewIds.txtVwEditInstallments).setOnClickListener {
                                        onEditInstallmentsClick(editListener, position, it)
                                    }

                                    // Only 3, 6 and 9 count as an active plan; any other value,
                                    // including the 0 set by setPaymentMethods, turns the switch
                                    // off.
                                    if (installments == 3 || installments == 6 || installments == 9) {
                                        // ref is cleared only when the state will really change.
                                        // Setting the same value fires no event, so the flag would
                                        // stay false and swallow the user's next toggle.
                                        if (!view.findViewById<Switch>(ViewIds.toggleMonthlyInstallments).isChecked) {
                                            ref.element = false
                                            view.findViewById<Switch>(ViewIds.toggleMonthlyInstallments).isChecked =
                                                true
                                        }
                                        view.findViewById<ConstraintLayout>(ViewIds.layoutInstallmentsSelected)
                                            .visible()
                                        // Integer division drops the remainder before formatting:
                                        // 350000 over 3 gives 116666, and over 9 gives 38888.
                                        view.findViewById<TextView>(ViewIds.txtVwInstallmentsSelected).text =
                                            "$installments meses de ${applyMoneyFormat(purchaseValue / installments)}"
                                    } else {
                                        // Same guarded, muted change as above, in the off
                                        // direction.
                                        if (view.findViewById<Switch>(ViewIds.toggleMonthlyInstallments).isChecked) {
                                            ref.element = false
                                            view.findViewById<Switch>(ViewIds.toggleMonthlyInstallments).isChecked =
                                                false
                                        }
                                        view.findViewById<ConstraintLayout>(ViewIds.layoutInstallmentsSelected)
                                            .gone()
                                    }
                                } else {
                                    view.findViewById<ConstraintLayout>(ViewIds.layoutMonthlyInstallmentsToggle).visibility =
                                        View.GONE
                                }
                            } else {
                                // Unselected rows hide both, so a recycled view that last showed a
                                // selected card is reset.
                                view.findViewById<ImageView>(ViewIds.selectedPaymentCheckmark).visibility =
                                    View.GONE
                                view.findViewById<ConstraintLayout>(ViewIds.layoutMonthlyInstallmentsToggle).visibility =
                                    View.GONE
                            }
                        } else {
                            // Clears any handler left on this recycled view by a bind outside
                            // ecommerce mode.
                            view.setOnClickListener(null)
                            view.findViewById<ImageView>(ViewIds.selectedPaymentCheckmark).visibility =
                                View.GONE
                            view.findViewById<ConstraintLayout>(ViewIds.layoutMonthlyInstallmentsToggle).visibility =
                                View.GONE
                        }
                        val paymentMethodData = paymentMethodUiModel.paymentMethod

                        // Icon, masked number and expiry are filled in both modes.
                        ImageLoader.loadImage(
                            imageView = view.findViewById<ImageView>(ViewIds.paymentMethodsSelectionProvidersImage),
                            resId = PaymentMethodIcons.getIcon(paymentMethodData.brand)
                        )

                        view.findViewById<TextView>(ViewIds.paymentMethodsTextCardNumber).text =
                            "**** **** **** ${paymentMethodData.last_digits}"

                        view.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpiration).text =
                            "${paymentMethodData.exp_month}/${paymentMethodData.exp_year}"

                        // Ecommerce mode greys both texts and shows the overlay view. The else
                        // branch restores the colours saved at construction, which matters when a
                        // greyed holder is reused after the mode is switched off.
                        if (ecommerceMode) {
                            view.findViewById<TextView>(ViewIds.paymentMethodsTextCardNumber).setTextColor(
                                ContextCompat.getColor(context, R.color.taupegray)
                            )
                            view.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpiration)
                                .setTextColor(
                                    ContextCompat.getColor(context, R.color.taupegray)
                                )
                            view.findViewById<View>(ViewIds.paymentMethodsSelectionProvidersImageAlphaPayments).visibility =
                                View.VISIBLE
                        } else {
                            defaultCardNumberColors?.let {
                                view.findViewById<TextView>(ViewIds.paymentMethodsTextCardNumber).setTextColor(it)
                            }
                            defaultCardExpirationColors?.let {
                                view.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpiration).setTextColor(it)
                            }
                            view.findViewById<View>(ViewIds.paymentMethodsSelectionProvidersImageAlphaPayments).visibility =
                                View.GONE
                        }
                    }

                    3 -> {
                        // In the SUPER environment the cash row changes only its texts: it uses
                        // the cash strings when the terminal row is enabled, and the cash-or-card
                        // strings otherwise.
                        if (environmentOrder == "SUPER") {
                            val cardTitle = if (isTerminalEnabled) R.string.payment_cash_title else R.string.payment_cashOrCardTitle
                            val cardExpirationTitle = if (isTerminalEnabled) R.string.payment_cash_text else R.string.payment_cashOrCardText
                            view.findViewById<TextView>(ViewIds.paymentMethodsTextCardTitleHeader).text =
                                view.resources.getString(cardTitle)
                            view.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpirationTitleHeader).text =
                                view.resources.getString(cardExpirationTitle)
                        } else {
                            // Made visible first because an earlier bind with brand "ecommerce"
                            // may have hidden this recycled container. Brands other than the two
                            // below leave the icon and texts as the view already has them.
                            view.findViewById<CardView>(ViewIds.selectPaymentMethodCashItemContainer)
                                .visible()
                            when (paymentMethodUiModel.paymentMethod.brand) {
                                "OXXOPAY" -> {
                                    view.findViewById<ImageView>(ViewIds.paymentMethodsCashImage)
                                        .setImageResource(R.drawable.ic__oxxo_pay)
                                    view.findViewById<TextView>(ViewIds.paymentMethodsTextCardTitleHeader).text =
                                        view.resources.getString(R.string.paymentOptions_OXXOpay_tittle)
                                    view.findViewById<TextView>(ViewIds.paymentMethodsTextCardExpirationTitleHeader).text =
                                        view.resources.getString(R.string.paymentOptions_OXXOpay_label)
                                }

                                "ecommerce" -> {
                                    view.findViewById<CardView>(ViewIds.selectPaymentMethodCashItemContainer)
                                        .gone()
                                }
                            }
                        }
                        // The click handler is set in every environment, even right after the
                        // container has been hidden.
                        view.findViewById<CardView>(ViewIds.selectPaymentMethodCashItemContainer)
                            .setOnClickListener {
                                onCashItemClick(
                                    clickListener,
                                    paymentMethodUiModel,
                                    it
                                )
                            }
                        // Tests the cash id as well as the selected flag, matching the entry that
                        // selectPaymentMethod marks when given the cash model.
                        view.findViewById<ImageView>(ViewIds.selectedPaymentCashCheckmark).visibility =
                            if (paymentMethodUiModel.selected && paymentMethodUiModel.paymentMethod.id == "cash")
                                View.VISIBLE
                            else View.GONE
                    }

                }
            }
        }
    }
}
