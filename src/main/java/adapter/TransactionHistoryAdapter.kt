/*
 * Binds a mixed transaction history list to a RecyclerView, where each entry may be a date header,
 * a ZallaVexHistory entry, a HistoricalTransaction, a ParcelItem or an Order. getItemViewType
 * picks a layout resource ID from the entry's runtime type and, for orders, from their type and
 * status. createView inflates that ID directly, and bindView switches on the same ID to cast the
 * entry and call the matching bind method. Each bind method looks up its views through the
 * ViewHolder and writes text, colours, drawables and tracker steps. Several bind methods reset
 * visibility or images before applying status-specific changes, because rows are recycled between
 * entries.
 */
package adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.request.RequestOptions
import com.eldevex.oxxo_core.parcel.model.ParcelItem
import com.eldevex.oxxo_core.transaction_history.model.Order
import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistory
import com.eldevex.oxxo_core.transaction_history.model.TransactionsHeader
import app.history2.HistoricalTransaction
import app.extensions.loadImageWithOptions
import extensions.applyTextColor
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.OrderTrackerCustomView
import com.lannenia.mioxxo.utils.ParcelTrackerCustomView
import com.lannenia.mioxxo.utils.RatingStarsCustomView
import com.lannenia.mioxxo.utils.applyDateFormat
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.applyDecimalFormat2
import com.lannenia.mioxxo.utils.applyMonthDayYearFormatWithTimezone
import com.lannenia.mioxxo.utils.applyMonthDayYearTimeFormat
import com.lannenia.mioxxo.utils.applyMonthDayYearTimeFormat2
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Items are held as Any? in the generic adapter's list, so the view type doubles as a type tag.
 * The layout ID chosen in getItemViewType is both what createView inflates and what bindView
 * switches on. The two must stay in step whenever a row kind is added or its layout changes.
 */
@Suppress("DEPRECATION")
class TransactionHistoryAdapter(context: Context) :
    GenericRecyclerViewAdapter<Any?>(context, null) {
    /**
     * Parses the header's dash-separated date string in the default locale. It shows a today or
     * yesterday label when one applies, and otherwise the date reformatted by applyDateFormat.
     */
    fun bindTransactionHeader(
        header: TransactionsHeader,
        viewHolder: ViewHolder
    ) {
        val transactionDateFormatted = header.transactionDate
        val transactionDateFormat =
            SimpleDateFormat("yyy-MM-dd", Locale.getDefault())
        val transactionDate = transactionDateFormat.parse(transactionDateFormatted)
        val tvHeaderTransactionDate =
            viewHolder.getView(R.id.tvTransactionHeader) as TextView
        // The parsed date has no time part, so it falls at the start of its day, and
        // DateUtils.isToday tells whether that day is today.
        if (DateUtils.isToday(transactionDate.time)) {
            tvHeaderTransactionDate.text =
                context.getString(R.string.transactionHistoryScreen_today_label)
        } else if (DateUtils.isToday(transactionDate.time + DateUtils.DAY_IN_MILLIS)) {
            tvHeaderTransactionDate.text =
                context.getString(R.string.transactionHistoryScreen_yesterday_label)
        } else {
            // Whatever applyDateFormat returns is uppercased with the default locale's rules.
            tvHeaderTransactionDate.text = transactionDateFormatted.applyDateFormat().uppercase(
                Locale.getDefault(),
            )
        }
    }

    /**
     * Shows a ZallaVexHistory entry: its creation date, its name, and its mutation value. The sign
     * and colour of the mutation depend on whether it is positive, zero or negative.
     */
    fun bindPremiaItem(
        premiaModel: ZallaVexHistory,
        viewHolder: ViewHolder
    ) {
        val tvPunchCardName = viewHolder.getView(R.id.tvPremiaTransactionName) as TextView
        val tvPunchCardDesc = viewHolder.getView(R.id.tvPremiaTransactionDesc) as TextView
        val tvTransactionPlusOne = viewHolder.getView(R.id.tvTransactionPlusOne) as TextView
        // The view named for the punch card name holds the formatted creation date, and the
        // description view holds the entry's name.
        tvPunchCardName.text = premiaModel.createdOnDate.applyMonthDayYearTimeFormat()
        tvPunchCardDesc.text = premiaModel.name
        // mutation is treated as hundredths: both non-zero branches divide it by 100 before
        // formatting.
        if (premiaModel.mutation > 0) {
            tvTransactionPlusOne.applyTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.lipstick
                ),
            )
            // The pattern adds a plus sign, grouping and two decimals. For example, 1250 gives
            // +12.50, 123456 gives +1,234.56, and 500 gives +5.00, which the next step shortens to
            // +5.
            var formattedNumber = DecimalFormat("+###,###,##0.00")
                .format((premiaModel.mutation
                    .toDouble()) / 100)
            // Removes a .00 tail so whole amounts show without decimals, while 12.50 stays
            // unchanged.
            formattedNumber = formattedNumber.replace(".00", "")
            tvTransactionPlusOne.text = formattedNumber
        } else if (premiaModel.mutation == 0) {
            // A zero mutation is shown as the plain integer 0 in black, without going through
            // DecimalFormat.
            tvTransactionPlusOne.applyTextColor(
                ContextCompat.getColor(context, R.color.black),
            )
            tvTransactionPlusOne.text = premiaModel.mutation.toString()
        } else {
            // Negative values keep DecimalFormat's own minus sign and are shown in black. For
            // example, -300 becomes -3.00 and then -3, and -1275 becomes -12.75.
            tvTransactionPlusOne.applyTextColor(
                ContextCompat.getColor(context, R.color.black),
            )
            var formattedNumber = DecimalFormat("###,###,##0.00")
                .format((premiaModel.mutation
                    .toDouble()) / 100)
            formattedNumber = formattedNumber.replace(".00", "")
            tvTransactionPlusOne.text = formattedNumber
        }
    }

    /**
     * Dispatches on the layout ID from getItemViewType and casts the entry to the type that layout
     * expects. A null entry gets no binding, so its row keeps whatever its views already show.
     */
    override fun bindView(
        obj: Any?,
        position: Int,
        viewHolder: ViewHolder
    ) {
        if (obj != null) {
            // The casts rely on getItemViewType having chosen each layout from the entry's runtime
            // type. Order entries reach four different layouts, depending on their type and
            // status.
            when (getItemViewType(position)) {
                R.layout.transaction_item_layout -> bindTransactionItem(
                    obj as Order,
                    viewHolder
                )

                R.layout.transaction_failed_item_layout -> bindFailedOrder(
                    obj as Order,
                    viewHolder
                )

                R.layout.transaction_header_layout -> bindTransactionHeader(
                    obj as TransactionsHeader,
                    viewHolder
                )

                R.layout.transaction_premia_item_layout -> bindPremiaItem(
                    obj as ZallaVexHistory,
                    viewHolder
                )

                R.layout.account_ecommerce_order_item -> bindEcommerceOrder(
                    obj as Order,
                    viewHolder
                )

                R.layout.account_active_order_item -> bindActiveOrder(
                    obj as Order, viewHolder
                )

                R.layout.history_transaction_cash -> bindCashItem(obj as HistoricalTransaction, viewHolder)

                R.layout.transaction_history_parcel -> bindParcelItem(obj as ParcelItem, viewHolder)
            }
        }
    }

    /**
     * Binds a HistoricalTransaction row with four values: the formatted date, the raw status
     * string, a label made of a fixed prefix plus the recipient name, and the amount.
     */
    fun bindCashItem(transaction: HistoricalTransaction, viewHolder: ViewHolder) {
        val transaction_date = viewHolder.getView(R.id.tvTransactionDate) as TextView

        // Both the date here and the amount below are force-unwrapped, so this row requires both
        // to be non-null.
        transaction_date.text =
            transaction.getDate()!!.applyMonthDayYearTimeFormat2()

        val recipient_status = viewHolder.getView(R.id.textStepStatusFour) as TextView
        val cost = viewHolder.getView(R.id.tvTransactionItemCost) as TextView
        val provider = viewHolder.getView(R.id.tvTransactionTypeLabel) as TextView

        recipient_status.text = transaction.getStatus()
        // The label is the literal prefix followed directly by the recipient name, with no further
        // formatting.
        provider.text = "Envío ${transaction.getRecipientName()}"

        // The amount is converted to Double before applyDecimalFormat2 writes it into the cost
        // view.
        cost.applyDecimalFormat2(transaction.getTransactionAmount()!!.toDouble())
    }

    /**
     * viewType is a layout resource ID, so it is inflated directly. attachToRoot is false because
     * the RecyclerView attaches the row itself.
     */
    override fun createView(
        context: Context,
        viewGroup: ViewGroup,
        viewType: Int
    ): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(viewType, viewGroup, false)
    }

    /**
     * Binds a parcel row with four parts: the order number through a format string, the order date
     * with timezone formatting, a tracker step chosen from the status, and a star rating that
     * appears only for finished parcels.
     */
    fun bindParcelItem(parcelItem: ParcelItem, viewHolder: ViewHolder) {
        val txtVwParcelNoRateYet =
            viewHolder.getView(R.id.txtVwParcelNoRateYet) as TextView
        val txtOrderIDLabel =
            viewHolder.getView(R.id.textOrderIDLabel) as TextView
        val txtOrderCreateDateLabel =
            viewHolder.getView(R.id.textOrderCreateDateLabel) as TextView
        val cvOrderTracker =
            viewHolder.getView(R.id.cvOrderTracker) as ParcelTrackerCustomView
        // The rating bar and the not-rated text are mutually exclusive, so at most one of them is
        // visible after binding.
        val viewHistoryParcelRatingBar =
            viewHolder.getView(R.id.viewHistoryParcelRatingBar) as LinearLayout
        val rateStar1 =
            viewHolder.getView(R.id.RateStar1) as ImageView
        val rateStar2 =
            viewHolder.getView(R.id.RateStar2) as ImageView
        val rateStar3 =
            viewHolder.getView(R.id.RateStar3) as ImageView
        val rateStar4 =
            viewHolder.getView(R.id.RateStar4) as ImageView
        val rateStar5 =
            viewHolder.getView(R.id.RateStar5) as ImageView

        // The order number is inserted into the widget_parcel_list format string.
        txtOrderIDLabel.text = String.format(
            context.getString(R.string.widget_parcel_list),
            parcelItem.order_number,
        )

        txtOrderCreateDateLabel.text =
            parcelItem.order_date.applyMonthDayYearFormatWithTimezone()

        // The tracker is made visible before the status switch, because a recycled row may have
        // hidden it for an unrecognised status.
        visible(cvOrderTracker)
        // Status to tracker step: SCHEDULED 1, IN_ORIGIN_LOCKER 2, IN_TRANSIT 3,
        // IN_DESTINATION_LOCKER 4, PENDING_PAYMENT 5, FINISH 6, EXPIRED 8. CANCELLED,
        // CANCELED_UNUSED, BLOCKED and CANCELED_BY_PAYMENT all map to 7. Matching is exact and
        // case-sensitive.
        when (parcelItem.status) {
            "SCHEDULED" -> {
                cvOrderTracker.setOrderStep(1)
            }

            "EXPIRED" -> {
                cvOrderTracker.setOrderStep(8)
            }

            "IN_TRANSIT" -> {
                cvOrderTracker.setOrderStep(3)
            }

            "IN_ORIGIN_LOCKER" -> {
                cvOrderTracker.setOrderStep(2)
            }

            "IN_DESTINATION_LOCKER" -> {
                cvOrderTracker.setOrderStep(4)
            }

            "CANCELLED" -> {
                cvOrderTracker.setOrderStep(7)
            }

            "CANCELED_UNUSED" -> {
                cvOrderTracker.setOrderStep(7)
            }

            "FINISH" -> {
                cvOrderTracker.setOrderStep(6)
            }

            "BLOCKED" -> {
                cvOrderTracker.setOrderStep(7)
            }

            "PENDING_PAYMENT" -> {
                cvOrderTracker.setOrderStep(5)
            }

            "CANCELED_BY_PAYMENT" -> {
                cvOrderTracker.setOrderStep(7)
            }

            else -> {
                // Any other status, including one that differs only in letter case, hides the
                // tracker entirely.
                gone(cvOrderTracker)
            }
        }

        // Rating views are used only for FINISH; every other status hides both the rating bar and
        // the not-rated text.
        if (parcelItem.status == "FINISH") {
            val stars = parcelItem.rating
            val rated = parcelItem.rated
            // A finished parcel that has not been rated shows the not-rated text in place of the
            // star bar.
            if (rated) {
                gone(txtVwParcelNoRateYet)
                visible(viewHistoryParcelRatingBar)
                // Every branch sets all five stars, so a recycled row never keeps stars from a
                // previous item. For example, a rating of 3 fills stars one to three and empties
                // four and five.
                when (stars) {
                    1 -> {
                        rateStar1.setImageResource(R.drawable.ic_star_full)
                        rateStar2.setImageResource(R.drawable.ic_star_empty)
                        rateStar3.setImageResource(R.drawable.ic_star_empty)
                        rateStar4.setImageResource(R.drawable.ic_star_empty)
                        rateStar5.setImageResource(R.drawable.ic_star_empty)
                    }

                    2 -> {
                        rateStar1.setImageResource(R.drawable.ic_star_full)
                        rateStar2.setImageResource(R.drawable.ic_star_full)
                        rateStar3.setImageResource(R.drawable.ic_star_empty)
                        rateStar4.setImageResource(R.drawable.ic_star_empty)
                        rateStar5.setImageResource(R.drawable.ic_star_empty)
                    }

                    3 -> {
                        rateStar1.setImageResource(R.drawable.ic_star_full)
                        rateStar2.setImageResource(R.drawable.ic_star_full)
                        rateStar3.setImageResource(R.drawable.ic_star_full)
                        rateStar4.setImageResource(R.drawable.ic_star_empty)
                        rateStar5.setImageResource(R.drawable.ic_star_empty)
                    }

                    4 -> {
                        rateStar1.setImageResource(R.drawable.ic_star_full)
                        rateStar2.setImageResource(R.drawable.ic_star_full)
                        rateStar3.setImageResource(R.drawable.ic_star_full)
                        rateStar4.setImageResource(R.drawable.ic_star_full)
                        rateStar5.setImageResource(R.drawable.ic_star_empty)
                    }

                    5 -> {
                        rateStar1.setImageResource(R.drawable.ic_star_full)
                        rateStar2.setImageResource(R.drawable.ic_star_full)
                        rateStar3.setImageResource(R.drawable.ic_star_full)
                        rateStar4.setImageResource(R.drawable.ic_star_full)
                        rateStar5.setImageResource(R.drawable.ic_star_full)
                    }

                    else -> {
                        // Ratings outside 1 to 5, such as 0 or 6, show five empty stars.
                        rateStar1.setImageResource(R.drawable.ic_star_empty)
                        rateStar2.setImageResource(R.drawable.ic_star_empty)
                        rateStar3.setImageResource(R.drawable.ic_star_empty)
                        rateStar4.setImageResource(R.drawable.ic_star_empty)
                        rateStar5.setImageResource(R.drawable.ic_star_empty)
                    }
                }

            } else {
                visible(txtVwParcelNoRateYet)
                gone(viewHistoryParcelRatingBar)
            }
        } else {
            gone(txtVwParcelNoRateYet)
            gone(viewHistoryParcelRatingBar)
        }
    }

    /**
     * Binds the row used for orders that are neither ecommerce nor delivery and whose status is
     * not paid. The same row also serves entries of unrecognised types. It shows the amount, the
     * provider name and the logo.
     */
    fun bindFailedOrder(order: Order, viewHolder: ViewHolder) {
        val tvTransactionItemCost =
            viewHolder.getView(R.id.tvTransactionFailedItemCost) as TextView
        val iconImage = viewHolder.getView(R.id.ivLogoIcon) as ImageView

        tvTransactionItemCost.applyDecimalFormat(
            order.attributes.amount,
        )

        (viewHolder.getView(R.id.tvTransactionFailedProvider) as TextView)
            .setText(order.attributes.name)

        // The logo URL is passed along with Glide RequestOptions. The placeholder is the utility
        // icon for type utility and the mobile top-up icon for any other type.
        var imageUrl = order.attributes.image
        val options = RequestOptions()
            .placeholder(
                if (order.type == "utility") {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_utility_placeholder,
                    )
                } else {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_mobile_topup_placeholder,
                    )
                },
            )

        iconImage.loadImageWithOptions(imageUrl, options)
    }

    /**
     * Binds a paid order that is neither delivery nor ecommerce: amount, date, a type label and
     * the provider logo.
     */
    fun bindTransactionItem(order: Order, viewHolder: ViewHolder) {
        val tvTransactionCase =
            viewHolder.getView(R.id.tvTransactionItemCost) as TextView
        val tvProviderCase =
            viewHolder.getView(R.id.tvTransactionProvider) as TextView
        val tvTransactionTypeLabel =
            viewHolder.getView(R.id.tvTransactionTypeLabel) as TextView
        val iconImage = viewHolder.getView(R.id.ivLogoIcon) as ImageView

        tvTransactionCase.applyDecimalFormat(
            order.attributes.amount,
        )

        // The view named for the provider holds the order date, not a provider name.
        tvProviderCase.text = order.date.applyMonthDayYearTimeFormat()

        // utility orders use the service-payment format string and every other type uses the
        // mobile top-up one; both are filled with the attribute name.
        tvTransactionTypeLabel.text =
            if (order.type == "utility") {
                String.format(
                    context.getString(R.string.widget_orders_list_servicePayment),
                    order.attributes.name,
                )
            } else {
                String.format(
                    context.getString(R.string.widget_orders_list_mobileTopup),
                    order.attributes.name,
                )
            }

        // Uses the same placeholder choice as bindFailedOrder: the utility icon for utility orders
        // and the top-up icon otherwise.
        var imageUrl = order.attributes.image
        val options = RequestOptions()
            .placeholder(
                if (order.type == "utility") {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_utility_placeholder,
                    )
                } else {
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_mobile_topup_placeholder,
                    )
                },
            )

        iconImage.loadImageWithOptions(imageUrl, options)
    }

    /**
     * Binds an ecommerce order: date, short ID, amount, product count, and a status pill. Two
     * separate switches on the same status string set the pill's text and its background.
     */
    fun bindEcommerceOrder(
        obj: Order,
        viewHolder: ViewHolder
    ) {
        val tvOrderCreateDateLabel =
            viewHolder.getView(R.id.textOrderCreateDateLabelEcommerce) as TextView
        tvOrderCreateDateLabel.text = obj.date.applyMonthDayYearTimeFormat()

        val txtOrderIDLabel =
            viewHolder.getView(R.id.textOrderIDLabelEcommerce) as TextView
        txtOrderIDLabel.text = java.lang.String.format(
            context.getString(R.string.widget_orders_list_order),
            obj.short_id,
        )

        val tvOrderAmount = viewHolder.getView(R.id.textOrderAmountEcommerce) as TextView
        tvOrderAmount.applyDecimalFormat(obj.attributes.amount)

        val txtOrderStatus = viewHolder.getView(R.id.textStatusEcommerce) as TextView

        val txtProductQuantity =
            viewHolder.getView(R.id.txtOrderProductsQuantityEcommerce) as TextView
        // Only counts above 1 use the plural label, so 0 and 1 both read as singular. For example,
        // 3 gives the count, a space, then the plural string.
        val productPieces =
            if (obj.attributes.num_products > 1) {
                R.string.history_label_pieces
            } else {
                R.string.history_label_piece
            }

        txtProductQuantity.text = obj.attributes.num_products
            .toString() + " " + context.getString(productPieces)

        // paid_pending, paid, sent and delivered each have their own text, while cancelled,
        // expired and order_error share the cancelled text. Any other status leaves the text as
        // the recycled view last had it.
        when (obj.attributes.status) {
            "paid_pending" -> {
                txtOrderStatus.text =
                    context.getString(R.string.ecommerce_status_pendingPayment)
            }

            "paid" -> {
                txtOrderStatus.text = context.getString(R.string.ecommerce_status_paid)
            }

            "sent" -> {
                txtOrderStatus.text = context.getString(R.string.ecommerce_status_send)
            }

            "delivered" -> {
                txtOrderStatus.text = context.getString(R.string.ecommerce_status_delivered)
            }

            "cancelled" -> {
                txtOrderStatus.text = context.getString(R.string.ecommerce_status_Cancelled)
            }

            "expired" -> {
                txtOrderStatus.text = context.getString(R.string.ecommerce_status_Cancelled)
            }

            "order_error" -> {
                txtOrderStatus.text = context.getString(R.string.ecommerce_status_Cancelled)
            }
        }

        // Background is orange for paid_pending, and red for expired, cancelled and order_error.
        // Everything else gets green, including paid, sent, delivered and unknown statuses.
        when (obj.attributes.status) {
            "paid_pending" -> {
                txtOrderStatus.background =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_orange_round_fill_border,
                    )
            }

            "expired" -> {
                txtOrderStatus.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_red_round_fill_border)
            }

            "cancelled" -> {
                txtOrderStatus!!.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_red_round_fill_border)
            }

            "order_error" -> {
                txtOrderStatus!!.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_red_round_fill_border)
            }

            else -> {
                txtOrderStatus!!.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_green_round_fill_border)
            }
        }
    }

    /**
     * Binds a delivery order: ID, amount, date, estimated time, product count and tracker step.
     * Depending on status, it also shows either the info footer or the rating stars.
     */
    fun bindActiveOrder(item: Order, viewHolder: ViewHolder) {
        val txtOrderIDLabel = viewHolder.getView(R.id.textOrderIDLabel) as TextView
        val txtOrderAmount = viewHolder.getView(R.id.textOrderAmount) as TextView
        val txtOrderCreateDateLabel =
            viewHolder.getView(R.id.textOrderCreateDateLabel) as TextView
        val txtOrderProductsQuantity =
            viewHolder.getView(R.id.txtOrderProductsQuantity) as TextView
        val txtOrderEstimatedTime =
            viewHolder.getView(R.id.textOrderEstimatedTimeLabel) as TextView
        val llActiveOrderInfoFooter =
            viewHolder.getView(R.id.llActiveOrderInfoFooter) as LinearLayout
        val llTextFailPaymentMethod =
            viewHolder.getView(R.id.textFailPaymentMethod) as LinearLayout
        val ratingStarsView = viewHolder.getView(R.id.cvRatingStars) as RatingStarsCustomView
        val orderTrackerView = viewHolder.getView(R.id.cvOrderTracker) as OrderTrackerCustomView

        // The footer is shown and the rating and payment-failure views are hidden first, so a
        // recycled row starts from this default. Only the status branches below change it.
        llActiveOrderInfoFooter.visibility = View.VISIBLE
        ratingStarsView.visibility = View.GONE
        llTextFailPaymentMethod.visibility = View.GONE

        val orderID = String.format(
            context.getString(R.string.widget_orders_list_order),
            item.short_id,
        )

        txtOrderIDLabel.text = orderID
        txtOrderAmount.applyDecimalFormat(item.attributes.amount)
        txtOrderCreateDateLabel.text = item.date.applyMonthDayYearTimeFormat()
        txtOrderEstimatedTime.text = item.attributes.estimated_time

        // The plural resource is used only for counts above 1. The chosen resource is a format
        // string that receives the count, so 2 goes into the plural text and 0 or 1 into the
        // singular.
        val quantityResource =
            if (item.attributes.num_products > 1) {
                R.string.quantityProducts_plural
            } else {
                R.string.quantityProducts_singular
            }
        val s = context.getString(quantityResource)
        val quantity = String.format(s, item.attributes.num_products)
        txtOrderProductsQuantity.text = quantity

        // Status to tracker step: created and assigned 1, at_pickup and payment_failed 2,
        // in_transit and out_for_delivery 3, at_dropoff 4, cancelled 5, delivered 6. Statuses not
        // listed call no setOrderStep.
        when (item.attributes.status) {
            "created", "assigned" -> {
                orderTrackerView.setOrderStep(1)
            }

            "payment_failed" -> {
                orderTrackerView.setOrderStep(2)
                // payment_failed shares step 2 with at_pickup and differs only by revealing the
                // failed-payment notice.
                llTextFailPaymentMethod.visibility = View.VISIBLE
            }

            "at_pickup" -> {
                orderTrackerView.setOrderStep(2)
            }

            "in_transit", "out_for_delivery" -> {
                orderTrackerView.setOrderStep(3)
            }

            "at_dropoff" -> {
                orderTrackerView.setOrderStep(4)
            }

            "cancelled" -> {
                // Cancelled orders hide the footer, leaving only the tracker.
                llActiveOrderInfoFooter.visibility = View.GONE
                orderTrackerView.setOrderStep(5)
            }

            "delivered" -> {
                // Delivered orders hide the footer and always show the stars: the stored star
                // count when feedback was given, otherwise 0.
                orderTrackerView.setOrderStep(6)
                llActiveOrderInfoFooter.visibility = View.GONE
                if (item.attributes.feedback) {
                    ratingStarsView.setRating(item.attributes.stars)
                } else {
                    ratingStarsView.setRating(0)
                }

                ratingStarsView.visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    /**
     * Maps each entry to the layout resource ID that serves as its view type; createView inflates
     * this ID and bindView switches on it.
     */
    override fun getItemViewType(position: Int): Int {
        val resource: Int
        val `object` = list[position]
        resource = when (`object`) {
            is TransactionsHeader -> {
                R.layout.transaction_header_layout
            }

            is ZallaVexHistory -> {
                R.layout.transaction_premia_item_layout
            }

            is HistoricalTransaction -> {
                R.layout.history_transaction_cash
            }

            is Order -> {
                // Order checks run in sequence. Ecommerce comes first, whatever the status. Next,
                // paid orders that are not delivery get the transaction item layout. Then delivery
                // orders of any status, paid included, get the active-order layout. Everything
                // left, such as a utility order with a non-paid status, gets the failed layout.
                if (`object`.type == "ecommerce") {
                    R.layout.account_ecommerce_order_item
                } else if (`object`.attributes.status == "paid" &&
                    `object`.type != "delivery"
                ) {
                    R.layout.transaction_item_layout
                } else if (`object`.type == "delivery") {
                    R.layout.account_active_order_item
                } else {
                    R.layout.transaction_failed_item_layout
                }
            }

            is ParcelItem -> {
                R.layout.transaction_history_parcel
            }

            else -> {
                // Entries of any other type, and null entries, fall back to the failed-order
                // layout.
                R.layout.transaction_failed_item_layout
            }
        }
        return resource
    }
}
