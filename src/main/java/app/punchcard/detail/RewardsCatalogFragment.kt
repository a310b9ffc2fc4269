/*
 * Shows a paged, filterable two-column grid of rewards under a horizontal carousel of reward
 * categories. onViewCreated asks RewardsViewModel for categories. That result either opens a
 * preselected category or fills the carousel and requests the first rewards page. Reward pages
 * come back through rewardsLiveData and are appended to the grid adapter. Scrolling the enclosing
 * NestedScrollView to its bottom asks for further pages of 18 by advancing offset. Picking or
 * closing a category, or applying a filter, resets the shared paging and filter fields, fetches
 * again and clears the adapter.
 */
package app.punchcard.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.eldevex.oxxo_core.premia.zallavex.model.RewardsCategoriesResponse
import com.eldevex.oxxo_core.stamps.model.Reward
import com.eldevex.oxxo_core.stamps.model.RewardsResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.utils.OxxoFilterListenerInterface
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import app.adapters3.RewardListAdapter
import app.product.categories.ProductCategoriesAdapter
import app.resources.ViewIds
import app.viewmodel.RewardsViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import intents.IntentFactory
import premianavigation.ActivityInjectorHelper
import tracking.ScreenTrackable
import java.text.SimpleDateFormat
import java.util.TimeZone
import javax.inject.Inject

@Suppress("NAME_SHADOWING")
class RewardsCatalogFragment : Fragment(), ScreenTrackable, OxxoFilterListenerInterface {

    /**
     * Two builders that always write both argument keys, so setupViews can read TOTAL_REWARDS and
     * CATEGORY_REWARDS without missing-key checks.
     */
    companion object RewardsCatalogFragmentFactory {

        /**
         * Opens the catalog on one category. The id is matched against the loaded categories in
         * renderCategoriesState, and TOTAL_REWARDS is 0, so loadNextPage never requests a further
         * page for such a fragment.
         */
        fun forCategory(category : String): RewardsCatalogFragment {

            val args = Bundle()
            args.putString("CATEGORY_REWARDS", category)
            args.putInt("TOTAL_REWARDS", 0)

            val fragment = RewardsCatalogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Opens the unfiltered catalog. The empty category string makes renderCategoriesState fill
         * the carousel instead of opening a category card, and totalRewards caps how far
         * loadNextPage advances offset.
         */
        fun forTotalRewards(totalRewards: Int): RewardsCatalogFragment {

            val args = Bundle()
            args.putInt("TOTAL_REWARDS", totalRewards)
            args.putString("CATEGORY_REWARDS", "")

            val fragment = RewardsCatalogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved lazily, so viewModelFactory must already be injected when onViewCreated first
     * touches viewModel.
     */
    private val viewModel : RewardsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(RewardsViewModel::class.java)
    }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: ActivityInjectorHelper

    lateinit var rewardsAdapter: RewardListAdapter
    /**
     * Filter bounds sent with every request. A filterMax of 0 means no upper bound chosen yet; the
     * first non-empty response replaces it with the server's maximum points.
     */
    private var filterMin: Int = 1
    private var filterMax: Int = 0
    /**
     * Highest points value reported by the last non-empty response; 0 until one arrives. Used to
     * clamp filterMax and to tell whether a filter differs from the defaults.
     */
    private var maxPoints: Int = 0
    private val pageSize = 18
    /**
     * Category id sent with every request; "0" is the same id used by the carousel's
     * all-categories button.
     */
    private var categoryId: String = "0"
    private var totalRewards = 0
    private var orderType: String = "asc"
    /**
     * Item offset of the next request, moved by loadNextPage in steps of pageSize and reset to 0
     * whenever the query changes.
     */
    private var offset = 0
    /**
     * Scratch values recomputed on each scroll event in onRewardsScrolled.
     */
    private var visibleItems: Int? = null
    private var totalItems: Int? = null
    private var firstVisibleItem: Int? = null
    /**
     * Set when a next-page load starts and cleared by renderRewardsState on any non-progress
     * state, so the scroll listener starts only one load at a time.
     */
    private var loadingMore = false
    /**
     * One listener instance is kept so onDestroyView can remove the same object it added.
     */
    private val rewardsScrollListener = ViewTreeObserver.OnScrollChangedListener { onRewardsScrolled() }
    private var canLoadMore = false
    private lateinit var categories: List<ProductCategories>
    private lateinit var paginationSnackbar: Snackbar
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var categoriesAdapter: ProductCategoriesAdapter
    /**
     * Total matching rewards reported by the server; paging stops once the adapter holds this many
     * items.
     */
    private var totalElements: Int = 0
    private var categoryFilter: String = ""

    /**
     * setupViews must run before loadRewardCategories, because the render callbacks use the
     * adapters and layout manager it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupViews()
        viewModel.loadRewardCategories()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.rewards_catalog_fragment, container, false)

    override fun onDestroyView() {
        // The fragment's view is already detached here, so the listener (merged into the window's
        // observer on attach) is removed from the window's observer.
        activity?.window?.decorView?.viewTreeObserver?.let {
            if (it.isAlive) it.removeOnScrollChangedListener(rewardsScrollListener)
        }
        super.onDestroyView()
    }

    @SuppressLint("StringFormatInvalid")
    private fun setupViews() {

        requireView().findViewById<ImageView>(ViewIds.ivRewardCatalogBackArrow).setOnClickListener(::onBackClicked)

        // Both keys are always present when the fragment is built through the companion factory.
        totalRewards = requireArguments().getInt("TOTAL_REWARDS")
        categoryFilter = requireArguments().getString("CATEGORY_REWARDS").toString()

        requireView().findViewById<TextView>(ViewIds.totalRewardResultsTv).text =
            getString(R.string.results_promotions_category, totalRewards)

        // Two columns, vertical. The same instance is read by onRewardsScrolled to find the
        // visible item range.
        layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)

        rewardsAdapter = RewardListAdapter(requireContext(), isCatalog = true).apply {
            // The catalog adapter passes items untyped; each is a Reward whose id opens the detail
            // screen with points shown.
            setClickListener { _, _, item ->
                val reward = item as Reward
                navigator.showRewardDetail(reward.id, showRewardPoints = true)
            }
        }

        // Grid items scroll inside the NestedScrollView, so paging is driven by the scroll view's
        // observer rather than a RecyclerView scroll listener.
        requireView().findViewById<RecyclerView>(ViewIds.rvRewardsCatalog).apply {
            setHasFixedSize(true)
            layoutManager = this@RewardsCatalogFragment.layoutManager
            adapter = rewardsAdapter
        }
        requireView().findViewById<NestedScrollView>(ViewIds.rewardsScroll)
            .viewTreeObserver.addOnScrollChangedListener(rewardsScrollListener)

        // Built once with a retry action that calls loadNextPage, which advances offset by one
        // page from where it stands.
        paginationSnackbar = Snackbar.make(
                requireView().findViewById<CoordinatorLayout>(ViewIds.coolSnackBarRewardPaginacion),
                R.string.category_grid_chargefail, Snackbar.LENGTH_LONG)
        paginationSnackbar.setAction(R.string.errorView_retryButton, ::onRetryClicked)

        requireView().findViewById<TextView>(ViewIds.tvRewardsFilter).setOnClickListener(::onFilterClicked)

        categoriesAdapter = ProductCategoriesAdapter(false) { category: ProductCategories ->
            // The "0" entry is the button that opens the full categories grid
            if (category.id == "0") {
                // Request code 30 is the one onActivityResult checks before reading the chosen
                // category from the returned extras.
                startActivityForResult(IntentFactory.createIntent(
                    requireActivity(), ProductCategoriesActivity::class.java,
                    arrayOf<Pair<String, Any?>>("GO_TO_CATEGORIES_GRID" to true,
                    "GO_TO_CATEGORIES_REWARDS_GRID" to true)),
                    30)
            } else {
                showCategoryDetail(category)
            }
        }

        requireView().findViewById<RecyclerView>(ViewIds.rvProductCategoriesRewards).apply {
            layoutManager = LinearLayoutManager(requireContext(),
                    LinearLayoutManager.HORIZONTAL, false)
            adapter = categoriesAdapter
        }
    }

    /**
     * Replaces the carousel with a card for the chosen category, then restarts the query for it.
     * Filters go back to their defaults and offset to 0. The new request is issued and the grid
     * emptied, and renderRewardsState appends the first page when it arrives.
     */
    fun showCategoryDetail(category: ProductCategories) {
        requireView().findViewById<CardView>(ViewIds.cvDetailCategories).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.rvProductCategoriesRewards).visibility = View.GONE
        // The same drawable serves as placeholder while loading and as fallback when the image
        // fails.
        val imageOptions = RequestOptions()
            .transform(RoundedCorners(90))
            .placeholder(R.drawable.icono_placeholder_featured_products)
            .error(R.drawable.icono_placeholder_featured_products)
        val url = category.image.toString()
        requireView().findViewById<TextView>(ViewIds.textCategorieNameCarousel).text = category.name
        Glide
            .with(this)
            .load(url)
            .apply(imageOptions)
            .into(requireView().findViewById<ImageView>(ViewIds.ivRewardCategorieDetail))
        requireView().findViewById<ImageView>(ViewIds.ivRewardCategorieDetailClose).setOnClickListener(::onCloseDetailClicked)
        resetForCategory(category.id)
        fetchRewards()
        rewardsAdapter.clear()
    }

    /**
     * Only an OK result for request 30 that carries a category opens its card. Cancelled or empty
     * results leave the current view unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 30 && resultCode == Activity.RESULT_OK && data != null) {
            val categorySelected = data.extras?.getSerializable("CATEGORIES_REWARDS_SELECTED") as ProductCategories?
            categorySelected?.let { showCategoryDetail(it) }
        }
    }

    /**
     * Reverses showCategoryDetail. The carousel comes back and the query returns to category "0"
     * with default filters.
     */
    private fun onCloseDetailClicked(view: View) {
        requireView().findViewById<CardView>(ViewIds.cvDetailCategories).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.rvProductCategoriesRewards).visibility = View.VISIBLE
        resetForCategory("0")
        fetchRewards()
        rewardsAdapter.clear()
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    // Loads the next page once the list is scrolled to the bottom
    private fun onRewardsScrolled() {
        // The scroll listener can fire after the view is gone; this check skips such events.
        if (view?.findViewById<NestedScrollView>(ViewIds.rewardsScroll) != null) {
            val main = requireView().findViewById<NestedScrollView>(ViewIds.rewardsScroll)
            // Distance in pixels from the visible bottom of the scroll view to the bottom of its
            // last child. 0 means scrolled fully down.
            val diff = (main.getChildAt(main.childCount - 1).bottom - (main.height + main.scrollY))

            visibleItems = layoutManager.childCount
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            totalItems = layoutManager.itemCount

            // Example: 18 items loaded, first visible at 10, 8 visible, so 10 + 8 = 18 equals
            // itemCount. At the bottom with totalElements 40, the next page is requested. Once 40
            // items are loaded, itemCount equals totalElements and loading stops.
            if (visibleItems!! + firstVisibleItem!! == totalItems && diff == 0 &&
                    (totalItems!=totalElements) && !loadingMore) {
                canLoadMore = false
                loadingMore = true
                loadNextPage()
            }
        }
    }

    private fun onRetryClicked(view: View) {
        loadNextPage()
    }

    @SuppressLint("SimpleDateFormat")
    private fun onFilterClicked(view: View) {
        // Opens the filter unless both the chosen maximum and the server maximum are below
        // filterMin. With the start values 1, 0 and 0 it stays closed until a non-empty response
        // has set the maximums.
        if (!(filterMax < filterMin && maxPoints < filterMin)) {
            val formatEnd = SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa")
            formatEnd.timeZone = TimeZone.getTimeZone("UTC")
            // Disabled views drop clicks, so taps within the next 1200 ms cannot open the filter a
            // second time.
            requireView().findViewById<TextView>(ViewIds.tvRewardsFilter).isEnabled = false

            Handler(Looper.getMainLooper()).postDelayed( {
                enableFilterButton()
            }, 1200L)

            // This fragment is passed as the listener, so the chosen values return through
            // onFilterApplied.
            navigator.showFilter(orderType, filterMin,
                    filterMax, maxPoints, this@RewardsCatalogFragment)
        }
    }

    /**
     * Runs 1200 ms later, when the view may be destroyed; the null-safe chain then does nothing.
     */
    private fun enableFilterButton() {
        view?.findViewById<TextView>(ViewIds.tvRewardsFilter)?.isEnabled = true
    }

    /**
     * Bound to the view lifecycle, so states are delivered only while this view exists and the
     * observers end with it.
     */
    private fun observeViewModel() {
        viewModel.categoriesLiveData.observe(viewLifecycleOwner, ::renderCategoriesState)
        viewModel.rewardsLiveData.observe(viewLifecycleOwner, ::renderRewardsState)
    }

    private fun renderCategoriesState(model: UiModel<ApiError, RewardsCategoriesResponse>?) {
        model?: return

        // Synthetic first carousel entry with id "0"; tapping it opens the full categories grid
        // instead of filtering.
        val allCategoriesButton = ProductCategories(null, "0",
            null, getString(R.string.popular_home_categoriesbutton), null, null, null, null)

        if (model.showProgress) {
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
        }

        // consume marks the success event handled, so a re-delivered state does not rebuild the
        // carousel or fetch again.
        model.showSuccess?.takeIf { !it.consumed }?.consume()?.run {
            val response = this
            var categoryRewards: ProductCategories? = null
            categories = response.data.categories
            val categoriesList = ArrayList<ProductCategories>()
            categoriesList.add(allCategoriesButton)
            // Copies every server category after the button and keeps the one whose id equals
            // categoryFilter. If ids repeat, the last match wins.
            for (categories in categories) {
                if (categories.id == categoryFilter) {
                    categoryRewards = categories
                }
                categoriesList.add(categories)
            }

            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvProductCategoriesRewards).visibility = View.VISIBLE
            // A preselected category opens its card, which also fetches rewards for it. Otherwise
            // the carousel is filled and rewards are fetched for the current categoryId.
            if (categoryFilter.isNotEmpty()) {
                showCategoryDetail(categoryRewards!!)
            } else {
                categoriesAdapter.setCategories(categoriesList)
                fetchRewards()
            }
        }

        // Connection error: only the all-categories button is kept, and the retry action hides the
        // panel and reloads categories.
        model.showClientError?.takeIf { !it.consumed }?.run {
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvProductCategoriesRewards).visibility = View.GONE
            val categoriesList = ArrayList<ProductCategories>()
            categoriesList.add(allCategoriesButton)
            categoriesAdapter.setCategories(categoriesList)
            showErrorState(
                View.VISIBLE, getString(R.string.location_searchaddress_errorconection_text),
                getString(R.string.location_searchaddress_errorconection_title),
                ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection), {
                requireView().findViewById<LinearLayout>(ViewIds.flRewardCatalogErrors).visibility = View.GONE
                viewModel.loadRewardCategories()
            },View.GONE)
        }

        // Server error on categories still lets the catalog load, using just the all-categories
        // button and the current query.
        model.showServerError?.takeIf { !it.consumed }?.run {
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvProductCategoriesRewards).visibility = View.GONE
            val categoriesList = ArrayList<ProductCategories>()
            categoriesList.add(allCategoriesButton)
            categoriesAdapter.setCategories(categoriesList)
            fetchRewards()
        }
    }

    private fun renderRewardsState(model: UiModel<ApiError, RewardsResponse>?) {
        model ?: return

        when {
            model.showProgress -> {
                requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.VISIBLE
            }
            else -> {
                // Any state without progress ends a next-page load, so the scroll listener may
                // start another.
                loadingMore = false
                requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
            }
        }

        // Success pages are appended to what the adapter already holds; callers that change the
        // query clear the adapter themselves.
        model.showSuccess?.takeIf { !it.consumed }?.consume()?.run {
            val response = this
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvRewardsFilter).visibility = View.VISIBLE
            // A non-empty page updates the totals, shows the grid and hides the error panel. An
            // empty page shows the no-results panel with no retry button.
            if (safeIsNotEmpty(response.dataRewardsResponse.rewards)) {
                val maxPoints = response.dataRewardsResponse.meta.maxPoints
                // Example: the first response reports 500 and the field is still 0, so filterMax
                // becomes 500. A later filter with max 300 against 500 keeps 300. A category
                // reporting 200 clamps a max of 300 down to 200.
                filterMax = if (this@RewardsCatalogFragment.maxPoints == 0 || filterMax == 0 ||
                    filterMax > maxPoints) maxPoints else filterMax
                totalElements = response.dataRewardsResponse.meta.totalElements
                this@RewardsCatalogFragment.maxPoints = maxPoints
                requireView().findViewById<TextView>(ViewIds.totalRewardResultsTv).text =
                    getString(R.string.results_promotions_category, totalElements)
                rewardsAdapter.addAll(response.dataRewardsResponse.rewards)
                requireView().findViewById<LinearLayout>(ViewIds.flRewardCatalogErrors).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvRewardsCatalog).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.totalRewardResultsTv).text =
                    getString(R.string.results_promotions_category, 0)
                requireView().findViewById<RecyclerView>(ViewIds.rvRewardsCatalog).visibility = View.GONE
                showErrorState(
                    View.VISIBLE, getString(R.string.filterRewards_noResults_text),
                    getString(R.string.location_searchaddress_notresults_title),
                    ContextCompat.getDrawable(this@RewardsCatalogFragment.requireContext(), R.drawable.ic_icon_no_results), {
                    }, View.VISIBLE, true, true)
            }
        }

        // Connection error: the grid is hidden, the count is zeroed, and retry repeats the current
        // request with the same offset and filters.
        model.showClientError?.takeIf { !it.consumed }?.run {
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvRewardsCatalog).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.totalRewardResultsTv).text =
                getString(R.string.results_promotions_category, 0)
            showErrorState(
                View.VISIBLE, getString(R.string.location_searchaddress_errorconection_text),
                getString(R.string.location_searchaddress_errorconection_title),
                ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection), {
                requireView().findViewById<LinearLayout>(ViewIds.flRewardCatalogErrors).visibility = View.GONE
                fetchRewards()
            }, View.GONE)
        }

        // Server error: same layout as the connection error but with its own texts and image, and
        // the title shown.
        model.showServerError?.takeIf { !it.consumed }?.run {
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvRewardsCatalog).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.totalRewardResultsTv).text =
                getString(R.string.results_promotions_category, 0)
            showErrorState(
                View.VISIBLE, getString(R.string.location_searchaddress_error_text),
                getString(R.string.location_searchaddress_error_title),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_cactus), {
                requireView().findViewById<LinearLayout>(ViewIds.flRewardCatalogErrors).visibility = View.GONE
                fetchRewards()
            }, View.VISIBLE)
        }
    }

    /**
     * Configures the single shared error/empty panel. Retry stays visible for errors. With
     * isEmptyState retry is hidden, and rewardsLabel is shown only when hideRewardsLabel is false.
     */
    fun showErrorState(visibility: Int, errorMessage: String?, errorTitle: String?, errorImage: Drawable?, listener: (() -> Unit), titleVisibility: Int, isEmptyState: Boolean = false, hideRewardsLabel: Boolean = false) {

        requireView().findViewById<LinearLayout>(ViewIds.flRewardCatalogErrors).visibility = visibility
        requireView().findViewById<TextView>(ViewIds.rewardsErrorMessage).text = errorMessage
        requireView().findViewById<TextView>(ViewIds.rewardsErrorTitle).text = errorTitle
        requireView().findViewById<ImageView>(ViewIds.rewardsErrorImage).setImageDrawable(errorImage)
        requireView().findViewById<TextView>(ViewIds.rewardsErrorTitle).visibility = titleVisibility
        requireView().findViewById<TextView>(ViewIds.rewardsErrorRetryButton).setOnClickListener { listener() }
        requireView().findViewById<TextView>(ViewIds.rewardsErrorRetryButton).text = getString(R.string.punchCard_error_label)
        // maxHeight only takes effect on an ImageView when adjustViewBounds is true, which is set
        // next.
        requireView().findViewById<ImageView>(ViewIds.rewardsErrorImage).maxHeight = 260
        requireView().findViewById<ImageView>(ViewIds.rewardsErrorImage).adjustViewBounds = true

        if (isEmptyState) {
            if (!hideRewardsLabel) {
                requireView().findViewById<TextView>(ViewIds.rewardsLabel).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.rewardsLabel).visibility = View.GONE
            }
            requireView().findViewById<TextView>(ViewIds.rewardsErrorRetryButton).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.rewardsLabel).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.rewardsErrorRetryButton).visibility = View.VISIBLE
        }
    }

    override fun onFilterApplied(orderType: String, min: Int, max: Int, orderPriority: String, areCustomFiltersApplied: Boolean) {
        // Defaults that mark an unfiltered query: min 1, max equal to the server maximum, and
        // ascending order.
        val defaultMin = 1

        //Si filtrar fue seleccionado y vinieron filtros diferentes entonces...
        if (areCustomFiltersApplied && (maxPoints != max || orderType != "asc" ||
                defaultMin != min)) {
            requireView().findViewById<TextView>(ViewIds.tvRewardsFilter).background =
                    activity!!.getDrawable(R.drawable.bg_button_filter_blue)
        } else{
            requireView().findViewById<TextView>(ViewIds.tvRewardsFilter).background =
                    activity!!.getDrawable(R.drawable.bg_button_blue_filter_selector)
        }

        // A new filter restarts from the first page. The list is cleared and the results are
        // appended when they arrive.
        this.orderType = orderType
        filterMin = min
        filterMax = max
        offset = 0
        fetchRewards()
        rewardsAdapter.clear()
    }

    /**
     * Restores the default query for a category: offset 0, min 1, max 0 and ascending order.
     * maxPoints is kept, and the next response re-derives filterMax because it is 0.
     */
    fun resetForCategory(cadId: String) {
        categoryId = cadId
        offset = 0
        filterMin = 1
        filterMax = 0
        requireView().findViewById<TextView>(ViewIds.totalRewardResultsTv).text = ""
        orderType = "asc"
        requireView().findViewById<TextView>(ViewIds.tvRewardsFilter).background = activity!!.getDrawable(R.drawable.bg_button_blue_filter_selector)
    }

    fun loadNextPage() {
        // Example with totalRewards 40: offsets 18, 36 and 54 are requested in turn. After 54 the
        // check fails and nothing more is fetched.
        if (offset < totalRewards) {
            requireView().findViewById<LinearLayout>(ViewIds.rewardsProgressBar).visibility = View.VISIBLE
            offset += pageSize
            fetchRewards()
        }
    }

    /**
     * Every request carries the current order, offset, page size, filter bounds and category, so
     * callers set those fields first.
     */
    fun fetchRewards() {
        viewModel.loadFilteredRewards(orderType, offset, pageSize, filterMin, filterMax, categoryId)
    }
}
