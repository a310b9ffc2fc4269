package com.lannenia.mioxxo.ui.home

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
import app.viewmodel.MessageCenterViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase as DeliveryDb
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.ListenableBottomNavigationView
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.UiModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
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
    lateinit var deliveryDb: DeliveryDb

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
        selectTab(TAB_HOME)
        routeTo(intent)
        messageCenterViewModel.getUnreadCountLiveData().observe(this, Observer(messageCenterStateObserver))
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
     * "GO_TO_SOMEWHERE" names the place to open: the coupon book, the promotions, the top-up or
     * services flows or Premia; any other value (delivery, brandrooms, experiences …) is left to
     * the home dashboard, which reads the extras itself.
     */
    private fun routeTo(intent: Intent?) {
        val destination = intent?.extras?.get("GO_TO_SOMEWHERE") as? String ?: return
        when (destination) {
            "coupons", "my_coupons", "almost_expired_coupons", "coupon_detail",
            "GO_TO_IN_STORE_COUPONS_DETAIL", MessageCenterDestinations.INSTORE_COUPONS.value ->
                bottomNavView.selectedItemId = R.id.navigation_couponbook
            "promotions_home" -> homeNavigator.showHomeWithBundle(intent.extras)
            "tae_home", "top_ups", "carrier_detail", "carrier_specific" ->
                homeNavigator.showHomeByType(FlowType.TOPUPS, 0)
            "services_home", "services_service_detail" ->
                homeNavigator.showHomeByType(FlowType.SERVICES, 0)
            "GO_TO_PREMIA", MessageCenterDestinations.PREMIA_DASHBOARD.value,
            MessageCenterDestinations.PREMIA_BASE_MECHANIC.value,
            MessageCenterDestinations.REWARD_DETAIL.value, MessageCenterDestinations.PREMIA_CARD.value ->
                // "GO_TO_PREMIA" is no message-center destination: it opens the tabs on no flow.
                if (session.isPremiaAvailable()) homeNavigator.showMechanicTab("", if (destination == "GO_TO_PREMIA") MessageCenterDestinations.UNKNOWN.value else destination)
                else homeNavigator.showMainScreen()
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

        private var launched = false

        /** Whether a HomeActivity is alive, so a deep link doesn't start a second one. */
        fun isLaunched(): Boolean = launched
    }
}
