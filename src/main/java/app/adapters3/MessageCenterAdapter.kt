/*
 * Binds a mixed list of inbox messages and day headers into a RecyclerView, using each row's
 * layout resource id as its view type. getItemViewType picks the layout from the item's class,
 * createView inflates that id directly, and bindView fills the row. Messages take their title,
 * subtitle and icon from their custom keys and get read or unread styling from applyReadState.
 * Headers turn a day of year into a date label, or into a today or yesterday label when the date
 * matches. getDrawableForType maps a destination type string to an icon.
 */
package app.adapters3

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.MessageCenterHeader
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.visible
import com.salesforce.marketingcloud.messages.inbox.InboxMessage
import app.resources.ViewIds
import ui.ViewUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Items are held as Any so one list can interleave InboxMessage rows and MessageCenterHeader rows,
 * shown in list order.
 */
class MessageCenterAdapter(
    context: Context,
    val addMoreListener: (String) -> Unit
) : GenericRecyclerViewAdapter<Any>(context, null) {

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(context).inflate(viewType, viewGroup, false)
    }

    /**
     * Layout ids double as view types, which lets createView pass viewType straight to the
     * inflater and bindView switch on the same ids. Items of any other class fall back to the base
     * type, and bindView then matches no branch and binds nothing.
     */
    override fun getItemViewType(position: Int): Int {
        val obj = list[position]
        return when (obj) {
            is InboxMessage -> R.layout.item_inbox_message
            is MessageCenterHeader -> R.layout.item_inbox_header
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Null items are skipped. Each branch's cast relies on getItemViewType having chosen that
     * branch from the same item's class.
     */
    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        item?.let {
            when (getItemViewType(position)) {
                R.layout.item_inbox_message -> {
                    val inboxMessage = item as InboxMessage

                    val inboxMessageContainer: LinearLayout =
                        viewHolder.getView(R.id.llItemInboxMessage)
                    val ivMessageIcon: ImageView = viewHolder.getView(R.id.ivMessageIcon)
                    val inboxMessageTitle: TextView =
                        viewHolder.getView(R.id.tvInboxMessageTitle)
                    val inboxMessageContent: TextView =
                        viewHolder.getView(R.id.tvInboxMessageContent)

                    // The container is restyled on every bind, so a recycled row never keeps the
                    // read or unread look of the message it showed before.
                    applyReadState(inboxMessage.read(), inboxMessageContainer)

                    // Title and subtitle come only from the custom keys title and subTitle. If the
                    // map or the key is missing, the text is set to null and the view shows
                    // nothing.
                    inboxMessageTitle.text = inboxMessage.customKeys()?.get("title")
                    inboxMessageContent.text = inboxMessage.customKeys()?.get("subTitle")

                    // An icon is looked up only when a type key exists. Without one, or when the
                    // map is null, the generic push icon is used.
                    ivMessageIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            inboxMessage.customKeys()?.get("type")?.let { getDrawableForType(it) }
                                ?: R.mipmap.push_icon
                        )
                    )
                }

                R.layout.item_inbox_header -> {
                    val inboxHeader = item as MessageCenterHeader
                    val tvMessagesGroupDate: TextView =
                        viewHolder.getView(R.id.tvMessagesGroupDate)
                    // This starts from the current moment in the device's default time zone and
                    // replaces only the day of year, so the time of day stays the current one. A
                    // day of year later than today's is placed in the previous year. For example,
                    // dayOfYear 1 gives the first day of the current year.
                    val utcCalendar = Calendar.getInstance()
                    if (inboxHeader.dayOfYear > utcCalendar.get(Calendar.DAY_OF_YEAR)) {
                        utcCalendar.add(Calendar.YEAR, -1)
                    }
                    utcCalendar.set(Calendar.DAY_OF_YEAR, inboxHeader.dayOfYear)
                    val date = utcCalendar.timeInMillis
                    var sourceDateString =
                        SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(date)

                    // The label defaults to the day, abbreviated month and year in the default
                    // locale. It becomes the today string when the computed moment falls on today.
                    // It becomes the yesterday string when adding one day lands on today, so a
                    // header whose dayOfYear is one less than today's gets the yesterday string.
                    if (DateUtils.isToday(date)) {
                        sourceDateString = context.getString(R.string.notifications_dates_today)
                    } else if (DateUtils.isToday(date + DateUtils.DAY_IN_MILLIS)) {
                        sourceDateString = context.getString(R.string.notifications_dates_yesterday)
                    }

                    tvMessagesGroupDate.text = sourceDateString
                }
            }
        }
    }

    /**
     * The when has no else and is the return value, so it must cover every
     * MessageCenterDestinations value. A new value will not compile until it is given an icon
     * here.
     */
    @DrawableRes
    fun getDrawableForType(type: String): Int {
        return when (MessageCenterDestinations.from(type)) {
            MessageCenterDestinations.BRANDROOM, MessageCenterDestinations.DELIVERY_HOME, MessageCenterDestinations.DELIVERY_HOME_SUPER, MessageCenterDestinations.DELIVERY_CATEGORY,
            MessageCenterDestinations.DELIVERY_CATEGORY_SUPER, MessageCenterDestinations.DELIVERY_CATEGORY_GO, MessageCenterDestinations.DELIVERY_PRODUCT_DETAIL,
            MessageCenterDestinations.DELIVERY_COUPONS_SUPER, MessageCenterDestinations.DELIVERY_COUPONS_GO -> {
                R.drawable.ic_icon_inbox_delivery
            }

            MessageCenterDestinations.SERVICES_HOME, MessageCenterDestinations.TAE_HOME, MessageCenterDestinations.PROMOTIONS_HOME, MessageCenterDestinations.SERVICES_SERVICE_DETAIL -> {
                R.drawable.ic_icon_inbox_payment_services
            }

            MessageCenterDestinations.FAST_PAYMENTS_HOME, MessageCenterDestinations.CARRIER_DETAIL, MessageCenterDestinations.INSTORE_CARRIER_PUSH, MessageCenterDestinations.INSTORE_SEND_MONEY -> {
                R.drawable.ic_icon_inbox_top_up
            }

            MessageCenterDestinations.INSTORE_COUPONS, MessageCenterDestinations.INSTORE_NEW_PROMOTION, MessageCenterDestinations.INSTORE_COUPON_DETAIL, MessageCenterDestinations.INSTORE_COUPON_TO_EXPIRE,
            MessageCenterDestinations.INSTORE_NEW_COUPON, MessageCenterDestinations.COUPONS -> {
                R.drawable.ic_icon_inbox_coupons
            }

            MessageCenterDestinations.REDUCED_COMPONENT, MessageCenterDestinations.OPEN_URL, MessageCenterDestinations.ZALLAVEX_TOTAL, MessageCenterDestinations.PUNCHCARD_DETAIL,
            MessageCenterDestinations.REWARD_DETAIL, MessageCenterDestinations.REWARD_TOTAL, MessageCenterDestinations.PREMIA_DASHBOARD, MessageCenterDestinations.PREMIA_CARD,
            MessageCenterDestinations.PREMIA_BASE_MECHANIC, MessageCenterDestinations.BPO_DETAIL, MessageCenterDestinations.REWARD_CATEGORY, MessageCenterDestinations.GIFTING -> {
                R.drawable.ic_icon_inbox_premia
            }

            MessageCenterDestinations.EVENT -> {
                R.drawable.ic_iconevents
            }

            MessageCenterDestinations.EVENT_CONTEST, MessageCenterDestinations.EVENT_LEADERBOARD,  MessageCenterDestinations.EVENT_WELCOME, MessageCenterDestinations.RED_BULL_EVENT,MessageCenterDestinations.EVENT_AWARD -> {
                R.drawable.ic_icono_esfera
            }

            MessageCenterDestinations.HOMEPAGE_ECOMMERCE, MessageCenterDestinations.ECOM_ORDER_DETAIL, MessageCenterDestinations.PRODUCTDETAIL_ECOMMERCE, MessageCenterDestinations.EXCLUSIVE_EXPERIENCE -> {
                R.drawable.ic_image_historial_eccommerce_pedidos
            }
            // These values get the same generic push icon that bindView uses for a message without
            // a type.
            MessageCenterDestinations.ORDER, MessageCenterDestinations.NOT_FOUND, MessageCenterDestinations.ERROR, MessageCenterDestinations.UNKNOWN -> {
                R.mipmap.push_icon
            }
            MessageCenterDestinations.FAST_PAYMENTS_VERTICAL -> {
                R.drawable.icon_scan_qr_code
            }
            MessageCenterDestinations.PARCEL_IN_ORIGIN_LOCKER,
            MessageCenterDestinations.PARCEL_IN_TRANSIT,
            MessageCenterDestinations.PARCEL_IN_DESTINATION_LOCKER,
            MessageCenterDestinations.PARCEL_FINISH_RATE_PACKAGE,
            MessageCenterDestinations.PARCEL_CANCELED_UNUSED,
            MessageCenterDestinations.PARCEL_CANCELED_BY_PAYMENT,
            MessageCenterDestinations.PARCEL_EXPIRED_IN_LOCKER -> {
                R.mipmap.ic_push_notification_red
            }
        }
    }

    /**
     * The container must hold views with both looked-up ids, since the results are used without a
     * null check.
     */
    fun applyReadState(isNotificationRead: Boolean, container: View) {
        // Unread rows get the blue background and a visible marker line, and read rows get white
        // with the line hidden. Both branches set both properties, so the outcome never depends on
        // the row's previous state.
        if (!isNotificationRead) {
            ViewUtils.setBackgroundColor(
                container.findViewById<LinearLayout>(ViewIds.llItemInboxMessage),
                ContextCompat.getColor(container.context, R.color.messages_center_blue_background)
            )
            val messageLine = container.findViewById<View>(ViewIds.viewUnreadMessageLine)
            messageLine.visible()
        } else {
            ViewUtils.setBackgroundColor(
                container.findViewById<LinearLayout>(ViewIds.llItemInboxMessage),
                ContextCompat.getColor(container.context, R.color.white)
            )

            container.findViewById<View>(ViewIds.viewUnreadMessageLine).invisible()
        }
    }
}
