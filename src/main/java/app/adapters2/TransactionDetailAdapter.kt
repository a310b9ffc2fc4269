/*
 * Binds ecommerce order-detail transactions into transactions_detail_item rows. Each bind resets
 * text colours, writes the amount, picks a brand, cash or placeholder icon and a type label from
 * paymentMethod, chargeType and status, formats the creation date, and toggles the pre-charge note
 * and the divider. The label and icon helpers compare against the companion's string constants, so
 * those must equal the model's raw values exactly, case included. Default colours are shared
 * across binds through a view tag kept by restoreDefaultTextColor, so it must run before any
 * colour is changed on a recycled row.
 */
package app.adapters2

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldevex.oxxo_core.ecommerce.model.TransactionsOrderDetailEcommerce
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.applyDecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import com.bumptech.glide.Glide

@ExcludeGenerated
class TransactionDetailAdapter(ctx: Context) :
    GenericRecyclerViewAdapter<TransactionsOrderDetailEcommerce>(ctx, null) {

    /**
     * Kept for string, colour and Glide lookups in bindView and the label helpers; the same
     * context is also handed to the base adapter.
     */
    private val ctx: Context = ctx

    /**
     * Passes false for attachToRoot, so the parent is used only for layout parameters and the
     * hosting RecyclerView attaches the row itself.
     */
    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.transactions_detail_item, viewGroup, false)
    }

    override fun bindView(
        item: TransactionsOrderDetailEcommerce?,
        position: Int,
        viewHolder: ViewHolder
    ) {

        // A null item leaves the recycled row exactly as it was last bound.
        item?.let {

            val txtTransactionDetailType = viewHolder.getView(R.id.txtTransactionDetailType) as TextView
            val imgBrand = viewHolder.getView(R.id.imgBrand) as ImageView
            val amountTerminalTransaction =
                viewHolder.getView(R.id.txtAmountTransactionDetail) as TextView
            // Must come before any red is applied below, otherwise a row reused from a voided
            // preauthorization would keep its red text.
            restoreDefaultTextColor(txtTransactionDetailType)
            restoreDefaultTextColor(amountTerminalTransaction)

            // A missing total is passed on as 0.
            amountTerminalTransaction.applyDecimalFormat(item.totalAmount?.toInt() ?: 0)

                // Stays the placeholder when paymentMethod is neither card nor cash; in that case
                // the type label and the card chip are not written on this bind.
                var drawableId = R.drawable.icono_placeholder_featured_products

                if(item.paymentMethod == PAYMENT_METHOD_CARD){
                    drawableId = getBrandIconRes(item.brand)
                    txtTransactionDetailType.text = item.getTransactionTypeLabel()

                with(viewHolder){
                    val txtMaskedCardNumberTrasactionDetail = getView(R.id.txtMaskedCardNumberTrasactionDetail) as TextView
                    txtMaskedCardNumberTrasactionDetail.text = String.format(ctx.getString(R.string.transactionDetail_card_chip), item.lastDigits)
                    // Only a voided preauthorization turns red and gets a leading minus, so an
                    // amount text X becomes "- X".
                    if(item.chargeType == CHARGE_TYPE_PREAUTHORIZATION && item.status == STATE_VOIDED){
                        val red = ContextCompat.getColor(ctx, R.color.notification_badge_color)
                        txtTransactionDetailType.setTextColor(red)
                        amountTerminalTransaction.setTextColor(red)
                        amountTerminalTransaction.text = "- ${amountTerminalTransaction.text}"
                    }
                }
                } else if(item.paymentMethod == PAYMENT_METHOD_CASH){
                    drawableId = PaymentMethodIcons.CASH.iconDrawable
                    txtTransactionDetailType.text = item.getTransactionTypeLabel()

                    with(viewHolder){
                       val txtMaskedCardNumberTrasactionDetail = getView(R.id.txtMaskedCardNumberTrasactionDetail) as TextView
                        txtMaskedCardNumberTrasactionDetail.text = ctx.getString(R.string.transactionDetail_cash_chip)
                    }
                }

            Glide.with(ctx).load(drawableId).into(imgBrand)

            // A null createdAt leaves the previous date text in place; a blank one clears it.
            item.createdAt?.also { date ->
                val txtLastDateInvestmentProfile =
                    viewHolder.getView(R.id.txtTransactionDetailDate) as TextView
                if (date.isNotBlank()) {
                    // The input pattern expects a timestamp with a numeric zone offset such as
                    // -0600, while the output uses the device locale for month and AM/PM names,
                    // with the first letter capitalised.
                    val inputFormat =
                        SimpleDateFormat(DATE_INCOME_FORMAT, Locale.ENGLISH)
                    val outputFormat = SimpleDateFormat("MMM dd, yyyy, h:mm a", Locale.getDefault())
                    val newDate = inputFormat.parse(date)
                    val dateFormat = outputFormat.format(newDate)
                        .capitalize()
                    txtLastDateInvestmentProfile.text = dateFormat
                } else {
                    txtLastDateInvestmentProfile.text = ""
                }
            }

            (viewHolder.getView(R.id.txtPreChargeDescription) as TextView).apply {
                // The note shows for any preauthorization that is not voided, for instance one in
                // pre_authorized, and is hidden for charges and voided ones.
                visibility =
                    (if (item.chargeType == CHARGE_TYPE_PREAUTHORIZATION && item.status != STATE_VOIDED) View.VISIBLE else View.GONE)
            }

            (viewHolder.getView(R.id.lineDivider) as LinearLayout).visibility =
                if (position + 1 == itemCount) View.GONE else View.VISIBLE

        }
    }

    /**
     * Preauthorizations are labelled by status alone, charges by status plus payment method, and
     * any other chargeType, null included, gets an empty label.
     */
    private fun TransactionsOrderDetailEcommerce.getTransactionTypeLabel(): String {
        return when (chargeType) {
            CHARGE_TYPE_PREAUTHORIZATION -> getPreauthorizationLabel(this.status)
            CHARGE_TYPE_CHARGE -> getPaidTypeLabel(this.status, this.paymentMethod)
            else -> ""
        }
    }

    /**
     * Only status paid yields text: a paid card charge reads as a charge and a paid cash one as a
     * payment; every other combination returns an empty string.
     */
    private fun getPaidTypeLabel(status: String?, paymentMethod: String?) : String{
        return when(status) {
            STATE_PAID -> {
                when(paymentMethod){
                    PAYMENT_METHOD_CARD -> ctx.getString(R.string.transactionDetail_type_charge)
                    PAYMENT_METHOD_CASH -> ctx.getString(R.string.transactionDetail_type_payment)
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /**
     * Only pre_authorized and voided have labels; any other status returns an empty string.
     */
    private fun getPreauthorizationLabel(status: String?): String {
        return when (status) {
            PRE_AUTHORIZED -> ctx.getString(R.string.transactionDetail_type_preauthorization)
            STATE_VOIDED -> {
                ctx.getString(R.string.transactionDetail_type_preauthorizationCanceled)
            }
            else -> ""
        }
    }

    /**
     * Null or unlisted brands fall back to the same placeholder used when no payment method
     * matches.
     */
    private fun getBrandIconRes(brand: String?) : Int{
        return when(brand){
            BRAND_VISA -> PaymentMethodIcons.VISA.iconDrawable
            BRAND_MC -> PaymentMethodIcons.MC.iconDrawable
            BRAND_AMEX -> PaymentMethodIcons.AMEX.iconDrawable
            BRAND_CARNET -> PaymentMethodIcons.CARNET.iconDrawable
            else -> R.drawable.icono_placeholder_featured_products
        }
    }

    /**
     * Compared with == against the raw model strings, so a brand sent as visa would not match
     * VISA.
     */
    companion object {
        private const val DATE_INCOME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
        private const val PAYMENT_METHOD_CARD = "card"
        private const val PAYMENT_METHOD_CASH = "cash"
        private const val CHARGE_TYPE_PREAUTHORIZATION = "preauthorization"
        private const val CHARGE_TYPE_CHARGE = "charge"
        private const val STATE_PAID = "paid"
        private const val STATE_VOIDED = "voided"
        private const val PRE_AUTHORIZED = "pre_authorized"
        private const val BRAND_VISA = "VISA"
        private const val BRAND_MC = "MC"
        private const val BRAND_AMEX = "AMERICAN_EXPRESS"
        private const val BRAND_CARNET = "CARNET"
    }
}

/**
 * Keeps the layout's text colour on first bind and puts it back on later binds. Both transaction
 * adapters bind transactions_detail_item with it.
 */
internal fun restoreDefaultTextColor(view: TextView) {
    // The view id serves only as a tag key on both text views; the first call stores the inflated
    // colours and later calls reapply them.
    val saved = view.getTag(R.id.txtTransactionDetailType) as? ColorStateList
    if (saved == null) view.setTag(R.id.txtTransactionDetailType, view.textColors)
    else view.setTextColor(saved)
}
