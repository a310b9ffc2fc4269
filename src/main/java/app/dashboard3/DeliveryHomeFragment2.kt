package app.dashboard3

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.coupons.model.CouponAvailable
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableProduct
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBanner
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.FeatureProductsItem
import com.eldevex.oxxo_core.delivery.products.model.ParentCategory
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.delivery.search_products.SearchProductActivity
import com.lannenia.mioxxo.ui.shopping_list.products.ShoppingListProductsActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import adapters2.FeaturedProductsAdapter
import adapters2.ProductCategoryAdapter
import app.adapters3.DeliveryBannerAdapter
import app.analytics3.AnalyticsTracker
import app.analytics3.EventTracker
import app.coupons.CouponsViewModel
import app.dao.AddressDao
import app.delivery.viewmodel.OrderActionsViewModel
import app.di.members.FeaturedProductsNavigator
import favorites.DeliveryHoursViewModel
import favorites.FavoriteProductsViewModel
import favorites.FeaturedProductsViewModel
import favorites.ProductCategoriesViewModel
import favorites.ProductsViewModel
import intents.IntentFactory
import app.search.viewmodel.SearchProductViewModel
import app.session.AppPreferences
import app.shoppinglist.ShoppingListItem
import app.shoppinglist2.OrderListViewModel
import app.shoppinglist2.ShoppingListAdapter
import app.shoppinglist2.ShoppingListAnalytics
import app.shoppinglist3.AddToShoppingListDialog
import tracking.ScreenTrackable
import app.ui.dialog.EvaluateOrderDialogFragment
import app.viewmodel.BannersViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.ReferredViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_featured_products.*
import kotlinx.android.synthetic.main.fragment_featured_products.view.*
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.DeliveryHoursResponse
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.Schedule
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import app.di.members.DeliveryHoursDialogFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.intentFor
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.AnalyticsScreens
import app.analytics3.OrderCreationEvents
import app.payment.amount.CouponListAdapter
import app.resources.ViewIds
import app.ui.binding.FragmentFeaturedProductsBinding
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.coupons.model.Coupon
import com.eldevex.oxxo_core.delivery.search_products.model.ProductBoughtResponse
import com.lannenia.mioxxo.ui.coupons.CouponsActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.shopping_list.ShoppingListActivity
import com.lannenia.mioxxo.utils.DeliveryBottomNavigation
import mixandmatch.MixAndMatchProvider
import com.skydoves.balloon.showAlignBottom
import android.Manifest
import android.content.pm.PackageManager
import app.analytics3.AnalyticsConstants
import app.analytics3.AnalyticsKeys
import app.resources.SharedPrefsHelper
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.lannenia.mioxxo.ui.coupons.ProductsByCouponActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import android.annotation.SuppressLint
import android.location.Location
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import app.adapters3.BannerAdapter2
import app.home.nav.OnSnapPositionChangeListener
import app.home.nav.SnapScrollListener
import app.pelletix.DialogType
import app.pelletix.PelleTixDialogFragment
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.utils.applyMonthDayYearTimeFormat
import kotlin.reflect.KClass
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import app.shoppinglist2.ProductsInShoppingListUiModel
import kotlin.math.min
import android.os.Parcelable
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import java.util.ArrayList
import androidx.lifecycle.ViewModel
import app.promotions.model.PromotionType
import com.lannenia.mioxxo.utils.HorizontalListDecoration
import com.google.android.gms.location.LocationServices
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.RecyclerViewDecoratorDotsIndicator

class DeliveryHomeFragment2 : Fragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener, EvaluateOrderDialogFragment.DialogActionListener {
    /**
     * Supplies login state for nearly every action: hasBearerToken gates checkout, address
     * selection, quantity changes, the order-detail load and the recently-bought load. It also
     * stores the tooltip and checkout-tooltip flags read by the location check and onResume.
     */
    @Inject lateinit var session: AppPreferences

    /**
     * Scoped to this fragment under the default key, so locationViewModel further down resolves to
     * this same instance, and its categoriesLiveData is observed through that name. Like every
     * lazy view model here, the first access needs viewModelFactory to be injected already.
     */
    private val productCategoriesViewModel: ProductCategoriesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductCategoriesViewModel::class.java]
    }

    /**
     * Started once secondary banners arrive in onBannersChanged, and cancelled and restarted by
     * the secondary carousel's snap listener whenever the user settles on a banner.
     */
    private val secondaryBannerTimer: SecondaryBannerTimer by lazy {
        SecondaryBannerTimer(this)
    }

    /**
     * Same fragment-scoped instance as coverageViewModel, which is the name that the loads and the
     * featuredLiveData observer use.
     */
    private val featuredProductsViewModel: FeaturedProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[FeaturedProductsViewModel::class.java]
    }

    private val bannersViewModel: BannersViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[BannersViewModel::class.java]
    }

    /**
     * Shopping-list orders model: its events feed onProductsInShoppingListChanged and its state
     * feeds the horizontal list of active carts. reload is called on every resume and after a
     * shopping-list screen returns a refresh request.
     */
    private val cartViewModel: OrderListViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[OrderListViewModel::class.java]
    }

    /**
     * Assigned in onViewCreated before setupViews attaches it to the primary carousel;
     * onBannersChanged and the primary snap listener both read it, so neither may run before that
     * assignment.
     */
    lateinit var bannersAdapter: DeliveryBannerAdapter

    lateinit var bannersSecondaryAdapter: BannerAdapter2

    private var recyclerStateBundle: Bundle? = null

    var parentCategory : ParentCategory? = null

    private var isDelivery = false

    /**
     * Started when primary banners load, and cancelled and restarted from the primary snap
     * listener in setupViews after every settled swipe.
     */
    private val primaryBannerTimer: PrimaryBannerTimer by lazy {
        PrimaryBannerTimer(this)
    }

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var addressDao: AddressDao

    @Inject
    lateinit var navigator: FeaturedProductsNavigator

    /**
     * Used by every lazy view model in the class, whether it is scoped to the fragment or to the
     * activity.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Replaced in onViewCreated by a client obtained from LocationServices, so fetchLastLocation
     * uses that client instead of the injected one once the view exists.
     */
    @Inject
    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Holds the SPECIAL_BRANDROOM argument read in onViewCreated; a non-empty value opens the
     * brandroom product detail once, after which the argument is removed.
     */
    private var selectedCategory = ""

    private val referredViewModel: ReferredViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ReferredViewModel::class.java]
    }

    /**
     * Fragment-scoped cart model: products drives onCartProductsChanged, productUiStateLive drives
     * onCartProductUpdated, and updateProduct, insertProduct and updateProducts are the write
     * paths from quantity changes and shopping lists. shoppingListViewModel resolves to this same
     * instance.
     */
    val productsViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductsViewModel::class.java]
    }

    /**
     * Fragment-scoped; the delivery-hours observer uses contestViewModel instead, which is scoped
     * to the activity and is therefore a different instance with separate state.
     */
    private val deliveryHoursViewModel: DeliveryHoursViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[DeliveryHoursViewModel::class.java]
    }

    /**
     * Fragment-scoped, so it is a different instance from the activity-scoped promoViewModel that
     * loads and publishes the recently bought products.
     */
    private val searchProductViewModel: SearchProductViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SearchProductViewModel::class.java]
    }

    /**
     * Same fragment-scoped instance as deliveryViewModel, whose order detail state can open the
     * rating dialog.
     */
    private val orderActionsViewModel: OrderActionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[OrderActionsViewModel::class.java]
    }

    private val favoriteProductsViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[FavoriteProductsViewModel::class.java]
    }

    /**
     * Scoped to the hosting activity, so the login state it exposes is shared with the activity
     * and with any sibling fragment that asks for the same class.
     */
    private val sharedViewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[DashboardViewModel::class.java]
    }

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Fragment-scoped; the coupons carousel observes dashboardViewModel instead, an
     * activity-scoped CouponsViewModel, so these two instances hold separate state.
     */
    private val couponsViewModel: CouponsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CouponsViewModel::class.java]
    }

    /**
     * Filled from AddressDao by loadSelectedAddress on the IO dispatcher. fetchLastLocation
     * measures the distance to it, and both address click handlers need it non-null before they
     * open the address list.
     */
    var selectedAddress : Address? = null

    /**
     * Latest cart contents from productsViewModel.products. It supplies the SKUs for
     * loadCoverageArea, the quantities for mergeCartQuantities, the cart for the max-amount check
     * in both product adapters, and the list saved by syncFeaturedCart.
     */
    private var products: List<Product> = emptyList()

    private var featureProductsItems: ArrayList<FeatureProductsItem> = arrayListOf()

    private var couponProducts: ArrayList<CouponsAvailableProduct> = arrayListOf()

    /**
     * Compared with the address type in updateAliasLabel; a match shows the fixed home label
     * instead of the user's alias.
     */
    private val homeAddressType = "home"

    private val officeAddressType = "office"

    /**
     * Category id from the EXTRA_GO_TO_PRODUCTS_BY_CATEGORIES argument. onCategoriesChanged opens
     * that category when it appears in a loaded list and then sets this back to "", so the
     * category opens only once.
     */
    private var categoryId : String = ""

    /**
     * Id from the EXTRA_GO_TO_PRODUCT_DETAIL argument; onViewCreated launches the banner detail
     * with it and clears it straight after.
     */
    private var couponCode : String = ""

    /**
     * True until the first cart emission; onCartProductsChanged then flips it and calls
     * loadCoverageArea, so featured products are requested with the cart SKUs once per fragment
     * instance.
     */
    private var refreshPending: Boolean = true

    /**
     * Last device position, stored by fetchLastLocation before it is compared with the selected
     * address.
     */
    private var location : LatLng? = null

    private var cartSynced = false

    // Support for config cat on feature flag
    @Inject
    lateinit var configCatManager : ConfigCatManager

    private var featureFlagManager: ConfigCatManager? = null

    /**
     * Written by the primary carousel's snap listener: false once the last primary banner is the
     * last visible item, true for any other settled position.
     */
    private var deliveryAvailable : Boolean = true

    private var favoriteProducts: List<FavoriteProducts> = emptyList()

    /**
     * Bundle key under which onPause saves, and onResume restores, the layout manager state of the
     * dashboard list.
     */
    private var recyclerStateKey = "recycler_state"

    val defaultLatitude = 25.651171

    val defaultLongitude = -100.335853

    private var availableCoupons: List<CouponAvailable> = emptyList()

    /**
     * Set true when either product adapter opens a product detail and back to false after a
     * featured-products success. While it is true, further product taps are ignored and the
     * primary carousel does not wrap back to its first banner.
     */
    private var isLoading = false

    private var isTooltipShown = false

    /* Banner Methods */

    private fun onBannersChanged(uiModel: BannersViewModel.BannersScreenUiModel?) {
        // A null model is ignored. Each branch consumes its event, so a value LiveData re-delivers
        // to a new observer neither rebuilds the carousels nor repeats a hide.
        if (uiModel == null) return

        uiModel.showSuccess?.consume()?.let { banners ->
            val primaryBanners = arrayListOf<DeliveryBanner>()
            val secondaryBanners = arrayListOf<DeliveryBanner>()

            // A banner goes to the secondary carousel only when its sections list is non-empty and
            // lacks "header"; null, empty or header-tagged sections stay primary. Example:
            // ["header","promo"] and null are primary, while ["promo"] is secondary.
            banners.forEach {
                if (it.sections?.isNotEmpty() == true && !it.sections!!.contains("header"))
                    secondaryBanners.add(it)
                else
                    primaryBanners.add(it)
            }

            // The primary carousel is shown and its timer started even when every banner went to
            // the secondary list, so it becomes visible with an empty list in that case.
            rvDeliveryBanners.visibility = View.VISIBLE
            bannersAdapter.setBanners(primaryBanners)
            primaryBannerTimer.start()

            // With no qualifying banner the secondary carousel keeps its previous visibility; the
            // dashboard padding is zeroed only when the secondary carousel is shown.
            if (secondaryBanners.size > 0) {
                rvSecondaryBanners.visible()
                bannersSecondaryAdapter.setBanners(secondaryBanners)
                secondaryBannerTimer.start()
                rvDashboard.setPadding(0, 0, 0, 0)
            }
            llMargin.visibility = View.VISIBLE

            // Reveals the header with its slide-down animation only if it is still hidden; the
            // categories callback can reveal it first.
            showHeader()

        }

        // A server error hides both carousels and the margin; the consumed check limits this to
        // once per event.
        uiModel.showServerError?.run {
            if (!consumed) {
                consume()
                rvDeliveryBanners.visibility = View.GONE
                rvSecondaryBanners.gone()
                llMargin.visibility = View.GONE
            }
        }

        // The end state matches the server-error branch: both carousels and the margin are hidden.
        uiModel.showClientError?.run {
            if (!consumed) {
                consume()
                rvDeliveryBanners.visibility = View.GONE
                rvSecondaryBanners.visible()
                rvSecondaryBanners.gone()
                llMargin.visibility = View.GONE
            }
        }
    }

    /**
     * Curried adapter: given a no-argument block, it returns a click listener that ignores its
     * View and runs the block. showErrorView wraps each retry action with it.
     */
    private val onClickDelegate: ((() -> Unit) -> (View) -> Unit) = { block ->
        { block() }
    }

    /**
     * Opens product search with no extras, the same screen that the onSearchClick function starts
     * from the search bar and the floating button.
     */
    private val onSearchClick: (View) -> Unit = { _: View ->
        startActivity(
            IntentFactory.createIntent(
                requireActivity(),
                SearchProductActivity::class.java,
                emptyArray<Pair<String, Any?>>()
            )
        )
    }

    // Shows the floating search button only while the search bar is scrolled out of view
    private fun updateSearchButtonVisibility(layout :  ConstraintLayout, viewSearch : ImageView) {
        // getLocalVisibleRect returns false once no part of the search bar lies inside the visible
        // area, and that is when the floating search button appears.
        val rect = Rect()
        val localVisible = layout.clSearchProducts.getLocalVisibleRect(rect)

        if (!localVisible) {
            viewSearch.ivSearchButton.visible()
        } else {
            viewSearch.ivSearchButton.gone()
        }
    }

    /**
     * Built in onViewCreated. onPause, onStop, onDetach, onHiddenChanged and the short timer all
     * touch it, so none of them may run before the view has been created.
     */
    private lateinit var balloon: Balloon

    /**
     * Persists the closed flag before dismissing, so onHiddenChanged stops re-running the location
     * check and loadSelectedAddress refreshes coverage only when forced.
     */
    private val onDismissBalloonClick: (View) -> Unit = { _: View ->
        session.setTooltipClosed(true)
        balloon.dismiss()

    }

    /**
     * Logged-in users open checkout under REQUEST_CODE_CHECKOUT with a slide-up transition;
     * everyone else gets the login dialog instead.
     */
    private val onCheckoutClick: (View) -> Unit = { _: View ->
        if (session.hasBearerToken()) {
            startActivityForResult(
                Intent(activity, CheckoutFlowActivity::class.java),
                REQUEST_CODE_CHECKOUT
            )
            activity?.apply {
                overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
            }
        } else {
            navigator.showLoginDialog()
        }
    }

    /**
     * Logged-in users open their address list with the current address id, but nothing happens
     * while selectedAddress is still null. Logged-out users open the location picker with a close
     * button. A RESULT_OK from either screen reloads the address and the coverage in
     * onActivityResult.
     */
    private val onAddressClick: (View) -> Unit = { _: View ->
        if (session.hasBearerToken()) {
            if (selectedAddress != null) {
                startActivityForResult(
                    IntentFactory.createIntent(
                        requireActivity(),
                        AddressesListActivity::class.java,
                        emptyArray<Pair<String, Any?>>()
                    ).putExtra("ADDRESS_ID", selectedAddress?.addressId),
                    REQUEST_CODE_ADDRESS
                )
            }
        } else {
            startActivityForResult(
                IntentFactory.createIntent(
                    requireActivity(),
                    DeliveryLocationActivity::class.java,
                    emptyArray<Pair<String, Any?>>()
                ).putExtra("SHOW_CLOSE_BUTTON", true),
                REQUEST_CODE_SET_LOCATION
            )
        }
    }

    /**
     * Shakes the cart bar; onActivityResult posts this 300 ms after a detail screen opened with
     * code 23 reports that the basket must animate.
     */
    private fun shakeBottomNavigation() {
        deliveryBottomNavigation.performShakeAnimation()
    }

    /**
     * Tracks the add-to-list event first, then opens the list picker with a single (sku, quantity)
     * pair taken from the tapped product.
     */
    private val onProductClick: (product: Product) -> Unit = { product ->
        ShoppingListAnalytics.trackAddToList(analyticsTracker)
        AddToShoppingListDialog.newInstance(
            listOf(product.sku to product.quantity)
        ).show(requireActivity().supportFragmentManager, "select shopping list")
    }

    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the fragment starts. Only a RESULT_OK whose "need refresh" extra is true reloads the
     * carts; a missing extra counts as false.
     */
    private val shoppingListLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val needRefresh = result.data?.getBooleanExtra("need refresh", false) ?: false
            if (needRefresh) {
                cartViewModel.reload()
            }
        }
    }

    /**
     * Handles AddToCart only: it assigns the stored coverage area to the list, or shows the
     * general server-error toast when no coverage id is stored. Every other action is ignored.
     */
    private val onItemAction: (ShoppingListAdapter.ItemAction, ShoppingListItem) -> Unit = { itemAction, item ->
        when (itemAction) {
            ShoppingListAdapter.ItemAction.AddToCart -> {
                val coverageAreaId = prefs.getString("OXXO_COVERAGE_ID", null)
                if (coverageAreaId != null) {
                    cartViewModel.assignCoverageArea(item.id, coverageAreaId)
                } else {
                    Toast.makeText(requireContext(),R.string.serverError_general_default,Toast.LENGTH_LONG).show()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Horizontal list of active shopping lists with no item menu; tapping a list opens its
     * products through shoppingListLauncher, so a change reported on return reloads the carts.
     */
    private val sectionAdapter = ShoppingListAdapter(
        showItemMenu = false,
        isHorizontal = true,
        itemAction = onItemAction,
        itemClick = {
            shoppingListLauncher.launch(
                IntentFactory.createIntent(
                    requireActivity(),
                    ShoppingListProductsActivity::class.java,
                    arrayOf<Pair<String, Any?>>("shoppingListIdKey" to it.id)
                )
            )
        }
    )

    private lateinit var productCategoriesAdapter: ProductCategoryAdapter

    private var isLoaded: Boolean = false

    val analyticsScreenName: String = AnalyticsConstants.deliveryScreen()

    var featuredProducts: List<Product>? = null

    /**
     * When true, the next successful product update opens checkout instead of refreshing a
     * section, and a server error clears it and offers the retry snackbar.
     */
    private var checkoutPending: Boolean = false

    /**
     * Assigned in onViewCreated from the stored coverage id, empty when none is stored.
     * loadSelectedAddress fills it from the address while it is empty, and loadCoverageArea
     * re-reads it; any read before onViewCreated throws.
     */
    private lateinit var coverageAreaId: String

    /**
     * The single synthetic section built in onRecentlyBoughtProducts and handed to
     * recentlyBoughtProductsAdapter.
     */
    private lateinit var recentlyBoughtProducts: ParentCategory

    private var deliveryDialogs: FeaturedProductsNavigator? = null

    private  var userLocation: LatLng? = null

    /**
     * Stores the cart products, updates the bottom navigation and collects them for coupons
     */
    private fun onCartProductsChanged(cartProducts: List<Product>?) {
        // A null emission is ignored, and the previous cart stays in products.
        if (cartProducts != null) {
            products = cartProducts
            // With the mix_match flag on, the bar receives the non-mix-and-match items plus
            // whatever MixAndMatchProvider.groupProducts returns for the whole cart; with the flag
            // off it receives the cart unchanged.
            val navigationProducts = if (configCatManager.getFlagValue("mix_match")) {
                cartProducts.filter { !it.mixAndMatch } + MixAndMatchProvider.groupProducts(cartProducts)
            } else {
                cartProducts
            }
            // requireView works here because the observer is bound to viewLifecycleOwner and only
            // fires while the view exists.
            requireView().findViewById<DeliveryBottomNavigation>(ViewIds.deliveryBottomNavigation)
                .updateNavigationBottom(navigationProducts)
            // Only on the first cart emission are featured products requested with the cart SKUs;
            // the cart lists in that response are checked in onFeaturedProductsState.
            if (refreshPending) {
                refreshPending = false
                loadCoverageArea()
            }
            // Adds one coupon entry per cart product on each emission.
            for (product in cartProducts) {
                couponProducts.add(CouponsAvailableProduct(product.quantity, product.sku))
            }
        }
    }

    /**
     * Opens checkout or refreshes the matching product list after a cart update
     */
    private fun onCartProductUpdated(model: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        // Only a success with a non-null payload and a productIndex of 0 or more touches the UI,
        // and the product is marked as a DELIVERY cart item first.
        val success = model.showSuccess
        if (success != null) {
            val updatedProduct = success.consume()
            if (updatedProduct != null) {
                updatedProduct.product.car_selected = "DELIVERY"
                if (updatedProduct.productIndex >= 0) {
                    // With a pending checkout the update only opens checkout. Otherwise the
                    // listSelected marker routes it: "RECENTRLYBOUGHT" goes to the recently bought
                    // adapter and anything else to the featured adapter.
                    if (checkoutPending) {
                        checkoutPending = false
                        startActivityForResult(Intent(activity, CheckoutFlowActivity::class.java), REQUEST_CODE_CHECKOUT)
                        activity?.overridePendingTransition(com.lannenia.mioxxo.R.anim.slide_in_up,
                            com.lannenia.mioxxo.R.anim.nothing)
                    } else if (updatedProduct.product.listSelected == "RECENTRLYBOUGHT") {
                        updateFeatureProduct(recentlyBoughtProductsAdapter, updatedProduct)
                    } else {
                        updateFeatureProduct(featuredProductsAdapter, updatedProduct)
                    }
                }
            }
        }
        // Server errors are always consumed, but only a pending checkout turns one into the retry
        // snackbar carrying the last featured products.
        val serverError = model.showServerError
        if (serverError != null && !serverError.consumed) {
            serverError.consume()
            if (checkoutPending) {
                checkoutPending = false
                showRetrySnackbar(getString(com.lannenia.mioxxo.R.string.POC3_locationselection_error_text), featuredProducts)
            }
        }
    }

    /**
     * Returns to the home screen when requested
     */
    private fun onDashboardStateChanged(state: DashboardViewModel.LoginStateUiModel) {
        // Only a consumed value of true navigates: home opens and finishAffinity closes this
        // activity and those below it in the same task.
        val goToHome = state.getShowSuccess()
        if (goToHome != null) {
            if (goToHome.consume() == true) {
                startActivity(IntentFactory.createIntent(requireActivity(), HomeActivity::class.java, emptyArray()))
                activity?.finishAffinity()
            }
        }
    }

    /**
     * Shows the recently bought products
     */
    private fun onRecentlyBoughtProducts(model: UiModel<ApiError, ProductBoughtResponse>?) {
        // A null model is ignored.
        if (model == null) {
            return
        }
        val success = model.showSuccess
        if (success != null && !success.consumed) {
            val response = success.consume()
            if (response != null && response.response.products.isNotEmpty()) {
                // Tags every product so that later updates and detail results for it are routed to
                // recentlyBoughtProductsAdapter rather than the featured one.
                response.response.products.forEachIndexed { index, _ ->
                    response.response.products[index].listSelected = "RECENTRLYBOUGHT"
                }
                val title = getString(com.lannenia.mioxxo.R.string.recently_purchased_homeScreen)
                // Wraps the products into one titled section, stores it in recentlyBoughtProducts
                // through also, and copies cart quantities into it. Without a bearer token the
                // merge leaves the server quantities as they are.
                mergeCartQuantities(
                    listOf(ParentCategory("", "", "", title, 0, response.response.products.toMutableList()).also { recentlyBoughtProducts = it }),
                    products
                )
                recentlyBoughtProductsAdapter.setFeaturedProducts(listOf(recentlyBoughtProducts))
            }
        }
        // Errors are consumed without any UI, and an empty or failed response leaves the adapter
        // showing its previous section.
        val serverError = model.showServerError
        if (serverError != null && !serverError.consumed) {
            serverError.consume()
        }
        val clientError = model.showClientError
        if (clientError != null && !clientError.consumed) {
            clientError.consume()
        }
    }

    /**
     * Shows the available coupons carousel, or hides it when there are none or loading failed
     */
    private fun onCouponsStateChanged(state: CouponsViewModel.IncentiveCouponScreenUiModel?) {
        if (state == null) {
            return
        }
        // The progress bar follows showProgress on every emission, including emissions whose
        // events were already consumed.
        if (state.showProgress) {
            requireView().findViewById<ProgressBar>(ViewIds.carousel_coupons_progress_bar).visible()
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.carousel_coupons_progress_bar).gone()
        }
        val success = state.showSuccess
        if (success != null && !success.consumed) {
            val result = success.consume()
            if (result != null) {
                // Each success builds a new adapter and layout manager for the list; the adapter's
                // item callbacks do nothing.
                if (result.coupons.isNotEmpty()) {
                    availableCoupons = result.coupons
                    if (availableCoupons.isNotEmpty()) {
                        val couponAdapter = CouponListAdapter({ _, _ -> }, { }, CustomDialogShower(this), true)
                        val couponsList = requireView().findViewById<RecyclerView>(ViewIds.rv_coupons_list)
                        couponsList.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
                        requireView().findViewById<RecyclerView>(ViewIds.rv_coupons_list).adapter = couponAdapter
                        // Copies each CouponAvailable field by field into a Coupon in the same
                        // order, so the list matches availableCoupons one to one.
                        val coupons = ArrayList<Coupon>()
                        for (available in availableCoupons) {
                            coupons.add(
                                Coupon(available.code, available.expire_date, available.id, available.image,
                                    available.start_date, available.title, available.type, available.tyc,
                                    available.app, available.is_redeemable)
                            )
                        }
                        // The see-all link sends an order event and a coupons screen event before
                        // it opens the coupons screen.
                        requireView().findViewById<TextView>(ViewIds.txt_see_all_carousel_coupons_products)
                            .setOnClickListener {
                                oxxolytics.event(OrderCreationEvents.orderViewAllCoupons)
                                    .track(sendToFirebase = true, sendToServer = true)
                                oxxolytics.event(AnalyticsScreens.couponsScreen())
                                    .track(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
                                IntentFactory.start(requireActivity(), CouponsActivity::class.java)
                            }
                        couponAdapter.setCoupons(coupons)
                    } else {
                        requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
                    }
                } else {
                    // An empty coupon list hides the whole carousel section.
                    requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
                }
            }
        }
        // Server and client errors both hide the section, while the progress bar still follows
        // showProgress above.
        val serverError = state.showServerError
        if (serverError != null && !serverError.consumed) {
            serverError.consume()
            requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
        }
        val clientError = state.showClientError
        if (clientError != null && !clientError.consumed) {
            clientError.consume()
            requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
        }
    }

    /**
     * Opens the shopping lists screen with no extras.
     */
    private fun onShoppingListClick(view: View) {
        startActivity(IntentFactory.createIntent(requireActivity(), ShoppingListActivity::class.java, emptyArray()))
    }

    /**
     * Reloads the products of the coverage area and hides the error view
     */
    fun onRefresh() {
        // Reloads featured products without cart SKUs, unlike loadCoverageArea. Recently bought
        // products follow when session.isLoggedIn is true, and openMaps runs through
        // refreshCoverageArea. The error view is hidden only when it is showing.
        coverageViewModel.loadFeaturedProducts(coverageAreaId)
        if (session.isLoggedIn) {
            promoViewModel.loadBoughtProducts(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }
        refreshCoverageArea()
        if (requireView().findViewById<View>(ViewIds.error_generic_delivery_view).visibility == View.VISIBLE) {
            requireView().findViewById<View>(ViewIds.error_generic_delivery_view).visibility = View.GONE
        }
    }

    /**
     * Delegates to the activity's back handling; nothing happens while the fragment has no
     * activity.
     */
    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onSearchClick(view: View) {
        startActivity(IntentFactory.createIntent(requireActivity(), SearchProductActivity::class.java, emptyArray()))
    }

    /**
     * Displays balloon layout and set its content
     */
    fun showTooltip(tooltipText: String) {
        // Reuses the balloon's single content view, so each call replaces the text and both click
        // listeners instead of adding new ones.
        val close = balloon.getContentView()
            .findViewById<FrameLayout>(com.lannenia.mioxxo.R.id.close_tooltip)
        val tooltip = balloon.getContentView()
            .findViewById<TextView>(com.lannenia.mioxxo.R.id.tooltipText)
        val address = balloon
            .getContentView()
            .findViewById<RelativeLayout>(com.lannenia.mioxxo.R.id.tooltip_content)
        tooltip.text = tooltipText
        close.setOnClickListener {
            onDismissBalloonClick(it)
        }
        address.setOnClickListener {
            onAddressClick(it)
        }
        // Anchors the balloon below the location container, offset 10 px horizontally.
        requireView().findViewById<LinearLayout>(ViewIds.locationContainer)
            .showAlignBottom(balloon, xOff = 10, yOff = 0)

    }

    /**
     * Handles error response
     */
    private fun showErrorView(visibility: Int, errorMessage: String, errorTitle: String, errorImage: Drawable, clickListener: () -> Unit) {
        // Looks the error view up on each call, and each call replaces the retry listener, so only
        // the latest clickListener runs.
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).visibility = visibility
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(errorImage)
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener{onClickDelegate(clickListener)(it) }
    }

    /**
     * Reads the shopping_list flag at call time; both product adapters capture its value at
     * creation, while the cart-state observer re-reads it on every emission.
     */
    private fun isShoppingListEnabled() = configCatManager.getFlagValue("shopping_list")

    /**
     * Shows a snackbar whose retry action calls updateFeatureCart with the given products
     */
    private fun showRetrySnackbar(message: String, backendProducts: List<Product>?) {
        // The retry action passes an empty list when backendProducts is null, which makes
        // syncFeaturedCart save the current cart instead of deleting SKUs.
        Snackbar.make(requireView().findViewById<NestedScrollView>(ViewIds.scrollFeaturedProducts)!!, message, Snackbar.LENGTH_SHORT)
            .setAction(getString(com.lannenia.mioxxo.R.string.errorView_retryButton)) {
                syncFeaturedCart(backendProducts.orEmpty())
            }.show()
    }

    private fun checkLocationAvailability() {
        // hasLocationPermission() is true when permission is missing: the tooltip then shows the
        // without-GPS text. Otherwise requestLocationPermission() reads the location.
        if (hasLocationPermission()) {
            showTooltip(getString(com.lannenia.mioxxo.R.string.locationchecker_withoutGPS_text))
        } else {
            requestLocationPermission()
        }
    }

    val shoppingListViewModel by lazy {
        // The same activity-independent model as productsViewModel (same owner, factory and key).
        val model: ProductsViewModel = ViewModelProviders.of(this, viewModelFactory)[ProductsViewModel::class.java]
        model
    }

    /**
     * Updates the list of featured products to include the current cart quantities.
     *
     * This method modifies the provided `backendProducts` list by setting the `quantity`
     * property of each product inside the category items to the corresponding quantity
     * from the `prods` list, based on matching SKUs. Without a bearer token the list is
     * returned untouched.
     *
     * @param backendProducts The list of `FeatureProductsItem` objects to be updated.
     * @param prods The list of `Product` objects representing the current cart.
     * @return The modified `backendProducts` list with quantities aligned to the cart.
     */
    fun mergeCartQuantities(
        backendProducts: List<FeatureProductsItem>,
        prods: List<Product>
    ): List<FeatureProductsItem> {
        if (session.hasBearerToken().not()) return backendProducts

        // Example: the cart holds sku "A" with quantity 3 and a section lists "A" with 0, so "A"
        // becomes 3. A section product absent from the cart keeps its own quantity and is not
        // reset, and items whose viewType is not 0 are skipped.
        backendProducts.forEach {
            when (it.viewType) {
                0 -> {
                    // A viewType of 0 must belong to a ParentCategory for this cast; products are
                    // changed in place, so the returned list is the very list the caller passed.
                    val category = it as ParentCategory
                    category.products?.forEach { product ->
                        prods.find { prod -> prod.sku == product.sku }?.let { prod ->
                            product.quantity = prod.quantity
                        }
                    }
                }
            }
        }

        return backendProducts
    }

    /**
     * Checks the location permissions.
     * @return true when neither the coarse nor the fine location permission has been granted
     */
    fun hasLocationPermission(): Boolean {
        // Granting either permission makes this false; it is true only while both are denied.
        return ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Synchronizes the featured products list with the shopping cart.
     *
     * If the backend returned products (featureCart), their SKUs are deleted through the
     * shopping list view model. Otherwise, the current list of products is saved as the
     * shopping cart.
     *
     * @param featureCart List of products retrieved from the backend.
     */
    fun syncFeaturedCart(featureCart: List<Product>) {
        val list = products.toMutableList()
        // The flag is set before either call, and exactly one of delete or save runs, chosen by
        // whether featureCart has items.
        cartSynced = true
        if (featureCart.safeIsNotEmpty()) {
            shoppingListViewModel.deleteProducts(featureCart.map { it.sku })
        } else {
            shoppingListViewModel.saveProducts(list)
        }
    }

    /**
     * Reloads the incentive coupons for the stored coverage area
     */
    fun reloadIncentiveCoupons() {
        // The body and the first argument both fall back to "" when no coverage id is stored; the
        // result arrives through incentiveState in onCouponsStateChanged.
        val couponBodyParam = IncentiveCouponBodyParam(
            prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
            "delivery",
            false,
            true
        )
        dashboardViewModel.loadIncentiveCoupons(
            prefs.getString("OXXO_COVERAGE_ID", null) ?: "",
            false,
            couponBodyParam
        )
    }

    /**
     * Handles the click event on a banner.
     *
     * Navigates to the appropriate screen based on the banner's action type:
     * - **Coupon:** Opens a products-by-coupon screen.
     * - **Brandroom:** Opens the special brandroom screen.
     * - **Product:** Opens the product detail screen.
     * - **Category:** Opens the product categories screen.
     *
     * Additionally, logs analytics events depending on whether the banner is primary or secondary.
     *
     * @param banner The banner data containing its action and metadata.
     * @param bannerPosition The position of the clicked banner in the list.
     * @param isPrincipalBanner Indicates if the banner is a primary (main) banner.
     */
    fun onBannerClicked(banner: DeliveryBanner, bannerPosition: Int, isPrincipalBanner: Boolean) {
        // A banner with no action type does nothing at all, analytics included; an unknown type
        // skips navigation but still sends the analytics below.
        banner.action.type?.let { actionType ->
            when (actionType) {
                "coupon" -> {
                    startActivity(
                        requireActivity().intentFor<ProductsByCouponActivity>(
                            "BANNER_ID" to banner.action.deep
                        )
                    )

                }
                "brandroom" -> {
                    startActivity(
                        requireActivity().intentFor<SpecialBrandroomActivity>(
                            "BANNER_ID" to banner.action.deep
                        )
                    )

                }
                "product" -> {
                    // Product banners use request code 23, whose result in onActivityResult can
                    // shake the cart bar.
                    startActivityForResult(
                        requireActivity().intentFor<ProductDetailActivity>(
                            "GO_TO_BANNER_DETAIL" to true,
                            "BANNER_ID" to banner.action.deep,
                            "PRODUCT_DETAIL_CAME_FROM_SECTION" to "featured - banner"
                        ), 23
                    )
                }
                "category" -> {
                    // Only the id, taken from action.deep, and the name are filled; every other
                    // field is null.
                    val cat = ProductCategories(
                        null,
                        banner.action.deep,
                        null,
                        banner.name,
                        null,
                        null,
                        null,
                        null
                    )
                    startActivityForResult(
                        requireActivity().intentFor<ProductCategoriesActivity>(
                            "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                            "PRODUCT_BY_CATEGORIES_PARAMS" to cat
                        ), 20
                    )
                }

                else -> {
                }
            }

            if (isPrincipalBanner) {
                val params = Bundle()
                params.putString(AnalyticsKeys.getNameKey(), banner.name)
                // Positions are sent one-based: the banner at position 0 is reported as "1".
                params.putString(AnalyticsKeys.getPositionKey(), (bannerPosition + 1).toString())
                params.putString("type", prefs.getString("TYPE_ANALITIC", null))
                eventTracker.setContext(requireContext())
                val event = eventTracker.createEvent(
                    OrderCreationEvents.orderViewBanner,
                    params,
                    paramName = "delivery order creation - view banner af"
                )
                event.send()

                // Builds a pipe-delimited screen event; for banner "Promo" at position 0 it reads
                // prefix|type:T|<name key>:Promo|<position key>:1, with an empty type when none is
                // stored.
                val screenEvent =
                    "${AnalyticsConstants.getTrackingPrefix()}|type:${prefs.getString("TYPE_ANALITIC", null) ?: ""}|${AnalyticsKeys.getNameKey()}:${banner.name}|${AnalyticsKeys.getPositionKey()}:${bannerPosition + 1}"
                val eventClicked = eventTracker.setEvent(screenEvent)
                eventClicked.trackAppEvent(
                    requireActivity(),
                    AnalyticsConstants.EventType.TRACKSCREENNAME
                )
            } else {
                // Secondary banners send only name and position, with no type, context or
                // screen-name event.
                val params = Bundle()
                params.putString(AnalyticsKeys.getNameKey(), banner.name)
                params.putString(AnalyticsKeys.getPositionKey(), (bannerPosition + 1).toString())

                val event = eventTracker.createEvent(
                    OrderCreationEvents.orderSecundaryBanners,
                    params
                )
                event.send()
            }
        }
    }

    /**
     * Loads the selected address, shows it in the location header, fills the coverage
     * area when it is still empty and sets up the click on the location container.
     */
    fun loadSelectedAddress(forceCall: Boolean = false): Job = GlobalScope.launch(Dispatchers.Main) {
        // Waits 100 ms, then reads the stored address on the IO dispatcher; everything after await
        // runs on the main thread. The coroutine is not bound to the fragment's lifecycle, so the
        // view lookups use view? and do nothing once the view is gone.
        val deferred = async(Dispatchers.IO) {
            delay(100)
            selectedAddress = addressDao.getAddress()
        }

        deferred.await()

        with(selectedAddress) {
            if (this != null) {
                val address = "${this.street} ${this.exterior}"
                view?.findViewById<TextView>(ViewIds.tvCurrentLocation)?.text = address
                // The coverage id is taken from the address only while the fragment holds none: a
                // storeGo address writes its own coverage id, any address clears the parent id,
                // and the field then re-reads the preference, which may still be empty.
                if (this@DeliveryHomeFragment2.coverageAreaId.isEmpty()) {
                    if (this.storeGo){

                        SharedPrefsHelper.putPreference(
                            prefs = prefs,
                            key = "OXXO_COVERAGE_ID",
                            value = this.coverageAreaId
                        )
                    }

                    SharedPrefsHelper.putPreference(
                        prefs = prefs,
                        key = "OXXO_PARENT_COVERAGE_ID",
                        value = ""
                    )

                    this@DeliveryHomeFragment2.coverageAreaId = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""

                }

                // Picks the alias label from the address type and alias.
                updateAliasLabel(this.type, this.alias)

                // Only refresh while the fragment is visible
                if (forceCall || !session.isTooltipClosed()) {
                    // Reached when forceCall is true, as after an address or location result, or
                    // while the tooltip has not been closed.
                    if (isVisible) {
                        refreshCoverageArea()
                    }
                }
            }
        }

        // Registered again on every call, replacing the previous listener; it behaves like
        // onAddressClick.
        view?.findViewById<LinearLayout>(ViewIds.locationContainer)?.setOnClickListener {
            if (session.hasBearerToken()) {
                selectedAddress?.let {
                    startActivityForResult(
                        requireActivity().intentFor<AddressesListActivity>().putExtra("ADDRESS_ID", it.addressId),
                        REQUEST_CODE_ADDRESS
                    )
                }
            } else {
                startActivityForResult(
                    requireActivity().intentFor<DeliveryLocationActivity>().putExtra("SHOW_CLOSE_BUTTON", true),
                    REQUEST_CODE_SET_LOCATION
                )
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; binding casts it, so reading binding while
     * this is null throws.
     */
    private var _binding: FragmentFeaturedProductsBinding? = null

    /**
     * Kept so that onDestroyView can unregister it through the window's decor view tree observer.
     */
    private var searchScrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Scoped to the activity, unlike deliveryHoursViewModel; its getUiState feeds
     * onDeliveryHoursChanged.
     */
    val contestViewModel: DeliveryHoursViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[DeliveryHoursViewModel::class.java]
    }

    /**
     * Same fragment-scoped instance as featuredProductsViewModel, since the owner, class and
     * default key match.
     */
    private val coverageViewModel: FeaturedProductsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[FeaturedProductsViewModel::class.java]
    }

    /**
     * Same fragment-scoped instance as productCategoriesViewModel; it loads the categories and
     * publishes them to onCategoriesChanged.
     */
    private val locationViewModel: ProductCategoriesViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ProductCategoriesViewModel::class.java]
    }

    /**
     * Same fragment-scoped instance as favoriteProductsViewModel; its favorites are stored by
     * onFavoritesChanged.
     */
    private val productViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[FavoriteProductsViewModel::class.java]
    }

    /**
     * Same fragment-scoped instance as orderActionsViewModel.
     */
    private val deliveryViewModel: OrderActionsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[OrderActionsViewModel::class.java]
    }

    /**
     * A getter alias, so every use reaches the one injected eventTracker, and a context set
     * through either name applies to both.
     */
    private val oxxolytics: EventTracker get() = eventTracker

    /**
     * Injected, then replaced in onViewCreated by SharedPrefsHelper.getSharedPreferences, so every
     * preference read after view creation goes to the replacement.
     */
    @Inject
    lateinit var prefs: SharedPreferences

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private lateinit var configCat: ConfigCatManager

    fun showRateOrderDialog(orderIdToEvaluate: String, dateClosedOrder: String) {
        // The closing date is formatted and shown in the dialog; only the positive button acts,
        // opening post-checkout on the rating section for that order.
        val formattedDate = dateClosedOrder.applyMonthDayYearTimeFormat()
        navigator.showDatedDialog(
            getString(R.string.homedelivery_rateModal_title),
            getString(R.string.homedelivery_rateModal_text),
            getString(R.string.homedelivery_rateModal_button),
            getString(R.string.validateCard_modal_buttonCancel),
            object : EvaluateOrderDialogFragment.DialogActionListener {
                override fun negativeButtonClickListener() {
                }

                override fun positiveButtonClickListener() {
                    startActivity(
                        IntentFactory.createIntent(
                            requireActivity(),
                            PostCheckoutActivity::class.java,
                            arrayOf(
                                "ORDER_ID" to orderIdToEvaluate,
                                "GO_TO_DELIVERY_RATING" to true
                            )
                        )
                    )
                }
            },
            dateclosedorder = formattedDate
        )
    }

    fun showPelleTixCouponDialog() {
        // Shown only while the pelletix_coupon_dialog flag is on, and its positive button just
        // dismisses it. The primary banner adapter calls this for banners whose app is set to
        // something other than ALL or MIOXXO.
        if (configCatManager.getFlagValue("pelletix_coupon_dialog")) {
            val couponDialog = PelleTixDialogFragment.newInstance(DialogType.BRANDROOM)
            couponDialog.setPositiveListener { couponDialog.dismiss() }
            couponDialog.show(parentFragmentManager, "couponDialog")
        }
    }

    private fun openCategoriesIfSet() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = String::class
        // With the type fixed to String, only the getString branch runs, and a missing key reads
        // as null.
        val fromNotification: String? = when (type) {
            String::class -> prefs.getString("ID_CATEGORY_INAPP", null)
            Int::class -> prefs.getInt("ID_CATEGORY_INAPP", -1) as String?
            Boolean::class -> prefs.getBoolean("ID_CATEGORY_INAPP", false) as String?
            Float::class -> prefs.getFloat("ID_CATEGORY_INAPP", -1.0f) as String?
            Long::class -> prefs.getLong("ID_CATEGORY_INAPP", -1L) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

        // A null or empty value opens nothing. The preference is reset to "" afterwards in every
        // case, so a stored category id opens the grid once.
        if ((fromNotification ?: "").isNotEmpty()) {
            activity?.startActivity(
                IntentFactory.createIntent(
                    requireActivity(),
                    ProductCategoriesActivity::class.java,
                    arrayOf(
                        "GO_TO_CATEGORIES_GRID" to true
                    )
                )
            )
        }

        SharedPrefsHelper.putPreference(prefs, "ID_CATEGORY_INAPP", "")
    }

    private fun openCoupons() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = Boolean::class
        // With the type fixed to Boolean, only the getBoolean branch runs, and a missing key reads
        // as false.
        val fromNotification: Boolean? = when (type) {
            String::class -> prefs.getString("GO_TO_COUPONS_GO", null) as Boolean?
            Int::class -> prefs.getInt("GO_TO_COUPONS_GO", -1) as Boolean?
            Boolean::class -> prefs.getBoolean("GO_TO_COUPONS_GO", false)
            Float::class -> prefs.getFloat("GO_TO_COUPONS_GO", -1.0f) as Boolean?
            Long::class -> prefs.getLong("GO_TO_COUPONS_GO", -1L) as Boolean?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

        // Only a true flag opens coupons and is then reset to false; a false flag stays as it is.
        if (fromNotification ?: false) {
            IntentFactory.startActivity(
                requireActivity(),
                CouponsActivity::class.java,
                arrayOf()
            )
            SharedPrefsHelper.putPreference(prefs, "GO_TO_COUPONS_GO", false)
        }
    }

    private fun openContestEvent() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = String::class
        // With the type fixed to String, only the getString branch runs, and a null result becomes
        // "".
        val fromNotification: String = when (type) {
            String::class -> prefs.getString("ID_CONTEST_EVENT_GO", null)
            Int::class -> prefs.getInt("ID_CONTEST_EVENT_GO", -1) as String?
            Boolean::class -> prefs.getBoolean("ID_CONTEST_EVENT_GO", false) as String?
            Float::class -> prefs.getFloat("ID_CONTEST_EVENT_GO", -1.0f) as String?
            Long::class -> prefs.getLong("ID_CONTEST_EVENT_GO", -1L) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        } ?: ""

        // A non-empty id opens the brandroom on its ranking page, marked as not coming from a
        // push; the value is reset to "" in every case, so it opens once.
        if (fromNotification.isNotEmpty()) {
            startActivity(
                IntentFactory.createIntent(
                    requireActivity(),
                    SpecialBrandroomActivity::class.java,
                    arrayOf(
                        "came_from_push_notification" to false,
                        "BANNER_ID" to fromNotification,
                        "GO_TO_RANKING_PAGE" to true,
                        "GO_TO_QUICK_PAYMENTS" to false
                    )
                )
            )
        }

        SharedPrefsHelper.putPreference(prefs, "ID_CONTEST_EVENT_GO", "")
    }

    private fun loadCoverageArea() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = String::class
        // Re-reads the stored coverage id into the field, using "" when none is stored.
        coverageAreaId = when (type) {
            String::class -> prefs.getString("OXXO_COVERAGE_ID", null)
            Int::class -> prefs.getInt("OXXO_COVERAGE_ID", -1) as String?
            Boolean::class -> prefs.getBoolean("OXXO_COVERAGE_ID", false) as String?
            Float::class -> prefs.getFloat("OXXO_COVERAGE_ID", -1.0f) as String?
            Long::class -> prefs.getLong("OXXO_COVERAGE_ID", -1L) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        } ?: ""
        // Example: cart SKUs "A" and "B" give "A,B"; an empty cart gives "".
        val skus = products.map { it.sku }.joinToString(",")
        coverageViewModel.loadFeaturedProducts(
            coverageAreaId,
            skus
        )
    }

    /**
     * Fetches the delivery hours for the first saved address (or the default point); the hours
     * observer then shows the hurry-up or closed dialog.
     */
    private fun refreshCoverageArea() {
        // Dispatchers.Main dispatches instead of running inline, so openMaps starts after the
        // calling callback has returned.
        GlobalScope.launch(Dispatchers.Main) { openMaps() }
    }

    internal fun requestLocation() {
        fetchLastLocation(stayInScreen = true)
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation(stayInScreen: Boolean) {
        // Reads the cached last location and does not request a new fix; no permission check
        // happens in this method.
        fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        this.location = LatLng(location.latitude, location.longitude)

                        // With no selected address, a known location is only stored.
                        if (selectedAddress != null) {
                            // distanceBetween writes the distance in meters into index 0. Example:
                            // 150 m leaves the tooltip hidden, while 200 m or more shows the
                            // with-GPS text.
                            val distancesInMeters = FloatArray(1)
                            Location.distanceBetween(this.location!!.latitude, this.location!!.longitude,
                                    selectedAddress!!.lat, selectedAddress!!.lng, distancesInMeters)

                            if (distancesInMeters[0] >= 200f) {
                                showTooltip(tooltipText = getString(R.string.locationchecker_withGPS_text))
                            }
                        }

                    } else if (isAdded) {
                        // The isAdded check stops the fallback tooltip when the listener fires
                        // after the fragment has been detached.
                        showTooltip(tooltipText = getString(R.string.locationchecker_withoutGPS_text))
                    }

                }
    }

    private fun updateFeatureProduct(
            featureAdapterUpdate: FeaturedProductsAdapter,
            updatedProduct: ProductsViewModel.UpdatedProduct
    ) {
        // A null section makes the update a no-op.
        val section = featureAdapterUpdate.getSectionAt(updatedProduct.categoryIndex)

        section?.updateProduct(updatedProduct.product, updatedProduct.productIndex)
    }

    private fun showHeader() {
        // Only a hidden header is revealed and animated, so repeated calls from banners and
        // categories do not replay the animation.
        if (requireView().findViewById<RelativeLayout>(ViewIds.clHeader).visibility == View.GONE) {
            requireView().findViewById<RelativeLayout>(ViewIds.clHeader).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.clHeader).animation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_down
            )
            requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).animation =
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.slide_down_featured_products
                )
        }
    }

    private fun setupSecondaryBanners() {
        val snapHelper = LinearSnapHelper()
        // Notifies only once scrolling settles, so each swipe restarts the timer once.
        val scrollListener = SnapScrollListener(
            SnapScrollListener.ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE,
            object : OnSnapPositionChangeListener {
                override fun onPositionChanged(position: Int) {
                    // Restart the auto-scroll countdown after the user settles on a banner
                    secondaryBannerTimer.cancel()
                    secondaryBannerTimer.start()
                }
            })

        requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners).adapter = bannersSecondaryAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners).addOnScrollListener(scrollListener)
        // PagerSnapHelper makes each swipe settle on exactly one banner.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners))
    }

    var needsRefresh = false

    /**
     * False until the first onResume ends, so that resume skips the loads onViewCreated already
     * started; later resumes reload, and a code-18 detail result sets it too.
     */
    private var hasCoverage: Boolean = false

    /**
     * Throws when read outside the span between onCreateView and onDestroyView, because _binding
     * is null there.
     */
    val binding get() = _binding as FragmentFeaturedProductsBinding

    lateinit var featuredProductsAdapter: FeaturedProductsAdapter

    lateinit var recentlyBoughtProductsAdapter: FeaturedProductsAdapter

    private var savedRecyclerViewState: Bundle? = null

    private var recyclerViewStateKey = "recycler_state"

    val pageTitle = ""

    private val shortTimer by lazy {
        // Finishes 500 ms after start; onTick is empty. If the balloon is not already showing, the
        // location check runs. onResume starts it, and onStop and onDetach cancel it.
        object : CountDownTimer(500, 1000) {
            override fun onTick(millis: Long) {}
            override fun onFinish() {
                if (!balloon.isShowing) {
                    checkLocationAvailability()
                    cancel()
                }
            }
        }
    }

    private val longTimer by lazy {
        // A 15 s watchdog started on each resume and cancelled when featured products succeed with
        // categories. If it finishes first, the spinner stops and an error view appears whose
        // retry reloads the categories and cancels this timer.
        object : CountDownTimer(15000, 1000) {
            override fun onTick(millis: Long) {}
            override fun onFinish() {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutFeaturedProducts).isRefreshing = false
                showErrorView(View.VISIBLE, getString(R.string.caption_search_error), "", ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)!!) { locationViewModel.loadCategories(coverageAreaId); cancel() }
            }
        }
    }

    /**
     * Shared with the hosting activity; it loads recently bought products and publishes them to
     * onRecentlyBoughtProducts.
     */
    private val promoViewModel: SearchProductViewModel by activityViewModels { viewModelFactory }

    /**
     * Activity-scoped CouponsViewModel that reloadIncentiveCoupons loads and the coupons carousel
     * observes.
     */
    private val dashboardViewModel: CouponsViewModel by activityViewModels { viewModelFactory }

    fun onProductsInShoppingListChanged(productsInShoppingListUiModel: ProductsInShoppingListUiModel?) {
        // Server and client errors each show their message in a long toast.
        productsInShoppingListUiModel?.showServerError?.consume()?.let { error ->
            Toast.makeText(requireContext(), error.localizedMessage, Toast.LENGTH_LONG).show()
        }
        productsInShoppingListUiModel?.showClientError?.consume()?.let { error ->
            Toast.makeText(requireContext(), error.localizedMessage, Toast.LENGTH_LONG).show()
        }
        productsInShoppingListUiModel?.success?.consume()?.let { items ->
            // Typed preference lookup for ACTIVE_CART_TYPE; only the String branch applies here
            val cartTypeClass = String::class
            // With the type fixed to String, only the getString branch runs.
            val activeCartType: String? = when (cartTypeClass) {
                String::class -> prefs.getString("ACTIVE_CART_TYPE", null)
                Int::class -> prefs.getInt("ACTIVE_CART_TYPE", -1) as String?
                Boolean::class -> prefs.getBoolean("ACTIVE_CART_TYPE", false) as String?
                Float::class -> prefs.getFloat("ACTIVE_CART_TYPE", -1.0f) as String?
                Long::class -> prefs.getLong("ACTIVE_CART_TYPE", -1L) as String?
                else -> throw UnsupportedOperationException("Not yet implemented")
            }
            // Only the exact value "SUPER" selects the SUPER cart; null, the "GO" written in
            // onViewCreated, or any other value gives DELIVERY.
            val cartType = if ((activeCartType ?: "") == "SUPER") "SUPER" else "DELIVERY"
            // Items without a product are dropped, and quantities are capped at stock. Example:
            // quantity 5 with stockAmount 3 adds 3, while a null stockAmount keeps 5.
            val productsToAdd = items
                .filter { it.product != null }
                .map { item ->
                    item.product?.copy(
                        quantity = min(item.quantity, item.product?.stockAmount ?: Int.MAX_VALUE),
                        car_selected = cartType
                    )
                }
                .filterNotNull()
                .map { ProductsViewModel.UpdatedProduct(it) }
            // When nothing usable remains, a product-not-found toast shows and the cart is not
            // touched.
            if (productsToAdd.isNotEmpty()) {
                productsViewModel.updateProducts(productsToAdd)
            } else {
                Toast.makeText(requireContext(), R.string.checkout_productnotfound_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun observeViewModels() {
        // Every observer is bound to viewLifecycleOwner, so observers stop at onDestroyView and a
        // new view gets fresh ones. LiveData then re-delivers the last value, which the consume
        // calls turn into a no-op.
        cartViewModel.events.observe(viewLifecycleOwner, ::onProductsInShoppingListChanged)

        cartViewModel.state.observe(viewLifecycleOwner) { uiModel ->
            uiModel.success?.consume()?.let { orders ->
                val activeCarts = orders.filter { !it.items.isNullOrEmpty() }
                // Hidden when no order has items or when the shopping_list flag is off.
                binding.shoppingList.container.isGone = activeCarts.isEmpty() || !isShoppingListEnabled()
                sectionAdapter.updateItems(activeCarts)
            }
        }

        deliveryViewModel.getOrderDetailState().observe(viewLifecycleOwner) { uiModel ->
            uiModel.showSuccess?.consume()?.let { data ->
                if (data.response.id.isNotEmpty()) {
                    // Any order detail with a non-empty id opens the rating dialog with that
                    // order's timestamp.
                    showRateOrderDialog(data.response.id, data.response.timestamp)
                }
            }
        }
        bannersViewModel.getBanners().observe(viewLifecycleOwner) { uiModel -> onBannersChanged(uiModel) }
        contestViewModel.getUiState().observe(viewLifecycleOwner) { onDeliveryHoursChanged(it) }
        coverageViewModel.featuredLiveData.observe(viewLifecycleOwner) { uiModel -> onFeaturedProductsState(uiModel) }
        productViewModel.favoriteProductsLiveData.observe(viewLifecycleOwner) { onFavoritesChanged(it) }
        locationViewModel.categoriesLiveData.observe(viewLifecycleOwner) { uiModel -> onCategoriesChanged(uiModel) }
        productsViewModel.products.observe(viewLifecycleOwner) { onCartProductsChanged(it) }
        productsViewModel.productUiStateLive.observe(viewLifecycleOwner) { uiModel -> onCartProductUpdated(uiModel) }
        sharedViewModel.getLoginState().observe(viewLifecycleOwner) { uiModel -> onDashboardStateChanged(uiModel) }
        promoViewModel.getBoughtProducts().observe(viewLifecycleOwner) { uiModel -> onRecentlyBoughtProducts(uiModel) }
        dashboardViewModel.incentiveState.observe(viewLifecycleOwner) { uiModel -> onCouponsStateChanged(uiModel) }
    }

    /**
     * The fragment's own dialog callbacks do nothing; the rating dialog is given its own listener
     * in showRateOrderDialog.
     */
    override fun negativeButtonClickListener() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the binding is kept until onDestroyView.
        FragmentFeaturedProductsBinding.inflate(inflater).also { _binding = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the search scroll listener before the binding is dropped.
        searchScrollListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        searchScrollListener = null
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // The timers are cancelled on detach as well as on stop.
        shortTimer.cancel()
        longTimer.cancel()
        balloon.dismiss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding dismisses the tooltip; showing the fragment again re-runs the location check only
        // while the tooltip has not been closed.
        if (hidden) balloon.dismiss()
        else if (!session.isTooltipClosed) checkLocationAvailability()
    }

    override fun onPause() {
        super.onPause()
        balloon.dismiss()
        // A fresh bundle on each pause, so onResume restores the latest scroll position.
        savedStateBundle = Bundle()
        val layoutManager = rvDashboard.layoutManager
        savedStateBundle!!.putParcelable(recyclerStateKey, layoutManager?.onSaveInstanceState())
    }

    //region VIEWPICKER SELECTED
    override fun onProductQuantityUpdated(product: Product, categoryIndex: Int, productIndex: Int, performShakeAnimation: Boolean, isAddition: Boolean) {
        // Logged-out users get the login dialog and the quantity is not changed. An age-restricted
        // product for a user without drinking age shows a dialog, with this fragment as listener,
        // and returns without changing anything.
        if (session.hasBearerToken()) {
            if (product.age_restriction) {
                if (!session.hasDrinkingAge()) {
                    navigator.showCustomDialog(
                        getString(R.string.restrictedage_product_title),
                        getString(R.string.restrictedage_product_text),
                        getString(R.string.restrictedage_product_button),
                        listener = this
                    )
                    return
                }
            }
            if (performShakeAnimation)
                deliveryBottomNavigation.performShakeAnimation()
            updateProductQuantity(product, categoryIndex, productIndex, isAddition)
        } else navigator.showLoginDialog()
    }

    /**
     * Shows or hides every content section at once. The search button is made clickable only for
     * VISIBLE and unclickable for GONE, so INVISIBLE leaves it as it was.
     */
    private fun setContentVisibility(visibility: Int) {

        rvDashboard.visibility = visibility
        rvDeliveryBanners.visibility = visibility
        rvSecondaryBanners.visibility = visibility
        clHeader.visibility = visibility
        rvIncludeCouponsFeaturedProducts.visibility = visibility

        rvRecentlyBoughtProducts.visibility = visibility

        deliveryBottomNavigation.visibility = visibility
        iSearchBox.visibility = visibility

        clHeader.visibility = visibility
        if (visibility == View.VISIBLE) {
            ivSearchButton.isClickable = true
            ivSearchButton.isFocusable = true
        } else if (visibility == View.GONE) {
            ivSearchButton.isClickable = false
            ivSearchButton.isFocusable = false

        }
    }

    //endregion

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_SET_LOCATION, REQUEST_CODE_ADDRESS -> {
                // A RESULT_OK from the location picker or the address list forces the address
                // reload and re-reads the coverage id for featured products.
                if (resultCode == Activity.RESULT_OK) {
                    loadSelectedAddress(true)
                    loadCoverageArea()
                }
            }

            // Product detail opened from either product adapter. hasCoverage is set whatever the
            // result code. On RESULT_OK the returned product is written back at the indices it was
            // opened with, into the adapter picked by listSelected; absent index extras read as
            // -1.
            18 -> {
                hasCoverage = true

                if (resultCode == Activity.RESULT_OK) {
                    val product = data?.getSerializableExtra("GO_TO_PRODUCT_DETAIL") as Product
                    val categoryIndex = data.getIntExtra("GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX", -1)
                    val productIndex = data.getIntExtra("GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX", -1)
                    val mustAnimateShoppingList = data.getBooleanExtra("PRODUCT_DETAIL_MUST_ANIMATE_BASKET", false)

                    if (product.listSelected == "RECENTRLYBOUGHT") {
                        recentlyBoughtProductsAdapter.getSectionAt(categoryIndex)?.updateProduct(product, productIndex)
                    } else {
                        featuredProductsAdapter.getSectionAt(categoryIndex)?.updateProduct(product, productIndex)
                    }
                    if (mustAnimateShoppingList)
                        deliveryBottomNavigation.performShakeAnimation()
                }
            }

            // A banner or brandroom detail: when it asks for the basket animation, the cart bar
            // shakes after a 300 ms delay.
            23 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getBooleanExtra("PRODUCT_DETAIL_MUST_ANIMATE_BASKET", false)) {
                        deliveryBottomNavigation.postDelayed({
                            shakeBottomNavigation()
                        }, 300)
                    }
                }
            }
        }
    }

    // Holds the saved recycler view state restored on resume
    private var savedStateBundle: Bundle? = null

    private lateinit var deliveryBannerAdapter: DeliveryBannerAdapter

    private lateinit var visibleProducts: List<Product>

    private val defaultLocation: LatLng by lazy { LatLng(defaultLatitude, defaultLongitude) }

    override fun onResume() {
        super.onResume()
        // Restarts the tooltip and watchdog timers on every resume.
        shortTimer.start()
        longTimer.start()
        cartViewModel.reload()
        loadSelectedAddress()
        // Skipped on the first resume after onViewCreated; later resumes reload favorites, cart,
        // featured products, recently bought products and openMaps.
        if (hasCoverage) {
            productViewModel.startLoadFavorites()
            shoppingListViewModel.loadProducts()
            coverageViewModel.loadFeaturedProducts(
                coverageAreaId
            )
            if (session.hasBearerToken())
                promoViewModel.loadBoughtProducts(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")

            refreshCoverageArea()
        }
        hasCoverage = true
        needsRefresh = false
        // Nothing is restored on the first resume, when savedStateBundle is still null.
        savedStateBundle?.getParcelable<Parcelable>(recyclerStateKey)?.let {
            (view?.findViewById<View>(R.id.rvDashboard) as RecyclerView).layoutManager?.onRestoreInstanceState(it)
        }

        // Analytics
        val bundle = Bundle()
        // Sends the Firebase screen_view through the tracker, together with the user id.
        bundle.putString("screen_name", "deliveryFeaturedProducts")
        bundle.putString("screen_class", DeliveryHomeFragment::class.java.name)
        oxxolytics
            .setEventDetails("screen_view", bundle)
            .sendFirebaseUserId()

        oxxolytics.setContext(requireContext())

        val screenValues = Bundle()
        screenValues.putString("type", prefs.getString("TYPE_ANALITIC", null))

        // Sends the featured-sections event with the analytics type to every provider flag the
        // call offers.
        oxxolytics.setEventDetails(
            OrderCreationEvents.orderFeaturedSections,
            screenValues,
            "Ver productos", "deliveryFeaturedProducts", "delivery - order creation - featured sections af")
            .sendToProviders(true, true, true, true, true)
        // Resets the checkout tooltip flag on every resume.
        session.setCheckoutTooltipClosed(false)

        // Builds "<featured loaded constant>|type:T" and tracks it twice, once for each
        // screen-name kind.
        val featuredProductsEvent =
            "${AnalyticsScreens.FEATURED_PRODUCTS_BY_DELIVERY_LOADED}|type:${prefs.getString("TYPE_ANALITIC", null) ?: ""}"

        oxxolytics
            .setEvent(featuredProductsEvent)
            .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

        oxxolytics
            .setEvent(featuredProductsEvent)
            .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)

        val analyticsType = prefs.getString("TYPE_ANALITIC", null) ?: ""

        // Sends an SFMCSdk custom event carrying the analytics type, "" when none is stored.
        val event = EventManager.customEvent(
            AnalyticsScreens.ADD_DELIVERY_FEATURED_PRODUCTS,
            mapOf("type" to analyticsType))
        SFMCSdk.track(event)
    }

    override fun onStop() {
        super.onStop()
        // Cancels the timers and dismisses the tooltip whenever the fragment stops.
        shortTimer.cancel()
        longTimer.cancel()
        balloon.dismiss()
    }

    private var bundle: Bundle? = null

    val latitude = 0.0

    val longitude = 0.0

    override fun positiveButtonClickListener() { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument gives "".
        selectedCategory = arguments?.getString("SPECIAL_BRANDROOM", "").orEmpty()
        if (selectedCategory.isNotEmpty()) {
            startActivityForResult(
                IntentFactory.create(
                    requireActivity(),
                    ProductDetailActivity::class.java,
                    "SPECIAL_BRANDROOM" to true,
                    "SPECIAL_BRANDROOM_ID" to selectedCategory,
                    "PRODUCT_DETAIL_CAME_FROM_SECTION" to "dashboard - banner",
                    ),
                23
            )
            // Removing the argument keeps a recreated view from opening the brandroom again.
            arguments?.remove("SPECIAL_BRANDROOM")
        }

        // Kept until onCategoriesChanged finds the matching category.
        categoryId = arguments?.getString("EXTRA_GO_TO_PRODUCTS_BY_CATEGORIES", "").orEmpty()

        couponCode = arguments?.getString("EXTRA_GO_TO_PRODUCT_DETAIL", "").orEmpty()
        if (couponCode.isNotEmpty()) {
            startActivityForResult(
                IntentFactory.create(
                    requireActivity(),
                    ProductDetailActivity::class.java,
                    "GO_TO_BANNER_DETAIL" to true,
                    "BANNER_ID" to couponCode,
                    "PRODUCT_DETAIL_CAME_FROM_SECTION" to "dashboard - banner",
                    ),
                23
            )
            couponCode = ""
            arguments?.remove("EXTRA_GO_TO_PRODUCT_DETAIL")
        }

        // The local name prefs refers to SharedPrefsHelper and shadows the field; this.prefs is
        // the field being replaced.
        val prefs = SharedPrefsHelper
        this.prefs =
            prefs.getSharedPreferences(requireActivity())

        // The analytics type read by every event in this class is written here on each view
        // creation.
        prefs.putPreference(
            this.prefs,
            "TYPE_ANALITIC",
            "ACME_EXPRESS"
        )

        val coverageId = arguments?.getString("COVERAGE_ID_ENVIROMENT", "")
        val idCategory = arguments?.getString("ID_CATEGORY", "")

        // A non-empty coverage argument overwrites the stored coverage id; a missing or empty one
        // keeps the previous value.
        coverageId?.takeIf { it.isNotEmpty() }?.let { id ->
            prefs.putPreference(this.prefs, "OXXO_COVERAGE_ID", id)
        }

        // Written as "GO", so onProductsInShoppingListChanged picks DELIVERY for this screen.
        prefs.putPreference(this.prefs, "ACTIVE_CART_TYPE", "GO")

        // The parent coverage id becomes the argument, or "" when it is missing.
        prefs.putPreference(this.prefs, "OXXO_PARENT_COVERAGE_ID", coverageId ?: "")

        // Taken after the writes above, so it reflects the coverage argument when one was given.
        coverageAreaId = this.prefs.getString("OXXO_COVERAGE_ID", null).orEmpty()

        session.setCheckoutTooltipClosed(false)
        // isDelivery keeps its false default here.
        shoppingListViewModel.setStoreType(isDelivery, "DELIVERY")

        // W is the builder's own lifecycle owner, not the fragment's
        balloon = Balloon.Builder(requireContext()).apply {
            setArrowSize(10)
            setWidthRatio(0.93f)
            setArrowPosition(0.2f)
            setArrowOrientation(ArrowOrientation.TOP)
            setCornerRadius(4f)
            setAlpha(1f)
            setLayout(R.layout.tooltip_text)
            setTextIsHtml(true)
            setBackgroundColorResource(R.color.black)
            setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            setLifecycleOwner(lifecycleOwner)
            setDismissWhenTouchOutside(false)
            setDismissWhenClicked(true)
        }.build()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        if (session.hasBearerToken()) {
            // Logged-in users load an order detail, which can open the rating dialog through the
            // order detail observer.
            deliveryViewModel.loadOrderDetail("")
        }
        // A banner whose app is null, ALL or MIOXXO takes the normal click path; any other app
        // shows the gated coupon dialog instead.
        bannersAdapter = DeliveryBannerAdapter { banner, position ->

            if (banner.app != null && banner.app != PromotionType.ALL && banner.app != PromotionType.MIOXXO) {
                showPelleTixCouponDialog()
            } else
                onBannerClicked(banner, position, true)
        }
        bannersSecondaryAdapter = BannerAdapter2 { banner, position ->
            onBannerClicked(banner, position, false)
        }

        // Arguments in order: activity, login state, drinking age, product tap, category tap, this
        // fragment as quantity listener, max-amount check, shopping-list flag and the add-to-list
        // action.
        featuredProductsAdapter =
            FeaturedProductsAdapter(
                requireActivity(),
                session.hasBearerToken(),
                session.hasDrinkingAge(),
                { product, _, categoryId, productId ->
                    // Avoid double taps

                    if (!isLoading) {
                        // Any exception, such as an index beyond featuredItems or an item that is
                        // not a category, gives an empty section label.
                        val nameLocation: String = try {
                            val featureItem = featuredItems[categoryId]
                            "featured - " + (featureItem as ParentCategory).name
                        } catch (_: Exception) {
                            ""
                        }

                        startActivityForResult(
                            IntentFactory.create(
                                requireActivity(),
                                ProductDetailActivity::class.java,
                                "GO_TO_PRODUCT_DETAIL" to product,
                                "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryId,
                                "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productId,
                                "PRODUCT_DETAIL_CAME_FROM_SECTION" to nameLocation,
                                ),
                            18
                        )
                        // Set after launching, which blocks further detail opens until the next
                        // featured-products success resets it.
                        isLoading = true
                    }
                },

                { item ->
                    startActivityForResult(
                        IntentFactory.create(
                            requireActivity(),
                            ProductCategoriesActivity::class.java,
                            "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                            "PRODUCT_BY_CATEGORIES_PARAMS" to item,
                            ),
                        20
                    )
                },
                this,
                {
                    // Throws BreakOnClickListenerException when getIfProductIsMaxAmount returns
                    // true for the tapped item against the current cart; otherwise the lambda
                    // returns normally.
                    if (BehaviorProductsList.getIfProductIsMaxAmount(
                            it,
                            products,
                            requireContext(),
                            requireActivity().supportFragmentManager
                        )
                    )
                        throw BreakOnClickListenerException()
                },
                isShoppingListEnabled(),
                onProductClick
            )

        recentlyBoughtProductsAdapter =
            FeaturedProductsAdapter(
                requireActivity(),
                session.hasBearerToken(),
                session.hasDrinkingAge(),
                { product, imageProduct, categoryId, productId ->
                    // Avoid double taps
                    if (!isLoading) {

                        val nameLocation: String = try {
                            val featureItem = featuredItems[categoryId]
                            "featured - " + (featureItem as ParentCategory).name
                        } catch (_: Exception) {
                            ""
                        }

                        startActivityForResult(
                            IntentFactory.create(
                                requireActivity(),
                                ProductDetailActivity::class.java,
                                "GO_TO_PRODUCT_DETAIL" to product,
                                "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryId,
                                "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productId,
                                "PRODUCT_DETAIL_CAME_FROM_SECTION" to nameLocation,
                                ),
                            18
                        )
                        isLoading = true
                    }
                },
                CategorySelectionLambda@{ _ ->
                },
                this,
                {
                    // Same max-amount check as the featured adapter, against the same cart.
                    if (BehaviorProductsList.getIfProductIsMaxAmount(
                            it,
                            products,
                            requireContext(),
                            requireActivity().supportFragmentManager
                        )
                    )
                        throw BreakOnClickListenerException()
                },
                isShoppingListEnabled(),
                onProductClick
            )

        // Id "0" is the categories button that onCategoriesChanged puts first and opens the full
        // grid; "fav" opens favorite products; any other category opens its products with request
        // code 20.
        productCategoriesAdapter = ProductCategoryAdapter(
            asGrid = false,
        ) {
            if (it.id == "0") { // Código para ir a la galería de categorías
                activity?.startActivity(
                    IntentFactory.create(
                        requireActivity(),
                        ProductCategoriesActivity::class.java,
                        "GO_TO_CATEGORIES_GRID" to true,
                    )
                )
            } else if (it.id == "fav") { // Código para ir a los productos favoritos
                activity?.startActivity(
                    IntentFactory.create(
                        requireActivity(),
                        ProductCategoriesActivity::class.java,
                        "GO_TO_FAV_PRODUCTS" to true,
                    )
                )
            } else {
                startActivityForResult(
                    IntentFactory.create(
                        requireActivity(),
                        ProductCategoriesActivity::class.java,
                        "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                        "PRODUCT_BY_CATEGORIES_PARAMS" to it,
                        ),
                    20
                )
            }
        }

        binding.shoppingList.shoppingListRecycler.run {

            // Horizontal shopping-list row with an 8-unit item decoration.
            adapter = sectionAdapter


            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )

            addItemDecoration(
                HorizontalListDecoration(8)
            )
        }

        // setupViews must run before observeViewModels, since observers write into the recyclers
        // and adapters it attaches; the loads then start with observers already in place.
        setupViews()
        observeViewModels()
        productViewModel.startLoadFavorites()
        shoppingListViewModel.loadProducts()
        refreshCoverageArea()

        // Each of these three calls reads a one-shot preference and may open a screen on top of
        // this one.
        openCategoriesIfSet()
        openContestEvent()
        openCoupons()
    }

    /**
     * Rebuilt on each featured-products success; its indexes supply the section names used for
     * detail labels and add-to-cart analytics.
     */
    private var featuredItems: ArrayList<FeatureProductsItem> = ArrayList()

    private val eventName: String = "addressconfirmationScreen_oneaddressoption"

    fun setupViews() {
        // Opens the shopping lists screen.
        binding.shoppingList.shoppingListViewAll.setOnClickListener {
            onShoppingListClick(it)
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutFeaturedProducts)
            .setOnRefreshListener {
                // A swipe to refresh reloads everything through onRefresh.
                onRefresh()
            }

        val snapScrollListener = SnapScrollListener(
            SnapScrollListener.ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE,
            object : OnSnapPositionChangeListener {
                override fun onPositionChanged(position: Int) {
                    // Restarts the auto-scroll countdown after each settled swipe.
                    primaryBannerTimer.cancel()
                    primaryBannerTimer.start()

                    val layoutManager =
                        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners).layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    // Example: with 3 banners, a last visible position of 2 equals 3 - 1, so the
                    // carousel scrolls back to the first banner unless a detail is loading.
                    if (lastVisibleItemPosition == bannersAdapter.itemCount - 1) {
                        if (!isLoading)
                            requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners)
                                .smoothScrollToPosition(0)
                        deliveryAvailable = false
                    } else {
                        deliveryAvailable = true
                    }
                }
            })

        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners).adapter = bannersAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners)
            .addOnScrollListener(snapScrollListener)

        // Dots indicator drawn under the primary banners, using a grey and a blue color.
        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners)
            .addItemDecoration(
                RecyclerViewDecoratorDotsIndicator(
                    10.toFloat(), 10,
                    context!!.getColor(R.color.grey_view_background),
                    context!!.getColor(R.color.dark_sky_blue)
                )
            )

        // PagerSnapHelper settles each swipe on one banner.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(ViewIds.rvDeliveryBanners))
        setupSecondaryBanners()

        requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).adapter =
            featuredProductsAdapter

        requireView().findViewById<RecyclerView>(ViewIds.rvRecentlyBoughtProducts).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvRecentlyBoughtProducts).adapter =
            recentlyBoughtProductsAdapter

        requireView().findViewById<RecyclerView>(ViewIds.rvProductCategories).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvProductCategories).adapter =
            productCategoriesAdapter

        requireView().findViewById<ImageView>(ViewIds.ivBackArrow).setOnClickListener {
            onBackClick(it)
        }

        requireView().findViewById<ImageView>(ViewIds.ivSearchButton).setOnClickListener {
            onSearchClick(it)
        }

        requireView().findViewById<View>(ViewIds.iSearchBox).setOnClickListener {
            onSearchClick(it)
        }

        requireView().findViewById<DeliveryBottomNavigation>(ViewIds.deliveryBottomNavigation)
            .apply {
                setOnBottomNavigationClickListener { onCheckoutClick(it) }
            }

        // Both views are found from the scroll view's root view, so they may sit outside the
        // scroll view itself.
        val searchLayout =
            requireView().findViewById<NestedScrollView>(ViewIds.scrollFeaturedProducts).rootView.findViewById<ConstraintLayout>(
                ViewIds.clSearchProducts
            )
        val searchButton =
            requireView().findViewById<NestedScrollView>(ViewIds.scrollFeaturedProducts).rootView.findViewById<ImageView>(
                ViewIds.ivSearchButton
            )

        // Runs on every scroll in the view tree and toggles the floating search button.
        val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            updateSearchButtonVisibility(searchLayout, searchButton)
        }
        searchScrollListener = scrollChangedListener
        requireView().findViewById<ConstraintLayout>(ViewIds.clSearchProducts).viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        // All content starts hidden until a featured-products success sets it visible.
        setContentVisibility(View.GONE)
        session.setSuggestionCouponClosed(true)
    }

    fun updateAliasLabel(type: String, alias: String){
        // Home and office types get fixed labels whatever the alias. Example: type "office" with
        // alias "Gym" shows the office label, while another type with alias "Gym" shows "Gym".
        if(type == homeAddressType){
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text = getString(R.string.addressconfirmationScreen_hometaginputfield)
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.VISIBLE
        }else if(type == officeAddressType){
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text = getString(R.string.addressconfirmationScreen_officetaginputfield)
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.VISIBLE
        }else if(alias.isNotEmpty()){
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text = alias
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.VISIBLE
        }else{
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text =  ""
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.GONE
        }
    }

    /*
        Use this function to change products quantity in products_list_view_model.

    * */
    private fun updateProductQuantity(
        product: Product, categoryIndex: Int, productIndex: Int, isAddition: Boolean
    ) {
        product.car_selected = "DELIVERY"
        // A quantity of 0 means removal: the remove-SKU event is sent only when the change was not
        // an addition, and then updateProduct runs.
        if (product.quantity == 0) {
            if (!isAddition){
                //Hay que llamar este ev ento solo si no se esta anadiendo el producto
                val eventName = OrderCreationEvents.orderRemoveSku
                val parameters = Bundle()
                parameters.putString(AnalyticsKeys.skuKey(), product.sku)
                parameters.putString("type", prefs.getString("TYPE_ANALITIC", null))
                oxxolytics.setContext(requireContext())
            	oxxolytics.setEventDetails(eventName, parameters, appsFlyerName = "delivery -order creation - Remove SKU af").sendToProviders(appsflyer = true,amplitude = true, branch = true)
            }
            productsViewModel.updateProduct(
                ProductsViewModel.UpdatedProduct(
                    product, categoryIndex, productIndex
                )
            )
        }
        else {
            // Only the first unit added, moving to quantity 1, sends the add-to-cart events; every
            // non-zero quantity goes through insertProduct.
            if (product.quantity == 1 && isAddition ) {
                val eventName1 = OrderCreationEvents.orderAddToCart
                val  parameters = Bundle()
                parameters.putString(AnalyticsKeys.skuKey(), product.sku)
                // Prices are divided by 100 for analytics; for example 1550 is reported as 15.5.
                parameters.putDouble(AnalyticsKeys.priceKey(), product.price/100.0)
                // featuredItems must hold a ParentCategory at categoryIndex, or the lookup or the
                // cast throws.
                parameters.putString(AnalyticsKeys.categoryKey(), "featured - ${(featuredItems[categoryIndex] as ParentCategory).name.toLowerCase()}")
                parameters.putBoolean(AnalyticsKeys.loyaltyKey(), product.loyaltyProgram?.isActive?:false)

                //fb fields
                parameters.putString("fb_content_id",product.sku)
                parameters.putDouble("_valueToSum",product.price/100.0)
                parameters.putString("fb_currency","MXN")

                parameters.putString("type", prefs.getString("TYPE_ANALITIC", null))
                oxxolytics.setContext(requireContext())
            	oxxolytics.setEventDetails(eventName1, parameters, "fb_mobile_add_to_cart", "add_to_cart", "add_to_cart_sku af").sendToProviders(firebase = true, appsflyer = true, amplitude = true, trackEvent = true, branch = true)

                oxxolytics.setEvent(AnalyticsConstants.screenName()).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
                // Tracks "<screen name>|type:T" after the plain screen name.
                StringBuilder().append(AnalyticsConstants.screenName()).append("|type:")
                    .append(prefs.getString("TYPE_ANALITIC", null) ?: "")
                    .toString().let {
                        oxxolytics.setEvent(it).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
                    }
                // The long pipe-delimited event repeats sku, price, loyalty flag, value and
                // currency for app-event tracking.
                StringBuilder().append(AnalyticsConstants.screenName()).append("|type:")
                    .append(prefs.getString("TYPE_ANALITIC", null) ?: "")
                    .append("|sku:").append(product.sku)
                    .append("|price:").append(product.price / 100.0)
                    .append("|is_bpo:").append(product.loyaltyProgram?.isActive?:false)
                    .append("|_valueToSum:").append(product.price / 100.0)
                    .append("|fb_currency:MXN|")
                    .append(AnalyticsKeys.categoryKey()).append(':')
                    .append(AnalyticsKeys.contentType()).append("|fb_content_id:")
                    .append(product.sku).toString()
                    .let {
                        oxxolytics.setEvent(it).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
                    }
            }

            productsViewModel.insertProduct(
                ProductsViewModel.UpdatedProduct(
                    product, categoryIndex, productIndex
                )
            )
        }
    }

    companion object {
        /**
         * Results for 16 and 17 reload the address in onActivityResult; 18, 20 and 23 are used as
         * literal codes elsewhere in this class.
         */
        private const val REQUEST_CODE_SET_LOCATION = 16
        private const val REQUEST_CODE_ADDRESS = 17
        private const val REQUEST_CODE_CHECKOUT = 19

        private fun DeliveryHomeFragment2.onDeliveryHoursChanged(deliveryHoursUiModel: UiModel<ApiError, DeliveryHoursResponse>?) {
            // Written as an extension in the companion so it can reach private members. Only
            // hurryUp without close, or close without hurryUp, shows a dialog; both flags set, or
            // neither, shows nothing.
            deliveryHoursUiModel?.showSuccess?.consume()?.let { response ->
                if (response.deliveryHours.hurryUp && !response.deliveryHours.close) {
                    val dialog = DeliveryHoursDialogFragment.newInstance(
                        getString(R.string.service_time_closesoon),
                        getString(R.string.Popular_servicetime_text),
                        getString(R.string.Popular_servicetime_secondarytext))
                    // With no fragment manager nothing is shown; commitAllowingStateLoss lets the
                    // dialog commit even after the state was saved.
                    fragmentManager?.beginTransaction()?.apply {
                        add(dialog, "HURRY_UP")
                    }?.commitAllowingStateLoss()
                }
                if (response.deliveryHours.close && !response.deliveryHours.hurryUp) {
                    var hours = ""
                    // Example: days "Mon-Fri" with hours "9:00" and "18:00" gives "Mon-Fri\n9:00 -
                    // 18:00"; each schedule adds its own lines, and the final newline is trimmed.
                    response.deliveryHours.schedules.forEach { schedulesItem: Schedule ->
                        hours += schedulesItem.days + "\n"
                        schedulesItem.hours.forEach { hour ->
                            hours += "$hour - "
                        }
                        // Trims the trailing " - " left after the last hour, then ends the
                        // schedule with a newline.
                        hours = hours.trim().trimEnd('-').trim() + "\n"
                    }
                    val dialog = DeliveryHoursDialogFragment.newInstance(
                            null, null, hours.trimEnd())
                    fragmentManager?.beginTransaction()?.apply {
                        add(dialog, "")
                    }?.commitAllowingStateLoss()
                }
            }
        }

        private fun DeliveryHomeFragment2.onFeaturedProductsState(state: FeaturedProductsViewModel.FeaturedProductsUiModel?) {
            // A null state is ignored, and the swipe spinner follows showProgress on every
            // emission.
            state ?: return
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutFeaturedProducts)
                .isRefreshing = state.showProgress
            // A null response ignores the success but still lets the error branches below run.
            state.showSuccess?.takeIf { !it.consumed }?.consume()?.also { response ->
                if (response.response != null) {
                    featuredItems.clear()
                    if (response.response.categories != null) {
                        // Categories arrived, so the watchdog stops and the content is shown.
                        longTimer.cancel()
                        setContentVisibility(View.VISIBLE)
                        response.response.categories?.let { featuredItems.addAll(it) }

                        // Cart quantities are merged into the new sections before the adapter
                        // receives them.
                        mergeCartQuantities(featuredItems, products)
                        featuredProductsAdapter.setFeaturedProducts(featuredItems)
                        requireView().findViewById<RecyclerView>(R.id.rvDashboard).setPadding(0, 0, 0, 150)

                        requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = View.VISIBLE

                        // Banners and categories load with the stored coverage id, "" when none is
                        // stored.
                        bannersViewModel.loadBanners(prefs.getString("OXXO_COVERAGE_ID", "").orEmpty())
                        locationViewModel.loadCategories(prefs.getString("OXXO_COVERAGE_ID", "").orEmpty())

                        // Both flags are written from coroutines launched without a dispatcher, so
                        // they change on Dispatchers.Default after this callback returns.
                        GlobalScope.launch {
                            isLoading = false
                        }

                        GlobalScope.launch {
                            isLoaded = response.response?.categories != null
                        }

                        // A cart with not_exist or stock_out items opens a non-cancelable dialog
                        // whose listener receives this fragment and the response.
                        response.response.cart?.let { cart ->
                            if (cart.not_exist.safeIsNotEmpty() || cart.stock_out.safeIsNotEmpty()) {
                                navigator
                                    .showCustomDialog(
                                        getString(R.string.notAvailableProduct_modal_title),
                                        getString(R.string.notAvailableProduct_modal_text),
                                        getString(R.string.notAvailableProduct_modal_button),
                                        listener = CartDialogListener(this, response),
                                        cancelable = false)
                            }
                        }

                        // Logged-in users also load their recently bought products.
                        if (session.hasBearerToken()) {
                            promoViewModel.loadBoughtProducts(prefs.getString("OXXO_COVERAGE_ID", "").orEmpty())
                        }
                    } else {
                        // With null categories the content is hidden and a no-op retry error
                        // shows; the return skips the error branches for this emission.
                        setContentVisibility(View.GONE)
                        showErrorView(
                            View.VISIBLE,
                            getString(R.string.location_searchaddress_error_text),
                            getString(R.string.location_searchaddress_error_title),
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)!!
                        ) {
                        }
                        return
                    }
                }
            }
            // A client error hides the search box, header, list and both carousels and shows the
            // connection error, whose retry only reveals the header and starts no reload.
            state.showClientError?.takeIf { !it.consumed }?.let {
                it.consume()
                requireView().findViewById<View>(R.id.iSearchBox).gone()
                requireView().findViewById<RelativeLayout>(R.id.clHeader).gone()
                requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvDeliveryBanners).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvSecondaryBanners).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.clHeader).visibility = View.GONE
                showErrorView(
                    View.VISIBLE,
                    getString(R.string.location_searchaddress_errorconection_text),
                    getString(R.string.location_searchaddress_errorconection_title),
                    ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)!!
                ) {
                    showHeader()
                }
            }
            // A server error hides the list, carousels and header, and its retry does nothing.
            state.showServerError?.takeIf { !it.consumed }?.let {
                it.consume()
                requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvDeliveryBanners).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvSecondaryBanners).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.clHeader).visibility = View.GONE
                showErrorView(
                    View.VISIBLE,
                    getString(R.string.location_searchaddress_error_text),
                    getString(R.string.location_searchaddress_error_title),
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)!!
                ) {
                }
            }
        }

        private fun DeliveryHomeFragment2.onFavoritesChanged(list: List<FavoriteProducts>?) {
            // A null list is ignored; otherwise the favorites are only stored.
            list ?: return
            favoriteProducts = list
        }

        private fun DeliveryHomeFragment2.onCategoriesChanged(categoriesUiModel: UiModel<ApiError, ProductCategoriesResponse>?) {
            // A null model is ignored.
            categoriesUiModel ?: return

            // First entry of the list: the categories button
            val shoppingListCategory = ProductCategories(
                null,
                "0",
                null,
                getString(R.string.popular_home_categoriesbutton),
                null,
                null,
                null,
                null)
            // The search box shows whenever a success exists, even one already consumed.
            categoriesUiModel.showSuccess?.let {
                requireView().findViewById<View>(R.id.iSearchBox).visible()
            }
            categoriesUiModel.showSuccess?.consume()?.let { response ->
                val categories = response.categories
                val productCategories = mutableListOf<ProductCategories>()
                productCategories.add(shoppingListCategory)
                for (category in categories) {
                    productCategories.add(category)
                    // A pending deep-link category opens once when it is found, and categoryId is
                    // cleared.
                    if (categoryId.isNotEmpty() && category.id == categoryId) {
                        categoryId = ""
                        startActivityForResult(
                            requireActivity().intentFor<ProductCategoriesActivity>(
                                "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                                "PRODUCT_BY_CATEGORIES_PARAMS" to category),
                            20)
                    }
                }
                // The strip is rebuilt with the categories button first and the loaded categories
                // after it.
                productCategoriesAdapter.setCategories(ArrayList(productCategories))
                showHeader()
            }
            // A server error leaves only the categories button in the strip and shows the header.
            categoriesUiModel.showServerError?.takeIf { !it.consumed }?.let {
                it.consume()
                if (requireView().findViewById<View>(R.id.clHeader).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.clHeader).visibility = View.VISIBLE
                }
                val productCategories = mutableListOf<ProductCategories>()
                productCategories.add(shoppingListCategory)
                productCategoriesAdapter.setCategories(ArrayList(productCategories))
                showHeader()
            }
            // A client error shows the header but leaves the strip as it was.
            categoriesUiModel.showClientError?.takeIf { !it.consumed }?.let {
                it.consume()
                if (requireView().findViewById<View>(R.id.clHeader).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.clHeader).visibility = View.VISIBLE
                }
                showHeader()
            }
        }

        /**
         * The SUPER coverage home (FeaturedProductsNavigator.openSuperCoverage).
         */
        fun newInstance(isRoot: Boolean, coverage_id: String, parent_id: String, estimated_time: String): DeliveryHomeFragment2 {
            // onViewCreated writes the coverage id to preferences when it is non-empty, and uses
            // it as the parent coverage id.
            val fragment = DeliveryHomeFragment2()
            val args = Bundle()
            args.putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRoot)
            args.putString("COVERAGE_ID_ENVIROMENT", coverage_id)
            args.putString("ID_CATEGORY", parent_id)
            args.putString("ESTIMATED_TIME", estimated_time)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForProduct(productID: String): DeliveryHomeFragment2 {
            // With no coverage argument, the stored coverage id is kept and the parent id is
            // cleared; the id opens a banner detail once, with request code 23.
            val fragment = DeliveryHomeFragment2()
            val args = Bundle()
            args.putString("EXTRA_GO_TO_PRODUCT_DETAIL", productID)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForCategory(deliveryCategoryID: String): DeliveryHomeFragment2 {
            // The category opens when the categories load and an id matches, after which the
            // pending id is cleared.
            val fragment = DeliveryHomeFragment2()
            val args = Bundle()
            args.putString("EXTRA_GO_TO_PRODUCTS_BY_CATEGORIES", deliveryCategoryID)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForRoot(
            isRoot: Boolean,
            coverage_id: String,
            idCategory: String
        ): DeliveryHomeFragment2 {
            // The coverage argument is handled as in newInstance.
            val fragment = DeliveryHomeFragment2()
            val args = Bundle()
            args.putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRoot)
            args.putString("COVERAGE_ID_ENVIROMENT", coverage_id)
            args.putString("ID_CATEGORY_GO", idCategory)
            fragment.arguments = args
            return fragment
        }

    }
}
