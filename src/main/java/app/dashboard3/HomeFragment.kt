/*
 * Runs the home dashboard screen. onViewCreated sets up the lists, click handlers and app-bar
 * listener, then observes the dashboard, banner, order-type, address and login live data, and
 * finally calls refreshDashboard. The results come back through onDashboardState, onBannersState
 * and the order-type observer. Delivery entries share state with the address flow: showEmpty,
 * together with the load's receiver code, decides in onAddressesState whether the location screen
 * opens or the order-type dialog shows. The companion and the small invokable classes at the end
 * give helper classes access to the fragment's state, prefs, analytics and navigator.
 * AddressLoadLauncher reads the saved addresses on Dispatchers.IO and then routes the user on the
 * main thread.
 */
package app.dashboard3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import addresses.AddressesViewModel
import app.adapters3.BannerAdapter3
import app.adapters3.DashboardAdapter
import app.analytics3.EventTracker
import app.dao.AddressDao
import app.home.nav.HomeNavigator
import app.session.AppPreferences
import app.viewmodel.DashboardViewModel
import app.viewmodel.DashboardViewModel2
import app.parcel.rating.PostViewModel
import com.eldevex.oxxo_core.profile.model.Migration
import com.eldevex.oxxo_core.profile.model.UserCards
import com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel
import com.lannenia.mioxxo.utils.ActivacionDialogoFragment
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase
import com.eldevex.oxxo_core.dashboard.model.BannerDashboard
import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModel
import com.eldevex.oxxo_core.oxxo_services.model.ExclusiveExperiences
import com.eldevex.oxxo_core.oxxo_services.model.HomeFeature
import com.eldevex.oxxo_core.posting.PostDetail
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity
import com.lannenia.mioxxo.ui.tem.AllExperiencesActivity
import com.lannenia.mioxxo.ui.webview.WebViewActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources.SharedPrefsHelper
import app.analytics3.AnalyticsScreens
import app.analytics3.CouponEvents
import app.ui.binding.HomeFragmentBinding
import intents.IntentFactory
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import tracking.ScreenTrackable

/**
 * The home tab's dashboard (the first fragment of HomeActivity's "HOME" tab): the features of
 * GET dashboard as sections (DashboardAdapter), the home banners, the GO / SUPER order types and
 * the exclusive experiences. A feature, banner or order type that needs a delivery address goes
 * through the address checks of the *Coroutine / *Loader classes beside this one.
 */
class HomeFragment : Fragment(), ScreenTrackable {

    /**
     * Read on Dispatchers.IO by AddressLoadLauncher to decide where a delivery entry goes; like
     * every lateinit field here, it must be injected before any method that reads it runs.
     */
    @Inject
    lateinit var addressDao: AddressDao

    /**
     * Handed unchanged to each DashboardAdapter that showDashboard builds.
     */
    @Inject
    lateinit var configCatManager: ConfigCatManager

    @Inject
    lateinit var database: MiOxxoDatabase

    /** The tab's HomeNavigator (HomeFragmentInjector.setRemoteDependency). */
    @Inject
    lateinit var analyticsRepository: HomeNavigator

    @Inject
    lateinit var tracker: Tracker

    /**
     * Exposed as analytics; OpenCouponsAction sends both of its coupon events through it.
     */
    @Inject
    lateinit var analyticsTracker: EventTracker

    /** The session (HomeFragmentInjector.setRepositoryDependency). */
    @Inject
    lateinit var homeState: AppPreferences

    /**
     * Builds every view model below. They are lazy, so the first access must come after injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read-only aliases: session returns homeState, and both homeNavigator and navigator return
     * analyticsRepository, so all three navigator names reach the same instance.
     */
    val session: AppPreferences get() = homeState
    val homeNavigator: HomeNavigator get() = analyticsRepository
    val navigator: HomeNavigator get() = analyticsRepository
    val analytics: EventTracker get() = analyticsTracker

    /**
     * Set in onAttach; onVerticalSelected and OpenCouponsAction write to it, so they only work
     * once the fragment is attached.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Set in onCreateView; the companion handlers and the app-bar listener reach every view
     * through it, so touching it earlier throws.
     */
    lateinit var binding: HomeFragmentBinding

    /** Set when a delivery entry found no saved address: the loaded addresses decide what opens. */
    var showEmpty = false

    /** The banner target to open once the user has an address (request codes 31 and 32). */
    var pendingAddress: String? = null

    /**
     * The request code of the latest onActivityResult, stored whatever the result code was;
     * helpers read it through getActivityRequestCode.
     */
    private var activityRequestCode = 0

    /** The adapter of the home banner carousel (rvHomeBanners), which BannerAutoScrollTimer pages through. */
    var experiencesAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Lazy because requireActivity needs an attached fragment; the first access happens in
     * onViewCreated.
     */
    private val bannersAdapter: BannerAdapter3 by lazy { BannerAdapter3(requireActivity()) }
    /**
     * Non-null only while more than one banner is shown; onResume restarts it, onPause cancels it,
     * and onBannersState replaces it.
     */
    private var bannerTimer: BannerAutoScrollTimer? = null

    /** The finished deliveries still waiting for a rating (PostFlowKt). */
    var posts: MutableList<PostDetail> = mutableListOf()

    /** The parcel service's view model: the finished deliveries (PostFlowKt) and the user's status. */
    val profileViewModel: PostViewModel by lazy {
        // Scoped to this fragment, so it outlives configuration changes but not the fragment.
        ViewModelProviders.of(this, viewModelFactory).get(PostViewModel::class.java)
    }

    // The loyalty cards of the home (PremiaCards.kt): GET user cards, the card message and badge.
    val cardViewModel: CardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CardViewModel::class.java)
    }
    lateinit var preferences: SharedPreferences
    lateinit var userBlockedDialog: ActivacionDialogoFragment

    /** The Premia account status of the user's card ("Active", "Temporary Block", ...). */
    var accountStatus: String = ""
    /**
     * sessionId only reads accountStatus and setSelectedAddress only overwrites it; neither
     * touches a session or an address.
     */
    val sessionId: String get() = accountStatus
    fun setSelectedAddress(status: String) { accountStatus = status }

    /** The support phone while the card status chyron shows, else empty. */
    var currentTag: String = ""
    var migration: Migration? = null
    /**
     * Private state changed through setter functions so outside helpers can update it; cardList
     * and the two flags below it have setters but no getter in this class.
     */
    private var userCards: List<UserCards> = emptyList()
    fun getUserCards(): List<UserCards> = userCards
    fun setUserCards(cards: List<UserCards>) { userCards = cards }
    private var cardList: List<UserCards> = emptyList()
    fun setCardList(cards: List<UserCards>) { cardList = cards }
    private var premiaLinked = false
    fun setPremiaLinked(linked: Boolean) { premiaLinked = linked }
    private var activationShown = false
    fun setActivationShown(shown: Boolean) { activationShown = shown }

    /** A user status other than ACTIVE (requestUserStatus) shows the blocked-user dialog. */
    fun observeUserBlocking() {
        // Bound to viewLifecycleOwner, so this must be called while the view exists; every
        // emission is passed to onUserStatusLoaded.
        profileViewModel.statusLiveData.observe(viewLifecycleOwner) { event -> onUserStatusLoaded(event) }
    }

    /**
     * The fragment-scoped source of the dashboard, banner and order-type live data that
     * onViewCreated observes.
     */
    private val viewModel: DashboardViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel2::class.java)
    }

    /**
     * Public, and also reachable through getAddressViewModel, because helpers call loadAddress on
     * it; its results come back through onAddressesState.
     */
    val addressViewModel: AddressesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AddressesViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Loaded here so prefs is ready before any view or click handler can write to it.
        prefs = SharedPrefsHelper.getSharedPreferences(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dashboard sections scroll vertically, and the banners scroll horizontally in their
        // own list.
        binding.rvDashboard.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHomeBanners.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvHomeBanners.adapter = bannersAdapter
        // A clicked item that is not a BannerDashboard is ignored by the safe cast.
        bannersAdapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
            override fun onClick(view: View, position: Int, item: Any?) {
                (item as? BannerDashboard)?.let(::openBanner)
            }
        })
        // binding.root is the pull-to-refresh layout; a pull and the retry button both request the
        // dashboard and the banners again.
        binding.root.setOnRefreshListener { refreshDashboard() }
        binding.tvRetryButton.setOnClickListener { refreshDashboard() }
        // Each order-type card passes the clicked view and this fragment to a new
        // CartPreferencesAction.
        binding.cvTypeOrderGO.setOnClickListener { store -> CartPreferencesAction(store, this).invoke() }
        binding.cvTypeOrderSuper.setOnClickListener { store -> CartPreferencesAction(store, this).invoke() }
        // The guest's header opens the log-in or the sign-up as the login prompt does: the result
        // (request 11) comes back to HomeActivity.
        binding.viewAnonymousComponent.loginButton.setOnClickListener { openOnboarding("GO_TO_LOGIN") }
        binding.viewAnonymousComponent.registerButton.setOnClickListener { openOnboarding("GO_TO_REGISTER") }
        // The Ref holders are created once here, so the listener keeps its offset and state values
        // from one offset callback to the next.
        binding.homeDashboardAppbar.addOnOffsetChangedListener(
            AppBarOffsetListener(Ref.FloatRef(), Ref.IntRef(), this, binding.homeToolbar.height,
                0, binding.homeToolbar.height, Ref.IntRef())
        )

        // Every observer uses viewLifecycleOwner, so it is dropped with the view and added again
        // when the view is recreated.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { state -> onDashboardState(state) }
        viewModel.getBannersLiveData().observe(viewLifecycleOwner) { uiModel -> onBannersState(uiModel) }
        val orderTypeObserver = OrderTypeObserver(this)
        // One OrderTypeObserver is created per view and reused for every emission.
        viewModel.getOrderTypesLiveData().observe(viewLifecycleOwner) { uiModel -> orderTypeObserver.onOrderTypeUpdate(uiModel) }
        addressViewModel.getGetAddressState().observe(viewLifecycleOwner) { state -> onAddressesState(state) }
        // The login state lives in the activity-scoped DashboardViewModel, so a sign-in or
        // sign-out elsewhere redraws this header.
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(DashboardViewModel::class.java)
            .getLoginState().observe(viewLifecycleOwner) { showLoginState() }
        // Called once directly so the header is right before the first login-state emission
        // arrives.
        showLoginState()

        // The first load. Later loads come from a pull, the retry button, a saved address or
        // retryLocation.
        refreshDashboard()
    }

    override fun onResume() {
        super.onResume()
        // Restarts scrolling only when onBannersState created a timer, which means there is more
        // than one banner.
        bannerTimer?.start()
    }

    override fun onPause() {
        // The timer is cancelled before super.onPause so it does not page banners while the screen
        // is hidden.
        bannerTimer?.cancel()
        super.onPause()
    }

    private fun openOnboarding(flag: String) {
        // The activity starts onboarding, so the result goes to the activity and not to this
        // fragment's onActivityResult; the flag extra is set to true.
        requireActivity().startActivityForResult(IntentFactory.createIntent(requireActivity(), OnboardingActivity::class.java,
            flag to true), 11)
    }

    /** The header greets the signed-in user by name; a guest gets the log-in and sign-up buttons. */
    private fun showLoginState() {
        // The bearer token alone decides the header. Exactly one of the two components is visible,
        // and the title changes with it.
        val signedIn = session.hasBearerToken()
        binding.viewAnonymousComponent.root.visibility = if (signedIn) View.GONE else View.VISIBLE
        binding.viewLoggedInComponent.root.visibility = if (signedIn) View.VISIBLE else View.GONE
        binding.hfpersonalWelcomeTitle.text = if (signedIn) getString(com.lannenia.mioxxo.R.string.myCardScreen_Welcome_title, session.getFullName())
            else getString(com.lannenia.mioxxo.R.string.homeScreenAnonymous_header)
    }

    /** Asks again for the dashboard and the banners of the user's city. */
    fun refreshDashboard() {
        viewModel.requestDashboard()
        // The banners are requested for the city id stored in the session.
        viewModel.requestBanners(session.getCityId())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stored before the result check, so even a cancelled result changes the code that helpers
        // read.
        activityRequestCode = requestCode
        if (resultCode == Activity.RESULT_OK) {
            // Back from onboarding or the address screens with an address: load it, and let the
            // result open what was asked for (the pending banner target included).
            addressViewModel.loadAddress(requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards only the request code and grant results; the permission names are not passed
        // on.
        onPermissionsResult(requestCode, grantResults)
    }

    private fun onDashboardState(state: DashboardViewModel2.DashboardScreenUiModel?) {
        // A null state is ignored; otherwise the spinner always follows showProgress.
        if (state == null) return
        binding.root.isRefreshing = state.showProgress
        // Each event is read through consume(), and only a non-null result is applied.
        state.showSuccess?.consume()?.let { response ->
            binding.llEmptyScreenLayout.visibility = View.GONE
            showDashboard(response.data)
        }
        (state.showServerError ?: state.showClientError)?.consume()?.let { error ->
            binding.rvDashboard.visibility = View.GONE
            binding.llEmptyScreenLayout.visibility = View.VISIBLE
            binding.tvErrorMessage.text = error.title
        }
    }

    private fun showDashboard(dashboard: DashboardModel) {
        // True if any SERVICES feature is enabled. For example, with [SERVICES disabled, SERVICES
        // enabled] the result is true, and with no SERVICES feature it is false. TOPUPS is checked
        // the same way on the next line.
        val servicesEnabled = Ref.BooleanRef().apply { element = dashboard.features.any { it.type == "SERVICES" && it.isEnable } }
        val topupsEnabled = Ref.BooleanRef().apply { element = dashboard.features.any { it.type == "TOPUPS" && it.isEnable } }
        binding.rvDashboard.visibility = View.VISIBLE
        // A new adapter is built for every successful response. The arguments are positional, so
        // their order must match the DashboardAdapter constructor.
        binding.rvDashboard.adapter = DashboardAdapter(
            session.hasBearerToken(),
            dashboard,
            ExtraFeatureHandler,
            ::openHomeFeature,
            ::openExperience,
            DashboardTypeHandler(servicesEnabled, topupsEnabled, this),
            { navigator.showDashboard() },
            { _, _ -> navigator.showDashboard() },
            { _, _ -> navigator.showDashboard() },
            configCatManager,
            { startActivity(IntentFactory.createIntent(requireActivity(), AllExperiencesActivity::class.java, emptyArray())) }
        )
    }

    /**
     * Chooses the opener by alias. DELIVERY and SUPER both go through the address check, and any
     * other alias goes to HomeFeatureOpener. The return type is Any because the branches return
     * different types.
     */
    private fun openHomeFeature(feature: HomeFeature): Any = when (feature.alias) {
        "PREMIA" -> PremiaWebViewOpener(feature, this).open()
        "COUPONS" -> OpenCouponsAction(this).invoke()
        "DELIVERY", "SUPER" -> AddressLoadLauncher(this, feature).invoke()
        else -> HomeFeatureOpener(this, feature).open()
    }

    private fun openExperience(experience: ExclusiveExperiences) {
        // The list starts empty and ExclusiveExperiencesLoader fills it. The work runs on
        // GlobalScope's default dispatcher, outside the fragment's lifecycle.
        val addresses = Ref.ObjectRef<List<Address>>().apply { element = emptyList() }
        GlobalScope.launch {
            with(ExclusiveExperiencesLoader(addresses, this@HomeFragment, experience)) { load() }
        }
    }

    private fun openBanner(banner: BannerDashboard) {
        // Same pattern as openExperience: an empty address holder is passed to the banner
        // coroutine, which runs on GlobalScope.
        val addresses = Ref.ObjectRef<List<Address>>().apply { element = emptyList() }
        GlobalScope.launch {
            LoadBannerAddressesCoroutine(addresses, this@HomeFragment, banner).invoke(this)
        }
    }

    private fun onBannersState(uiModel: UiModel<ApiError, com.eldevex.oxxo_core.dashboard.model.BannersDashboardModelResponse>?) {
        // With no banners, the carousel is hidden and the empty state is shown, but the adapter
        // still gets the empty list.
        uiModel?.showSuccess?.consume()?.let { response ->
            val hasBanners = response.data.isNotEmpty()
            binding.viewContainerHomeBanners.visibility = if (hasBanners) View.VISIBLE else View.GONE
            binding.viewEmptyStateHomeBanners.visibility = if (hasBanners) View.GONE else View.VISIBLE
            bannersAdapter.setNewContent(response.data)
            experiencesAdapter = bannersAdapter
            // The old timer is cancelled before it is replaced, so two timers never page at once.
            // For example, three banners start a new timer, while one or zero leave bannerTimer
            // null.
            bannerTimer?.cancel()
            // More than one banner scrolls by itself, one page every five seconds.
            bannerTimer = if (response.data.size > 1) BannerAutoScrollTimer(this).also { it.start() } else null
        }
    }

    private fun onAddressesState(state: AddressesViewModel.GetAddressScreenUiModel?) {
        state?.showSuccess?.consume()?.let { result ->
            val addresses = result.response.addresses
            // showEmpty is set by a delivery entry that found no saved address. If the server also
            // has none, the location screen opens and its result comes back with code 16.
            if (showEmpty && addresses.isEmpty()) {
                startActivityForResult(IntentFactory.createIntent(requireActivity(), DeliveryLocationActivity::class.java, emptyArray()), 16)
            } else if (addresses.isNotEmpty()) {
                // Each address is saved on Dispatchers.IO while the dashboard is refreshed right
                // away, so the refresh does not wait for the saves.
                GlobalScope.launch(Dispatchers.IO) {
                    addresses.forEach { AddressSaver(this@HomeFragment, it).save() }
                }
                refreshDashboard()
                // A delivery entry (an order type, a feature, back from the location screens with
                // 16) goes on to the order type, which opens the delivery home for an address; the
                // banners' codes (31, 32) keep their own target.
                if (result.receiver == 0 || result.receiver == 16) navigator.showOrderTypeDialog()
            }
            // Cleared after every successful load, whichever branch ran. So with showEmpty false
            // and an empty list, only this reset happens.
            showEmpty = false
        }
    }

    /** Opens a feature's page in the web view, titled with the feature's title. */
    fun openUrlPage(url: String, title: String, alias: String) {
        // The URL, title and alias travel as the three WEB_VIEW_ extras.
        startActivity(IntentFactory.createIntent(requireActivity(), WebViewActivity::class.java,
            arrayOf("WEB_VIEW_URL" to url, "WEB_VIEW_TITLE" to title, "WEB_VIEW_ALIAS" to alias)))
    }

    fun callPhoneWithPermission() {
        // ACTION_CALL dials straight away, which Android allows only when the CALL_PHONE
        // permission has been granted.
        startActivity(Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:" + getString(com.lannenia.mioxxo.R.string.faqScreen_callCenter_phoneNumber))))
    }

    fun retryLocation() {
        // Retrying a location only reloads the dashboard and banners.
        refreshDashboard()
    }

    companion object {
        /**
         * The two header states that handleOffsetChanged stores in lastState.
         */
        private const val STATE_EXPANDED = 0
        private const val STATE_COLLAPSED = 1

        /** The extras of HomeActivity's intent become the arguments (the "GO_TO_SOMEWHERE" routes). */
        fun newInstance(extras: Bundle?) = HomeFragment().apply { arguments = extras }

        /**
         * These companion functions let outside helpers read and set fragment state;
         * activityRequestCode is private, so getActivityRequestCode is its only outside reader.
         */
        fun getAddressViewModel(fragment: HomeFragment): AddressesViewModel = fragment.addressViewModel

        fun setShowEmpty(fragment: HomeFragment, showEmpty: Boolean) {
            fragment.showEmpty = showEmpty
        }

        fun setPendingAddress(fragment: HomeFragment, target: String?) {
            fragment.pendingAddress = target
        }

        fun getActivityRequestCode(fragment: HomeFragment): Int = fragment.activityRequestCode

        /** The cart opens on the vertical picked (GO or SUPER). */
        fun onVerticalSelected(fragment: HomeFragment, type: String) {
            // Writes both flags every time, so a type other than GO or SUPER sets both to false.
            SharedPrefsHelper.putPreference(fragment.prefs, "GO_TO_SUPER", type == "SUPER")
            SharedPrefsHelper.putPreference(fragment.prefs, "GO_DELIVERY", type == "GO")
        }

        /** Shows the GO and SUPER order types the dashboard offers; none hides their row. */
        fun orderTypeView(fragment: HomeFragment, uiModel: UiModel<ApiError, OrderTypeModelResponse>) {
            uiModel.showSuccess?.consume()?.let { response ->
                val stores = response.data?.stores.orEmpty()
                val go = stores.firstOrNull { it.type == "GO" }
                val superStore = stores.firstOrNull { it.type == "SUPER" }
                go?.let { fragment.binding.cvTypeOrderGO.setTypeOrder(it) }
                superStore?.let { fragment.binding.cvTypeOrderSuper.setTypeOrder(it) }
                fragment.binding.cvTypeOrderGO.visibility = if (go != null) View.VISIBLE else View.GONE
                fragment.binding.cvTypeOrderSuper.visibility = if (superStore != null) View.VISIBLE else View.GONE
                fragment.binding.llVerticals.visibility = if (stores.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        /**
         * Pull-to-refresh works only with the app bar fully open; the toolbar title shows once it
         * has collapsed past collapseThreshold and hides again under expandThreshold.
         */
        fun handleOffsetChanged(
            previousOffset: Ref.FloatRef,
            lastState: Ref.IntRef,
            owner: HomeFragment,
            collapseThreshold: Int,
            expandThreshold: Int,
            toolbarHeight: Int,
            scrollState: Ref.IntRef,
            appBarLayout: AppBarLayout,
            verticalOffset: Int
        ) {
            // verticalOffset is zero when the app bar is fully open and negative as it collapses,
            // so offset grows while collapsing.
            val offset = -verticalOffset.toFloat()
            // Pull-to-refresh is allowed only at offset zero, so a drag on a partly collapsed
            // header does not trigger a refresh.
            owner.binding.root.isEnabled = verticalOffset == 0
            // 1 while collapsing, -1 while expanding, 0 when the offset is unchanged.
            scrollState.element = when {
                offset > previousOffset.element -> 1
                offset < previousOffset.element -> -1
                else -> 0
            }
            previousOffset.element = offset
            // For example, totalScrollRange 300, toolbarHeight 56 and collapseThreshold 20 give
            // 264: offset 270 collapses the header, and offset 100 keeps the last state.
            val collapsedAt = appBarLayout.totalScrollRange - toolbarHeight + collapseThreshold
            // Between the two thresholds the last state is kept, so small scrolls near either edge
            // do not flip the title back and forth.
            val state = when {
                offset >= collapsedAt -> STATE_COLLAPSED
                offset <= expandThreshold -> STATE_EXPANDED
                else -> lastState.element
            }
            // The title is set only when the state changes; collapsed shows the welcome text, and
            // expanded clears it.
            if (state != lastState.element) {
                lastState.element = state
                owner.binding.homeToolbar.title = if (state == STATE_COLLAPSED) owner.binding.hfpersonalWelcomeTitle.text else ""
            }
        }
    }
}

/**
 * Stores the coupon source in prefs, sends one event with a source bundle, tracks a combined event
 * string on two screens, and then opens coupons through the navigator.
 */
class OpenCouponsAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        SharedPrefsHelper.putPreference(fragment.prefs, "coupon_source", "coupon_dashboard_button")
        val couponBundle = Bundle()
        couponBundle.putString("coupon_source", "coupon_dashboard_button")
        val couponStoredEvent = fragment.analytics.event(CouponEvents.clickToValneRel, couponBundle)
        couponStoredEvent.send(track = true)
        val couponViewEvent = "${CouponEvents.clickToValneRel}|coupon_source:mycoupons_button"
        fragment.analytics.setEvent(couponViewEvent).trackAppEvent(fragment.requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
        fragment.analytics.setEvent(couponViewEvent).trackAppEvent(fragment.requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)
        fragment.navigator.openCoupons()
    }
}

class OpenLanreLixAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // Starts the activity from the fragment's activity with the quick-payments flag, not for a
        // result.
        val context: Context = fragment.requireActivity()
        context.startActivity(IntentFactory.createIntent(fragment.requireActivity(), LanreLixActivity::class.java, arrayOf("GO_TO_QUICK_PAYMENTS" to true)))
    }
}

class ClosePanelAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // A thin wrapper so the panel can be closed by code that holds only a function.
        fragment.navigator.closePanel()
    }
}

class DismissBannerAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // Shows the survey dialog through the navigator.
        fragment.navigator.showSurveyDialog()
    }
}

/**
 * The routing for the DELIVERY and SUPER features. It needs the saved addresses before it can
 * choose a screen, so the choice runs after a database read.
 */
class AddressLoadLauncher(
    private val fragment: HomeFragment,
    private val homeFeature: HomeFeature
) : () -> Unit {
    override fun invoke() {
        // Written inside the coroutine and read afterwards on the main thread.
        var addresses = emptyList<Address>()
        // Loads the saved addresses, then routes the user depending on the delivery feature state
        GlobalScope.launch {
            // The async block is awaited at once, so the launch ends only after the main-thread
            // routing has finished.
            async(Dispatchers.IO) {
                addresses = fragment.addressDao.getAllAddresses()
                // The session's have-addresses flag is updated before any routing, whatever branch
                // follows.
                fragment.session.setHaveAddresses(addresses.isNotEmpty())

                withContext(Dispatchers.Main) {
                // The fragment may have detached during the database read, and the calls below
                // need an attached fragment.
                if (!fragment.isAdded) return@withContext
                // The branches are checked in order. A signed-in user with no addresses triggers a
                // server load with showEmpty set. A first-time user with no addresses gets
                // onboarding with code 16. Any saved address leads to a refresh. Otherwise the
                // location screen opens with code 16.
                if (homeFeature.isEnable) {
                    when {
                        fragment.session.hasBearerToken() && addresses.isEmpty() -> {
                            fragment.showEmpty = true
                            fragment.addressViewModel.loadAddress()
                        }
                        fragment.session.isFirstTimeDeliveryOpened() && addresses.isEmpty() -> {
                            fragment.startActivityForResult(IntentFactory.createIntent(fragment.requireActivity(),
                                OnboardingActivity::class.java, arrayOf("GO_TO_DELIVERY_ARRIVED" to true)), 16)
                        }
                        addresses.isNotEmpty() -> fragment.refreshDashboard()
                        else -> {
                            fragment.startActivityForResult(IntentFactory.createIntent(fragment.requireActivity(),
                                DeliveryLocationActivity::class.java, emptyArray()), 16)
                        }
                    }
                } else {
                    // A disabled feature opens onboarding with the not-arrived flag, started from
                    // the activity and not for a result.
                    fragment.activity?.startActivity(IntentFactory.createIntent(fragment.requireActivity(),
                        OnboardingActivity::class.java, arrayOf("GO_TO_DELIVERY_NOT_ARRIVED" to true)))
                }
                }
            }.await()
        }
    }
}
