/*
 * Shows a two-column grid of in-store promotions filtered by category tabs, with a skeleton
 * placeholder while loading, empty and error states, and login prompts for guest users. The view
 * models supply the data. Categories from PromotionsCategoriesViewModel rebuild the tabs.
 * Selecting a tab loads page one from PromotionsViewModel. Scrolling to the bottom of the
 * NestedScrollView requests the next page. Every result comes back through
 * onPromotionsStateChanged. The fields currentPage, total, selectedCategory, shouldScrollToTop and
 * restoreScrollPending are shared by the tab listener, the scroll listener and that observer, and
 * they decide which page is requested and where the view scrolls afterwards. Opening a detail,
 * searching and paging all check session.hasBearerToken() first and show the login dialog when
 * there is no token.
 */
package app.dashboard3

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsCategoriesModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.in_store.promotions.PromotionsCategoriesActivity
import com.lannenia.mioxxo.ui.in_store.promotions.SearchPromotionsActivity
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import app.promotions2.PromotionsCategoriesViewModel
import app.viewmodel.PromotionsViewModel
import app.session.AppPreferences
import app.home.nav.HomeNavigator
import app.adapters3.PromotionsAdapter
import app.checkout5.LoginDialogFragment
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PromotionEvents
import app.resources.SharedPrefsHelper
import tracking.ScreenTrackable
import intents.IntentFactory
import skeleton.ShimmerDirection
import skeleton.ShimmerLayoutType
import skeleton.ShimmerRepeatMode
import skeleton.Skeleton
import skeleton.SkeletonScreen
import kotlinx.android.synthetic.main.fragment_physical_store_promotions.*
import org.json.JSONObject
import javax.inject.Inject

class InStorePromotionsFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var homeNavigator: HomeNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Loads the category list, whose results arrive in onCategoriesStateChanged; both view models
     * are created lazily with the injected factory, so they must not be touched before injection.
     */
    val eventsViewModel: PromotionsCategoriesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(PromotionsCategoriesViewModel::class.java)
    }
    private val promotionsViewModel: PromotionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(PromotionsViewModel::class.java)
    }

    private lateinit var promotionsAdapter: PromotionsAdapter

    /**
     * Placeholder shimmer bound over the RecyclerView on each progress state; every outcome hides
     * it again.
     */
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * Tab views captured when a load starts so they can be disabled and then re-enabled on success
     * or error.
     */
    private var tabTouchables: ArrayList<View>? = ArrayList()

    private val spanCount = 2
    private val pageSize = 10
    private val firstPage = 1
    /**
     * Holds the value of meta.offset from the last non-empty page, and loadNextPage asks for
     * currentPage + 1.
     */
    private var currentPage = 1
    /**
     * Tag of the default "all" tab; tab tags are passed as the category id, so this tag is what
     * requests every category.
     */
    private val allCategoriesTag = ""
    private var selectedCategory = ""
    /**
     * Stays null until the first non-empty page arrives; the scroll listener stops paging once the
     * adapter's item count equals it.
     */
    private var total: Int? = null
    /**
     * Set on tab change so the first page of a new category scrolls the container back to the top.
     */
    private var shouldScrollToTop = false
    /**
     * True from a next-page request until a non-empty page restores the saved scroll; while set,
     * the scroll listener issues no further requests.
     */
    private var restoreScrollPending = false
    private var savedScrollX = 0
    private var savedScrollY = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_physical_store_promotions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the default tab before setupViews attaches the tab listener, so this first tab
        // does not trigger a load by itself.
        resetTabs()
        setupViews()
        observeViewModels()
        showFirstTimeWelcome()

        // Deep-link arguments from newInstance: with a token and a PROMO_ID, the promotion detail
        // opens straight away; without a token, the login dialog appears whether or not a PROMO_ID
        // is present.
        arguments?.getBundle("EXTRA_BUNDLE")?.let {
            val bearerTokenExist = session.hasBearerToken()

            if (bearerTokenExist) {
                if (it.containsKey("PROMO_ID")) {
                    val promoId = it.getString("PROMO_ID", "")
                    startActivity(IntentFactory.createIntent(requireActivity(), PromotionsCategoriesActivity::class.java, arrayOf(
                            "GO_TO_PROMOTION_DETAIL" to true,
                            "SHOW_PROMO_ID" to promoId
                    )))
                }
            } else {
                showLoginDialog()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Sends the screen-view, view-all-promotions and screen-tracking events on every resume,
        // not just on first creation.
        val infologin = Bundle()
        infologin.putString(FirebaseAnalytics.Param.SCREEN_NAME, "promoCategoryDetail")
        infologin.putString(FirebaseAnalytics.Param.SCREEN_CLASS, InStorePromotionsFragment::class.java.name)
        val event = oxxolytics.createEvent(FirebaseAnalytics.Event.SCREEN_VIEW, infologin);
        event.sendFirebaseUserId();

        oxxolytics.setEvent(PromotionEvents.viewAllPromotions)
                .sendToProviders(sendAppsFlyer = true, sendFirebase = true)

        oxxolytics.setEvent(AnalyticsScreens.screenNames.promotionsScreen).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        textInStorePromotionsTitle.text = getText(R.string.home_promotions_header)

        // Clicking a promotion passes the whole selected item to the category activity for its
        // detail screen; guests get the login dialog instead.
        promotionsAdapter = PromotionsAdapter { selectedPromo, position ->
            val bearerTokenExist = session.hasBearerToken()

            if (bearerTokenExist) {
                startActivity(IntentFactory.createIntent(requireActivity(), PromotionsCategoriesActivity::class.java, arrayOf(
                        "GO_TO_PROMOTION_DETAIL" to true,
                        "SHOW_PROMO_DETAIL" to selectedPromo
                )))
            } else {
                showLoginDialog()
            }
        }
        rvInStorePromotions.layoutManager = GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
        // Paging is detected on the outer NestedScrollView rather than the RecyclerView, since the
        // grid scrolls inside that container.
        nsInStorePromoContainer.setOnScrollChangeListener { scrollView: NestedScrollView?, _: Int, scrollY: Int, _: Int, oldScrollY: Int -> onPromotionsScrolled(scrollView, scrollY, oldScrollY) }
        tabsInStorePromotions.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Clearing the adapter and the amount text makes the new category's results
                    // replace the old ones instead of being appended.
                    promotionsAdapter.clear()
                    shouldScrollToTop = true
                    textInStorePromotionsAmount.text = ""
                    val categoryId = tab.tag.toString()
                    // Always starts a category at the first page; selectedCategory is updated so
                    // later page and retry requests use the same category.
                    promotionsViewModel.loadPromotions(session.getCityId(), firstPage, pageSize, categoryId)
                    selectedCategory = categoryId
                    val promotionBundle = Bundle()
                    with(AnalyticsKeys.specialKeys) {
                        promotionBundle.putString(nameKey(), tab.text.toString())
                    }
                    oxxolytics.createEvent(PromotionEvents.viewCategory, promotionBundle)
                        .sendToProviders(sendAppsFlyer = true, sendFirebase = true)

                    // The screen name joins the category screen constant, the name key and the tab
                    // label with "|" and ":" separators.
                    val promotionDetailName = AnalyticsScreens.screenNames.promotionCategoryScreen + "|" + AnalyticsKeys.specialKeys.nameKey() + ":" + tab.text

                    oxxolytics.setEvent(promotionDetailName).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

                    promotionBundle.clear()
                    val promotionJson = JSONObject()
                    // Changes the visible tab label itself, not just the logged value, when it
                    // reads exactly "TODAS".
                    if (tab.text.toString() == "TODAS"){

                        tab.setText("Todas")
                    }
                    promotionBundle.putString("_id", tab.text.toString())
                    for (key in promotionBundle.keySet()) {
                        val value = promotionBundle.get(key)
                        if (value != null) {
                            promotionJson.put(key, value)
                        }
                    }
                    oxxolytics.createEvent("Páginas Promociones|Viewed Promotion Category", promotionBundle)
                        .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.VIEWCATEGORY)

                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
        })

        ivBackArrow.setOnClickListener(::onBackClicked)
        ivInStorePromotionsSearchButton.setOnClickListener(::onSearchClicked)
        // Asynchronous; when the categories arrive, rebuilding the tabs adds the all tab to an
        // empty TabLayout, which selects it and, now that the listener is attached, loads the
        // first page.
        eventsViewModel.loadCategories()
        selectedCategory = allCategoriesTag
    }

    private fun observeViewModels() {
        // Observing with viewLifecycleOwner ties both observers to the view, so they stop when the
        // view is destroyed and are re-registered when it is recreated.
        promotionsViewModel.getPromotionsState().observe(viewLifecycleOwner, ::onPromotionsStateChanged)
        eventsViewModel.getUiState().observe(viewLifecycleOwner, ::onCategoriesStateChanged)
    }

    private fun resetTabs() {
        resetCategoryTabs()
    }

    /**
     * Leaves exactly one tab, "all", whose tag is allCategoriesTag; category tabs are appended
     * after it.
     */
    private fun resetCategoryTabs() {
        tabsInStorePromotions.removeAllTabs()
        tabsInStorePromotions.addTab(tabsInStorePromotions.newTab()
                .setText(getString(R.string.notifications_filters_all)).setTag(allCategoriesTag))
    }

    private fun onSearchClicked(view: View) {
        val bearerTokenExist = session.hasBearerToken()

        if (bearerTokenExist) {
            activity?.startActivity(IntentFactory.createIntent(requireActivity(), SearchPromotionsActivity::class.java,
                    arrayOf("GO_TO_CATEGORIES_GRID" to true)))
        } else {
            showLoginDialog()
        }
    }

    /**
     * The flag is saved right after the dialog is requested, so the welcome appears only the first
     * time these preferences lack the flag.
     */
    private fun showFirstTimeWelcome() {
        val shrdPrefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        val hasDisplayedWelcome = shrdPrefs.getBoolean("FIRST_TIME_PROMOTIONS_OPEN", false)
        if (!hasDisplayedWelcome) {
            val message = getString(R.string.welcomemessage_promotions_text)
            homeNavigator.showInStoreDialog(
                    R.drawable.ic_store_promotions_info,
                    message
            )
            SharedPrefsHelper.putPreference(shrdPrefs, "FIRST_TIME_PROMOTIONS_OPEN", true)
        }
    }

    /**
     * Each event is consumed, so a re-delivered state does not rebuild the tabs again; on success
     * the category tabs follow the all tab, and on any error only the all tab remains.
     */
    private fun onCategoriesStateChanged(uiModel: UiModel<ApiError, PromotionsCategoriesModel>?) {
        if (uiModel == null) return

        uiModel.showSuccess?.consume()?.let {
            resetCategoryTabs()
            val categories = it.categories
            // A null or empty category list leaves just the all tab.
            if (categories != null && categories.isNotEmpty()) {
                for (category in categories) {
                    tabsInStorePromotions.addTab(tabsInStorePromotions.newTab()
                            .setText(category.name)
                            .setTag(category.id))
                }
            }
        }

        uiModel.showServerError?.takeIf { !it.consumed }?.consume()?.let {
            resetCategoryTabs()
        }

        uiModel.showClientError?.takeIf { !it.consumed }?.consume()?.let {
            resetCategoryTabs()
        }
    }

    /**
     * Handles progress, success, server error and client error from the same UiModel; a single
     * model may carry more than one of these, so they are checked one after another rather than as
     * alternatives.
     */
    private fun onPromotionsStateChanged(uiModel: UiModel<ApiError, InStorePromotionListResponse?>?) {
        if (uiModel == null) return

        // Disables the tabs while a page loads so that a category switch cannot start a second
        // request, then shows 20 shimmer rows in place of the adapter.
        if (uiModel.showProgress) {
            tabTouchables = tabsInStorePromotions.touchables
            tabTouchables?.forEach { view ->
                view.isEnabled = false
            }
            showError(View.GONE)
            rvInStorePromotions.visibility = View.VISIBLE
            skeletonScreen = Skeleton.bind(rvInStorePromotions)
                    .adapter(promotionsAdapter)
                    .shimmer(true)
                    .count(20)
                    .shimmerDirection(ShimmerDirection.LEFT_TO_RIGHT)
                    .frozen(false)
                    .duration(1200)
                    .load(R.layout.promotions_item_object_skeleton)
                    .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
                    .shimmerLayoutType(ShimmerLayoutType.LINEAR)
                    .build()
                    .show()
        }

        // Tabs are re-enabled before consume(), so they come back on even when this success event
        // was already handled.
        uiModel.showSuccess?.let { success ->
            tabTouchables?.forEach { view ->
                view.isEnabled = true
            }
            success.consume()?.let {
                // For example, a meta.total of 34 shows "34 resultados" and makes the scroll
                // listener stop once the adapter holds 34 items.
                if (it.response.promotions.isNotEmpty()) {
                    skeletonScreen?.hide()
                    textInStorePromotionsAmount.text = "${it.response.meta.total} resultados"
                    promotionsAdapter.addPromotions(it.response.promotions)
                    // The offset from the response becomes the page number that loadNextPage
                    // increments.
                    currentPage = it.response.meta.offset.toInt()
                    total = it.response.meta.total
                    if (shouldScrollToTop) {
                        nsInStorePromoContainer.smoothScrollTo(0, 0)
                        shouldScrollToTop = false
                    }
                    applyPendingScrollRestore()
                } else {
                    // An empty page hides the grid and shows the empty-category state; items
                    // already in the adapter are not cleared here.
                    skeletonScreen?.hide()
                    rvInStorePromotions.visibility = View.GONE
                    showError(View.VISIBLE,
                            getString(R.string.empty_category_promotions_text),
                            getString(R.string.empty_category_promotions_title),
                            ContextCompat.getDrawable(requireContext(), R.drawable.pt_empty_state))
                }
            }
        }

        // takeIf skips an error that was already consumed, so a re-delivered state does not show
        // the error screen or re-enable tabs a second time.
        uiModel.showServerError?.takeIf { !it.consumed }?.let { serverError ->
            tabTouchables?.forEach { view ->
                view.isEnabled = true
            }
            serverError.consume()?.let {
                skeletonScreen?.hide()
                rvInStorePromotions.visibility = View.GONE
                showError(View.VISIBLE,
                        getString(R.string.location_searchaddress_error_text),
                        getString(R.string.location_searchaddress_error_title),
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_error))
            }
        }

        uiModel.showClientError?.takeIf { !it.consumed }?.let { clientError ->
            tabTouchables?.forEach { view ->
                view.isEnabled = true
            }
            clientError.consume()?.let {
                skeletonScreen?.hide()
                rvInStorePromotions.visibility = View.GONE
                showError(View.VISIBLE,
                        getString(R.string.location_searchaddress_errorconection_text),
                        getString(R.string.location_searchaddress_errorconection_title),
                        ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection))
            }
        }
    }

    // Requests the next page when scrolling down past the end of the content
    private fun onPromotionsScrolled(scrollView: NestedScrollView?, scrollY: Int, oldScrollY: Int) {
        // Fires only when scrolling downward to the end, when scrollY reaches the last child's
        // height minus the viewport height; with a 3000 px child and a 1200 px viewport, that
        // means scrollY of 1800 or more.
        if (scrollView?.getChildAt(scrollView.childCount - 1) != null
                && scrollY >= scrollView.getChildAt(scrollView.childCount - 1).measuredHeight - scrollView.measuredHeight
                && scrollY > oldScrollY && !restoreScrollPending) {
            val itemCount = promotionsAdapter.itemCount
            // Keeps paging while the total is still unknown or the adapter holds fewer or more
            // items than it; a count equal to total, such as 34 of 34, stops further requests.
            if (total == null || itemCount != total) {
                val loggedIn = session.hasBearerToken()
                if (loggedIn) {
                    loadNextPage()
                } else {
                    showLoginDialog()
                }
            }
        }
    }

    private fun loadNextPage() {
        // Sets the pending flag and saves the position before requesting, because loading rebinds
        // the skeleton and changes the content height, which can shift the scroll.
        restoreScrollPending = true
        savedScrollX = nsInStorePromoContainer.scrollX
        savedScrollY = nsInStorePromoContainer.scrollY
        promotionsViewModel.loadPromotions(session.getCityId(), currentPage + 1, pageSize, selectedCategory)
    }

    private fun applyPendingScrollRestore() {
        if (!restoreScrollPending) return
        // Posting defers the scroll until after the RecyclerView has laid out the appended items;
        // the flag is cleared at once, so the scroll listener may page again.
        rvInStorePromotions.post {
            restoreScrollPosition()
        }
        restoreScrollPending = false
    }

    private fun restoreScrollPosition() {
        nsInStorePromoContainer.scrollTo(savedScrollX, savedScrollY)
    }

    private fun onErrorRetryClicked(view: View) {
        // An empty list retries the category's first page; otherwise currentPage holds the last
        // page that loaded, so retry requests the page after it.
        val retryPage = if (promotionsAdapter.itemCount == 0) firstPage else currentPage + 1
        promotionsViewModel.loadPromotions(session.getCityId(), retryPage, pageSize, selectedCategory)
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun showLoginDialog() {
        // Marks the dialog as a guest login and adds it through the activity's fragment manager
        // under the "LOGIN_DIALOG" tag.
        val loginFragment = LoginDialogFragment.newInstance().also {
            it.setGuestUser()
        }
        activity?.supportFragmentManager!!.beginTransaction().run {
            add(loginFragment, "LOGIN_DIALOG")
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost of the transaction being lost if state is restored.
            commitAllowingStateLoss()
        }
    }

    /**
     * Calling it with only View.GONE hides the error frame and uses the blank defaults; the retry
     * button's listener is attached again on every call.
     */
    private fun showError(visibility: Int,
                          errorMessage: String = "",
                          errorTitle: String = "",
                          errorImage: Drawable? = null) {
        flErrors.visibility = visibility
        with(error_generic_promotions_categories_view) {
            findViewById<TextView>(R.id.errorMessage).text = errorMessage
            findViewById<TextView>(R.id.errorTitle).text = errorTitle
            findViewById<ImageView>(R.id.errorImage).setImageDrawable(
                    errorImage ?: ContextCompat.getDrawable(requireContext(), R.drawable.ic_error))
            findViewById<TextView>(R.id.errorRetryButton).setOnClickListener(::onErrorRetryClicked)
        }
    }

    companion object {

        /**
         * Wraps the caller's bundle under "EXTRA_BUNDLE", which onViewCreated reads for a PROMO_ID
         * deep link.
         */
        fun newInstance(isRootFragment: Boolean, bundle: Bundle?) =
                InStorePromotionsFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRootFragment)
                        putBundle("EXTRA_BUNDLE", bundle)
                    }
                }
    }
}
