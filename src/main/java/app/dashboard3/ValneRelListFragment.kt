/*
 * Shows in-store coupons as a paged two-column grid under tabs, loading pages through a
 * fragment-scoped CouponsViewModel and reacting to its LiveData states. onViewCreated reads
 * preferences, subscribes the observers and builds the adapter and listeners. It then opens a
 * detail activity from launch extras, selects a tab (whose listener calls fetchCoupons), or shows
 * a login dialog when there is no bearer token. fetchCoupons resets the list and records
 * couponType, while reaching the bottom of the scroll container calls loadNextPage, whose page
 * onCouponsState appends before restoring the saved scroll. Coupon activation is guarded by
 * activatingCoupon and couponToActivate, and its outcome arrives in onCouponActivationState.
 */
package app.dashboard3

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.eldevex.oxxo_core.in_store.coupons.model.ValneRelListResponse
import com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity
import com.lannenia.mioxxo.ui.in_store.coupons.SearchValneRelActivity
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.showSuccessToast
import app.session.AppPreferences
import app.checkout5.LoginDialogFragment
import app.adapters3.ValneRelAdapter
import app.home.nav.HomeNavigator
import tracking.ScreenTrackable
import app.resources.BottomNavigationVariant
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.CouponEvents
import app.analytics3.EventTracker
import app.viewmodel.CouponsViewModel
import app.viewmodel.DashboardViewModel
import intents.IntentFactory
import errors.ApiError
import skeleton.ShimmerDirection
import skeleton.ShimmerLayoutType
import skeleton.ShimmerRepeatMode
import skeleton.Skeleton
import skeleton.SkeletonScreen
import com.lannenia.mioxxo.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.store_coupons_list_fragment.*
import org.json.JSONObject

/**
 * Depends on the four injected fields below being set before onViewCreated and onResume; reading a
 * lateinit field earlier throws UninitializedPropertyAccessException.
 */
class ValneRelListFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    internal lateinit var navigator: HomeNavigator

    companion object {
        /**
         * Stores the caller's extras, which may be null, under "EXTRA_BUNDLE" beside the root
         * flag. onViewCreated reads that bundle to choose between opening a coupon detail, showing
         * the redeemed tab or loading the default list.
         */
        fun newInstance(isRoot: Boolean, extras: Bundle?) =
            ValneRelListFragment().apply {
                with(Bundle()) {
                    putBundle("EXTRA_BUNDLE", extras)
                    putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRoot)
                    arguments = this
                }
            }
    }

    /**
     * Tab position compared against the selected TabLayout position to decide when the "redeemed"
     * coupon type is loaded.
     */
    val redeemedTabIndex = 1

    /**
     * Lazy so viewModelFactory is injected before first use; this model is scoped to the fragment,
     * while sharedViewModel is scoped to the hosting activity so its login state is shared with
     * whatever else that activity hosts.
     */
    private val viewModelLazy = lazy { ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java) }
    private val viewModel by viewModelLazy
    private val sharedViewModel by lazy { ViewModelProviders.of(requireActivity(), viewModelFactory).get(DashboardViewModel::class.java) }
    /**
     * Null until the first progress state binds a skeleton, which is why every hide goes through a
     * safe call.
     */
    private var skeletonScreen: SkeletonScreen? = null
    private lateinit var valneRelAdapter: ValneRelAdapter
    /**
     * Set only when an activation request starts; onCouponActivationState returns early while it
     * is uninitialized, so a redelivered state before any press is ignored.
     */
    private lateinit var couponToActivate: Pair<StoreCoupon, Int>
    /**
     * True from the redeem request until its success or error is handled; while true, a press on a
     * different coupon only rebinds that row and a second press on the same coupon does nothing.
     */
    private var activatingCoupon = false
    /**
     * Index of the default tab; its branch in the tab listener and every fallback that returns to
     * the default list compare against it.
     */
    var currentTabIndex = 0
        private set
    /**
     * Set on the first onResume and never cleared, so restoreTabSelection does nothing until the
     * fragment has resumed once.
     */
    private var resumed = false
    private val spanCount = 2

    /**
     * Total reported by the last non-empty page; onScrollLoadMore stops requesting pages once the
     * adapter holds this many items.
     */
    private var totalCoupons = 0
    /**
     * Type sent with every page request; fetchCoupons overwrites it, but a login refresh before
     * any fetch uses this initial value.
     */
    private var couponType = "coupons_for_you"
    private val pageSize = 20
    /**
     * Offset of the first page, passed by fetchCoupons and by login refreshes; the shown code
     * never changes it from 0.
     */
    private var currentOffset = 0
    /**
     * Offset reported by the server for the last page received. The next page asks for offset +
     * pageSize, so a page reporting 20 leads to a request for 40.
     */
    private var offset = 0
    /**
     * Blocks overlapping page requests; set by loadNextPage and cleared on any success, error,
     * refresh or new fetch.
     */
    private var loadingNextPage = false

    /**
     * Set by loadNextPage with the scroll position saved below, so that appending the next page
     * returns the user to where they were.
     */
    private var scrollRestorePending = false
    private var savedScrollX = 0
    private var savedScrollY = 0

    /**
     * Updated only when a non-empty "redeemed" page arrives; an empty redeemed response leaves the
     * previous value.
     */
    private var redeemedTotal: Int = 0
    /**
     * Stops a fast double tap from launching two detail activities; cleared when the detail
     * returns with request code 28.
     */
    private var detailOpened = false

    /**
     * The synthetic view accessors used by every later method resolve against the view inflated
     * here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.store_coupons_list_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends the in-store view event twice, first to the backend and attribution providers and then
     * to analytics with the coupon_source preference, then tracks the screen under two screen
     * names. prefs is already set because onViewCreated runs before onResume, and a missing source
     * is reported as "unknown".
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        oxxolytics.setContext(requireContext())
        val eventBundle = Bundle()
        oxxolytics
            .setEventDetails(CouponEvents.viewInValneRel, appsFlyerName = "coupons - view in-store coupons af")
            .sendToProviders(eventBackend = true, eventAppsFlyer = true)
        eventBundle.putString("coupon_source", prefs.getString("coupon_source", null) ?: "unknown")
        oxxolytics
            .setEventDetails(CouponEvents.viewInValneRel, eventBundle)
            .sendToProviders(eventAnalytics = true)
        val triggeredFrom = prefs.getString("coupon_source", null) ?: "unknown"
        val screen = "View In-store Coupons|coupon_source:$triggeredFrom"
        oxxolytics.setEvent(screen).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
        oxxolytics.setEvent(screen).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)
    }

    /**
     * prefs must be read first because the tab listener and the welcome check use it. Observers
     * are registered before the adapter exists, which is harmless because LiveData delivers only
     * once the view lifecycle is at least started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())

        observeViewModels()

        setupViews()
        val extras = arguments?.getBundle("EXTRA_BUNDLE")
        // Without a bearer token nothing is fetched here; the list loads only after the login
        // dialog succeeds and onCouponRefreshed runs.
        if (session.hasBearerToken()) {
            when {
                // The detail activity receives just the coupon id; on this path and the "Cupon"
                // path below the list itself is not fetched.
                extras != null && extras.containsKey("COUPON_ID") -> startActivity(
                    IntentFactory.createIntent(
                        requireActivity(),
                        InValneRelActivity::class.java,
                        arrayOf<Pair<String, Any?>>(
                            "GO_TO_IN_STORE_COUPONS_DETAIL" to true,
                            "COUPON_ID" to extras.getString("COUPON_ID", "")
                        )
                    )
                )
                // The extra is cast to StoreCoupon and passed whole, so the detail screen can show
                // it without looking it up by id.
                extras != null && extras.containsKey("Cupon") -> startActivity(
                    IntentFactory.createIntent(
                        requireActivity(),
                        InValneRelActivity::class.java,
                        arrayOf<Pair<String, Any?>>(
                            "GO_TO_IN_STORE_COUPONS_DETAIL" to true,
                            "IN_STORE_COUPONS_PARAM" to (extras.getSerializable("Cupon") as StoreCoupon)
                        )
                    )
                )
                // Selecting a different tab lets the tab listener fetch. Re-selecting the current
                // tab only fires the empty onTabReselected, so in that case the fetch is made
                // directly. The default branch below follows the same rule.
                extras != null && extras.containsKey("active_coupons") -> {
                if (valneRelLayout.selectedTabPosition != redeemedTabIndex) {
                    valneRelLayout.getTabAt(redeemedTabIndex)?.select()
                } else {
                    fetchCoupons(couponType = "redeemed")
                }
            }
                else -> {
                    if (valneRelLayout.selectedTabPosition != currentTabIndex) {
                        valneRelLayout.getTabAt(currentTabIndex)?.select()
                    } else {
                        fetchCoupons("")
                    }
                }
            }
        } else {
            // Shown as a guest dialog; see showLoginDialog.
            showLoginDialog()
        }

        // Runs whether or not the user is logged in.
        showWelcomeIfFirstTime()
    }

    private lateinit var prefs: SharedPreferences
    private fun showWelcomeIfFirstTime() {
        // The flag is written only after the dialog is shown, so the welcome appears on the first
        // visit and never again for these preferences.
        if (!prefs.getBoolean("FIRST_TIME_COUPONS_OPEN", false)) {
            navigator.showInStoreDialog(R.drawable.ic_store_coupons_info, getString(R.string.welcomemessage_coupons_text))
            SharedPrefsHelper.putPreference(prefs, "FIRST_TIME_COUPONS_OPEN", true)
        }
    }

    /**
     * Bound to viewLifecycleOwner so the observers are removed with the view and registered again
     * when it is recreated.
     */
    private fun observeViewModels() {
        viewModel.getValneRelList().observe(viewLifecycleOwner, Observer(::onCouponsState))
        viewModel.getRedeemInStoreResult().observe(viewLifecycleOwner, Observer(::onCouponActivationState))
        // A successful login reloads the current coupon type from the first page.
        sharedViewModel.getLoginState().observe(viewLifecycleOwner, Observer {
            onCouponRefreshed(it)
        })
    }

    private fun setupViews() {
        textInValneRelTitle.text = getText(R.string.coupons_home_title)

        // The callback receives the coupon, whether its activate button was pressed and its
        // adapter position. The login check comes first, so a logged-out user gets the dialog and
        // the row is rebound with the unchanged coupon.
        valneRelAdapter = ValneRelAdapter { storeCoupon, activatePressed, position ->
            when {
                session.hasBearerToken().not() -> {
                    showLoginDialog()
                    valneRelAdapter.updateCoupon(storeCoupon, position)
                }
                activatePressed -> {
                    when {
                        // Spin-exclusive coupons open their deep link instead of being redeemed,
                        // and they never set activatingCoupon.
                        storeCoupon.isSpinExclusive -> requireActivity().openAnyUrlControlledException(Intent(Intent.ACTION_VIEW, Uri.parse(storeCoupon.deepLink)))
                        // Only one activation runs at a time; the coupon and its position are
                        // stored so the result handler can update the right row.
                        !activatingCoupon -> {
                            activatingCoupon = true
                            couponToActivate = Pair(storeCoupon, position)
                            viewModel.redeemCouponIfIdle(session.getCityId(), storeCoupon.id.toString())
                        }
                        // Another coupon pressed while an activation is running just has its row
                        // rebound; the running activation is not affected.
                        storeCoupon.id != couponToActivate.first.id -> valneRelAdapter.updateCoupon(storeCoupon, position)
                    }
                }
                // A tap outside the activate button opens the detail at most once until
                // onActivityResult clears detailOpened.
                detailOpened.not() -> {
                    detailOpened = true
                    // Request code 28 identifies the coupon detail screen in onActivityResult
                    startActivityForResult(
                        IntentFactory.createIntent(
                            requireActivity(),
                            InValneRelActivity::class.java,
                            arrayOf<Pair<String, Any?>>(
                                "GO_TO_IN_STORE_COUPONS_DETAIL" to true,
                                "IN_STORE_COUPONS_PARAM" to storeCoupon
                            )
                        ), 28
                    )
                }
            }
        }
        ivBackArrow.setOnClickListener { onBackClicked(it) }
        ivInValneRelSearchButton.setOnClickListener { onSearchClicked(it) }
        // The grid sits inside a NestedScrollView, so paging listens to the container's scroll
        // rather than to the RecyclerView.
        rvValneRel.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        rvValneRel.adapter = valneRelAdapter
        setupTabListener()
        nsValneRelContainer.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, x, y, oldX, oldY -> onScrollLoadMore(v, x, y, oldX, oldY) })
    }

    /**
     * Only onTabSelected acts, so tapping the tab that is already selected neither refetches nor
     * tracks.
     */
    private fun setupTabListener() {
        valneRelLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { tabSelected ->
                    textInValneRelAmount.text = ""
                    when (tabSelected.position) {
                        // The position is matched against the default tab first and the redeemed
                        // tab second. Any other position also loads the default type "" and, in
                        // addition, sends the view event to all three providers.
                        currentTabIndex -> {
                            oxxolytics.setContext(requireContext())
                            val triggeredFrom = prefs.getString("coupon_source", null) ?: "unknown"
                            val screenName = "View In-store Coupons|coupon_source:$triggeredFrom"
                            oxxolytics
                                .setEvent(screenName)
                                .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                            oxxolytics
                                .setEvent(screenName)
                                .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)
                            fetchCoupons("")
                        }
                        redeemedTabIndex -> {
                            oxxolytics
                                .setEvent(CouponEvents.viewRedeemedCoupons)
                                .sendToProviders(eventAnalytics = true, eventBackend = true)

                            fetchCoupons(couponType = "redeemed")
                        }
                        else -> {
                            fetchCoupons("")
                            oxxolytics.setContext(requireContext())
                            oxxolytics
                                .setEventDetails(CouponEvents.viewInValneRel, appsFlyerName = "coupons - view in-store coupons af")
                                .sendToProviders(eventAnalytics = true, eventBackend = true, eventAppsFlyer = true)
                            val triggeredFrom = prefs.getString("coupon_source", null) ?: "unknown"
                            val screenName = "View In-store Coupons|coupon_source:$triggeredFrom"
                            oxxolytics
                                .setEvent(screenName)
                                .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                            oxxolytics
                                .setEvent(screenName)
                                .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)
                        }
                    }
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Each event is taken only if not yet consumed and is then consumed, so a redelivered state
     * after view recreation does not repeat the toast, snackbar or tracking.
     */
    private fun onCouponActivationState(uiModel: UiModel<*, *>?) {
        uiModel ?: return
        if (!this::couponToActivate.isInitialized) return
        // On success the returned barcode is written into the stored coupon object, and the row is
        // rebound with it so the activated state is shown.
        uiModel.showSuccess?.takeIf { !it.consumed }?.consume<RedeemInStoreCouponResponse>()?.let {
            couponToActivate.first.barcode = it.response.barcode
            valneRelAdapter.updateCoupon(couponToActivate.first, couponToActivate.second)
            // Reads couponToActivate, so it must run before the flag is cleared and another
            // activation can replace the pair.
            trackCouponActivation(CouponEvents.couponRedeemed, "Activar cupon", true, "Activar cupon", true)
            couponToActivate.first.id

            val obj = JSONObject()
            val data = Bundle()
            // Carries the coupon id as a string under "_id" for the event sent below.
            data.putString("_id", couponToActivate.first.id.toString())

            for (k in data.keySet()) {
                val o = data.get(k)
                if (o != null) obj.put(k, o)
            }

            oxxolytics.setEventDetails(eventName = "Página Cupones|Activate Coupon", data = data).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.FAVORITE)
            activatingCoupon = false
            activity?.let { mActivity ->
                showSuccessToast(activity = mActivity, message = getString(R.string.coupon_activated_success), yOffset = BottomNavigationVariant.HAS_BOTTOM_NAVIGATION.padding)
            }
        }
        // On either error the original coupon is rebound and the flag is cleared, so the user can
        // press activate again.
        uiModel.showClientError?.takeIf { !it.consumed }?.consume<ApiError>()?.let {
            valneRelAdapter.updateCoupon(couponToActivate.first, couponToActivate.second)

            Snackbar.make(rvValneRel, getString(R.string.internetconection_error_toast), Snackbar.LENGTH_SHORT).show()
            activatingCoupon = false
        }
        uiModel.showServerError?.takeIf { !it.consumed }?.consume<ApiError>()?.let {
            valneRelAdapter.updateCoupon(couponToActivate.first, couponToActivate.second)
            Snackbar.make(rvValneRel, getString(R.string.location_searchaddress_error_text), Snackbar.LENGTH_SHORT).show()
            activatingCoupon = false
        }
    }

    /**
     * Only a consumed value of true acts; false or null returns. The refresh cancels any running
     * search, clears the list and asks for the first page of the current couponType.
     */
    private fun onCouponRefreshed(loginState: DashboardViewModel.LoginStateUiModel) {
        when (loginState.getShowSuccess()?.consume<Boolean>()) {
            true -> {
                viewModel.cancelSearchJob()
                loadingNextPage = false
                valneRelAdapter.clearCoupons()
                viewModel.fetchSearchCoupons(session.getCityId(), couponType, currentOffset, pageSize)
            }
            else -> return
        }
    }

    /**
     * Handles progress, success and both error kinds in one pass, and each part runs only when its
     * field is present.
     */
    private fun onCouponsState(uiModel: UiModel<*, *>?) {
        uiModel ?: return

        // The skeleton covers the grid with 20 placeholder rows of the promotion skeleton layout;
        // errors are set invisible rather than gone, so the layout keeps their space.
        if (uiModel.showProgress) {
            rvValneRel.visibility = View.VISIBLE
            skeletonScreen = Skeleton.bind(rvValneRel)
                .adapter(valneRelAdapter)
                .shimmer(true)
                .count(20)
                .shimmerDirection(ShimmerDirection.LEFT_TO_RIGHT)
                .frozen(false)
                .duration(1200L)
                .load(R.layout.promotions_item_object_skeleton)
                .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
                .shimmerLayoutType(ShimmerLayoutType.LINEAR)
                .build()
                .show()
            flErrors.visibility = View.INVISIBLE
        }
        // Every result clears loadingNextPage and hides the skeleton, which lets the next scroll
        // request another page.
        uiModel.showSuccess?.consume<ValneRelListResponse>()?.let { couponLists ->
            loadingNextPage = false
            skeletonScreen?.hide()
            when {
                // The empty-state text depends on couponType. "redeemed" keeps the button with its
                // own label, and onRetryClick then sends the user to the default tab. An empty
                // response hides the grid even when earlier pages are already shown.
                couponLists.response.coupons.isEmpty() -> {
                    when (couponType) {
                        "" -> showErrorState(
                            View.VISIBLE,
                            getString(R.string.empty_coupons_text),
                            getString(R.string.empty_coupons_title),
                            errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_coupon_list_empty_state),
                            visibilityButton = View.GONE
                        )
                        "redeemed" -> showErrorState(
                            View.VISIBLE,
                            getString(R.string.emptyState_couponsActivated_text),
                            getString(R.string.emptyState_couponsActivated_title),
                            getString(R.string.emptyState_couponsActivated_button),
                            errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_coupon_list_empty_state)
                        )
                        "close_to_expire" -> showErrorState(
                            View.VISIBLE,
                            getString(R.string.coupons_emptysection_text),
                            errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_expired_coupons_empty),
                            visibilityButton = View.GONE,
                            visibilityTitle = View.GONE
                        )
                        "archived" -> showErrorState(
                            View.VISIBLE,
                            getString(R.string.coupons_archived_emptyState),
                            errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_expired_coupons_empty),
                            visibilityButton = View.GONE,
                            visibilityTitle = View.GONE
                        )
                        else -> showErrorState(
                            View.VISIBLE,
                            getString(R.string.empty_coupons_text),
                            getString(R.string.empty_coupons_title),
                            errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_coupon_list_empty_state),
                            visibilityButton = View.GONE
                        )
                    }
                }
                else -> {
                    // For a non-empty page the rows are appended, and the offset and total are
                    // taken from the response meta. For example, a total of 45 shows "45
                    // resultados", and paging stops once 45 items are loaded.
                    flErrors.visibility = View.GONE
                    rvValneRel.visibility = View.VISIBLE
                    if (couponType == "redeemed") {
                        redeemedTotal = couponLists.response.meta.total
                    }
                    valneRelAdapter.addCoupons(couponLists.response.coupons)
                    offset = couponLists.response.meta.offset
                    totalCoupons = couponLists.response.meta.total
                    textInValneRelAmount.text = "$totalCoupons resultados"
                    restoreScrollPosition()
                }
            }
        }

        // A failed page leaves the loaded items in the adapter but hides the grid behind the error
        // view, whose retry button asks for the failed page again.
        if (uiModel.showClientError?.consume<ApiError>() != null) {
            loadingNextPage = false
            skeletonScreen?.hide()
            showErrorState(
                View.VISIBLE,
                getString(R.string.location_searchaddress_errorconection_text),
                getString(R.string.location_searchaddress_errorconection_title),
                errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
            )
            rvValneRel.visibility = View.GONE
        }
        if (uiModel.showServerError?.consume<ApiError>() != null) {
            loadingNextPage = false
            skeletonScreen?.hide()
            showErrorState(
                View.VISIBLE,
                getString(R.string.location_searchaddress_error_text),
                getString(R.string.location_searchaddress_error_title),
                errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
            )
            rvValneRel.visibility = View.GONE
        }
    }

    /**
     * The scroll is posted so it runs after the grid has been laid out with the appended rows;
     * NestedScrollView clamps scrollTo to its content height, so an immediate call could land
     * short.
     */
    private fun restoreScrollPosition() {
        if (scrollRestorePending) {
            rvValneRel.post { scrollToSavedPosition() }
            scrollRestorePending = false
        }
    }

    private fun scrollToSavedPosition() {
        nsValneRelContainer.scrollTo(savedScrollX, savedScrollY)
    }


    /**
     * Builds one bundle with the coupon id, name and the source "home_coupons". It sends the event
     * to analytics and the backend, with the two named providers switched by the boolean flags,
     * and then again under the attribution name. It finally tracks the redeemed screen, both plain
     * and with source, id and name appended.
     */
    private fun trackCouponActivation(event: String, facebookName: String, onFacebook: Boolean, firebaseName: String, onFirebase: Boolean) {
        val data = Bundle()
        data.putInt(AnalyticsKeys.getCouponIdKey(), couponToActivate.first.id)
        data.putString(AnalyticsKeys.getCouponNameKey(), couponToActivate.first.name)
        data.putString(AnalyticsKeys.getSourceKey(), "home_coupons")
        oxxolytics
            .setEventDetails(event, data, facebookName, firebaseName)
            .sendToProviders(eventFirebase = onFirebase, eventAnalytics = true, eventBackend = true, eventFacebook = onFacebook)
        oxxolytics.setContext(requireContext())
        oxxolytics
            .setEventDetails(eventName = event, data = data, appsFlyerName = "coupons -coupon redeemed af")
            .sendToProviders(eventAppsFlyer = true)

        oxxolytics.setEvent(AnalyticsScreens.getCouponRedeemedScreen()).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
        var eventLabel = AnalyticsScreens.getCouponRedeemedScreen()
        eventLabel = "$eventLabel|source:home_coupons|coupon_id:${couponToActivate.first.id}|coupon_name:${couponToActivate.first.name}"
        oxxolytics.setEvent(eventLabel).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
    }

    /**
     * Fills the shared error view and always hides the grid, whatever visibility is passed for the
     * container. A null image falls back to ic_error, and the retry button is always wired to
     * onRetryClick.
     */
    fun showErrorState(visibility: Int, errorMessage: String = "", errorTitle: String = "", errorButtonText: String = getString(R.string.errorView_retryButton), errorImage: Drawable? = null, visibilityButton: Int = View.VISIBLE, visibilityTitle: Int = View.VISIBLE) {
        flErrors.visibility = visibility
        valneRelErrorView.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        valneRelErrorView.findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        valneRelErrorView.findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(errorImage ?: ContextCompat.getDrawable(requireContext(), R.drawable.ic_error))
        valneRelErrorView.findViewById<TextView>(ViewIds.errorRetryButton).text = errorButtonText
        valneRelErrorView.findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener { onRetryClick(it) }
        valneRelErrorView.findViewById<TextView>(ViewIds.errorRetryButton).visibility = visibilityButton
        valneRelErrorView.findViewById<TextView>(ViewIds.errorTitle).visibility = visibilityTitle
        rvValneRel.visibility = View.GONE
    }

    /**
     * Worked example: with items loaded and offset 20, the retry asks for offset 40; with an empty
     * list it asks for offset 0.
     */
    private fun onRetryClick(view: View) {
        // On the redeemed tab, the button switches to the default tab rather than retrying. Other
        // types retry the page that failed: the next page if items are loaded, otherwise the first.
        if (couponType == "redeemed") valneRelLayout.getTabAt(currentTabIndex)?.select()
        else viewModel.fetchSearchCoupons(session.getCityId(), couponType, if (valneRelAdapter.itemCount > 0) offset + pageSize else currentOffset, pageSize)
    }

    /**
     * The last child of the container is its content. The bottom is reached when scrollY is at
     * least content height minus viewport height, and only while scrolling down. For example,
     * content of 3000 px in a 1200 px viewport triggers at y 1800 or more. Before the first page
     * both counts are 0, so nothing loads.
     */
    private fun onScrollLoadMore(view: NestedScrollView?, positionX: Int, positionY: Int, oldPositionX: Int, oldPositionY: Int) {
        if (view?.getChildAt(view.childCount - 1) != null) {
            if (positionY >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight && positionY > oldPositionY) {
                if (valneRelAdapter.itemCount != totalCoupons && !loadingNextPage) {
                    loadNextPage()
                }
            }
        }
    }

    /**
     * Called from outside the fragment. It goes to the redeemed tab, or refetches it if it is
     * already selected, and only in that case tracks the dashboard-button click under two screen
     * names.
     */
    fun restoreTabSelection() {
        if (resumed) {
            if (valneRelLayout.selectedTabPosition != redeemedTabIndex) {
                valneRelLayout.getTabAt(redeemedTabIndex)?.select()
            } else {
                fetchCoupons(couponType = "redeemed")
                val screenName = "${CouponEvents.clickToValneRel}|coupon_source:coupon_dashboard_button"
                oxxolytics
                    .setEvent(screenName)
                    .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                oxxolytics
                    .setEvent(screenName)
                    .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)
            }
        }
    }

    /**
     * Adds the dialog as a guest with commitAllowingStateLoss, so it can be shown after state is
     * saved. It needs an attached activity, because the !! throws when activity is null.
     */
    private fun showLoginDialog() {
        LoginDialogFragment.newInstance().apply {
            setGuestUser()
            this@ValneRelListFragment.activity?.supportFragmentManager!!.beginTransaction().add(this, "LOGIN_DIALOG").commitAllowingStateLoss()
        }
    }

    /**
     * The flags are set before the request so that scroll events arriving while it runs do not
     * start a second page. The current scroll is saved for restoreScrollPosition.
     */
    private fun loadNextPage() {
        scrollRestorePending = true
        loadingNextPage = true
        savedScrollX = nsValneRelContainer.scrollX
        savedScrollY = nsValneRelContainer.scrollY
        viewModel.fetchSearchCoupons(session.getCityId(), couponType, offset + pageSize, pageSize)
    }

    /**
     * Search opens only for logged-in users; otherwise the login dialog appears.
     */
    private fun onSearchClicked(view: View) {
        if (session.hasBearerToken()){
            activity?.run {
                startActivity(
                    IntentFactory.createIntent(
                        requireActivity(),
                        SearchValneRelActivity::class.java,
                        emptyArray<Pair<String, Any?>>()
                    )
                )
            }
        } else {
            showLoginDialog()
        }
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Cancelling the running search first keeps a late page of the old type from being appended to
     * the newly cleared list. Every call starts again from currentOffset, and order is passed
     * through unchanged.
     */
    fun fetchCoupons(couponType: String, order: String = "") {
        viewModel.cancelSearchJob()
        loadingNextPage = false
        valneRelAdapter.clearCoupons()
        this.couponType = couponType
        viewModel.fetchSearchCoupons(session.getCityId(), couponType, currentOffset, pageSize, order)
    }

    /**
     * Any result for request code 28 re-enables opening a detail; result codes 1 and 2 also return
     * to the default tab and reload it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 28 -> {
                detailOpened = false
                if (resultCode == 1 || resultCode == 2) {
                    if (valneRelLayout.selectedTabPosition != currentTabIndex) valneRelLayout.getTabAt(currentTabIndex)?.select()
                    else {
                        fetchCoupons("")
                    }
                }
            }
        }
    }
}
