/*
 * Shows one product category as a two-column grid, with a leading tab for the whole category and
 * one tab per subcategory, and lets the user change cart quantities, toggle favourites, filter and
 * sort, and open product detail, search or checkout. onViewCreated reads the arguments, registers
 * the LiveData observers, and then asks for subcategories, favourites and, with a session, an
 * incentive coupon. The subcategory response rebuilds the tabs, and a tab selection fetches the
 * first page of products. Each page is merged with cart quantities and favourites before it
 * reaches the adapter, and dragging to the end of the list asks for the next page, using
 * loadedCount as the offset. The fields holding the current tab, sort, price and promotion choices
 * are reset by tab selection and by filter application, and every fetch reads them.
 */
package subcategories

import app.session.AppPreferences
import adapters2.ProductsAdapter
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.OrderCreationEvents
import app.analytics3.Oxxolytics
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.eldevex.oxxo_core.delivery.products.model.SubCategoriesResponse
import com.eldevex.oxxo_core.oxxo_filter.FilterByObject
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.ui.delivery.search_products.SearchProductActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.DeliveryBottomNavigation
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.IncentiveCoupon
import com.lannenia.mioxxo.utils.OxxoFilterListenerInterface
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import app.coupons.CouponsViewModel
import app.viewmodel.DashboardViewModel
import intents.IntentFactory
import extensions.hideBackground
import favorites.AddFavoriteViewModel
import favorites.FavoriteProductsViewModel
import favorites.ProductByCategoryViewModel
import favorites.ProductsViewModel
import favorites.SubCategoriesViewModel
import javax.inject.Inject
import app.shoppinglist3.AddToShoppingListDialog
import tracking.ScreenTrackable
import app.shoppinglist2.ShoppingListAnalytics
import mixandmatch.MixAndMatchProvider
import app.productcategories.navigation.ProductCategoriesNavigator
import app.promotions.viewmodels.PromotionFilterViewModel
import app.home.nav.OnSnapPositionChangeListener
import app.home.nav.SnapScrollListener
import app.resources.SharedPrefsHelper

/**
 * The adapter reports quantity changes to this fragment through the number-picker listener, the
 * restricted-age dialog reports its buttons here, and the filter dialog delivers its choices to
 * onFilterApplied.
 */
class SubCategoriesFragment : Fragment(), ScreenTrackable,
    HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener, OxxoFilterListenerInterface {

    /**
     * The injected fields must be set before onViewCreated runs, because every lazy view model and
     * every setup step reads them.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var session: AppPreferences
    @Inject
    lateinit var navigator: ProductCategoriesNavigator
    @Inject
    lateinit var oxxolytics: Oxxolytics
    @Inject
    lateinit var configCatManager: ConfigCatManager

    /**
     * Built in setupProductList. Observer callbacks can use it because LiveData only delivers once
     * the view lifecycle has started, which happens after onViewCreated returns.
     */
    private lateinit var productByCategoriesAdapter: ProductsAdapter

    /**
     * Cart products from productListViewModel, refreshed by onProductsLoaded. They supply the
     * quantities copied onto each fetched page and the list used for the maximum-amount check.
     */
    private var localProducts: List<Product> = emptyList()
    /**
     * Only assigned when a page comes back non-empty, so reading it before the first non-empty
     * page throws.
     */
    private lateinit var backendProducts: List<Product>
    /**
     * Latest favourites list. mergeQuantities marks every fetched product whose sku appears here
     * as a favourite.
     */
    private var favoriteProducts: List<FavoriteProducts> = emptyList()

    /**
     * onPause writes the grid's layout-manager state into this bundle under recyclerStateKey, and
     * onResume restores it, so the scroll position survives a trip to another screen.
     */
    private var recyclerStateKey = "recycler_state"
    private var recyclerState: Bundle? = null
    /**
     * Number of columns in the grid, used when the GridLayoutManager is created.
     */
    private val spanCount = 2


    /**
     * Never reassigned here, so every first-page fetch starts at 0. Pagination also falls back to
     * it when loadedCount is null.
     */
    private var offset = 0
    /**
     * Page size sent with every fetch. The amount added to loadedCount comes from the response's
     * meta.limit, not from this value.
     */
    private val pageSize = 18

    private lateinit var prefs: SharedPreferences
    /**
     * These view models are scoped to this fragment, so each instance of the fragment gets its
     * own.
     */
    private val subCategoriesViewModel: SubCategoriesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SubCategoriesViewModel::class.java]
    }
    private val productsViewModel: ProductByCategoryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductByCategoryViewModel::class.java]
    }
    private val productListViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(
            this, viewModelFactory
        )[ProductsViewModel::class.java]
    }
    /**
     * These view models are scoped to the host activity and shared with anything else in it that
     * uses the same factory. activity!! throws if the fragment is detached when one of them is
     * first touched, which first happens in observeViewModels.
     */
    private val activityViewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(
            activity!!,
            viewModelFactory
        )[DashboardViewModel::class.java]
    }

    private val favoritesListViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProviders.of(
            activity!!, viewModelFactory
        )[FavoriteProductsViewModel::class.java]
    }
    private val favoritesViewModel: AddFavoriteViewModel by lazy {
        ViewModelProviders.of(
            activity!!, viewModelFactory
        )[AddFavoriteViewModel::class.java]
    }
    /**
     * Holds the promotion choices for the activity. Product responses fill it with discount
     * titles, and updateEvvaRixFromSelection reads back the ones that are selected.
     */
    private val filterViewModel: PromotionFilterViewModel by lazy{
        ViewModelProviders.of(requireActivity(), viewModelFactory)[PromotionFilterViewModel::class.java]
    }

    /**
     * Assigned in onViewCreated before observeViewModels, which reads it. Reordering those two
     * calls would make the observer setup throw.
     */
    lateinit var viewModelIncentiveCoupon: CouponsViewModel

    /**
     * Number of products counted for the current list, and the offset of the next page. null means
     * nothing has been counted yet: tab selection, filter application and a scrollToTop page reset
     * it.
     */
    private var loadedCount: Int? = null

    /**
     * Scroll metrics refreshed on every onScrolled call and used only there.
     */
    private var visibleItemCount: Int? = null
    private var totalItemCount: Int? = null
    private var firstVisibleItemPosition: Int? = null
    /**
     * Set on any drag of the grid and cleared only by tab selection and filter application. While
     * it is true, progress shows in the pagination bar and a successful page skips the empty-state
     * check.
     */
    private var loadingMore = false
    /**
     * meta.total from the last successful page. Paging stops once the adapter's item count equals
     * it.
     */
    private var totalProducts: Int? = null

    private lateinit var category: ProductCategories
    /**
     * Category id used by reloads: favourites, retry and activity results. It falls back to
     * category.id when null. It starts as the argument id and is then overwritten by subcategory
     * matching and by tab selection.
     */
    private var selectedSubCategoryId: String? = null
    /**
     * Blocks a second detail screen from opening while one is already opening. onResume clears it.
     */
    private var productDetailOpened = false
    /**
     * False after onPause and true once onProductsLoaded has run, so the bottom navigation is told
     * whether this is the first cart update since the screen resumed.
     */
    private var productsDisplayed = false
    /**
     * When true, pagination errors do not show the snackbar. Tab selection sets it and each
     * scroll-triggered page load clears it.
     */
    private var snackbarDismissed: Boolean = false
    /**
     * Passed unchanged to the filter dialog.
     */
    private var pageLimit = 1000
    /**
     * Price bounds are stored at 100 times the values used by the filter dialog. onFilterApplied
     * multiplies by 100 and the filter button divides by 100, so a dialog maximum of 500 is stored
     * as 50000.
     */
    private var minPrice: Int = 100
    private var maxPrice: Int = 100000
    /**
     * Default sort, restored by tab selection, by resetFilters and by the "clean_filters" choice
     * in onFilterApplied.
     */
    private var sortOrder = "desc"
    private var sortBy = "price_offer"
    /**
     * Comma-joined promo values of the selected promotions, sent with every fetch. An empty string
     * means no promotion is selected.
     */
    private var evvaRix = ""
    /**
     * Once true, an empty result no longer removes cart products by name. onFilterApplied and
     * every loadCategoryProducts call set it.
     */
    private var filtersApplied = false
    private var categoryPreselected = false
    /**
     * Category id used by filter application and pagination. It stays "0" until a tab is selected,
     * and each selection stores the tab's tag here.
     */
    private var fallbackCategoryId = "0"
    /**
     * Lets the first tab selection use the subCategoryId argument instead of the tab's tag. It is
     * cleared after that one use.
     */
    private var firstLoad: Boolean = true
    /**
     * Text of the selected tab. It goes into analytics item categories and into the section extra
     * sent to product detail.
     */
    private var selectedTabName = ""

    private var subCategory: String? = null

    /**
     * Subcategory id from the arguments. It is readable from outside but only this class can set
     * it.
     */
    var subCategoryId: String? = null
        private set

    private lateinit var manager: GridLayoutManager

    /**
     * Shown for failed page loads. Its retry action calls loadCategoryProducts, which asks again
     * for the page at the current loadedCount.
     */
    private lateinit var snackbarPaginacion: Snackbar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_categories, container, false)
    }

    /**
     * The order matters. prefs must exist before setupViews reads the coverage id, and setupViews
     * assigns category before setupProductList reads its name.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = SharedPrefsHelper.getSharedPreferences(activity!!)
        subCategory = arguments?.getString("PRODUCT_SUBCATEGORY")
        subCategoryId = arguments?.getString("PRODUCT_SUBCATEGORY_ID")
        selectedSubCategoryId = subCategoryId
        viewModelIncentiveCoupon = ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)
        observeViewModels()
        setupViews()
        setupProductList()
        setupBottomNavigation()
    }

    /**
     * Joins the promo of every selected promotion with commas, keeping their order. For example,
     * with A selected, B not selected and C selected, evvaRix becomes "A,C". With nothing selected
     * it stays empty.
     */
    private fun updateEvvaRixFromSelection() {
        evvaRix = ""
        val promotions = filterViewModel.getPromotionFilter().promotions

        promotions.forEach { item ->
            val isSelectedValue = item.isSelected

            if (isSelectedValue) {
                if (evvaRix.isEmpty()) {
                    evvaRix = item.promo
                } else {
                    evvaRix += ",${item.promo}"
                }
            }
        }
    }

    /**
     * Restores the default sort, clears the promotion list and removes the filter button's active
     * background. The price bounds are left as they are.
     */
    fun resetFilters(){
        sortOrder = "desc"
        sortBy = "price_offer"
        evvaRix = ""
        val filterButtonTemp = requireView().findViewById<LinearLayout>(R.id.llFilterButtonContent)
        filterButtonTemp.hideBackground(0)
    }

    /**
     * Sends the quantity change to productListViewModel: updateProduct when the quantity is 0,
     * insertProduct otherwise. It fires remove-SKU analytics when the last unit is removed, and
     * add-to-cart analytics when the first unit is added.
     */
    private fun updateProductQuantity(
        product: Product,
        categoryIndex: Int,
        productIndex: Int,
        isAddition: Boolean
    ) {
        // The cart type is "SUPER" only when the stored ACTIVE_CART_TYPE is exactly "SUPER". A
        // missing or different value gives "DELIVERY".
        product.car_selected = if ((prefs.getString("ACTIVE_CART_TYPE", null) ?: "") == "SUPER") "SUPER" else "DELIVERY"


        // A quantity of 0 means the product left the cart. Removal analytics fire only when the
        // change was a decrease.
        if (product.quantity == 0) {
            if (!isAddition) {
                val parameters = Bundle()
                parameters.putString(AnalyticsKeys.itemId, product.sku)
                val typeAnalytics = prefs.getString("TYPE_ANALITIC", null)
                parameters.putString("type", typeAnalytics)
                oxxolytics.setContext(requireContext())
                oxxolytics.logEvent(
                    OrderCreationEvents.orderRemoveSku,
                    parameters,
                    appsFlyerEvent = "delivery -order creation - Remove SKU af"
                ).send(ovf = true, ovb = true, fb = true)
            }
            // Even a quantity of 0 goes through updateProduct, not insertProduct, so the view
            // model hears about removals too.
            productListViewModel.updateProduct(
                ProductsViewModel.UpdatedProduct(
                    product,
                    categoryIndex,
                    productIndex
                )
            )

        } else {
            // A quantity of 1 after an addition means this was the first unit added. Only that
            // step sends add-to-cart analytics; later increments only call insertProduct.
            if (product.quantity == 1 && isAddition) {

                val parameters = Bundle()
                parameters.putString(AnalyticsKeys.itemId, product.sku)
                // Prices are divided by 100 for analytics, so a price of 2550 is sent as 25.5.
                parameters.putDouble(AnalyticsKeys.price, product.price / 100.0)
                parameters.putString(
                    AnalyticsKeys.itemCategory, (category.name + " - " + selectedTabName).toLowerCase()

                )
                parameters.putBoolean(AnalyticsKeys.isBpo, product.loyaltyProgram?.isActive ?: false)
                parameters.putString("fb_content_id", product.sku)
                parameters.putDouble("_valueToSum", product.price / 100.0)
                parameters.putString("fb_currency", "MXN")

                val typeAnalytics = prefs.getString("TYPE_ANALITIC", null)
                parameters.putString("type", typeAnalytics)

                oxxolytics.setContext(requireContext())
                oxxolytics.trackEvent(
                    OrderCreationEvents.orderAddToCart,
                    parameters,
                    "fb_mobile_add_to_cart",
                    "add_to_cart",
                    "add_to_cart_sku af"
                )
                    .sendTo(
                        af = true,
                        ovf = true,
                        ovb = true,
                        ga = true,
                        fb = true
                    )
                // Tracks the add-to-cart screen three times: first the bare name, then with the
                // stored type, then with type, sku, price, loyalty status and the other fields
                // joined by "|" as key:value pairs.
                val allParams =
                    AnalyticsScreens.addToCartScreen
                oxxolytics.setEvent(allParams).track(requireActivity(), AnalyticsScreens.TrackMode.TRACKSCREENNAME)

                val typeInfo = prefs.getString("TYPE_ANALITIC", null)
                val paramsType =
                    AnalyticsScreens.addToCartScreen + "|type:${typeInfo ?: ""}"
                oxxolytics.setEvent(paramsType).track(requireActivity(), AnalyticsScreens.TrackMode.TRACKSCREENNAME)

                val type = prefs.getString("TYPE_ANALITIC", null)
                val isBPOStatus = product.loyaltyProgram?.isActive ?: false
                val skuStatus = product.sku
                val pricePurchase = product.price / 100.0
                val valueSum = product.price / 100.0

                val allParamsSend =
                    AnalyticsScreens.addToCartScreen +
                            "|type:${type ?: ""}|sku:$skuStatus|price:$pricePurchase|is_bpo:$isBPOStatus" +
                            "|_valueToSum:$valueSum|fb_currency:MXN|${AnalyticsKeys.itemCategory}:${AnalyticsKeys.deliveryCategory}|fb_content_id:$skuStatus"
                oxxolytics.setEvent(allParamsSend).track(requireActivity(), AnalyticsScreens.TrackMode.TRACKSCREENNAME)
            }

            productListViewModel.insertProduct(
                ProductsViewModel.UpdatedProduct(
                    product,
                    categoryIndex,
                    productIndex
                )
            )
        }
    }

    /**
     * A quantity change needs a session; without one the login dialog opens. Age-restricted
     * products also need the stored drinking-age flag; without it the restricted-age dialog opens
     * and the quantity is not sent.
     */
    override fun onProductQuantityUpdated(
        product: Product,
        categoryIndex: Int,
        productIndex: Int,
        performShakeAnimation: Boolean,
        isAddition: Boolean
    ) {
        if (session.hasBearerToken()) {
            if (product.age_restriction) {
                if (session.hasDrinkingAge()) {
                    if (performShakeAnimation) requireView().findViewById<DeliveryBottomNavigation>(
                        R.id.bottomNavigation
                    ).performShakeAnimation()
                    updateProductQuantity(product, categoryIndex, productIndex, isAddition)
                } else {
                    navigator.showCustomDialog(
                        getString(R.string.restrictedage_product_title),
                        getString(R.string.restrictedage_product_text),
                        getString(R.string.restrictedage_product_button),
                        listener = this
                    )
                }
            } else {
                if (performShakeAnimation) requireView().findViewById<DeliveryBottomNavigation>(
                    R.id.bottomNavigation
                ).performShakeAnimation()
                updateProductQuantity(product, categoryIndex, productIndex, isAddition)
            }
        } else {
            navigator.showLoginDialog()
        }
    }

    /**
     * Handles the three requests this fragment starts: 18 for product detail, 19 for checkout and
     * 21 for search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 18) {
            if (resultCode == Activity.RESULT_OK) {
                // Product detail returns the changed product and its grid index (default -1). The
                // row is updated only while the adapter holds items.
                val product =
                    data?.getSerializableExtra("GO_TO_PRODUCT_DETAIL") as Product
                val productIndex =
                    data.getIntExtra("GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX", -1)
                val mustAnimate =
                    data.getBooleanExtra("PRODUCT_DETAIL_MUST_ANIMATE_BASKET", false)
                if (productByCategoriesAdapter.itemCount > 0) productByCategoriesAdapter.updateProductAt(
                    product,
                    productIndex
                )
                if (mustAnimate) requireView().findViewById<DeliveryBottomNavigation>(R.id.bottomNavigation)
                    .performShakeAnimation()
            }
        } else if(requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                // A completed checkout passes the result up. It sets RESULT_OK on the host, with
                // ORDER_HAS_BEEN_CANCELED when the checkout reported it, and finishes the host
                // activity.
                if (data?.getBooleanExtra("COMPLETE_ORDER_FLOW", false) == true) {
                    val returnIntent = Intent()
                    if (data?.getBooleanExtra("ORDER_HAS_BEEN_CANCELED", false) == true) {
                        returnIntent.putExtra("ORDER_HAS_BEEN_CANCELED", true)
                    }
                    activity?.setResult(Activity.RESULT_OK, returnIntent)
                    activity?.finish()
                } else {
                    // Otherwise the list is cleared and the first page is fetched again, so
                    // quantities changed during checkout show up.
                    productByCategoriesAdapter.clear()
                    productsViewModel.fetchProducts(
                        prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
                        selectedSubCategoryId ?: category.id,
                        offset,
                        pageSize,
                        true,
                        minPrice,
                        maxPrice,
                        sortOrder,
                        sortBy,
                        evvaRix
                    )
                }
            }
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                // When search returns a product, only that row is updated. With no product, the
                // list is reloaded from the first page.
                if (data?.getSerializableExtra("GO_TO_SEARCH_PRODUCT") != null) {
                    val product =
                        data?.getSerializableExtra("GO_TO_SEARCH_PRODUCT") as Product
                    productByCategoriesAdapter.updateProduct(product)
                } else {
                    productByCategoriesAdapter.clear()
                    productsViewModel.fetchProducts(
                        prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
                        selectedSubCategoryId ?: category.id,
                        offset,
                        pageSize,
                        true,
                        minPrice,
                        maxPrice,
                        sortOrder,
                        sortBy,
                        evvaRix
                    )
                }
            }
        }
    }

    /**
     * Refreshes the cart from productListViewModel, allows product detail to open again, and
     * restores the grid position that onPause saved.
     */
    override fun onResume() {
        super.onResume()
        productListViewModel.loadProducts()
        productDetailOpened = false
        if (recyclerState != null) {
            val savedRecyclerLayoutState =
                recyclerState?.getParcelable<Parcelable>(recyclerStateKey)
            if (savedRecyclerLayoutState != null) {
                requireView().findViewById<RecyclerView>(R.id.rvProductCategories).layoutManager?.onRestoreInstanceState(
                    savedRecyclerLayoutState
                )
            }
        }
        // Logs a screen_view with a fixed screen name and this class's name as screen class.
        val parameters = Bundle()
        parameters.putString("screen_name", "deliveryCategoryDetail")
        parameters.putString("screen_class", SubCategoriesFragment::class.java.name)
        oxxolytics.logEvent(
            "screen_view",
            parameters,
            "fb_mobile_content_view"
        ).send(af = true, ga = true)
    }

    /**
     * Saves the layout-manager state so onResume can restore the scroll position. It also marks
     * products as not displayed for the next onProductsLoaded.
     */
    override fun onPause() {
        super.onPause()
        productsDisplayed = false
        recyclerState = Bundle()
        val savedRecyclerLayoutState =
            requireView().findViewById<RecyclerView>(R.id.rvProductCategories).layoutManager?.onSaveInstanceState()
        recyclerState?.putParcelable(recyclerStateKey, savedRecyclerLayoutState)
    }

    /* OBSERVE VIEW MODELS*/

    private fun onIncentiveCouponUpdated(state: CouponsViewModel.IncentiveCouponScreenUiModel?) {
        state?.let { uiModel ->
            uiModel.showSuccess?.let {
                if(!it.consumed){
                    val couponResult = it.consume()
                    couponResult?.let { result ->
                        if(result.coupons.isNotEmpty()){
                            val firstCoupon = result.coupons[0]
                            if(firstCoupon.max_amount != null && firstCoupon.min_amount != null){
                                requireView().findViewById<IncentiveCoupon>(R.id.progressIncentiveCoupon).titleAndAmount(firstCoupon.title ?: "", firstCoupon.min_amount ?: "")
                                requireView().findViewById<IncentiveCoupon>(R.id.progressIncentiveCoupon).visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            uiModel.showServerError?.let {
                if(!it.consumed) {
                    it.consume()
                }
            }
            uiModel.showClientError?.let {
                if(!it.consumed) {
                    it.consume()
                }
            }
        }

    }
    /**
     * Rebuilds the tabs from the subcategory response and picks which tab to select. Client and
     * server errors hide the progress and leave only the "all" tab.
     */
    private fun onSubCategoriesStateChanged(model: UiModel<ApiError, SubCategoriesResponse>?) {
        model?.let {
            if (it.showProgress) {
                requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar).visibility = View.VISIBLE
            }
            it.showSuccess?.let { event ->
                if (!event.consumed) {
                    val subCategoriesData = event.consume()
                    subCategoriesData?.let { data ->
                        var activeIndex = 0
                        requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar)
                            .visibility = View.GONE
                        // resetTabs clears old tabs and adds the "all" tab, so subcategory tabs
                        // are appended after it.
                        resetTabs()

                        // A subcategory matches first by case-insensitive name, then by id when
                        // the name did not match. If several entries match, the last one wins. For
                        // example, a match at response index 2 selects tab 3.
                        data.responseData?.forEachIndexed { index, subCategory ->
                            var shouldActivateSubCategory = false

                            subCategory.let { category ->
                                // Tab 0 is the "all" tab, so sub category tabs start at 1
                                if (this.subCategory != null && this.subCategory?.toLowerCase() == category.name.toLowerCase()) {
                                    shouldActivateSubCategory = true
                                    activeIndex = index + 1
                                    selectedSubCategoryId = category.id
                                    categoryPreselected = true
                                }

                                if (!shouldActivateSubCategory && subCategoryId != null) {
                                    if (subCategoryId == category.id) {
                                        activeIndex = index + 1
                                        selectedSubCategoryId = category.id
                                        categoryPreselected = true
                                    }
                                }

                                // Each tab's tag holds the subcategory id. The tab listener reads
                                // it to fetch products and to set fallbackCategoryId.
                                val tabs = requireView().findViewById<TabLayout>(R.id.tabsSubcategories)
                                tabs.addTab(
                                    tabs.newTab().setText(category.name).setTag(category.id)
                                )
                            }
                        }

                        // Esperar a que los tabs se rendericen antes de seleccionar
                        view?.findViewById<TabLayout>(R.id.tabsSubcategories)?.postDelayed({
                            // view?. keeps the delayed call from failing if the view was destroyed
                            // during the wait.
                            selectTabAtIndex(activeIndex)
                        }, 300)
                    }
                }
            }

            it.showClientError?.let { event ->
                if (!event.consumed) {
                    requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar).visibility = View.GONE
                    resetTabs()
                }
            }
            it.showServerError?.let { event ->
                if(!event.consumed){
                    requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar).visibility = View.GONE
                    resetTabs()
                }
            }
        }
    }

    /**
     * getTabAt returns null for an index outside the tabs, so nothing is selected in that case.
     * setScrollPosition moves the tab strip so the selected tab is in view.
     */
    private fun selectTabAtIndex(tabIndex: Int) {
        view?.findViewById<TabLayout>(R.id.tabsSubcategories)?.getTabAt(tabIndex)?.select()
        view?.findViewById<TabLayout>(R.id.tabsSubcategories)?.setScrollPosition(tabIndex, 0f, false)
    }

    /**
     * Drives the grid from the product fetch state. Progress locks the tabs, success merges and
     * appends the page, and errors show either the pagination snackbar or the full error view.
     */
    private fun onProductsStateChanged(state: ProductByCategoryViewModel.ProductByCategoryUiModel?) {
        state?.let { uiModel ->
            if(uiModel.showProgress) {
                if(loadingMore){
                    requireView().findViewById<ProgressBar>(R.id.subCategoriesPaginationPB).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.tabBlock).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar).visibility = View.VISIBLE
                }
                requireView().findViewById<TabLayout>(R.id.tabsSubcategories).isClickable = false

                if (requireView().findViewById<FrameLayout>(R.id.flErrors).visibility == View.VISIBLE) {
                    requireView().findViewById<FrameLayout>(R.id.flErrors).visibility = View.GONE
                }

            }
            uiModel.showSuccess?.let {
                if (!it.consumed){
                    val successData = it.consume()
                    successData?.let { data ->
                        requireView().findViewById<TabLayout>(R.id.tabsSubcategories).isClickable = true
                        requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar).visibility = View.GONE /* Loading gone */
                        requireView().findViewById<ProgressBar>(R.id.subCategoriesPaginationPB).visibility = View.GONE /* Loading pagination gone*/
                        requireView().findViewById<LinearLayout>(R.id.tabBlock).visibility = View.GONE
                        // The empty-state check runs only for a fresh load. An empty next page
                        // keeps the products already shown.
                        configureEmptyState()
                        if(!loadingMore){
                            showEmptyState(data.productsByCategory.response.products.isEmpty()) /* Show empty layout if the products are empty */
                        }
                        /* Obtain products to update by multi qty */
                        if(data.productsByCategory.response.products.isNotEmpty()){
                            backendProducts = data.productsByCategory.response.products
                            // mergeQuantities changes the product objects in place, so the list
                            // handed to addProducts already carries cart quantities and favourite
                            // marks.
                            mergeQuantities(backendProducts, localProducts, favoriteProducts)
                            // A fresh first page (such as the favourites refetch) replaces the
                            // list; a next page is appended to it.
                            if (data.scrollToTop) {
                                productByCategoriesAdapter.clear()
                                loadedCount = null
                            }
                            productByCategoriesAdapter.addProducts(data.productsByCategory.response.products)
                            if (loadedCount == null) {
                                loadedCount = 0
                            }
                            // meta.limit is a string parsed as an int, and parseInt throws if it
                            // is not numeric. For example, two pages with limit "18" give
                            // loadedCount 36, which becomes the next page's offset.
                            loadedCount = loadedCount?.plus(Integer.parseInt(data.productsByCategory.meta.limit))
                            // totalProducts lets the scroll listener stop asking for pages once
                            // the adapter holds this many items.
                            totalProducts = data.productsByCategory.meta.total
                            if(data.scrollToTop){
                                if(!loadingMore) {
                                    requireView().findViewById<RecyclerView>(R.id.rvProductCategories).smoothScrollToPosition(0)
                                }
                            }
                            // Shows the backend total, not the number loaded so far.
                            requireView().findViewById<TextView>(R.id.tvTotalProductResults).text = String.format(getString(R.string.results_promotions_category),data.productsByCategory.meta.total) /* [Number of products in backend]*/
                            requireView().findViewById<TextView>(R.id.tvTotalProductResults).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.tvTotalProductResults).text = String.format(getString(R.string.results_promotions_category),0)
                            requireView().findViewById<TextView>(R.id.tvTotalProductResults).visibility = View.VISIBLE
                            /*When no filters are applied. Products no found affects the entire category, so we must search for that value instead of the subcategory since it is null. */
                            if (subCategory.equals(null) && !filtersApplied){
                                category.name?.let { name -> productListViewModel.removeProductByName(name) }
                            }else if (!filtersApplied){
                                subCategory?.let { name -> productListViewModel.removeProductByName(name) }
                            }
                            showEmptyState(true)
                        }

                        // Each discount title in the response becomes an unselected promotion
                        // option. They replace the shared filter when it is empty and are merged
                        // into it otherwise.
                        val newFilter = PromotionFilterViewModel.FilterPromotionsHolder(arrayListOf())
                        data.productsByCategory.meta.discountTitles?.let {
                            for(title in it){
                                newFilter.promotions.add(FilterByObject(title, false))
                            }

                            if (filterViewModel.getPromotionFilter().promotions.isEmpty()) {
                                filterViewModel.setPromotionFilter(newFilter)
                            } else {
                                filterViewModel.mergeFilter(newFilter)
                            }

                            // Rebuilds the comma-joined `evvaRix` from whatever is now
                            // selected.
                            updateEvvaRixFromSelection()
                        }
                    }
                }
            }
            // Client and server errors hide all progress and re-enable the tabs. The !! on the
            // consumed value throws if the event carries null.
            uiModel.showClientError?.let {
                if(!it.consumed){
                    requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar).visibility = View.GONE /* Loading gone */
                    requireView().findViewById<ProgressBar>(R.id.subCategoriesPaginationPB).visibility = View.GONE /* Loading pagination gone*/
                    requireView().findViewById<LinearLayout>(R.id.tabBlock).visibility = View.GONE
                    val errorData = it.consume()
                    requireView().findViewById<TabLayout>(R.id.tabsSubcategories).isClickable = true
                    // A failed page load shows the retry snackbar unless the user has since
                    // changed tabs. A failed full load shows the connection error view with its
                    // retry button.
                    if(errorData!!.fromPagination){
                        if(!snackbarDismissed) {
                            showPaginationSnackbar()
                        }
                    }else {
                        showErrorState(
                            View.VISIBLE,
                            getString(R.string.location_searchaddress_errorconection_text),
                            getString(R.string.location_searchaddress_errorconection_title),
                            ContextCompat.getDrawable(context!!, R.drawable.pt_error_connection)
                        )
                    }
                }
            }
            uiModel.showServerError?.let {
                if(!it.consumed){
                    requireView().findViewById<LinearLayout>(R.id.subCategoriesProgressBar).visibility = View.GONE /* Loading gone */
                    requireView().findViewById<ProgressBar>(R.id.subCategoriesPaginationPB).visibility = View.GONE /* Loading pagination gone*/
                    requireView().findViewById<LinearLayout>(R.id.tabBlock).visibility = View.GONE
                    val successData = it.consume()
                    requireView().findViewById<TabLayout>(R.id.tabsSubcategories).isClickable = true
                    // The server-error branch mirrors the client-error one, but the full-load case
                    // uses the generic error text and image.
                    if(successData!!.fromPagination){
                        if(!snackbarDismissed) {
                            showPaginationSnackbar()
                        }
                    }else {
                        showErrorState(
                            View.VISIBLE,
                            getString(R.string.location_searchaddress_error_text),
                            getString(R.string.location_searchaddress_error_title),
                            ContextCompat.getDrawable(context!!, R.drawable.ic_error)
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the cart for later merges and limit checks, then updates the bottom navigation and
     * the incentive progress. With the mix_match flag on, mix-and-match items are replaced by
     * their grouped entries before reaching the bottom navigation.
     */
    private fun onProductsLoaded(products: List<Product>) {
        localProducts = products
        val navProduct = if (configCatManager.getFlagValue("mix_match")) {
            products.filter { !it.mixAndMatch } + MixAndMatchProvider.groupProducts(products)
        } else {
            products
        }
        requireView().findViewById<DeliveryBottomNavigation>(R.id.bottomNavigation)
            .updateNavigationBottom(navProduct, productsDisplayed)

        // Incentive progress is computed from the full cart and shown only with a session;
        // otherwise the coupon view is hidden.
        if (session.hasBearerToken()) {
            requireView().findViewById<IncentiveCoupon>(R.id.progressIncentiveCoupon).updateProgressIncentive(
                products
            )
        } else {
            requireView().findViewById<IncentiveCoupon>(R.id.progressIncentiveCoupon).visibility = View.GONE
        }

        productsDisplayed = true
    }

    /**
     * Applies a quantity change reported by productListViewModel to the matching row. The index
     * comes from the UpdatedProduct sent earlier by updateProductQuantity.
     */
    private fun onProductUpdateChanged(model: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        model.showSuccess?.let { event ->
            event.consume()?.let { uiState ->
                if (productByCategoriesAdapter.itemCount > 0) productByCategoriesAdapter.updateProductAt(
                    uiState.product,
                    uiState.productIndex
                )
            }
        }
    }

    /**
     * When the session exchange succeeds, every activity in the task is finished and the home
     * screen starts fresh.
     */
    private fun onSessionResult(state: DashboardViewModel.LoginStateUiModel) {
        state.getShowSuccess()?.let { isSessionExchanged ->
            if (isSessionExchanged.consume() == true) {
                activity?.finishAffinity()
                startActivity(
                    IntentFactory.createIntent(
                        requireActivity(),
                        HomeActivity::class.java,
                        arrayOf()
                    )
                )
            }
        }
    }

    /**
     * Each new favourites list triggers a first-page fetch for the current selection. The
     * scrollToTop flag makes the result replace the list, so the favourite marks get merged in.
     */
    private fun onFavoritesChanged(favorites: List<FavoriteProducts>?) {
        if (favorites == null) return
        favoriteProducts = favorites
        productsViewModel.fetchProducts(
            prefs.getString("OXXO_COVERAGE_ID", "") ?: "",
            selectedSubCategoryId ?: category.id,
            offset,
            pageSize,
            true,
            minPrice,
            maxPrice,
            sortOrder,
            sortBy,
            evvaRix
        )
    }

    /**
     * On "OK" the product id is added to the favourites list and the row is marked as a favourite,
     * with a toast. On either error a snackbar appears and the row is set back to not-favourite.
     */
    private fun onFavoriteAdded(state: AddFavoriteViewModel.AddFavoriteUiState?) {
        state?.let { uiState ->
            uiState.showSuccess?.let { event ->
                if (!event.consumed) {
                    val addFavoritesResponse: AddFavoriteProductsResponse? = event.consume()
                    val status = addFavoritesResponse?.response?.status
                    if (status == "OK") {
                        favoritesListViewModel.startAddFavorite(
                            addFavoritesResponse!!.response.productId
                        )
                        productByCategoriesAdapter.updateFavorite(addFavoritesResponse.response.productId, true)
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.favorite_productToast),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
            uiState.showServerError?.let { event ->
                if (!event.consumed) {
                    val addFavoritesError = event.consume()
                    addFavoritesError?.let { error ->
                        Snackbar.make(
                            requireView().findViewById(R.id.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT,
                        ).show()
                        productByCategoriesAdapter.updateFavorite(error.productId, false)
                    }

                }
            }
            uiState.showClientError?.let { event ->
                if (!event.consumed) {
                    val addFavoritesError = event.consume()
                    addFavoritesError?.let { error ->
                        Snackbar.make(
                            requireView().findViewById(R.id.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT,
                        ).show()
                        productByCategoriesAdapter.updateFavorite(error.productId, false)
                    }
                }
            }
        }
    }

    /**
     * Mirrors onFavoriteAdded. On success the id is removed from the list and the row cleared; on
     * either error the row is marked as a favourite again.
     */
    private fun onFavoriteRemoved(state: AddFavoriteViewModel.AddFavoriteUiState?) {
        state?.let { uiState ->
            uiState.showSuccess?.let { event ->
                if (!event.consumed) {
                    val deleteFavoritesResponse: AddFavoriteProductsResponse? = event.consume()
                    val status = deleteFavoritesResponse?.response?.status
                    if (status == "OK") {
                        favoritesListViewModel.startRemoveFavorite(
                            deleteFavoritesResponse!!.response.productId
                        )
                        productByCategoriesAdapter.updateFavorite(deleteFavoritesResponse.response.productId, false)
                    }
                }
            }
            uiState.showServerError?.let { event ->
                if (!event.consumed) {
                    val deleteFavoritesError = event.consume()
                    deleteFavoritesError?.let { error ->
                        Snackbar.make(
                            requireView().findViewById(R.id.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT,
                        ).show()
                        productByCategoriesAdapter.updateFavorite(error.productId, true)
                    }
                }
            }
            uiState.showClientError?.let { event ->
                if (!event.consumed) {
                    val deleteFavoritesError = event.consume()
                    deleteFavoritesError?.let { error ->
                        Snackbar.make(
                            requireView().findViewById(R.id.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT,
                        ).show()
                        productByCategoriesAdapter.updateFavorite(error.productId, true)
                    }
                }
            }
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again for a new view.
     */
    private fun observeViewModels() {
        viewModelIncentiveCoupon.incentiveState.observe(viewLifecycleOwner){ incentiveCoupon ->
            onIncentiveCouponUpdated(incentiveCoupon)
        }
        subCategoriesViewModel.getUiState().observe(viewLifecycleOwner) { model ->
            onSubCategoriesStateChanged(model)
        }
        productsViewModel.getUiState().observe(viewLifecycleOwner) {
            onProductsStateChanged(it)
        }
        productListViewModel.products.observe(viewLifecycleOwner) { products ->
            onProductsLoaded(products)
        }
        productListViewModel.productUiStateLive.observe(viewLifecycleOwner) { state ->
            onProductUpdateChanged(state)
        }
        activityViewModel.getLoginState().observe(viewLifecycleOwner) {
            onSessionResult(it)
        }

        // A favourites update also starts a product fetch through onFavoritesChanged, so the first
        // page loads without any tab being selected.
        favoritesListViewModel.favoriteProductsLiveData.observe(
            viewLifecycleOwner
        ) { favorites: List<FavoriteProducts>? -> onFavoritesChanged(favorites) }

        favoritesViewModel.addState.observe(viewLifecycleOwner) { addFavoritesResponse: AddFavoriteViewModel.AddFavoriteUiState? ->
            onFavoriteAdded(addFavoritesResponse)
        }

        favoritesViewModel.removeState.observe(
            viewLifecycleOwner
        ) { deleteFavoritesResponse: AddFavoriteViewModel.AddFavoriteUiState? ->
            onFavoriteRemoved(deleteFavoritesResponse)
        }
    }

    /**
     * Checkout clicks go to onCheckoutClicked, which needs a session.
     */
    private fun setupBottomNavigation() {
        requireView().findViewById<DeliveryBottomNavigation>(R.id.bottomNavigation)
            .setOnBottomNavigationClickListener(::onCheckoutClicked)
    }

    /**
     * Asks for incentive coupons for the stored coverage id. A missing id is sent as an empty
     * string.
     */
    private fun loadIncentiveCoupon() {
        val coverageId: String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
        val incentiveCouponParam = IncentiveCouponBodyParam(coverageId, "delivery", false, true)
        viewModelIncentiveCoupon.loadIncentiveCoupons(prefs.getString("OXXO_COVERAGE_ID", null) ?: "", false, incentiveCouponParam)
    }


    /**
     * Reads the category argument, creates the grid layout manager, starts the subcategory and
     * favourites loads, and prepares the pagination snackbar. The cast throws when CATEGORY_PARAMS
     * is missing; both factory methods in the companion put it.
     */
    private fun setupViews() {

        category = arguments?.getSerializable("CATEGORY_PARAMS") as ProductCategories
        manager =
            GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)

        val coverageId: String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
        subCategoriesViewModel.fetchSubCategories(coverageId, category.id)
        favoritesListViewModel.startLoadFavorites()
        snackbarPaginacion = Snackbar.make(
            requireView().findViewById<CoordinatorLayout>(R.id.coolSnackBarPaginacion),
            R.string.category_grid_chargefail,
            Snackbar.LENGTH_LONG
        )
        snackbarPaginacion.setAction(R.string.errorView_retryButton) {
            loadCategoryProducts()
        }

        // Coupons need a session, so they are requested only with a bearer token.
        if(session.hasBearerToken())loadIncentiveCoupon()
    }

    /**
     * Sets the title, builds the adapter with its click callbacks, and wires the tabs, navigation
     * buttons, paging, snap and filter listeners. It also sets up the grid dividers and shows the
     * onboarding dialog once.
     */
    private fun setupProductList() {
        requireView().findViewById<TextView>(R.id.textSubCategoriesTitle).text = category.name
        val hostActivity = requireActivity()
        val isBearerSession = session.hasBearerToken()
        val hasDrinkingAge = session.hasDrinkingAge()

        // Opens product detail with request code 18 and marks it as opened, so a second tap before
        // onResume does nothing.
        val onProductClick = { product: Product, imageProduct: View, productIndex: Int ->
            if (!productDetailOpened) {
                val intent = IntentFactory.createIntent(
                    requireActivity(),
                    ProductDetailActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "GO_TO_PRODUCT_DETAIL" to product,
                        "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productIndex,
                        "PRODUCT_DETAIL_CAME_FROM_SECTION" to category.name + " - " + selectedTabName
                    )
                )
                startActivityForResult(intent, 18)
                productDetailOpened = true
            }
        }

        // Logs the favourite click and asks for the sku to be added for the stored coverage id.
        // The result arrives in onFavoriteAdded.
        val onAddFavorite = { product: Product ->
            val bundle = Bundle()
            bundle.putString(AnalyticsKeys.itemId, product.sku)
            oxxolytics.logEvent(OrderCreationEvents.orderClicksFav, bundle).send(ovf = true, ovb = true)
            favoritesViewModel.addFavorite(product.sku, prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }

        val onRemoveFavorite = { productId: String ->
            favoritesViewModel.removeFavorite(productId, prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }

        val onLoginRequired = {
            navigator.showLoginDialog()
        }

        // When BehaviorProductsList reports the product is at its maximum amount in the cart, the
        // exception aborts the click.
        val onCheckMaxAmount = { product: Product ->
            if (BehaviorProductsList.getIfProductIsMaxAmount(
                    product,
                    localProducts,
                    requireContext(),
                    requireActivity().supportFragmentManager
                )
            ) {
                throw BreakOnClickListenerException()
            }
        }

        val isMixAndMatchEnabled = configCatManager.getFlagValue("mix_match")
        val isShoppingListEnabled = configCatManager.getFlagValue("shopping_list")

        // Opens the shopping-list picker with the product's sku and its current quantity.
        val onAddToShoppingList = { product: Product ->
            ShoppingListAnalytics.trackAddToList(oxxolytics)
            AddToShoppingListDialog.newInstance(listOf(Pair(product.sku, product.quantity)))
                .show(requireActivity().supportFragmentManager, "select shopping list")
        }

        productByCategoriesAdapter = ProductsAdapter(
            hostActivity,
            -1,
            isBearerSession,
            hasDrinkingAge,
            onProductClick,
            this,
            onAddFavorite,
            onRemoveFavorite,
            onLoginRequired,
            carboysListener = onCheckMaxAmount,
            isMixAndMatchEnabled = isMixAndMatchEnabled,
            isShoppingListEnabled = isShoppingListEnabled,
            shoppingListProductClick = onAddToShoppingList
        )

        requireView().findViewById<TabLayout>(R.id.tabsSubcategories)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                // A tab selection resets paging, sort and promotions, cancels any page fetch in
                // progress, reloads favourites, clears the grid and fetches the new tab's first
                // page. The analytics category is the category name for tab 0 and the tab text
                // otherwise.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        loadedCount = null
                        selectedTabName = tab.text.toString()
                        sortOrder = "desc"
                        sortBy = "price_offer"
                        evvaRix = ""
                        val bundle = Bundle()
                        bundle.putString(
                            AnalyticsKeys.itemCategory,
                            if (tab.position == 0) category.name else tab.text.toString()
                        )
                        oxxolytics.setContext(requireContext())
                        oxxolytics.logEvent(
                            OrderCreationEvents.orderViewCategory,
                            bundle,
                            appsFlyerEvent = "delivery -order creation - view category"
                        ).send(ovf = true, ovb = true, fb = true)
                        // Suppresses the pagination snackbar until a new scroll-triggered load
                        // starts.
                        snackbarDismissed = true
                        if (loadingMore) {
                            productsViewModel.cancelFetch()
                            loadingMore = false
                        }
                        favoritesListViewModel.startLoadFavorites()
                        productByCategoriesAdapter.clear()
                        // With no subCategoryId argument, the tab's tag is always used. With one,
                        // the first selection fetches that argument id whichever tab fired, and
                        // later selections use their own tag.
                        if (subCategoryId.equals(null)) {
                            fetchProductsForCategory(tab.tag as String)
                        } else if (firstLoad) {
                            fetchProductsForCategory(subCategoryId ?: tab.tag as String)
                            firstLoad = false
                        } else {
                            fetchProductsForCategory(tab.tag as String)
                        }
                        // Retries and reloads that use `selectedSubCategoryId` (such as the
                        // favorites reload above) ask for the chosen tab's products.
                        selectedSubCategoryId = tab.tag as String
                        // Filter application and pagination ask for this tab's products through
                        // fallbackCategoryId.
                        fallbackCategoryId = tab.tag as String
                        categoryPreselected = false
                        resetFilters()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

        requireView().findViewById<ImageView>(R.id.ivBackArrow).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.ivSearchButton).setOnClickListener {
            startActivityForResult(Intent(activity, SearchProductActivity::class.java), 21)
        }

        val productList = requireView().findViewById<RecyclerView>(R.id.rvProductCategories)
        // Paging needs a drag first: loadingMore turns true only on SCROLL_STATE_DRAGGING, so
        // scrolling done in code alone never loads a page.
        productList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadingMore = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                visibleItemCount = manager.childCount
                firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                totalItemCount = manager.itemCount
                if (loadingMore) {
                    // A page is requested when the last visible position reaches the item count
                    // while scrolling down, as long as the total has not been reached. For
                    // example, 6 visible children from position 12 give 18; with 18 items out of
                    // 40, the next page is requested.
                    val lastVisible = visibleItemCount!! + firstVisibleItemPosition!!
                    if (lastVisible == totalItemCount && dy > 0 && totalItemCount != totalProducts) {
                        requireView().findViewById<ProgressBar>(R.id.subCategoriesPaginationPB).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.tabBlock).visibility = View.VISIBLE
                        snackbarDismissed = false
                        loadCategoryProducts()
                    }
                }
            }
        })

        // Attach the list's bottom to the incentive coupon once the last item is fully visible
        val positionScrollListener = SnapScrollListener(
            SnapScrollListener.ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE,
            object : OnSnapPositionChangeListener {
                // On each idle snap, the grid's bottom is first tied to the parent. It is tied to
                // the top of the coupon view only when the last item is fully visible, so the
                // coupon does not cover it.
                override fun onPositionChanged(position: Int) {
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.rvProductCategories)
                        .layoutManager as LinearLayoutManager
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.clCategories))
                    constraintSet.connect(
                        requireView().findViewById<RecyclerView>(R.id.rvProductCategories).id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == productByCategoriesAdapter.itemCount - 1) {
                        constraintSet.connect(
                            requireView().findViewById<RecyclerView>(R.id.rvProductCategories).id,
                            ConstraintSet.BOTTOM,
                            requireView().findViewById<IncentiveCoupon>(R.id.progressIncentiveCoupon).id,
                            ConstraintSet.TOP
                        )
                    }
                    constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.clCategories))
                }
            }
        )
        productList.addOnScrollListener(positionScrollListener)

        // The dialog gets the prices divided by 100, so the defaults open as 1 and 1000. Its
        // result comes back through onFilterApplied.
        requireView().findViewById<LinearLayout>(R.id.llFilterButtonContent).setOnClickListener {
            navigator.showFilterDialog(sortOrder, minPrice / 100, maxPrice / 100, pageLimit, sortBy, this)
        }

        productList.setHasFixedSize(true)
        val horizontalDivider = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        val verticalDivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.color.sub_categories_divider_grid)
        if (dividerDrawable != null) {
            horizontalDivider.setDrawable(dividerDrawable)
            verticalDivider.setDrawable(dividerDrawable)
        }
        productList.addItemDecoration(horizontalDivider)
        productList.addItemDecoration(verticalDivider)
        productList.layoutManager = manager
        productList.adapter = productByCategoriesAdapter

        // The onboarding dialog is shown until the user closes it, which stores the seen flag.
        if (!prefs.getBoolean("HAS_SEEN_ONBOARDING_FILTER_CATEGORIES", false)) {
            showOnboardingDialog()
        }
    }

    /**
     * Leaves only the "all" tab, tagged with the category's own id, so selecting it fetches the
     * whole category. A tab count of 1 therefore means no subcategories are loaded.
     */
    private fun resetTabs() {
        val tabs = requireView().findViewById<TabLayout>(R.id.tabsSubcategories)
        tabs.removeAllTabs()
        tabs.addTab(
            tabs.newTab().setText(getString(R.string.category_grid_allbutton))
                .setTag(category.id)
        )
    }

    /**
     * The restricted-age dialog's buttons need no action here.
     */
    override fun positiveButtonClickListener() {
    }

    override fun negativeButtonClickListener() {
    }

    /**
     * Fills the shared error view and shows it. Its retry button fetches the subcategories again
     * when only the "all" tab exists, then fetches the first page of the current selection.
     */
    private fun showErrorState(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?
    ) {
        requireView().findViewById<FrameLayout>(R.id.flErrors).visibility = visibility
        val errorView = requireView().findViewById<View>(R.id.error_generic_subcategories_view)
        errorView.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        errorView.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        errorView.findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
        errorView.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener {
            val tabCount = requireView().findViewById<TabLayout>(R.id.tabsSubcategories).tabCount
            if (tabCount == 1) {
                subCategoriesViewModel.fetchSubCategories(
                    prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
                    category.id
                )
            }
            productsViewModel.fetchProducts(
                prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
                selectedSubCategoryId ?: category.id,
                offset,
                pageSize,
                true,
                minPrice,
                maxPrice,
                sortOrder,
                sortBy,
                evvaRix
            )
        }
    }

    /**
     * With a session, each backend product gets the quantity of the cart product with the same sku
     * and is marked as a favourite when its sku is in the favourites. Without a session the list
     * is returned untouched. Products with no cart match keep their backend quantity.
     */
    private fun mergeQuantities(
        backendProducts: List<Product>,
        prods: List<Product>,
        favoriteProducts: List<FavoriteProducts>
    ): List<Product> {
        if(!session.hasBearerToken()){
            return backendProducts
        }

        backendProducts.forEach { product ->
            val localProduct = prods.find { it.sku == product.sku }
            val favoriteProduct = favoriteProducts.find { it.sku == product.sku }
            if (localProduct != null) {
                product.quantity = localProduct.quantity
            }
            favoriteProduct?.let {
                product.isFavorite = true
            }
        }
        return backendProducts
    }

    /**
     * Checks isShown so a repeated failure does not show the snackbar again while it is visible.
     */
    private fun showPaginationSnackbar() {
        if (snackbarPaginacion.isShown.not()) {
            snackbarPaginacion.show()
        }
    }

    /**
     * Opens checkout with request code 19 and a slide-up animation. Without a session, the login
     * dialog opens instead.
     */
    private fun onCheckoutClicked(@Suppress("UNUSED_PARAMETER") ignored: View) {
        if (session.hasBearerToken()) {
            startActivityForResult(
                Intent(activity, CheckoutFlowActivity::class.java), 19
            )
            activity?.overridePendingTransition(
                R.anim.slide_in_up, R.anim.nothing
            )
        } else {
            navigator.showLoginDialog()
        }
    }

    /**
     * Shows either the empty-state view or the grid, never both.
     */
    private fun showEmptyState(isVisible: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.flEmptyState).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.empty_state_view).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvProductCategories).visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    private fun configureEmptyState() {
        requireView().findViewById<AppCompatImageView>(R.id.ivIconEmptyState)
            .setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.ic_no_products_available))
        requireView().findViewById<TextView>(R.id.tvEmptyStateTitle).text = getString(R.string.category_grid_empty)
        requireView().findViewById<TextView>(R.id.tvEmptyStateMessage).visibility = View.GONE
    }

    /**
     * Stores the dialog choices, with prices multiplied by 100, then clears the grid and fetches
     * the first page for fallbackCategoryId. The sort value "clean_filters" restores the default
     * sort instead of being sent.
     */
    override fun onFilterApplied(orderType: String, min: Int, max: Int, orderPriority: String, areCustomFiltersApplied: Boolean) {
        this.sortOrder = orderType
        this.minPrice = min * 100
        this.maxPrice = max * 100
        this.sortBy = orderPriority ?: "price_offer"
        if (sortBy == "clean_filters")
        {
            this.sortOrder = "desc"
            this.sortBy = "price_offer"
            evvaRix = ""
        }


        productByCategoriesAdapter.clear()
        loadedCount = null
        loadingMore = false
        // Rebuilt from the shared promotion selection, so the request carries whatever promotions
        // are still selected there.
        updateEvvaRixFromSelection()

        productsViewModel.fetchProducts(
            prefs.getString("OXXO_COVERAGE_ID", "") ?: "",
            fallbackCategoryId,
            offset,
            pageSize,
            true,
            this.minPrice,
            this.maxPrice,
            this.sortOrder,
            this.sortBy,
            evvaRix
        )
        // Custom filters give the filter button an active background; otherwise the background is
        // removed.
        if (areCustomFiltersApplied) {
            val filterButtonTemp = requireView().findViewById<LinearLayout>(R.id.llFilterButtonContent)
            filterButtonTemp.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_active)
        } else {
            val filterButtonTemp = requireView().findViewById<LinearLayout>(R.id.llFilterButtonContent)
            filterButtonTemp.hideBackground(0)
        }

        filtersApplied = true
    }

    /**
     * The dialog cannot be cancelled, so only the close icon dismisses it. That is also the only
     * place the seen flag is stored.
     */
    private fun showOnboardingDialog(){
        val dialogOnboardingCaterories = Dialog(requireContext(), R.style.DialogOnboarding)
        val inflater: LayoutInflater = LayoutInflater.from(requireContext())
        val view: View = inflater.inflate(R.layout.onboarding_categorias_filter, null)

        view.findViewById<ImageView>(R.id.ic_close_iv).setOnClickListener{
            dialogOnboardingCaterories.dismiss()
            SharedPrefsHelper.putPreference(prefs,
                "HAS_SEEN_ONBOARDING_FILTER_CATEGORIES", true)
        }

        dialogOnboardingCaterories.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogOnboardingCaterories.setCancelable(false)
        dialogOnboardingCaterories.setContentView(view)
        dialogOnboardingCaterories.show()

    }

    /**
     * Asks for the next page of fallbackCategoryId at offset loadedCount, or 0 before anything is
     * counted. Passing false for scrollToTop makes the success handler append the page instead of
     * replacing the list.
     */
    private fun loadCategoryProducts() {
        productsViewModel.fetchProducts(
            prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
            fallbackCategoryId,
            loadedCount ?: offset,
            pageSize,
            false,
            minPrice,
            maxPrice,
            sortOrder,
            sortBy,
            evvaRix
        )
        filtersApplied = true
    }

    /**
     * Asks for the first page of the given category id with the current sort, price and promotion
     * values. The true flag makes the result replace the grid.
     */
    private fun fetchProductsForCategory(categoryId: String) {
        productsViewModel.fetchProducts(
            prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
            categoryId,
            offset,
            pageSize,
            true,
            minPrice,
            maxPrice,
            sortOrder,
            sortBy,
            evvaRix
        )
    }

    companion object {
        /**
         * Builds the fragment for a whole category. With no subcategory arguments, tab selections
         * fetch each tab's own tag.
         */
        fun newInstance(category: ProductCategories): SubCategoriesFragment {
            val fragment = SubCategoriesFragment()
            val bundle = Bundle().apply {
                putSerializable("CATEGORY_PARAMS", category)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Also passes a subcategory name and an optional id. The subcategory response uses them to
         * pick the tab to select, and the first tab selection fetches the id.
         */
        fun newInstanceWithSubCategory(
            category: ProductCategories,
            subCategory: String,
            subCategoryId: String?
        ): SubCategoriesFragment {
            val fragment = SubCategoriesFragment()
            val bundle = Bundle().apply {
                putSerializable("CATEGORY_PARAMS", category)
                putString("PRODUCT_SUBCATEGORY", subCategory)
                putString("PRODUCT_SUBCATEGORY_ID", subCategoryId)
            }

            fragment.arguments = bundle
            return fragment
        }
    }
}
