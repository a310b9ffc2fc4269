package com.lannenia.mioxxo.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.dashboard3.AccountFragment
import app.dashboard3.HomeFragment
import app.dashboard3.MessageCenterFragment
import app.dashboard3.ValneRelListFragment
import app.home.nav.HomeNavigator
import app.navigation.FlowType
import app.session.AppPreferences
import app.viewmodel.DashboardViewModel
import app.viewmodel.MessageCenterViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import com.lannenia.mioxxo.ui.coupons.ProductsByCouponActivity
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.ui.events.AccessDetailActivity
import com.lannenia.mioxxo.ui.events.ContestAwardsActivity
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.ui.parcel.ParcelActivity
import com.lannenia.mioxxo.ui.premia.ZallaVexActivity
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity
import com.lannenia.mioxxo.ui.tem.TemActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.ListenableBottomNavigationView
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.UiModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import intents.IntentFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracking.ScreenTrackable
import java.util.Stack
import javax.inject.Inject

/**
 * The main shell: four tabs (home, coupon book, notifications, account), each with its own stack
 * of fragment tags in [tabStacks]; the fragments live in R.id.frame_container and the visible one
 * is the top of the current tab's stack. "GO_TO_SOMEWHERE" in the intent picks where it opens.
 */
class HomeActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var homeNavigator: HomeNavigator

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var deliveryDb: MiOxxoDatabase

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /** One stack of fragment tags per tab, keyed by the tab name. */
    val tabStacks: HashMap<String, Stack<String>> = hashMapOf(
        TAB_HOME to Stack(),
        TAB_COUPONBOOK to Stack(),
        TAB_NOTIFICATIONS to Stack(),
        TAB_ACCOUNT to Stack()
    )

    var currentTab: String? = null
        private set

    private var currentFragment: Fragment? = null

    private lateinit var bottomNavView: ListenableBottomNavigationView

    private val messageCenterViewModel: MessageCenterViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MessageCenterViewModel::class.java)
    }

    /**
     * Kept as one stored reference so the same observer instance is used each time.
     */
    private val messageCenterStateObserver: (UiModel<Exception, Int>) -> Unit = ::observeMessageCenterState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        launched = true
        bottomNavView = findViewById(R.id.bottomNavView)
        bottomNavView.addOnNavigationItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener { item ->
            tabOf(item.itemId)?.let { tab -> selectTab(tab) }
            true
        })
        if (savedInstanceState == null) {
            selectTab(TAB_HOME)
            routeTo(intent)
        } else {
            // The fragment manager has restored the tabs' fragments; their stacks come back from
            // the saved state, and selecting the shown tab again finds its top fragment.
            @Suppress("UNCHECKED_CAST")
            (savedInstanceState.getSerializable(STATE_TAB_STACKS) as? HashMap<String, Stack<String>>)?.let { tabStacks.putAll(it) }
            selectTab(savedInstanceState.getString(STATE_CURRENT_TAB) ?: TAB_HOME)
        }
        messageCenterViewModel.getUnreadCountLiveData().observe(this, Observer(messageCenterStateObserver))
    }

    /** The login state the tabs share (the home header, the coupon book). */
    private val dashboardViewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The log-in or sign-up started from the tabs (LoginDialogFragment, the home's buttons:
        // request 11) tells them the user is now signed in.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            dashboardViewModel.onLoginStateChanged(true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        routeTo(intent)
    }

    override fun onResume() {
        super.onResume()
        messageCenterViewModel.refreshUnreadCount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_TAB_STACKS, tabStacks)
        outState.putString(STATE_CURRENT_TAB, currentTab)
    }

    override fun onDestroy() {
        launched = false
        super.onDestroy()
    }

    fun setCurrentFragment(fragment: Fragment) {
        currentFragment = fragment
    }

    /**
     * Back pops the current tab's stack; on a tab's first fragment it goes back to the home tab,
     * and on the home tab's first fragment it leaves the app.
     */
    override fun onBackPressed() {
        val tab = currentTab
        val stack = tab?.let { tabStacks[it] }
        when {
            stack != null && stack.size > 1 -> {
                val leaving = supportFragmentManager.findFragmentByTag(stack.pop())
                val showing = supportFragmentManager.findFragmentByTag(stack.peek())
                supportFragmentManager.beginTransaction().apply {
                    leaving?.let { remove(it) }
                    showing?.let { show(it) }
                }.commitAllowingStateLoss()
                showing?.let { setCurrentFragment(it) }
                showBottomNavigation()
            }
            tab != TAB_HOME -> bottomNavView.selectedItemId = R.id.navigation_home
            else -> super.onBackPressed()
        }
    }

    fun showBottomNavigation() {
        bottomNavView.visibility = View.VISIBLE
    }

    fun hideBottomNavigation() {
        bottomNavView.visibility = View.GONE
    }

    /** The dot on the account tab (a physical card waiting to be replaced). */
    fun showAccountBadgeDefault() {
        bottomNavView.getOrCreateBadge(R.id.navigation_account).isVisible = true
    }

    fun removeBadgeView(itemId: Int) {
        bottomNavView.removeBadge(itemId)
    }

    /**
     * Shows the tab's top fragment, creating the tab's first fragment on its first visit, and
     * hides the fragment shown before.
     */
    private fun selectTab(tab: String) {
        if (tab == currentTab) return
        val stack = tabStacks.getValue(tab)
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        val fragment = if (stack.isEmpty()) {
            val root = rootFragmentOf(tab)
            val tag = "${root::class.java.simpleName}:${root.hashCode()}"
            stack.push(tag)
            transaction.add(R.id.frame_container, root, tag)
            root
        } else {
            supportFragmentManager.findFragmentByTag(stack.peek())?.also { transaction.show(it) }
        }
        transaction.commitNow()
        currentTab = tab
        fragment?.let { setCurrentFragment(it) }
    }

    private fun rootFragmentOf(tab: String): Fragment = when (tab) {
        // The home tab's dashboard gets the intent extras, so it can open what they ask for.
        TAB_HOME -> HomeFragment.newInstance(intent?.extras)
        TAB_COUPONBOOK -> ValneRelListFragment.newInstance(true, null)
        TAB_NOTIFICATIONS -> MessageCenterFragment.newInstance(true)
        else -> AccountFragment()
    }

    private fun tabOf(itemId: Int): String? = when (itemId) {
        R.id.navigation_home -> TAB_HOME
        R.id.navigation_couponbook -> TAB_COUPONBOOK
        R.id.navigation_notifications -> TAB_NOTIFICATIONS
        R.id.navigation_account -> TAB_ACCOUNT
        else -> null
    }

    /**
     * "GO_TO_SOMEWHERE" names the place to open, with the id its sender puts under its own key or
     * under the destination's name: the coupon book, the promotions, the top-up or services flows,
     * Premia and its details, the delivery home's order types and the event, parcel and punch-card
     * screens. An experience, an event brand room, a brand room and a push payment come without it.
     */
    private fun routeTo(intent: Intent?) {
        val extras = intent?.extras ?: return
        extras.getString("exclusiveExperience")?.let {
            return IntentFactory.startActivity(this, TemActivity::class.java, "idExperiencia" to it, "idTokenSuperApp" to session.getBearerToken())
        }
        extras.getString("brandroom_event")?.let {
            return IntentFactory.startActivity(this, SpecialBrandroomActivity::class.java, SpecialBrandroomActivity.PARAM_BRANDROOM_ID to it,
                SpecialBrandroomActivity.GO_TO_RANKING_PAGE to extras.getBoolean("brandroom_event_leaderboard"))
        }
        extras.getString("brandroom")?.let { return IntentFactory.startActivity(this, ProductsByCouponActivity::class.java, "BANNER_ID" to it) }
        if (extras.getBoolean("payment_is_push")) return startActivity(Intent(this, LanreLixActivity::class.java).putExtras(extras))
        val destination = extras.get("GO_TO_SOMEWHERE") as? String ?: return
        when (destination) {
            "coupons", "my_coupons", "almost_expired_coupons", "coupon_detail",
            "GO_TO_IN_STORE_COUPONS_DETAIL", MessageCenterDestinations.INSTORE_COUPONS.value -> {
                bottomNavView.selectedItemId = R.id.navigation_couponbook
                // A coupon's id opens its detail over the coupon book.
                extras.getString("COUPON_ID")?.let {
                    IntentFactory.startActivity(this, InValneRelActivity::class.java, "GO_TO_IN_STORE_COUPONS_DETAIL" to true, "COUPON_ID" to it)
                }
            }
            "promotions_home" -> homeNavigator.showHomeWithBundle(intent.extras)
            "tae_home", "top_ups", "carrier_detail", "carrier_specific" ->
                homeNavigator.showHomeByType(FlowType.TOPUPS, 0)
            "services_home", "services_service_detail" ->
                homeNavigator.showHomeByType(FlowType.SERVICES, 0)
            "GO_TO_PREMIA", MessageCenterDestinations.PREMIA_DASHBOARD.value,
            MessageCenterDestinations.PREMIA_BASE_MECHANIC.value, MessageCenterDestinations.BPO_DETAIL.value,
            MessageCenterDestinations.REWARD_DETAIL.value, MessageCenterDestinations.PREMIA_CARD.value ->
                // "GO_TO_PREMIA" is no message-center destination: it opens the tabs on no flow.
                // A mechanic, promotion or reward travels under the destination's own name.
                if (session.isPremiaAvailable()) homeNavigator.showMechanicTab("", if (destination == "GO_TO_PREMIA") MessageCenterDestinations.UNKNOWN.value else destination,
                    extras.get(destination)?.toString()?.toIntOrNull() ?: -1)
                else homeNavigator.showMainScreen()
            "GO_TO_PREMIA_NOT_ARRIVED" -> homeNavigator.showMainScreen()
            "GO_TO_PUNCH_CARD_DETAIL" -> IntentFactory.startActivity(this, ZallaVexActivity::class.java,
                "GO_TO_PUNCH_CARD_DETAIL" to true, "PUNCH_CARD_ID_PARAM" to extras.getString("PUNCH_CARD_ID_PARAM"))
            MessageCenterDestinations.EVENT.value -> IntentFactory.startActivity(this, AccessDetailActivity::class.java,
                "ACCESS_SHOWROOM_ID" to extras.getString("ACCESS_SHOWROOM_ID"), "ACCESS_ORDER_ID" to extras.getString("ACCESS_ORDER_ID"))
            MessageCenterDestinations.EVENT_AWARD.value ->
                IntentFactory.startActivity(this, ContestAwardsActivity::class.java, "ACCESS_CONTEST_ID" to extras.getString(destination))
            // The senders store GO_DELIVERY or GO_TO_SUPER, which the order type picker reads.
            "delivery_home", "delivery_home_super" -> homeNavigator.showOrderTypeDialog()
            "delivery_category" -> startActivity(Intent(this, ProductCategoriesActivity::class.java).putExtras(extras))
            "GO_TO_PARCEL_DETAIL" -> IntentFactory.startActivity(this, ParcelActivity::class.java,
                "GO_TO_PARCEL_DETAIL" to true, "ID_SERVICE" to extras.getString("PARCEL_PUSH_ID_SERVICE"), "COME_FROM_PUSH" to true)
            "GO_TO_DELIVERY_NOT_ARRIVED" -> IntentFactory.startActivity(this, OnboardingActivity::class.java, "GO_TO_DELIVERY_NOT_ARRIVED" to true)
        }
    }

    /**
     * Suspends the caller until every table is cleared on the IO dispatcher.
     */
    private suspend fun clearDeliveryDbInBackground() {
        withContext(Dispatchers.IO) {
            deliveryDb.clearAllTables()
        }
    }


    private suspend fun runOnBlockedAccount() {
        onBlockedAccount()
    }

    /**
     * A blocked account can't go on: once the user acknowledges it, the local data is cleared and
     * the app starts again from MainActivity.
     */
    private fun onBlockedAccount() {
        val dialog = CustomDialogFragment.newInstance(
            getString(R.string.blockedAccountDialog_title_callingEnabled),
            getString(R.string.blockedAccountDialog_message_callingDisabled),
            getString(R.string.blockedAccountDialog_ok_buttonTitle),
            "",
            cancelable = false,
            icon = "bloqueo"
        )
        dialog.listener = object : CustomDialogFragment.CustomDialogListener {
            override fun positiveButtonClickListener() {
                GlobalScope.launch { clearDeliveryDbInBackground() }
                session.clearSession()
                startActivity(Intent(this@HomeActivity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finishAffinity()
            }

            override fun negativeButtonClickListener() {}
        }
        if (!isFinishing) {
            dialog.show(supportFragmentManager, "BLOCKED_ACCOUNT_DIALOG")
        }
    }

    /** The unread messages as a number on the notifications tab; none removes it. */
    private fun observeMessageCenterState(state: UiModel<Exception, Int>) {
        state.showSuccess?.consume()?.let { unread ->
            if (unread > 0) {
                bottomNavView.getOrCreateBadge(R.id.navigation_notifications).number = unread
            } else {
                removeBadgeView(R.id.navigation_notifications)
            }
        }
    }

    companion object {
        const val TAB_HOME = "HOME"
        const val TAB_COUPONBOOK = "COUPONBOOK"
        const val TAB_NOTIFICATIONS = "NOTIFICATIONS"
        const val TAB_ACCOUNT = "ACCOUNT"
        private const val STATE_TAB_STACKS = "TAB_STACKS"
        private const val STATE_CURRENT_TAB = "CURRENT_TAB"

        private var launched = false

        /** Whether a HomeActivity is alive, so a deep link doesn't start a second one. */
        fun isLaunched(): Boolean = launched
    }
}
