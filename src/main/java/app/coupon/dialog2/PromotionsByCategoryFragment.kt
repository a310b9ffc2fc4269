/*
 * Shows the promotions of one category in a two-column paged grid, with a tab for the whole
 * category plus one tab per subcategory. onCreate reads the category from the arguments, and
 * onViewCreated builds the title, tabs, adapter and listeners, then observes two view models.
 * Selecting a tab resets the paging fields, currentOffset, total, categoryId and scrollToTop, and
 * requests page one. Later pages come from scrolling to the bottom or from retry. Promotion
 * results drive a skeleton placeholder, the appended list, an empty state or an error panel.
 */
package app.coupon.dialog2

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.Promotion
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionCategories
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsSubCategoriesModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.in_store.promotions.InStorePromotionDialogActivity
import com.lannenia.mioxxo.ui.in_store.promotions.SearchPromotionsActivity
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import app.promotions.navigation.PromotionNavigator
import app.resources.ViewIds
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PromotionEvents
import app.session.AppPreferences
import app.adapters3.PromotionsAdapter
import app.viewmodel.PromotionsViewModel
import app.promotions2.PromotionsSubCategoriesViewModel
import tracking.ScreenTrackable
import javax.inject.Inject
import skeleton.ShimmerDirection
import skeleton.ShimmerLayoutType
import skeleton.ShimmerRepeatMode
import skeleton.Skeleton
import skeleton.SkeletonScreen
import intents.IntentFactory

/**
 * viewModelFactory, oxxolytics, dataSource and session are injected lateinit fields, so injection
 * has to happen before onViewCreated, which is where the lazy view models are first used.
 */
class PromotionsByCategoryFragment :
    Fragment(),
    ScreenTrackable {

    /**
     * Column count of the grid layout manager.
     */
    private val spanCount: Int = 2
    /**
     * Number of promotions asked for in each loadPromotions request.
     */
    private val pageSize: Int = 10
    /**
     * First page number; currentOffset starts here and is reset to it on every tab selection.
     */
    private val initialPage: Int = 1
    private lateinit var promotionsAdapter: PromotionsAdapter
    private lateinit var promotionCategory: PromotionCategories
    private var skeleton: SkeletonScreen? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set from meta.offset of the last non-empty success; the next scroll asks for currentOffset +
     * 1, so after a response with offset 3 it requests page 4.
     */
    private var currentOffset = initialPage
    /**
     * Null means no non-empty page has arrived since the last reset; scroll paging and retry both
     * branch on it.
     */
    private var total: Int? = null
    /**
     * Empty until setupViews sets the parent category id; replaced by the tag of each selected tab
     * and reused by paging and retry.
     */
    private var categoryId = ""
    /**
     * Set by a tab switch and cleared by the next non-empty success, so the container scrolls to
     * the top once per switch.
     */
    private var scrollToTop = false

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var dataSource: PromotionNavigator

    /**
     * Created on first access from viewModelFactory and scoped to this fragment.
     */
    private val promotionsViewModel: PromotionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PromotionsViewModel::class.java]
    }
    private val subCategoriesViewModel: PromotionsSubCategoriesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PromotionsSubCategoriesViewModel::class.java]
    }

    @Inject
    lateinit var session: AppPreferences

    companion object {
        /**
         * The key must match the one read in onCreate, or promotionCategory is never set.
         */
        fun newInstance(promotionCategory: PromotionCategories): PromotionsByCategoryFragment {
            val fragment = PromotionsByCategoryFragment()
            val args = Bundle()
            args.putParcelable("PROMOTION_CATEGORY_ID_PARAM", promotionCategory)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Toggles the error container and fills the shared error view; a null image falls back to
     * ic_error, and the retry listener is set again on each call.
     */
    private fun showError(visibility: Int, errorMessage: String = "", errorTitle: String = "", errorImage: Drawable? = null) {
        requireView().findViewById<FrameLayout>(ViewIds.flErrors).visibility = visibility
        requireView().findViewById<View>(ViewIds.error_generic_promotions_categories_view).run {
            findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
            findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
            findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(
                errorImage ?: ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
            )
            findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
                onRetryClicked(it)
            }
        }
    }

    /**
     * After a reset, retry asks for page 1; once page 2 has loaded, total is set and retry asks
     * for page 3.
     */
    private fun onRetryClicked(v: View) {
        // Requests the first page if none loaded yet, otherwise the page after the last successful
        // response, with the currently selected category.
        val page = if (total == null) currentOffset else currentOffset + 1
        promotionsViewModel.loadPromotions(session.cityId, page, pageSize, categoryId)
    }

    /**
     * Asks for the page after currentOffset, which is updated from meta.offset of a
     * successful, non-empty response and reset when a tab is selected.
     */
    private fun loadNextPage() {
        promotionsViewModel.loadPromotions(session.cityId, currentOffset + 1, pageSize, categoryId)
    }

    /**
     * Leaves a single "all" tab tagged with the parent category id, so selecting it loads the
     * whole category.
     */
    private fun resetTabs() {
        requireView().findViewById<TabLayout>(ViewIds.tabsInStorePromotionsCategories).apply {
            removeAllTabs()
            addTab(
                newTab()
                    .setText(getString(R.string.category_grid_allbutton))
                    .setTag(promotionCategory.id)
            )
        }
    }

    /**
     * Runs before setupViews registers the tab listener, so selecting this first tab does not
     * trigger a load.
     */
    private fun setupTitle() {
        requireView().findViewById<TextView>(ViewIds.textInStorePromotionsCategoriesTitle).run {
            text = promotionCategory.name
            resetTabs()
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner and read promotionsAdapter, so this must run after
     * setupViews has assigned the adapter.
     */
    private fun observeViewModels() {
        promotionsViewModel.getPromotionsState().observe(viewLifecycleOwner) {
            handlePromotionsState(it)
        }
        subCategoriesViewModel.getUiState().observe(viewLifecycleOwner) {
            handleSubCategories(it)
        }
    }

    /**
     * A success rebuilds the tabs as "all" followed by one tab per subcategory; a null or empty
     * subcategory list, a server error or a client error all leave only the "all" tab.
     */
    private fun handleSubCategories(uiModel: UiModel<ApiError, PromotionsSubCategoriesModel>?) {
        uiModel ?: return
        uiModel.showSuccess?.consume()?.let {
            resetTabs()
            it.category.subcategories?.let { subCategories ->
                if (subCategories.isNotEmpty()) {
                    subCategories.forEach { category ->
                        requireView().findViewById<TabLayout>(ViewIds.tabsInStorePromotionsCategories).run {
                            addTab(
                                newTab().setText(category.name).setTag(category.id)
                            )
                        }
                    }
                }
            }
        }
        if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
            uiModel.showServerError.consume()?.run {
                resetTabs()
            }
        }
        if (uiModel.showClientError != null && !uiModel.showClientError.consumed) {
            uiModel.showClientError.consume()?.run {
                resetTabs()
            }
        }
    }

    /**
     * Progress shows a skeleton over the list, a success appends a page or shows the empty state,
     * and each error kind hides the list and shows its own error panel.
     */
    private fun handlePromotionsState(uiModel: UiModel<ApiError, InStorePromotionListResponse>?) {
        uiModel ?: return
        if (uiModel.showProgress) {
            showError(View.GONE)
            requireView().findViewById<RecyclerView>(ViewIds.rvInStorePromotionsCategories).apply {
                visibility = View.VISIBLE
            }
            // A new skeleton of 20 placeholder rows is bound on every progress state and replaces
            // the previous reference; each outcome branch hides it.
            skeleton = Skeleton
                .bind(requireView().findViewById<RecyclerView>(ViewIds.rvInStorePromotionsCategories))
                .adapter(promotionsAdapter)
                .shimmer(true)
                .count(20)
                .shimmerDirection(ShimmerDirection.LEFT_TO_RIGHT)
                .setRepeatEnabled(false)
                .duration(1200)
                .load(R.layout.promotions_item_object_skeleton)
                .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
                .shimmerLayoutType(ShimmerLayoutType.LINEAR)
                .build()
                .show()
        }
        // There are three outcomes. A non-empty page is appended and updates the counters. An
        // empty page with total 0 shows the empty-category panel. An empty page with a positive
        // total, such as page 4 when total is 25, only hides the skeleton and leaves offset and
        // total unchanged.
        uiModel.showSuccess?.consume()?.also {
            when {
                (it.response.promotions.isNotEmpty()) -> {
                    skeleton?.hide()
                    requireView().findViewById<TextView>(ViewIds.textPromotionsAmount).text = "${it.response.meta.total} resultados"
                    // Pages are appended; only a tab selection clears the adapter.
                    promotionsAdapter.addPromotions((it.response.promotions))
                    // The server's offset, not a local counter, decides the next page requested.
                    currentOffset = it.response.meta.offset.toInt()
                    total = it.response.meta.total
                    if (scrollToTop) {
                        requireView().findViewById<NestedScrollView>(ViewIds.nsPromCategContainer)
                            .smoothScrollTo(0, 0)
                        scrollToTop = false
                    }
                }
                (it.response.meta.total == 0) -> {
                    skeleton?.hide()
                    requireView().findViewById<RecyclerView>(ViewIds.rvInStorePromotionsCategories).visibility = View.GONE
                    val errorTitle = getString(R.string.empty_category_promotions_title)
                    val errorMessage = getString(R.string.empty_category_promotions_text)
                    val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.pt_empty_state)
                    showError(View.VISIBLE, errorMessage, errorTitle, errorImage)
                }
                else -> skeleton?.hide()
            }
        }
        // Server errors show the generic error texts with ic_error and hide the list.
        if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
            uiModel.showServerError.consume()?.run {
                skeleton?.hide()
                requireView().findViewById<RecyclerView>(ViewIds.rvInStorePromotionsCategories).visibility = View.GONE
                val errorTitle = getString(R.string.location_searchaddress_error_title)
                val errorMessage = getString(R.string.location_searchaddress_error_text)
                val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                showError(View.VISIBLE, errorMessage, errorTitle, errorImage)
            }
        }
        // Client errors use the connection-error texts and image.
        if (uiModel.showClientError != null && !uiModel.showClientError.consumed) {
            uiModel.showClientError.consume()?.run {
                skeleton?.hide()
                requireView().findViewById<RecyclerView>(ViewIds.rvInStorePromotionsCategories).visibility = View.GONE
                val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
                val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
                val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
                showError(View.VISIBLE, errorMessage, errorTitle, errorImage)
            }
        }
    }

    /**
     * With content 3000 px tall in a 1200 px container, diff is 1800, so moving from 1750 to 1800
     * requests the next page unless itemCount already equals total.
     */
    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // An empty container has nothing to measure, so the method returns early.
        val view = v.getChildAt(v.childCount - 1) ?: return
        // scroll position at or past the bottom of the content
        val diff = (view.measuredHeight - v.measuredHeight)
        if (scrollY >= diff) {
            if (scrollY > oldScrollY) { // is scrolling down
                // A null total means nothing has loaded yet, so loading continues.
                if (total == null || promotionsAdapter.itemCount != total) {
                    loadNextPage()
                }
            }
        }
    }

    private fun onBackClicked(v: View) {
        activity?.onBackPressed()
    }

    /**
     * Opens search with GO_TO_CATEGORIES_GRID set to true.
     */
    private fun onSearchClicked(v: View) {
        activity?.let {
            it.startActivity(
                IntentFactory.create(requireActivity(), SearchPromotionsActivity::class.java, *arrayOf("GO_TO_CATEGORIES_GRID" to true))
            )
        }
    }

    private fun setupViews() {
        // A tap passes a copy of every loaded promotion and the tapped index, so the dialog
        // activity can page through the same list.
        promotionsAdapter = PromotionsAdapter { selectedPromotion, index ->
            val list = ArrayList<Promotion>(promotionsAdapter.getPromotions())
            startActivity(
                IntentFactory.create(requireActivity(), InStorePromotionDialogActivity::class.java,
                    *arrayOf("SHOW_PROMO_LIST" to list, "SHOW_PROMO_LIST_AT_INDEX" to index))
            )
        }

        requireView().findViewById<RecyclerView>(ViewIds.rvInStorePromotionsCategories).apply {
            layoutManager = GridLayoutManager(this@PromotionsByCategoryFragment.context, spanCount, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<NestedScrollView>(ViewIds.nsPromCategContainer).apply {
            // Paging is driven by the outer NestedScrollView, not by the RecyclerView's own
            // scrolling.
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
            })
        }
        requireView().findViewById<TabLayout>(ViewIds.tabsInStorePromotionsCategories).apply {
            addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    // Clears the list and paging state, requests page one for the tab's tag, and
                    // then records categoryId for later pages and retries. It also sends a
                    // category-view event with the tab text and tracks an event named
                    // prefix|categoryKey:tabText.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.let {
                            promotionsAdapter.clear()
                            scrollToTop = true
                            currentOffset = initialPage
                            total = null
                            // Tags are category ids set in resetTabs and handleSubCategories.
                            val tabCategoryId = it.tag.toString()
                            promotionsViewModel.loadPromotions(session.cityId, initialPage, pageSize, tabCategoryId)
                            categoryId = tabCategoryId

                            Bundle().apply {
                                putString(AnalyticsKeys.AnalyticsKeys.getCategoryKey(), it.text.toString())
                            }.run {
                                oxxolytics.setEventDetails(PromotionEvents.viewCategory, this)
                                    .sendToProviders(false, true, true, false, false)
                            }

                            val eventTracker = oxxolytics.setEvent(
                                AnalyticsScreens.AnalyticsScreenNames.getScreenPrefix() +
                                    "|" + AnalyticsKeys.AnalyticsKeys.getCategoryKey() +
                                    ":" + tab?.text
                            )
                            eventTracker.trackAppEvent(
                                requireActivity(),
                                AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                            )
                        }
                    }
                }
            )
        }
        requireView().findViewById<ImageView>(ViewIds.ivBackArrow)
            .setOnClickListener { view ->
                onBackClicked(view)
            }
        requireView().findViewById<ImageView>(ViewIds.ivInStorePromotionsCategoriesSearchButton)
            .setOnClickListener { view ->
                onSearchClicked(view)
            }
        // The response triggers handleSubCategories, which rebuilds the tabs; until a tab is
        // selected, categoryId stays the parent id.
        subCategoriesViewModel.loadSubCategories(promotionCategory.id.toString())
        categoryId = promotionCategory.id.toString()
    }

    /**
     * newInstance must supply the category; without it promotionCategory stays uninitialized, and
     * setupTitle throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getParcelable<PromotionCategories>("PROMOTION_CATEGORY_ID_PARAM")?.let { category ->
                promotionCategory = category
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_in_store_promotions_by_category, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A screen_view event is sent on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        Bundle().apply {
            putString("screen_name", "promoCategoryDetail")
            putString("screen_class", PromotionsByCategoryFragment::class.java.name)
        }.run {
            oxxolytics.setEventDetails("screen_view", this).sendFirebaseUserId()
        }
    }

    /**
     * Order matters: the title and "all" tab come first, then the adapter and listeners, then the
     * observers that use the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupViews()
        observeViewModels()
    }
}
