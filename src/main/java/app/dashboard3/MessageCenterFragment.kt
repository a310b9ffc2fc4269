/*
 * Shows the Salesforce Marketing Cloud inbox as a list grouped by day, with filter tabs,
 * swipe-to-delete with undo, an unread badge and tap navigation driven by each message's custom
 * keys. The view model feeds three LiveData streams (messages, message types and unread count),
 * and observeViewModel turns them into list content, tabs and the badge; selecting a tab or
 * pulling to refresh calls back into the view model. Incoming messages pass through
 * filterExpiredMessages, which deletes expired and service-type messages from the SDK inbox, then
 * get reversed and split by groupByDate into headers and messages for the adapter. A tap maps the
 * message's type to a MessageCenterDestinations value, builds an Intent through CTAs, logs an
 * analytics event and launches it; a swipe goes through ItemSwipeCallback to onItemSwiped. mkSDK
 * is assigned only in setupViews' SDK callback, and every path that deletes or marks messages
 * reads it.
 */
package app.dashboard3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters3.MessageCenterAdapter
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.home.nav.HomeNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.viewmodel.MessageCenterViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.BadgeNotifier
import com.lannenia.mioxxo.utils.CTAs
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.MessageCenterHeader
import com.lannenia.mioxxo.utils.LanreLixObject
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.inbox.InboxMessage
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashSet
import java.util.LinkedHashMap
import javax.inject.Inject

class MessageCenterFragment : Fragment(), ScreenTrackable, InboxMessageManager.InboxResponseListener{

    /**
     * Injected fields are lateinit, so reading any of them before injection throws; the lazy
     * viewModel below reads this factory on first access.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first access and scoped to this fragment through ViewModelProviders.of(this, ...),
     * so one MessageCenterViewModel instance serves refreshes, tab filters and all three
     * observers.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(MessageCenterViewModel::class.java) }
    @Inject
    lateinit var navigator: HomeNavigator
    @Inject
    lateinit var session: AppPreferences
    /**
     * Every event this class logs goes to both the Firebase and the Salesforce providers.
     */
    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Nullable and set from outside this class; while it is null, updateBadge skips the call and
     * the badge stays as it was.
     */
    var badgeNotifier: BadgeNotifier? = null
    /**
     * Holds the last unread count delivered by the view model and is reset to 0 on an unread-count
     * error; updateBadge reads it.
     */
    var unreadCount = 0

    /**
     * Assigned only inside the SFMCSdk callback in setupViews; deletion, read marking and
     * filterExpiredMessages all read it, and a lateinit read before that assignment throws.
     */
    private lateinit var mkSDK: MarketingCloudSdk
    /**
     * Created in setupViews only when the fragment has a context; ItemSwipeCallback and
     * onItemSwiped read it, so both depend on setupViews having done so.
     */
    lateinit var inboxAdapter: MessageCenterAdapter

    companion object {
        /**
         * Stores the root flag in the arguments bundle under "EXTRA_IS_ROOT_FRAGMENT".
         */
        fun newInstance(isRootFragment: Boolean) = MessageCenterFragment().apply {
            arguments = Bundle().apply {
                putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRootFragment)
            }
        }
        /**
         * These are the names looked up in an inbox message's customKeys() when a tap picks its
         * target; the getters below return them unchanged for the click handler.
         */
        private val KEY_URL = "url"
        private val KEY_SKU = "sku"
        private val KEY_CARRIER = "carrier"
        private val KEY_CATEGORY = "category"
        private val KEY_SUBCATEGORY = "subcategory"
        private val KEY_COUPON_ID = "coupon_id"
        private val KEY_DEEP = "deep"
        private val KEY_MECHANIC_ID = "mechanic_id"
        private val KEY_BPO_ID = "bpo_id"
        private val KEY_REWARD_ID = "reward_id"
        private val KEY_CATEGORY_REWARD = "category_reward"
        private val KEY_ALL_REWARD = "all_reward"
        private val KEY_PUNCHCARD_ID = "punchcard_id"
        private val KEY_ALL_PUNCHCARD = "all_punchcard"
        private val KEY_SHOWROOM = "showroom"
        private val KEY_ORDER_ID = "order_id"
        private val KEY_EVENT_ID = "event_id"
        private val KEY_EXPIRATION_DATE = "expirationDate"
        private val KEY_SERVICE = "service"
        private val KEY_ID = "id"

        private const val DATE_PATTERN = "yyyy-MM-dd"
        fun getKeyUrl(): String {
            return KEY_URL
        }

        fun getKeySku(): String {
            return KEY_SKU
        }

        fun getKeyShowroom(): String {
            return KEY_SHOWROOM
        }

        fun getKeyRewardId(): String {
            return KEY_REWARD_ID
        }

        fun getKeyPunchcardId(): String {
            return KEY_PUNCHCARD_ID
        }

        fun getKeyOrderId(): String {
            return KEY_ORDER_ID
        }

        fun getKeyCouponId(): String {
            return KEY_COUPON_ID
        }

        fun getKeyDeep(): String {
            return KEY_DEEP
        }

        fun getKeyCategory(): String {
            return KEY_CATEGORY
        }

        fun getKeySubcategory(): String {
            return KEY_SUBCATEGORY
        }

        fun getKeyCarrier(): String {
            return KEY_CARRIER
        }

        fun getKeyBpoId(): String {
            return KEY_BPO_ID
        }

        fun getKeyMechanicId(): String {
            return KEY_MECHANIC_ID
        }

        fun getKeyAllPunchcard(): String {
            return KEY_ALL_PUNCHCARD
        }

        fun getKeyEventId(): String {
            return KEY_EVENT_ID
        }

    }

    override fun onInboxMessagesChanged(p0: List<InboxMessage>) {
        TODO("Not yet implemented")
    }

    //Filters out expired messages
    fun filterExpiredMessages(messages: List<InboxMessage>) : List<InboxMessage> {
        // Only messages that pass both checks land here, and they keep their input order.
        val notExpiredMessages = ArrayList<InboxMessage>()

        SimpleDateFormat(DATE_PATTERN)

        // GregorianCalendar() starts at the current moment in the default time zone; zeroing the
        // time fields moves it to local midnight, so the expiry check compares whole days.
        val today = GregorianCalendar()
        today.let {
            it.set(Calendar.HOUR_OF_DAY, 0)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)
        }

        messages.forEach {
            val currentExpiredDate = it.endDateUtc()

            try {
                // A message counts as expired when local midnight today is strictly after its end
                // date. Example: an end of 23:00 yesterday is before midnight, so the message is
                // deleted; an end of 09:00 today, or exactly midnight today, is not before it, so
                // the message is kept.
                val afterExpiredDate = today.time.after(currentExpiredDate)
                if (afterExpiredDate) {
                    // Removes the message from the SDK inbox itself, beyond leaving it out of the
                    // returned list.
                    mkSDK.inboxMessageManager.deleteMessage(it)

                } else if (it.customKeys()?.get("type") == MessageCenterDestinations.SERVICES_HOME.value
                    || it.customKeys()?.get("type") == MessageCenterDestinations.SERVICES_SERVICE_DETAIL.value){
                    //removes all pushes of type "SERVICES_HOME" and "SERVICES_SERVICE_DETAIL" from the inbox
                    mkSDK.inboxMessageManager.deleteMessage(it)
                } else {
                    notExpiredMessages.add(it)
                }
            } catch (ex: ParseException) {
                // A ParseException also deletes the message and reports the exception to
                // Crashlytics, then the loop carries on with the next message.
                mkSDK.inboxMessageManager.deleteMessage(it)
                FirebaseCrashlytics.getInstance().recordException(ex)
            }

        }
        return notExpiredMessages
    }

    /**
     * Deletes the message and then refreshes the SDK inbox with an empty callback; onItemSwiped
     * calls it only once a delete is final.
     */
    private fun deleteMessage2(message: InboxMessage) {
        mkSDK.inboxMessageManager.deleteMessage(message)
        mkSDK.inboxMessageManager.refreshInbox { }
    }

    /**
     * Builds one tab per filter category of the given message types. Service types are skipped
     * and tabs whose title is already present are dropped.
     */

    fun buildFilterTabs(list: List<String>): List<TabLayout.Tab> {
        // Holds one tab per distinct type; several types can share a title, and the set below
        // drops the repeats.
        val tabs = arrayListOf<TabLayout.Tab>()
        val filteredTypes = ArrayList<String>()

        list.forEach {
            if(it != MessageCenterDestinations.SERVICES_HOME.value && it != MessageCenterDestinations.SERVICES_SERVICE_DETAIL.value) {
                filteredTypes.add(it)
            }
        }
        // distinct() removes only repeated type strings; different types that share a title each
        // still produce a tab at this point.
        filteredTypes.distinct().forEach {
            // Tabs come from the messagesTabs TabLayout's newTab(), so the view must exist; they
            // aren't added here, and observeViewModel adds them.
            val tabById = requireView().findViewById<TabLayout>(ViewIds.messagesTabs).newTab()
            tabById.text = getFilterTitle(it)
            // The tag is the '|'-joined type list for the tab's title, and onTabSelected passes it
            // to viewModel.filterByType. Example: DELIVERY_CATEGORY gives the delivery title,
            // whose tag lists every delivery destination.
            tabById.tag = getFilterTypes(getFilterTitle(it))
            tabs.add(tabById)
        }
        val deduplicationSet = HashSet<CharSequence?>()
        // HashSet.add returns false for a title already seen, so only the first tab for each title
        // survives, in order. Example: DELIVERY_HOME and BRANDROOM both give the delivery title,
        // so one delivery tab is kept. Types that map to "" collapse into a single tab with an
        // empty title.
        return tabs.mapNotNull {
            if (deduplicationSet.add(it.text)) it else null
        }
    }

    /**
     * Groups the messages by the year and [Calendar.DAY_OF_YEAR] of their send date and puts a
     * [MessageCenterHeader] before each group.
     */
    fun groupByDate(
        messages: List<InboxMessage>
       ): List<Any> {
        // The output mixes MessageCenterHeader and InboxMessage objects; the click handler and
        // onItemSwiped tell them apart by type.
        val filteredPushes = mutableListOf<Any>()
        // Calendar.getInstance() uses the default time zone, so each UTC send date falls into its
        // local calendar day. The name is reused as a scratch calendar for every message.
        val today = Calendar.getInstance()
        // A LinkedHashMap keeps groups in the order of their first message, so groups follow the
        // input order, which is the reversed list from observeViewModel.
        val groupedMessage = LinkedHashMap<Int, MutableList<InboxMessage>>()

        for (outer in messages) {
            today.time = outer.sendDateUtc()
            // The group key combines the year and the day of the year, so messages sent on the
            // same day number in different years stay in separate groups.
            val day = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR)
            // Messages keep their input order within a group. Example: day 45 of year Y gives the
            // key Y*1000+45; DAY_OF_YEAR never exceeds 366, so it never reaches the year part.
            groupedMessage.getOrPut(day,{ ArrayList() }).add(outer)

        }

        // key % 1000 recovers the day, so the key Y*1000+45 yields 45 for the header.
        for ((key, value) in groupedMessage){
            // The header carries only the day of the year.
            val pushTitle = MessageCenterHeader(key % 1000)
            filteredPushes += pushTitle

            for (inner in value) {
                val push = inner
                filteredPushes += push
            }
        }

        // An empty input gives an empty list; observeViewModel relies on that to show the empty
        // state.
        return filteredPushes
    }

    /**
     * Returns the tab title for the given message type
     */
    fun getFilterTitle(type: String) : String {

        // MessageCenterDestinations.from maps the raw type string, and a destination not listed in
        // any branch gets "" as its title. Titles are localized strings, so getFilterTypes can
        // match them back only by comparing against the same getString values.
        return when (MessageCenterDestinations.from(type)) {
            MessageCenterDestinations.PREMIA_DASHBOARD, MessageCenterDestinations.REDUCED_COMPONENT, MessageCenterDestinations.PREMIA_CARD, MessageCenterDestinations.PREMIA_BASE_MECHANIC, MessageCenterDestinations.BPO_DETAIL, MessageCenterDestinations.PUNCHCARD_DETAIL, MessageCenterDestinations.OPEN_URL, MessageCenterDestinations.REWARD_DETAIL -> getString(R.string.notifications_filters_premia)
            MessageCenterDestinations.BRANDROOM, MessageCenterDestinations.DELIVERY_CATEGORY_SUPER, MessageCenterDestinations.DELIVERY_CATEGORY_GO, MessageCenterDestinations.DELIVERY_HOME, MessageCenterDestinations.DELIVERY_CATEGORY, MessageCenterDestinations.DELIVERY_HOME_SUPER, MessageCenterDestinations.DELIVERY_PRODUCT_DETAIL -> getString(R.string.notifications_filters_delivery)
            MessageCenterDestinations.CARRIER_DETAIL, MessageCenterDestinations.PROMOTIONS_HOME, MessageCenterDestinations.TAE_HOME, MessageCenterDestinations.FAST_PAYMENTS_HOME -> getString(R.string.notifications_filters_topUp)
            MessageCenterDestinations.FAST_PAYMENTS_VERTICAL -> getString(R.string.notifications_filters_fastPayments)
            MessageCenterDestinations.SERVICES_HOME, MessageCenterDestinations.SERVICES_SERVICE_DETAIL -> getString(R.string.notifications_filters_services)
            MessageCenterDestinations.COUPONS, MessageCenterDestinations.INSTORE_NEW_COUPON, MessageCenterDestinations.INSTORE_NEW_PROMOTION, MessageCenterDestinations.INSTORE_COUPON_DETAIL, MessageCenterDestinations.INSTORE_COUPONS, MessageCenterDestinations.INSTORE_COUPON_TO_EXPIRE -> getString(R.string.notifications_filters_coupons)
            MessageCenterDestinations.EVENT_CONTEST, MessageCenterDestinations.RED_BULL_EVENT,MessageCenterDestinations.EVENT_WELCOME,  MessageCenterDestinations.EVENT_AWARD, MessageCenterDestinations.EVENT_LEADERBOARD -> getString(
                R.string.notifications_filters_Contest
            )
            MessageCenterDestinations.EVENT -> getString(R.string.notifications_filters_Events)
            MessageCenterDestinations.HOMEPAGE_ECOMMERCE, MessageCenterDestinations.PRODUCTDETAIL_ECOMMERCE, MessageCenterDestinations.EXCLUSIVE_EXPERIENCE -> getString(R.string.exclusiveExperiences_title)
            MessageCenterDestinations.UNKNOWN -> getString(R.string.notifications_filters_all)
            else -> ""
        }
    }

    /**
     * Works the other way from getFilterTitle: it turns a localized title into a '|'-joined string
     * of the destinations behind it, built from each constant's toString(). A title's list can
     * name destinations that getFilterTitle doesn't map to that title, such as DELIVERY_COUPONS_GO
     * under delivery.
     */
    fun getFilterTypes(title: String) : String {

        // The when compares the title against the getString() results in order, and the first
        // equal string wins; two resources with the same text would both resolve to the earlier
        // branch.
        return when (title) {
            getString(R.string.notifications_filters_delivery) -> "${MessageCenterDestinations.DELIVERY_HOME}|${MessageCenterDestinations.DELIVERY_CATEGORY}|${MessageCenterDestinations.DELIVERY_PRODUCT_DETAIL}|${MessageCenterDestinations.BRANDROOM}|${MessageCenterDestinations.DELIVERY_HOME_SUPER}|${MessageCenterDestinations.DELIVERY_CATEGORY_SUPER}|${MessageCenterDestinations.DELIVERY_CATEGORY_GO}|${MessageCenterDestinations.DELIVERY_COUPONS_GO}|${MessageCenterDestinations.DELIVERY_COUPONS_SUPER}"
            getString(R.string.notifications_filters_coupons) -> "${MessageCenterDestinations.COUPONS}|${MessageCenterDestinations.INSTORE_COUPONS}|${MessageCenterDestinations.INSTORE_COUPON_DETAIL}|${MessageCenterDestinations.INSTORE_NEW_PROMOTION}|${MessageCenterDestinations.INSTORE_NEW_COUPON}|${MessageCenterDestinations.INSTORE_COUPON_TO_EXPIRE}"
            getString(R.string.notifications_filters_services) -> "${MessageCenterDestinations.SERVICES_HOME}|${MessageCenterDestinations.SERVICES_SERVICE_DETAIL}"
            getString(R.string.notifications_filters_topUp) -> "${MessageCenterDestinations.CARRIER_DETAIL}|${MessageCenterDestinations.FAST_PAYMENTS_HOME}|${MessageCenterDestinations.TAE_HOME}|${MessageCenterDestinations.PROMOTIONS_HOME}"
            getString(R.string.notifications_filters_premia) -> "${MessageCenterDestinations.PREMIA_DASHBOARD}|${MessageCenterDestinations.PREMIA_BASE_MECHANIC}|${MessageCenterDestinations.PUNCHCARD_DETAIL}|${MessageCenterDestinations.REWARD_DETAIL}|${MessageCenterDestinations.BPO_DETAIL}|${MessageCenterDestinations.OPEN_URL}|${MessageCenterDestinations.PREMIA_CARD}|${MessageCenterDestinations.REDUCED_COMPONENT}"
            getString(R.string.notifications_filters_Events) -> "${MessageCenterDestinations.EVENT}"
            getString(R.string.exclusiveExperiences_title) -> "${MessageCenterDestinations.HOMEPAGE_ECOMMERCE}|${MessageCenterDestinations.PRODUCTDETAIL_ECOMMERCE}|${MessageCenterDestinations.ECOM_ORDER_DETAIL}|${MessageCenterDestinations.EXCLUSIVE_EXPERIENCE}"
            // Any title not matched above, the "all" and contest titles among them, falls to the
            // else branch and gets a single space rather than an empty string.
            getString(R.string.notifications_filters_fastPayments) -> MessageCenterDestinations.FAST_PAYMENTS_VERTICAL.toString()
            else -> " "
        }

    }

    //Update Badge notification
    private fun updateBadge() {
        // Examples: 0 gives "" and the badge is hidden; 7 gives "7"; 12 gives "9+". A negative
        // count also hides the badge.
        val content = when {
            unreadCount > 9 -> "9+"
            unreadCount > 0 -> unreadCount.toString()
            else -> ""
        }
        val shouldShowBadge = unreadCount > 0
        badgeNotifier?.shouldShowBadge(shouldShowBadge, content)
    }

    fun setupViews() {

        // mkSDK is set inside this callback; deletion, read marking and filterExpiredMessages all
        // need it.
        SFMCSdk.requestSdk { sdk ->
            sdk.mp { mkSDK = it as MarketingCloudSdk }
        }

        // Sets the toolbar title from the notifications_screen_title string resource.
        requireView().findViewById<Toolbar>(ViewIds.messagesToolbar).title = getString(R.string.notifications_screen_title)

        // The adapter, click handling, list layout and swipe support are set up only when the
        // fragment has a context; otherwise inboxAdapter stays unassigned.
        context?.let { context ->
            inboxAdapter = MessageCenterAdapter(context, {})

            // A click marks the message read, resolves its type and builds extras, then either
            // calls navigator.showNotifications() or builds an Intent, logs analytics and launches
            // it.
            inboxAdapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
                override fun onClick(view: View, position: Int, obj: Any?) {

                    // Non-null objects that aren't messages, such as the date headers, are
                    // ignored; a null obj falls through and does nothing, because message is then
                    // null.
                    if(obj != null && obj !is InboxMessage){
                        return
                    }

                    val message = obj as? InboxMessage

                    if (message != null) {
                        // The message is marked read before any navigation, so the read state is
                        // set even when a payload lookup further down throws.
                        mkSDK.inboxMessageManager.setMessageRead(message)
                    }
                    if(message != null) {
                        val customPayload = message.customKeys()
                        // A message with no custom keys is only marked read, with no analytics and
                        // no navigation.
                        if(customPayload !=null){

                            // A payload with no "type" key is read as an empty type.
                            val typeDestination = MessageCenterDestinations.from(customPayload["type"] ?: "")
                            // extras carries the type and title for the analytics event;
                            // INSTORE_SEND_MONEY also hands this same bundle to its handler.
                            val extras = Bundle()
                            extras.putString(AnalyticsKeys.KeyNames.typeKey(), typeDestination.value)
                            extras.putString(AnalyticsKeys.KeyNames.titleKey(), message?.title())

                            // Coupons open inside the app and skip the activity launch and the analytics event
                            if (typeDestination == MessageCenterDestinations.INSTORE_COUPONS) {
                                navigator.showNotifications()
                            } else {
                            // Stays null for destinations that reach the else branch, so those
                            // launch nothing.
                            var intent: Intent? = null

                            when (typeDestination) {
                                MessageCenterDestinations.PUNCHCARD_DETAIL -> {
                                        // Keys read with !! must be present in the payload; a
                                        // missing key throws NullPointerException inside this
                                        // click handler, and the same holds for every !! lookup
                                        // below.
                                        intent = CTAs.handlePunchCardDetail(
                                        context,
                                        customPayload[getKeyPunchcardId()]!!,
                                        session
                                        )
                                }
                                MessageCenterDestinations.CARRIER_DETAIL -> {
                                    intent = CTAs.handleCarrierDetail(
                                        context, customPayload[getKeyCarrier()]!!
                                    )
                                }
                                MessageCenterDestinations.BRANDROOM ->{
                                    intent = CTAs.handleBrandRoom(
                                        context,session, customPayload[getKeyDeep()]!!)
                                }
                                MessageCenterDestinations.DELIVERY_CATEGORY -> {
                                    // The category key is required, while the subcategory defaults
                                    // to "" when it is absent.
                                    val category = customPayload[getKeyCategory()]!!
                                    var subCategory = ""
                                    if (customPayload.containsKey(getKeySubcategory())) {
                                        subCategory = customPayload[getKeySubcategory()]!!
                                    }
                                    intent = CTAs.handleDeliveryCategory(context, session, category, subCategory)

                                }
                                MessageCenterDestinations.PROMOTIONS_HOME -> intent = CTAs.handleInstorePromotions(context)

                                MessageCenterDestinations.SERVICES_HOME,
                                MessageCenterDestinations.SERVICES_SERVICE_DETAIL -> {
                                    // Goes back to HomeActivity; CLEAR_TOP drops activities above
                                    // an existing instance, and NEW_TASK lets the launch start
                                    // from any context.
                                    intent = Intent(requireContext(), HomeActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }

                                MessageCenterDestinations.PREMIA_CARD -> {
                                    intent = CTAs.handleOpenPremiaCard(context, session)
                                }

                                MessageCenterDestinations.HOMEPAGE_ECOMMERCE -> {
                                    intent = CTAs.handleEcommerce(context, session)
                                }

                                MessageCenterDestinations.FAST_PAYMENTS_HOME -> {
                                    intent = CTAs.handleFastPayments(context, session)
                                }

                                MessageCenterDestinations.FAST_PAYMENTS_VERTICAL -> {
                                    // Calling toString() on a missing key gives the text "null"
                                    // instead of throwing, unlike the !! lookups.
                                    val verticalId = customPayload["vertical_id"].toString()
                                    intent = CTAs.handleVerticalSpecific(verticalId, context)
                                }

                                MessageCenterDestinations.PRODUCTDETAIL_ECOMMERCE ->{
                                    intent = CTAs.handleEcommerce(context,session,true,customPayload[getKeySku()]!!)
                                }

                                MessageCenterDestinations.DELIVERY_CATEGORY_SUPER -> {
                                    intent = CTAs.handleDeliveryHomeSuperCategory(context, session, customPayload["category"].toString())
                                }

                                MessageCenterDestinations.DELIVERY_PRODUCT_DETAIL -> {
                                    intent = CTAs.handleProductDetail(context, session, customPayload[getKeySku()]!!, true)
                                }

                                MessageCenterDestinations.BPO_DETAIL ->{
                                    intent = CTAs.handleBPO(context, session, customPayload[getKeyBpoId()]!!)
                                }

                                MessageCenterDestinations.DELIVERY_CATEGORY_GO -> {
                                    intent = CTAs.handleDeliveryHomeCategory(context, session, customPayload["category"].toString())
                                }

                                MessageCenterDestinations.OPEN_URL -> {
                                    intent = CTAs.goToPremiaApp(customPayload[getKeyUrl()].toString())
                                }

                                MessageCenterDestinations.PREMIA_BASE_MECHANIC -> {
                                    // The mechanic id must be numeric, or toInt() throws
                                    // NumberFormatException. Example: "12" becomes 12.
                                    intent = CTAs.handlePremiaBaseMechanic(context, session, customPayload[getKeyMechanicId()]!!.toInt())
                                }

                                MessageCenterDestinations.REDUCED_COMPONENT -> {
                                    intent = CTAs.goToPelleTix(session, context)
                                }

                                MessageCenterDestinations.REWARD_DETAIL -> {
                                    intent = CTAs.handlePremiaReward(context, session, customPayload[getKeyRewardId()]!!.toInt())
                                }

                                MessageCenterDestinations.DELIVERY_HOME -> {
                                    intent = CTAs.handleDeliveryHome(context, session)
                                }

                                MessageCenterDestinations.DELIVERY_HOME_SUPER -> {
                                    intent = CTAs.handleDeliveryHomeSuper(context, session)
                                }

                                MessageCenterDestinations.PREMIA_DASHBOARD -> {
                                    intent = CTAs.handlePremiaDashboard(context, session)
                                }

                                MessageCenterDestinations.COUPONS -> {
                                    intent = CTAs.handleCoupons(context, session)
                                }

                                MessageCenterDestinations.DELIVERY_COUPONS_GO -> {
                                    // The two Boolean flags are the only difference from the
                                    // DELIVERY_COUPONS_SUPER branch below, where their values are
                                    // swapped.
                                    intent = CTAs.handleDeliveryCouponsSuperGO(context, session, true, false)
                                }

                                MessageCenterDestinations.DELIVERY_COUPONS_SUPER -> {
                                    intent = CTAs.handleDeliveryCouponsSuperGO(context, session, false, true)
                                }

                                MessageCenterDestinations.TAE_HOME -> {
                                    intent = CTAs.handleTaeHome(context)
                                }

                                MessageCenterDestinations.INSTORE_COUPON_TO_EXPIRE -> {
                                    intent = CTAs.handleInstoreAlmostExpiredCoupons(context)
                                }

                                MessageCenterDestinations.INSTORE_COUPONS -> {
                                    navigator.showNotifications()
                                }

                                MessageCenterDestinations.INSTORE_NEW_COUPON -> {
                                    intent = CTAs.handleInstoreCoupons(context)
                                }

                                MessageCenterDestinations.INSTORE_NEW_PROMOTION -> {
                                    intent = CTAs.handleInstorePromotions(context)
                                }

                                MessageCenterDestinations.INSTORE_COUPON_DETAIL -> {
                                    intent = CTAs.handleInsStoreCouponDetail(context, customPayload[getKeyCouponId()]!!)
                                }

                                MessageCenterDestinations.EXCLUSIVE_EXPERIENCE -> {
                                    intent = CTAs.handleOpenExclusiveExperiences(context, customPayload["experience_id"].toString())
                                }

                                MessageCenterDestinations.EVENT_CONTEST -> {
                                    intent = CTAs.handleSpecialBrandRoom(context, session, customPayload[getKeyShowroom()]!!)
                                }

                                MessageCenterDestinations.RED_BULL_EVENT -> {
                                    intent = CTAs.handleSpecialBrandRoom(context, session, customPayload[getKeyShowroom()]!!)
                                }

                                MessageCenterDestinations.EVENT_LEADERBOARD -> {
                                    intent = CTAs.handleSpecialBrandRoomLeaderboard(context, session, customPayload[getKeyShowroom()]!!)
                                }

                                MessageCenterDestinations.EVENT_AWARD -> {
                                    intent = CTAs.handleContestAwardsNotification(context, session, customPayload[getKeyEventId()]!!)
                                }

                                MessageCenterDestinations.EVENT_WELCOME -> {
                                    intent = CTAs.handleSpecialBrandRoom(context, session, customPayload[getKeyShowroom()]!!)
                                }

                                MessageCenterDestinations.EVENT -> {
                                    // Needs both the showroom and the order_id keys in the
                                    // payload.
                                    intent = CTAs.handleAccessTicket(context, customPayload[getKeyShowroom()]!!, customPayload[getKeyOrderId()]!!, session)
                                }

                                MessageCenterDestinations.ZALLAVEX_TOTAL -> {
                                    intent = CTAs.handlePunchCardDetail(context, customPayload[getKeyAllPunchcard()]!!, session)
                                }

                                MessageCenterDestinations.REWARD_TOTAL -> {
                                    intent = CTAs.handlePremiaReward(context, session, customPayload[getKeyRewardId()]!!.toInt())
                                }

                                MessageCenterDestinations.INSTORE_SEND_MONEY -> {
                                    intent = LanreLixObject.handleSendAndRetireMoney(context, extras)
                                }

                                MessageCenterDestinations.INSTORE_CARRIER_PUSH -> {
                                    // Passes an empty string instead of a payload value.
                                    intent = CTAs.handleInstoreCarrierSpecific(context, "")
                                }

                                MessageCenterDestinations.GIFTING -> {
                                    // An empty Intent has neither a component nor an action, so
                                    // the launch check at the end skips it; the same holds for the
                                    // four cases below.
                                    intent = Intent()
                                }

                                MessageCenterDestinations.ECOM_ORDER_DETAIL -> {
                                    intent = CTAs.handleEcommerceOrderStatus(context, customPayload[getKeyOrderId()]!!, "ecommerce_inbox", session)
                                }

                                MessageCenterDestinations.ORDER,
                                MessageCenterDestinations.NOT_FOUND,
                                MessageCenterDestinations.ERROR,
                                MessageCenterDestinations.UNKNOWN -> intent = Intent()

                                else -> {
                                }
                            }
                            // ORDER, NOT_FOUND, ERROR and UNKNOWN log notificationDetail; every
                            // other type, including ones that launch nothing, logs
                            // notificationOpened.
                            when (typeDestination) {
                                MessageCenterDestinations.ORDER,
                                MessageCenterDestinations.NOT_FOUND,
                                MessageCenterDestinations.ERROR,
                                MessageCenterDestinations.UNKNOWN -> oxxolytics.setEventDetails(
                                    AnalyticsEvents.EventNames.notificationDetail(),
                                    extras
                                ).sendToProviders(sendToFirebase = true, sendToSalesforce = true)
                                else -> oxxolytics.setEventDetails(
                                    AnalyticsEvents.EventNames.notificationOpened(),
                                    extras
                                ).sendToProviders(sendToFirebase = true, sendToSalesforce = true)
                            }
                            // Only an intent that can target something starts, so it needs a
                            // component or an action. Example: the empty Intent() from GIFTING is
                            // skipped, while the HomeActivity intent for the service types has a
                            // component and starts.
                            if (intent != null && (intent.component != null || intent.action != null)) {
                                startActivity(intent)
                            }
                            }
                        }
                    }

                }
            })

            requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView).adapter = inboxAdapter

            // ItemSwipeCallback passes each swiped row's item and position to onItemSwiped.
            val swipeHandler = ItemSwipeCallback(context, this)
            val itemTouchHelper = ItemTouchHelper(swipeHandler)
            itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView))

        }

        // Pull-to-refresh asks the view model again, and the observers clear the spinner when
        // results or errors arrive.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).setOnRefreshListener {
            viewModel.refreshInbox()
        }

        requireView().findViewById<TabLayout>(ViewIds.messagesTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabReselected(p0: TabLayout.Tab?) {

                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tag is cast to String, so every tab must carry a String tag ("" for All,
                    // getFilterTypes output for the rest); a null tag throws here.
                    viewModel.filterByType(tab?.tag as String)

                    // The hack view is shown on each selection, and the observers set its
                    // visibility again from showProgress.
                    requireView().findViewById<View>(ViewIds.hack).visible()
                }

        })

    }

    fun observeViewModel(){

        // Logs the message center view once per call, before any data arrives.
        oxxolytics.setEvent(AnalyticsEvents.EventNames.messageCenterView()).sendToProviders(sendToFirebase = true, sendToSalesforce = true)

        // Each observer applies showProgress first, then handles any success or error payload; it
        // checks consumed before calling consume(), so a payload already handled isn't applied
        // again when LiveData redelivers it.
        viewModel.getInboxMessages().observe(viewLifecycleOwner) { m ->
            if (m == null) return@observe
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = m.showProgress
            requireView().findViewById<View>(ViewIds.hack).setVisibility(if (m.showProgress) View.VISIBLE else View.GONE)
            if (m.showSuccess != null && !m.showSuccess.consumed) {
                val inboxMessages = m.showSuccess.consume()
                if (inboxMessages != null) {
                    // Filtering deletes expired and service messages from the SDK before they are
                    // shown; reversed() flips the order the view model delivers before grouping.
                    val expiredNotificationsFiltering = filterExpiredMessages(inboxMessages).reversed()
                    val content = groupByDate(expiredNotificationsFiltering)
                    inboxAdapter.setNewContent(content)
                    // content is empty exactly when no message survived filtering, because
                    // groupByDate adds a header only for a group that has messages.
                    if (content.isEmpty()) {
                        requireView().findViewById<FrameLayout>(ViewIds.frTabs).gone()
                        requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView).gone()
                        requireView().findViewById<LinearLayout>(ViewIds.lyEmpty).visible()
                    } else {
                        requireView().findViewById<LinearLayout>(ViewIds.lyEmpty).gone()
                        requireView().findViewById<FrameLayout>(ViewIds.frTabs).visible()
                        requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView).visible()
                    }
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = false
                }
            }
            // A server error shows the same empty state as having no messages.
            if (m.showServerError != null && !m.showServerError.consumed) {
                val e = m.showServerError.consume()
                if (e != null) {
                    requireView().findViewById<FrameLayout>(ViewIds.frTabs).gone()
                    requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView).gone()
                    requireView().findViewById<LinearLayout>(ViewIds.lyEmpty).visible()
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = false

                }
            }
        }

        viewModel.getMessageTypes().observe(viewLifecycleOwner) { m ->
            if (m == null) return@observe
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = m.showProgress
            requireView().findViewById<View>(ViewIds.hack).setVisibility(if (m.showProgress) View.VISIBLE else View.GONE)
            if (m.showSuccess != null && !m.showSuccess.consumed) {
                val inboxTypes = m.showSuccess.consume()
                if (inboxTypes != null) {
                    // Tabs are rebuilt from scratch on each types delivery, so a repeated delivery
                    // doesn't duplicate them.
                    requireView().findViewById<TabLayout>(ViewIds.messagesTabs).removeAllTabs()

                    //Add the All tab
                    val tab = requireView().findViewById<TabLayout>(ViewIds.messagesTabs).newTab()
                    // The All tab's tag is "", and onTabSelected passes it to filterByType.
                    tab.text = getFilterTitle("")
                    tab.tag = ""
                    requireView().findViewById<TabLayout>(ViewIds.messagesTabs).addTab(tab)

                    //Add the other tabs
                    buildFilterTabs(inboxTypes).sortedWith(TabComparator()).forEach {
                        if(it.text != MessageCenterDestinations.SERVICES_HOME.value && it.text != MessageCenterDestinations.SERVICES_SERVICE_DETAIL.value) {
                            requireView().findViewById<TabLayout>(ViewIds.messagesTabs).addTab(it)
                        }
                    }
                    // Index 0 is the All tab, so each rebuild ends with All as the active tab.
                    val allTab = requireView().findViewById<TabLayout>(ViewIds.messagesTabs).getTabAt(0)
                    allTab?.select()

                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = false
                }
            }
            if (m.showServerError != null && !m.showServerError.consumed) {
                val e = m.showServerError.consume()
                if (e != null) {
                    requireView().findViewById<FrameLayout>(ViewIds.frTabs).gone()
                    requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView).gone()
                    requireView().findViewById<LinearLayout>(ViewIds.lyEmpty).visible()
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = false
                }
            }
        }

        viewModel.getUnreadCountLiveData().observe(viewLifecycleOwner) { m ->
            if (m == null) return@observe
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = m.showProgress
            requireView().findViewById<View>(ViewIds.hack).setVisibility(if (m.showProgress) View.VISIBLE else View.GONE)
            if (m.showSuccess != null && !m.showSuccess.consumed) {
                val count = m.showSuccess.consume()
                if (count != null) {
                    // Stores the count first, because updateBadge reads the field rather than a
                    // parameter.
                    unreadCount = count
                    updateBadge()
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = false
                }
            }

            if (m.showServerError != null && !m.showServerError.consumed) {
                val e = m.showServerError.consume()
                if (e != null) {
                    requireView().findViewById<FrameLayout>(ViewIds.frTabs).gone()
                    requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView).gone()
                    requireView().findViewById<LinearLayout>(ViewIds.lyEmpty).visible()
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.messagesSwipeRefresh).isRefreshing = false
                    // An error resets the count to 0, so the badge is hidden.
                    unreadCount = 0
                    updateBadge()

                }
            }
        }
    }

    fun onItemSwiped(item: Any, position: Int) {
        // Only inbox messages can be deleted; a header row returns here without changing the list.
        item as? InboxMessage ?: return
        // The row leaves the list at once, while the SDK delete waits for the snackbar outcome
        // below.
        inboxAdapter.removeAtPosition(position)
        // Set by undo: the undo snackbar replaces this one, which then reports a consecutive dismiss.
        var undone = false

        Snackbar.make(
            requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView),
            getString(R.string.notifications_snackbar_deleteItem),
            Snackbar.LENGTH_SHORT
        )
            .setAction(getString(R.string.mipedido_list_undo)) {
                undone = true
                // Puts the same item back at its old position.
                inboxAdapter.addAt(position, item)
                Snackbar.make(
                    requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView),
                    getString(R.string.notifications_snackbar_undoAction),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            .addCallback(object : Snackbar.Callback() {
                // The message is only deleted for good once the snackbar times out or is replaced without an undo
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // A timeout or replacement by another snackbar deletes the message. Undo or a
                    // swipe-away leaves it in the inbox, even though the row stays removed
                    // from the list until the next refresh.
                    if (!undone && (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE)) {
                        deleteMessage2(item)
                        if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                            // Only a timeout refreshes the view model; a consecutive dismiss
                            // deletes the message without refreshing.
                            viewModel.refreshInbox()
                        }
                    }
                }
            })
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_message_center, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again through hide and show transactions refreshes the inbox, since
        // those transactions don't run onResume.
        if (!hidden) {
            viewModel.refreshInbox()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the inbox each time the fragment resumes.
        viewModel.refreshInbox()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered before setupViews, but LiveData holds values back until the
        // view lifecycle reaches STARTED, after this method returns, so setupViews has run before
        // the first delivery.
        observeViewModel()
        setupViews()
    }
}

/**
 * Swipe-to-delete for the message center list: the swiped row's item and position go to
 * [MessageCenterFragment.onItemSwiped], which decides what to remove.
 */
class ItemSwipeCallback(
    context: Context,
    private val fragment: MessageCenterFragment
) : com.lannenia.mioxxo.utils.SwipeToDeleteCallback(context) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read at swipe time; a null from getItem stops here without calling the
        // fragment.
        val position = viewHolder.bindingAdapterPosition
        val item = fragment.inboxAdapter.getItem(position) ?: return
        // The fragment decides what to remove, and rows that aren't messages are ignored there.
        fragment.onItemSwiped(item, position)
    }
}
