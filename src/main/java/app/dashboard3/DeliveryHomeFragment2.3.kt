package app.dashboard3

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsScreens
import app.analytics3.OrderCreationEvents
import app.coupons.CouponsViewModel
import app.payment.amount.CouponListAdapter
import app.resources.ViewIds
import app.ui.binding.FragmentFeaturedProductsBinding
import app.ui.dialog.EvaluateOrderDialogFragment
import app.di.members.FeaturedProductsNavigator
import app.viewmodel.DashboardViewModel
import adapters2.FeaturedProductsAdapter
import favorites.ProductsViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.coupons.model.Coupon
import com.eldevex.oxxo_core.coupons.model.CouponAvailable
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableProduct
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.ParentCategory
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.search_products.model.ProductBoughtResponse
import com.lannenia.mioxxo.ui.coupons.CouponsActivity
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.delivery.search_products.SearchProductActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.shopping_list.ShoppingListActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.DeliveryBottomNavigation
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import com.skydoves.balloon.Balloon
import tracking.ScreenTrackable
import mixandmatch.MixAndMatchProvider
import intents.IntentFactory
import app.tooltip.alignBottom

class DeliveryHomeFragment2 : Fragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener, EvaluateOrderDialogFragment.DialogActionListener {
    override val analyticsScreenName: String = ""

    private lateinit var featuredProductsAdapter: FeaturedProductsAdapter
    private lateinit var recentlyBoughtProductsAdapter: FeaturedProductsAdapter

    private var products: List<Product>? = null
    private var featuredProducts: List<Product>? = null
    private var cartSynced: Boolean = false
    private var checkoutPending: Boolean = false
    private var refreshPending: Boolean = false

    // Quantity and SKU of each product received from the cart
    private var couponProducts = ArrayList<CouponsAvailableProduct>()

    private lateinit var coverageAreaId: String

    private lateinit var recentlyBoughtProducts: ParentCategory

    private var selectedAddress: Address? = null

    private var fusedLocationClient: FusedLocationProviderClient? = null

    private lateinit var balloon: Balloon

    private lateinit var prefs: SharedPreferences

    private var deliveryAvailable = false

    private var deliveryDialogs: FeaturedProductsNavigator? = null

    private var availableCoupons: List<CouponAvailable> = emptyList()

    private var binding: FragmentFeaturedProductsBinding? = null

    private var arguments: Bundle? = null

    private var favoriteProducts: List<FavoriteProducts> = emptyList()

    private  var userLocation: LatLng? = null

    private val defaultLatitude: Double = 0.0

    /**
     * Stores the cart products, updates the bottom navigation and collects them for coupons
     */
    private fun onCartProductsChanged(cartProducts: List<Product>?) {
        if (cartProducts != null) {
            // Kept so the recently bought list can merge cart quantities when it arrives later.
            products = cartProducts
            // With the "mix_match" flag on, the bottom bar gets the non mix-and-match items plus
            // whatever MixAndMatchProvider builds from the whole cart. With it off, the bottom bar
            // gets the cart unchanged.
            val navigationProducts = if (configCatManager.getFlagValue("mix_match")) {
                cartProducts.filter { !it.mixAndMatch } + MixAndMatchProvider.groupProducts(cartProducts)
            } else {
                cartProducts
            }
            requireView().findViewById<DeliveryBottomNavigation>(ViewIds.deliveryBottomNavigation)
                .updateNavigationBottom(navigationProducts)
            // A coverage refresh can be waiting for the cart. The flag is cleared before
            // loadCoverageArea() so each request triggers only one reload.
            if (refreshPending) {
                refreshPending = false
                loadCoverageArea()
            }
            // Adds one quantity and SKU pair per cart product. Nothing in this method clears the
            // list, so pairs from earlier cart emissions stay in it.
            for (product in cartProducts) {
                couponProducts.add(CouponsAvailableProduct(product.quantity, product.sku))
            }
        }
    }

    /**
     * Opens checkout or refreshes the matching product list after a cart update
     */
    private fun onCartProductUpdated(model: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        val success = model.showSuccess
        if (success != null) {
            val updatedProduct = success.consume()
            if (updatedProduct != null) {
                updatedProduct.product.car_selected = "DELIVERY"
                // A negative position means there is no list row behind the update. In that case
                // neither checkout nor any list refresh happens.
                if (updatedProduct.position >= 0) {
                    // A pending checkout takes priority over refreshing a list row. The flag is
                    // cleared before the activity starts so one request opens checkout once. The
                    // result comes back with request code 19.
                    if (checkoutPending) {
                        checkoutPending = false
                        startActivityForResult(Intent(activity, CheckoutFlowActivity::class.java), 19)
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
        val serverError = model.showServerError
        if (serverError != null && !serverError.consumed) {
            serverError.consume()
            // A server error only surfaces when a checkout was waiting. Retry re-sends the
            // featured products through updateFeatureCart.
            if (checkoutPending) {
                checkoutPending = false
                showRetrySnackbar(getString(com.lannenia.mioxxo.R.string.POC3_locationselection_error_text), featuredProducts)
            }
        }
    }

    /**
     * Returns to the home screen when requested
     */
    private fun onDashboardStateChanged(state: DashboardViewModel.ViewState) {
        val goToHome = state.goToHome
        if (goToHome != null) {
            // consume() is compared to true because its result may be null as well as false.
            if (goToHome.consume() == true) {
                startActivity(IntentFactory.createIntent(requireActivity(), HomeActivity::class.java, emptyArray()))
                // finishAffinity() closes this activity and the ones below it in the task, so home
                // is left as the only screen.
                activity?.finishAffinity()
            }
        }
    }

    /**
     * Shows the recently bought products
     */
    private fun onRecentlyBoughtProducts(model: UiModel<ApiError, ProductBoughtResponse>?) {
        if (model == null) {
            return
        }
        val success = model.showSuccess
        if (success != null && !success.consumed) {
            val response = success.consume()
            // An empty response leaves the previously shown recently bought section as it was.
            if (response != null && response.response.products.isNotEmpty()) {
                response.response.products.forEachIndexed { index, _ ->
                    response.response.products[index].listSelected = "RECENTRLYBOUGHT"
                }
                val title = getString(com.lannenia.mioxxo.R.string.recently_purchased_homeScreen)
                // The category is stored through also() before the merge, so the adapter update
                // below uses the same object the merge received.
                mergeCartQuantities(
                    listOf(ParentCategory("", "", "", title, 0, response.response.products).also { recentlyBoughtProducts = it }),
                    products
                )
                recentlyBoughtProductsAdapter.updateCategories(listOf(recentlyBoughtProducts))
            }
        }
        // Errors are consumed with no visible change so they are not handled again on the next
        // emission.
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
    private fun onCouponsStateChanged(state: CouponsViewModel.CouponsState?) {
        if (state == null) {
            return
        }
        // The progress bar follows isLoading on every state, including error states.
        if (state.isLoading) {
            requireView().findViewById<ProgressBar>(ViewIds.carousel_coupons_progress_bar).visible()
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.carousel_coupons_progress_bar).gone()
        }
        val success = state.success
        if (success != null && !success.consumed) {
            val result = success.consume()
            if (result != null) {
                // An empty coupon result hides the whole carousel block instead of showing an
                // empty list.
                if (result.coupons.isNotEmpty()) {
                    availableCoupons = result.coupons
                    if (availableCoupons.isNotEmpty()) {
                        val couponAdapter = CouponListAdapter({ }, { }, { showCouponDialog() }, true)
                        val couponsList = requireView().findViewById<RecyclerView>(ViewIds.rv_coupons_list)
                        // context!! throws if the fragment is detached when coupons arrive.
                        couponsList.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
                        requireView().findViewById<RecyclerView>(ViewIds.rv_coupons_list).adapter = couponAdapter
                        // Each available coupon is copied field by field into a Coupon for the
                        // adapter.
                        val coupons = ArrayList<Coupon>()
                        for (available in availableCoupons) {
                            coupons.add(
                                Coupon(available.code, available.expire_date, available.id, available.image,
                                    available.start_date, available.title, available.type, available.tyc,
                                    available.app, available.is_redeemable)
                            )
                        }
                        requireView().findViewById<TextView>(ViewIds.txt_see_all_carousel_coupons_products)
                            .setOnClickListener {
                                oxxolytics.event(OrderCreationEvents.seeAllCoupons())
                                    .track(withUserId = true, withStoreId = true)
                                oxxolytics.event(AnalyticsScreens.couponsScreen())
                                    .trackScreen(requireActivity(), AnalyticsScreens.TrackType.TRACKSCREENNAME)
                                IntentFactory.start(requireActivity(), CouponsActivity::class.java, emptyArray())
                            }
                        couponAdapter.setCoupons(coupons)
                    } else {
                        requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
                }
            }
        }
        // A server or client error hides the carousel. Any coupons already bound stay in the
        // adapter.
        val serverError = state.serverError
        if (serverError != null && !serverError.consumed) {
            serverError.consume()
            requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
        }
        val clientError = state.clientError
        if (clientError != null && !clientError.consumed) {
            clientError.consume()
            requireView().findViewById<ConstraintLayout>(ViewIds.rvIncludeCouponsFeaturedProducts).visibility = View.GONE
        }
    }

    private fun onShoppingListClick(view: View) {
        startActivity(IntentFactory.createIntent(requireActivity(), ShoppingListActivity::class.java, emptyArray()))
    }

    /**
     * Reloads the products of the coverage area and hides the error view
     */
    private fun onRefresh() {
        coverageViewModel.loadFeaturedProducts(coverageAreaId)
        // Promotions load only for logged-in users. They use the stored coverage id, or an empty
        // string when none is saved.
        if (session.isLoggedIn()) {
            promoViewModel.loadPromotions(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }
        refreshCoverageArea()
        // The error view is hidden as soon as the reload starts, not when it succeeds.
        if (requireView().findViewById<View>(ViewIds.error_generic_delivery_view).visibility == View.VISIBLE) {
            requireView().findViewById<View>(ViewIds.error_generic_delivery_view).visibility = View.GONE
        }
    }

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
        val close = balloon.r()
            .findViewById<FrameLayout>(com.lannenia.mioxxo.R.id.close_tooltip)
        val tooltip = balloon.r()
            .findViewById<TextView>(com.lannenia.mioxxo.R.id.tooltipText)
        val address = balloon
            .r()
            .findViewById<RelativeLayout>(com.lannenia.mioxxo.R.id.tooltip_content)
        tooltip.text = tooltipText
        close.setOnClickListener {
            onDismissBalloonClick(it)
        }
        address.setOnClickListener {
            onAddressClick(it)
        }
        // The balloon is anchored below the location container and shifted 10 horizontally.
        requireView().findViewById<LinearLayout>(ViewIds.locationContainer)
            .alignBottom(balloon, xOff = 10, yOff = 0)

    }

    /**
     * Handles error response
     */
    private fun showErrorView(visibility: Int, errorMessage: String, errorTitle: String, errorImage: Drawable, clickListener: () -> Unit) {
        // Every field is looked up inside the error view, so the same ids elsewhere in the layout
        // are not touched.
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).visibility = visibility
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(errorImage)
        // Retry goes through onClickDelegate instead of calling clickListener directly.
        requireView().findViewById<View>(ViewIds.error_generic_delivery_view).findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener{onClickDelegate(clickListener, it) }
    }

    private fun isShoppingListEnabled() = configCatManager.getFlagValue("shopping_list")

    /**
     * Shows a snackbar whose retry action calls updateFeatureCart with the given products
     */
    private fun showRetrySnackbar(message: String, backendProducts: List<Product>?) {
        // The !! throws if the scroll view is missing from the current layout.
        Snackbar.make(requireView().findViewById<NestedScrollView>(ViewIds.scrollFeaturedProducts)!!, message, Snackbar.LENGTH_SHORT)
            .setAction(getString(com.lannenia.mioxxo.R.string.errorView_retryButton)) {
                updateFeatureCart(backendProducts)
            }.show()
    }

    private fun checkLocationAvailability() {
        // When permission is already granted, the tooltip shows the without-GPS text. Otherwise
        // permission is requested and no tooltip appears.
        if (hasLocationPermission()) {
            showTooltip(getString(com.lannenia.mioxxo.R.string.locationchecker_withoutGPS_text))
        } else {
            requestLocationPermission()
        }
    }
}
