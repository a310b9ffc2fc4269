/*
 * Runs the account tab. Each resume sets which sections show from the session's logged-in flag and
 * asks the profile view model to refresh. The result comes back through the observed uiState,
 * which fills the contact fields, stops the swipe spinner and shows or hides the error panel.
 * Click listeners are set once per view and send each row to an activity through open, and
 * whenLoggedIn shows the login dialog instead for anonymous users. Logging out clears the
 * preferences, the session store and the local tables, tells the shared dashboard view model, and
 * starts HomeActivity again.
 */
package app.dashboard3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics3.EventTracker
import app.dao.AddressDao
import app.home.nav.HomeNavigator
import app.session.AppPreferences
import app.session.SessionStore
import app.viewmodel.DashboardViewModel
import app.viewmodel.UserProfileViewModel
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.coupons.CouponsActivity
import com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.home.fragment.UnsuscribePremiaActivity
import com.lannenia.mioxxo.ui.invoices.MyInvoicesActivity
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.ui.more_about.MoreAboutActivity
import com.lannenia.mioxxo.ui.parcel.ParcelActivity
import com.lannenia.mioxxo.ui.payment_options.OverviewPaymentMethodsActivity
import com.lannenia.mioxxo.ui.settings.SettingsActivity
import com.lannenia.mioxxo.ui.shopping_list.ShoppingListActivity
import com.lannenia.mioxxo.ui.transaction_history.TransactionHistoryActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import intents.IntentFactory
import kotlinx.android.synthetic.main.account_fragment.view.*
import kotlinx.android.synthetic.main.logged_in_account.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * The account tab of HomeActivity. Each section opens the screen of its host: the settings
 * (profile, cards, push), help and legal, invoices, history, active orders and parcels.
 * Its fields are set by AccountFragmentInjector.
 */
class AccountFragment : Fragment(), ScreenTrackable {

    /**
     * Used only at logout, to delete every stored address.
     */
    @Inject lateinit var cacheManager: AddressDao
    @Inject lateinit var configCat: ConfigCatManager
    /**
     * All its tables are cleared at logout.
     */
    @Inject lateinit var deliveryDb: MiOxxoDatabase
    /**
     * Shows the login dialog for the anonymous header and for gated actions.
     */
    @Inject lateinit var notifier: HomeNavigator
    /**
     * In this class it gets only the logout event.
     */
    @Inject lateinit var tracker: Tracker
    @Inject lateinit var eventTracker: EventTracker
    /**
     * Its isLoggedIn decides visibility, gating and whether a refresh starts, and its full name
     * fills the logged-in title.
     */
    @Inject lateinit var session: AppPreferences
    @Inject lateinit var sessionProvider: SessionStore
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so it lasts as long as the fragment does.
     */
    private lateinit var userProfileViewModel: UserProfileViewModel
    /**
     * Scoped to the activity, so other fragments of the same activity that ask the same factory
     * get this same instance.
     */
    private lateinit var dashboardViewModel: DashboardViewModel

    /** The profile last loaded, sent to the profile and FAQ screens as PROFILE_DATA. */
    private var userProfile: UserProfile? = null

    /**
     * Pull-to-refresh works only if the root of this layout is a SwipeRefreshLayout, because every
     * spinner call is a safe cast on the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.account_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userProfileViewModel = ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel::class.java)
        dashboardViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(DashboardViewModel::class.java)

        // versionName never throws and gives an empty string on failure.
        view.txtVersionNameAccount.text = versionName()
        (view as? SwipeRefreshLayout)?.setOnRefreshListener { loadProfile() }

        setClickListeners(view)
        // Tied to viewLifecycleOwner, so the observer is removed with the view. A recreated view
        // gets the last state again, which is why events carry a consumed flag.
        userProfileViewModel.uiState.observe(viewLifecycleOwner, Observer { handleUiState(it) })
    }

    override fun onResume() {
        super.onResume()
        // Visibility is set from the session first, so the screen matches the session right after
        // a login or logout even if the refresh then fails.
        showLoginState()
        loadProfile()
    }

    /**
     * With no session no request starts, so the spinner set by a swipe must be stopped here or it
     * would keep turning.
     */
    private fun loadProfile() {
        if (session.isLoggedIn) {
            userProfileViewModel.refreshUserProfile()
        } else {
            (view as? SwipeRefreshLayout)?.isRefreshing = false
        }
    }

    /** Logged-in sections are shown only with a session; the anonymous header otherwise. */
    private fun showLoginState() {
        val view = view ?: return
        val loggedIn = session.isLoggedIn
        val loggedInVisibility = if (loggedIn) View.VISIBLE else View.GONE
        view.viewLoggedInComponent.visibility = loggedInVisibility
        view.buttonLogOutAccount.visibility = loggedInVisibility
        view.invoiceSection.visibility = loggedInVisibility
        view.viewAnonymousComponent.visibility = if (loggedIn) View.GONE else View.VISIBLE
        // Each resume hides the error panel; it shows again only on a new error.
        view.viewClientErrorComponent.visibility = View.GONE
        if (loggedIn) {
            // The title comes from the stored preferences, not from the loaded profile.
            view.txtLoggedInTitleAccount.text = session.getFullName()
        }
    }

    private fun handleUiState(model: UserProfileViewModel.UserProfileScreenUiModel?) {
        val view = view ?: return
        model ?: return
        (view as? SwipeRefreshLayout)?.isRefreshing = model.showProgress
        // Events already marked consumed are skipped, and consume() yields the result, so a
        // success is applied once.
        model.showSuccess?.takeIf { !it.consumed }?.consume()?.let { result ->
            view.viewClientErrorComponent.visibility = View.GONE
            // If the response has no data or profile, only the error panel is hidden and
            // userProfile keeps its earlier value.
            result.userProfile.data?.profile?.let { profile ->
                userProfile = profile
                // A null email or phone shows as blank text.
                view.txtLoggedInEmailAccount.text = profile.email ?: ""
                view.txtLoggedInCelphoneNumberAccount.text = profile.phone ?: ""
            }
        }
        // Client and server errors show the same panel, and tapping it retries loadProfile.
        model.showClientError?.takeIf { !it.consumed }?.consume()?.let {
            view.viewClientErrorComponent.visibility = View.VISIBLE
        }
        model.showServerError?.takeIf { !it.consumed }?.consume()?.let {
            view.viewClientErrorComponent.visibility = View.VISIBLE
        }
    }

    private fun setClickListeners(view: View) {
        view.viewAnonymousComponent.setOnClickListener { notifier.showLoginDialog() }
        view.viewClientErrorComponent.setOnClickListener { loadProfile() }

        // Profile: the settings host shows the profile editor from PROFILE_DATA
        view.viewLoggedInComponent.setOnClickListener {
            // Before the first successful load userProfile is null and the tap does nothing.
            userProfile?.let { open(SettingsActivity::class.java, "PROFILE_DATA" to it) }
        }
        // Not gated by whenLoggedIn, unlike the card image below it.
        view.accountManageCardButton.setOnClickListener {
            open(SettingsActivity::class.java, "GO_TO_MANAGE_CARD" to true)
        }
        view.imgCardPremia.setOnClickListener {
            whenLoggedIn { open(SettingsActivity::class.java, "GO_TO_MY_PREMIA_CARDS" to true) }
        }
        view.unsuscribePremiaButton.setOnClickListener { open(UnsuscribePremiaActivity::class.java) }
        view.notificationsItemAccount.setOnClickListener {
            open(SettingsActivity::class.java, "GO_TO_PUSH_NOTIFICATIONS_SETTINGS" to true)
        }

        // Orders and parcels
        view.accountActiveOrdersButton.setOnClickListener {
            // Gated actions open their screen only with a session; otherwise the login dialog
            // shows.
            whenLoggedIn { open(PostCheckoutActivity::class.java, "GO_TO_ACTIVE_ORDERS" to true) }
        }
        view.accountActiveParcelButton.setOnClickListener {
            whenLoggedIn { open(ParcelActivity::class.java, "GO_TO_ACTIVE_PARCEL_ORDERS" to true) }
        }
        view.transactionHistoryItemAccount.setOnClickListener {
            whenLoggedIn { open(TransactionHistoryActivity::class.java) }
        }
        view.addressesItemAccount.setOnClickListener {
            // The addresses list opens without a session check.
            open(AddressesListActivity::class.java, "GO_TO_ADDRESSES_LIST" to true)
        }
        view.couponsItemAccount.setOnClickListener {
            whenLoggedIn { open(CouponsActivity::class.java) }
        }
        view.optionsPaymentsItemAccount.setOnClickListener {
            whenLoggedIn { open(OverviewPaymentMethodsActivity::class.java) }
        }
        // The city: the location flow sends the user home again, and a signed-in user's profile
        // goes with it (the confirmation saves the city in it).
        view.LocationItemAccount.setOnClickListener {
            // userProfile is null for anonymous users or before the first load, and it is passed
            // as it is.
            open(LocationFlowActivity::class.java, LocationFlowActivity.EXTRA_SHOULD_SEND_HOME to true, "PROFILE_DATA" to userProfile)
        }
        view.actShoppingList.setOnClickListener {
            whenLoggedIn { open(ShoppingListActivity::class.java) }
        }

        // Invoices and tax IDs
        view.myRFCsItemAccount.setOnClickListener {
            // Not gated itself; with no session the invoice section is hidden by showLoginState.
            open(MyInvoicesActivity::class.java, "GO_TO_MY_RFC_S" to true)
        }
        view.myGeneratedInvoicesButton.setOnClickListener {
            open(MyInvoicesActivity::class.java, "GO_TO_GENERATED_INVOICES" to true)
        }

        // Help and legal
        view.accountFaqButton.setOnClickListener {
            // The FAQ screen gets the profile, which may be null, while the legal pages below get
            // only the fragment key.
            open(
                MoreAboutActivity::class.java,
                MoreAboutActivity.FRAGMENT_TO_SHOW to MoreAboutActivity.FAQ_FRAGMENT,
                "PROFILE_DATA" to userProfile
            )
        }
        view.accountTermsAndConditionsButton.setOnClickListener {
            open(
                MoreAboutActivity::class.java,
                MoreAboutActivity.FRAGMENT_TO_SHOW to MoreAboutActivity.TERMS_AND_CONDITIONS_FRAGMENT
            )
        }
        view.accountPrivacyPolicyButton.setOnClickListener {
            open(
                MoreAboutActivity::class.java,
                MoreAboutActivity.FRAGMENT_TO_SHOW to MoreAboutActivity.PRIVACY_POLICY_FRAGMENT
            )
        }

        // The button is visible only while logged in.
        view.buttonLogOutAccount.setOnClickListener { logOut() }
    }

    private fun whenLoggedIn(action: () -> Unit) {
        // The session is read at tap time, so a login made after the listener was set counts.
        if (session.isLoggedIn) action() else notifier.showLoginDialog()
    }

    private fun open(clazz: Class<*>, vararg params: Pair<String, Any?>) {
        // When the fragment is detached there is no context, and the tap is ignored.
        val ctx = context ?: return
        startActivity(IntentFactory.createIntent(ctx, clazz, params))
    }

    /** Clears the session and the local data, and reopens HomeActivity logged out. */
    private fun logOut() {
        // Sent before the session is cleared.
        tracker.send(HitBuilders.EventBuilder().setCategory("settings").setAction("logOut").build())
        session.clearAllData()
        sessionProvider.clearAll()
        // This IO coroutine belongs to no lifecycle, and launch returns at once. The deletion runs
        // on after the fragment goes, and HomeActivity may start before the tables are empty.
        GlobalScope.launch(Dispatchers.IO) {
            cacheManager.deleteAllAddresses()
            deliveryDb.clearAllTables()
        }
        // Cleared so the profile-based listeners stop sending the old profile.
        userProfile = null
        // Other users of the activity-scoped view model learn of the logout.
        dashboardViewModel.onLoginStateChanged(false)
        // When detached, the session and data are still cleared, but HomeActivity is not started.
        val ctx = context ?: return
        startActivity(IntentFactory.createIntent(ctx, HomeActivity::class.java, arrayOf<Pair<String, Any?>>()).apply {
            // With CLEAR_TOP, a HomeActivity already in the task has the activities above it
            // finished.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    private fun versionName(): String = try {
        // Any failure to look up the package, or a null versionName, gives an empty string.
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
