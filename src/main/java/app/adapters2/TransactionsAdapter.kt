/*
 * Renders an order's payment transactions as rows through a generic adapter base that calls
 * createView to inflate and bindView to fill each row. bindView sets the amount, a type label, a
 * payment chip, a brand icon loaded with Glide, a formatted date, a preauthorization notice and a
 * divider. The label text comes from getChargeTypeLabel, which dispatches on charge type to the
 * preauthorization or payment helpers, and card icons come from getBrandIconDrawable. A voided
 * card preauthorization is drawn in the badge colour with a sign prefix on its amount.
 */
package app.adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldevex.oxxo_core.delivery.orders.model.TransactionsOrderDetail
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.applyDecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import com.bumptech.glide.Glide

@ExcludeGenerated
class TransactionsAdapter(val ctx: Context) : GenericRecyclerViewAdapter<TransactionsOrderDetail>(ctx, null) {

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View
            = LayoutInflater.from(context).inflate(R.layout.transactions_detail_item, viewGroup, false)

    override fun bindView(item: TransactionsOrderDetail?, position: Int, viewHolder: ViewHolder) {
        item?.let {
            val txtAmountChange = viewHolder.getView(R.id.txtAmountTransactionDetail) as TextView
            // A missing total is shown as 0.
            txtAmountChange.applyDecimalFormat(it.totalAmount ?: 0)

            val txtChargeType = viewHolder.getView(R.id.txtTransactionDetailType) as TextView
            // Reset before the branch below may recolour these views, so a recycled row does not
            // keep another item's highlight.
            restoreDefaultTextColor(txtChargeType)
            restoreDefaultTextColor(txtAmountChange)

            // The branch sets the label and chip text and yields a drawable resource id for Glide;
            // card rows get a brand icon, cash rows the cash icon, and any other method the
            // placeholder.
            val imageDrawableLabel = when(it. paymentMethod){
                "card" -> {
                    txtChargeType.text = getChargeTypeLabel(it)

                    val txtLastDigits = viewHolder.getView(R.id.txtMaskedCardNumberTrasactionDetail) as TextView
                    txtLastDigits.text = String.format(ctx.getString(R.string.transactionDetail_card_chip), it.lastDigits)

                    if (it.chargeType == "preauthorization" && it.status == "voided") {
                        txtChargeType.setTextColor(ContextCompat.getColor(ctx, R.color.notification_badge_color))
                        txtAmountChange.setTextColor(ContextCompat.getColor(ctx, R.color.notification_badge_color))
                        txtAmountChange.text = "${"\u002D" + " " + txtAmountChange.text}"
                    }

                    getBrandIconDrawable(it.brand)
                }
                "cash" -> {
                    txtChargeType.text = getChargeTypeLabel(it)
                    val txtLastDigits = viewHolder.getView(R.id.txtMaskedCardNumberTrasactionDetail) as TextView
                    txtLastDigits.text = ctx.getString(R.string.transactionDetail_cash_chip)

                    PaymentMethodIcons.CASH.iconDrawable
                }
                else -> {
                    R.drawable.icono_placeholder_featured_products
                }
            }

            Glide.with(ctx)
                    .load(imageDrawableLabel)
                    .into(viewHolder.getView(R.id.imgBrand) as ImageView)

            // Date
            it.createdAt?.let {
                val txtDate = viewHolder.getView(R.id.txtTransactionDetailDate) as TextView
                if (!it.isBlank()) {
                    // createdAt must match this pattern with a numeric offset such as +0000;
                    // SimpleDateFormat.parse throws ParseException on text that does not fit.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                            .parse(it)
                    // Formatted in the device locale; capitalize uppercases only the first
                    // character, such as the month abbreviation.
                    val abrevShortDate = SimpleDateFormat("MMM dd, yyyy, h:mm a", Locale.getDefault()).format(sdf)
                    txtDate.text = abrevShortDate.capitalize()
                } else {
                    txtDate.text = ""
                }
            }


            // Pre-Authorization notification text
            val txtPreChargeDescription = viewHolder.getView(R.id.txtPreChargeDescription) as TextView
            // True only for a preauthorization whose status is anything but voided; for example
            // preauthorization/pre_authorized shows the notice, while charge/paid or
            // preauthorization/voided hide it.
            val statusIsVoided = it.chargeType == "preauthorization" && it.status != "voided" // If the pre-authorization has been voided, the pre authorised text must not be shown
            txtPreChargeDescription.visibility = when (statusIsVoided) {
                true -> View.VISIBLE
                false -> View.GONE
            }

            val lineDivider = viewHolder.getView(R.id.lineDivider) as LinearLayout
            // Hides the divider on the last row only: with 5 items, position 4 gives 4 + 1 == 5
            // and is hidden.
            lineDivider.visibility = if (position + 1 == itemCount) View.GONE else View.VISIBLE
        }
    }

    /**
     * Any status other than the two listed gives an empty label.
     */
    private fun getPreauthorizationLabel(transactionStatus: String?) = when (transactionStatus) {
        "pre_authorized" -> ctx.getString(R.string.transactionDetail_type_preauthorization)
        "voided" -> ctx.getString(R.string.transactionDetail_type_preauthorizationCanceled)
        else -> ""
    }

    /**
     * Returns a label only for paid transactions; card gives the charge text and cash the payment
     * text, while anything else, including unpaid ones, gives an empty string.
     */
    private fun getPaymentLabel(transactionStatus: String?, paymentMethod: String?): String {
        return if (transactionStatus == "paid") {
            when(paymentMethod){
                "card" -> ctx.getString(R.string.transactionDetail_type_charge)
                "cash" -> ctx.getString(R.string.transactionDetail_type_payment)
                else -> ""
            }
        } else ""
    }

    /**
     * Labels depend on both fields: charge plus paid plus card yields the charge text, and an
     * unknown charge type yields an empty string.
     */
    private fun getChargeTypeLabel(transaction: TransactionsOrderDetail): String {
        return when (transaction.chargeType) {
            "preauthorization" -> getPreauthorizationLabel(transaction.status)
            "charge" -> getPaymentLabel(transaction.status, transaction.paymentMethod)
            else -> ""
        }
    }

    /**
     * Codes are matched exactly and case-sensitively; a null or unlisted brand falls back to the
     * placeholder drawable.
     */
    private fun getBrandIconDrawable(brand: String?): Int {
        return when (brand) {
            "MC" -> PaymentMethodIcons.MC.iconDrawable
            "VISA" -> PaymentMethodIcons.VISA.iconDrawable
            "AMERICAN_EXPRESS" -> PaymentMethodIcons.AMEX.iconDrawable
            "CARNET" -> PaymentMethodIcons.CARNET.iconDrawable
            else -> R.drawable.icono_placeholder_featured_products
        }
    }

    companion object
}
