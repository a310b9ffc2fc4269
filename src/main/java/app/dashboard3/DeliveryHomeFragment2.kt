package app.dashboard3

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.view.View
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
import com.skydoves.balloon.Balloon
import adapters2.FeaturedProductsAdapter
import adapters2.ProductCategoryAdapter
import app.adapters3.DeliveryBannerAdapter
import app.adapters3.SecondaryBannerAdapter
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

class DeliveryHomeFragment : Fragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener, EvaluateOrderDialogFragment.DialogActionListener {
    lateinit var session: AppPreferences
    // These lazy view models resolve on first access, which must come after viewModelFactory is
    // injected or the lateinit access throws.
    private val productCategoriesViewModel: ProductCategoriesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductCategoriesViewModel::class.java]
    }
    private val secondaryBannerTimer: SecondaryBannerTimer by lazy {
        SecondaryBannerTimer(this)
    }
    private val featuredProductsViewModel: FeaturedProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[FeaturedProductsViewModel::class.java]
    }
    private val bannersViewModel: BannersViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[BannersViewModel::class.java]
    }
    private val cartViewModel: OrderListViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[OrderListViewModel::class.java]
    }
    private lateinit var bannersAdapter: DeliveryBannerAdapter
    private lateinit var bannersSecondaryAdapter: SecondaryBannerAdapter
    private var recyclerStateBundle: Bundle? = null


    var parentCategory : ParentCategory? = null


    private var isDelivery = false
    private val primaryBannerTimer: PrimaryBannerTimer by lazy {
        PrimaryBannerTimer(this)
    }

    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var addressDao: AddressDao
    @Inject
    lateinit var navigator: FeaturedProductsNavigator
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var fusedLocationClient: FusedLocationProviderClient
    private var selectedCategory = ""
    private val referredViewModel: ReferredViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ReferredViewModel::class.java]
    }
    private val productsViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductsViewModel::class.java]
    }
    private val deliveryHoursViewModel: DeliveryHoursViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[DeliveryHoursViewModel::class.java]
    }
    private val searchProductViewModel: SearchProductViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SearchProductViewModel::class.java]
    }

    private val orderActionsViewModel: OrderActionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[OrderActionsViewModel::class.java]
    }

    private val favoriteProductsViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[FavoriteProductsViewModel::class.java]
    }

    // This model is scoped to the activity, so its state is shared with other fragments of the
    // same activity. The other view models are scoped to this fragment.
    private val sharedViewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[DashboardViewModel::class.java]
    }



    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private val couponsViewModel: CouponsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CouponsViewModel::class.java]
    }

    private var selectedAddress : Address? = null

    private var productCategoriesAdapter : ProductCategoryAdapter? = null


    private var featuredProductsAdapter : FeaturedProductsAdapter? = null
    private var recentlyBoughtProductsAdapter : FeaturedProductsAdapter? = null

    private lateinit var prefs: SharedPreferences

    private var products: List<Product> = emptyList()
    private var recentlyBoughtProducts: List<Product> = emptyList()
    private var featureProductsItems: ArrayList<FeatureProductsItem> = arrayListOf()
    private var couponProducts: ArrayList<CouponsAvailableProduct> = arrayListOf()

    private val homeAddressType = "home"
    private val officeAddressType = "office"

    private var categoryId : String = ""


    private var couponCode : String = ""

    private var coverageAreaId: String? = null

    private var refreshPending: Boolean = true
    private var location : LatLng? = null

    private var cartSynced = false

    // Support for config cat on feature flag
    @Inject
    lateinit var configCatManager : ConfigCatManager
    private var featureFlagManager: ConfigCatManager? = null
    private var deliveryAvailable : Boolean = true

    private var favoriteProducts: List<FavoriteProducts> = emptyList()
    private var recyclerStateKey = "recycler_state"
    private val defaultLatitude = 25.651171
    private val defaultLongitude = -100.335853
    private var availableCoupons: List<CouponAvailable> = emptyList()
    private var isLoading = false
    private var isTooltipShown = false




    /* Banner Methods */

    private fun onBannersChanged(uiModel: BannersViewModel.BannersScreenUiModel?) {
        if (uiModel == null) return

        // The banners are bound and the timers started only when consume() yields a non-null list.
        uiModel.showSuccess?.consume()?.let { banners ->
            val primaryBanners = arrayListOf<DeliveryBanner>()
            val secondaryBanners = arrayListOf<DeliveryBanner>()

            banners.forEach {
                // A banner goes to the secondary carousel only when its sections list is non-empty
                // and lacks "header". Null or empty sections, or any list containing "header", go
                // to the primary carousel. For example, ["header","promo"] is primary and
                // ["promo"] is secondary.
                if (it.sections?.isNotEmpty() == true && !it.sections!!.contains("header"))
                    secondaryBanners.add(it)
                else
                    primaryBanners.add(it)
            }

            // The primary carousel is shown and its timer started even when primaryBanners is
            // empty.
            rvDeliveryBanners.visibility = View.VISIBLE
            bannersAdapter.setBanners(primaryBanners)
            primaryBannerTimer.start()

            // With no secondary banners, the secondary carousel's visibility and the rvDashboard
            // padding are left as they were. The padding is reset to zero only on this path.
            if (secondaryBanners.size > 0) {
                rvSecondaryBanners.visible()
                bannersSecondaryAdapter.setBanners(secondaryBanners)
                secondaryBannerTimer.start()
                rvDashboard.setPadding(0, 0, 0, 0)
            }
            llMargin.visibility = View.VISIBLE

            showHeader()

        }

        // Each error is handled once through its consumed flag. Both error paths end with both
        // carousels and the margin hidden.
        uiModel.showServerError?.run {
            if (!consumed) {
                consume()
                rvDeliveryBanners.visibility = View.GONE
                rvSecondaryBanners.gone()
                llMargin.visibility = View.GONE
            }
        }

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



    // This adapts a no-argument block into a View click handler, ignoring the clicked view.
    private val onClickDelegate: ((() -> Unit) -> (View) -> Unit) = { block ->
        { block() }
    }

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
        val rect = Rect()
        // getLocalVisibleRect returns false only when no part of clSearchProducts is on screen, so
        // the floating button appears only once the bar is fully scrolled away.
        val localVisible = layout.clSearchProducts.getLocalVisibleRect(rect)

        if (!localVisible) {
            viewSearch.ivSearchButton.visible()
        } else {
            viewSearch.ivSearchButton.gone()
        }
    }

    private lateinit var balloon: Balloon

    // The tooltip is recorded as closed in the session before the balloon call. balloon is
    // lateinit, so this click must not fire before it is assigned, or an
    // UninitializedPropertyAccessException is thrown.
    private val onDismissBalloonClick: (View) -> Unit = { _: View ->
        session.setTooltipClosed(true)
        balloon.n()

    }

    // Checkout needs a bearer token. Without one, the login dialog is shown and no activity
    // starts. The result returns under REQUEST_CODE_CHECKOUT.
    private val onCheckoutClick: (View) -> Unit = { _: View ->
        if (session.hasBearerToken()) {
            startActivityForResult(
                Intent(activity, CheckoutFlowActivity::class.java),
                REQUEST_CODE_CHECKOUT
            )
            // This runs right after starting checkout, so the new screen slides up while the
            // current one uses R.anim.nothing.
            activity?.apply {
                overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
            }
        } else {
            navigator.showLoginDialog()
        }
    }

    // A logged-in user gets the address list only when an address is already selected; otherwise
    // the click does nothing. A guest gets the location picker with a close button.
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

    private fun shakeBottomNavigation() {
        deliveryBottomNavigation.performShakeAnimation()
    }
    // A product click tracks the event and opens the list picker with one (sku, quantity) pair. It
    // does not touch the cart.
    private val onProductClick: (product: Product) -> Unit = { product ->
        ShoppingListAnalytics.trackAddToList(analyticsTracker)
        AddToShoppingListDialog.newInstance(
            listOf(product.sku to product.quantity)
        ).show(requireActivity().supportFragmentManager, "select shopping list")
    }

    // registerForActivityResult is called as a property initializer because AndroidX requires
    // registration before the fragment reaches STARTED.
    private val shoppingListLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Missing result data or a missing "need refresh" extra counts as false, so the cart
            // refreshes only on RESULT_OK with the flag set.
            val needRefresh = result.data?.getBooleanExtra("need refresh", false) ?: false
            if (needRefresh) {
                cartViewModel.refresh()
            }
        }
    }
    private val onItemAction: (ShoppingListAdapter.ItemAction, ShoppingListItem) -> Unit = { itemAction, item ->
        when (itemAction) {
            ShoppingListAdapter.ItemAction.AddToCart -> {
                // The coverage id is read from prefs on each tap, not from the coverageAreaId
                // field. If it is absent, a generic error toast is shown and the cart is not
                // changed. prefs is lateinit and must be set before this runs.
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
    private val sectionAdapter = ShoppingListAdapter(
        isDelivery = false,
        isNewShoppingList = true,
        onItemAction = onItemAction,
        onItemClicked = {
            shoppingListLauncher.launch(
                IntentFactory.createIntent(
                    requireActivity(),
                    ShoppingListProductsActivity::class.java,
                    arrayOf<Pair<String, Any?>>("shoppingListIdKey" to it.id)
                )
            )
        }
    )



    companion object {

        // These codes tell the returning activity results apart, so they must stay distinct from
        // each other.
        private const val REQUEST_CODE_SET_LOCATION = 16
        private const val REQUEST_CODE_ADDRESS = 17
        private const val REQUEST_CODE_CHECKOUT = 19
    }

}
