package app.dashboard3

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics3.AnalyticsConstants
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.OrderCreationEvents
import app.coupons.CouponsViewModel
import app.dao.AddressDao
import app.di.members.FeaturedProductsNavigator
import favorites.ProductsViewModel
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import tracking.ScreenTrackable
import app.ui.dialog.EvaluateOrderDialogFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBanner
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.FeatureProductsItem
import com.eldevex.oxxo_core.delivery.products.model.ParentCategory
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.lannenia.mioxxo.ui.coupons.ProductsByCouponActivity
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.intentFor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeliveryHomeFragment2 : Fragment(), ScreenTrackable,
    HorizontalNumberPicker.HorizontalNumberPickerListener, CustomDialogFragment.CustomDialogListener,
    EvaluateOrderDialogFragment.DialogActionListener {

    private var favoriteProducts: List<FavoriteProducts> = listOf()

    private var recyclerStateKey: String = "recycler_state"

    private var products: List<Product> = listOf()

    val shoppingListViewModel by lazy {
        val model: ProductsViewModel by viewModel()
        model
    }
    val dashboardViewModel by viewModel<CouponsViewModel>()
    val eventTracker by inject<EventTracker>()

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
        // Without a bearer token no cart quantities are applied and the same list instance is
        // returned as is.
        if (session.hasBearerToken().not()) return backendProducts

        backendProducts.forEach {
            when (it.viewType) {
                // Only items with viewType 0 are touched, and each is cast to ParentCategory; a
                // viewType 0 item of any other class would throw ClassCastException here.
                0 -> {
                    val category = it as ParentCategory
                    // A category with null products is skipped. A featured product whose SKU is
                    // not in the cart keeps its current quantity rather than being reset, and if
                    // the cart holds the same SKU twice the first match wins.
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

    lateinit var addressDao: AddressDao

    private lateinit var deliveryDialogs: FeaturedProductsNavigator
    private lateinit var prefs: SharedPreferences

    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Checks the location permissions.
     * @return true when neither the coarse nor the fine location permission has been granted
     */
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
    }

    private var cartSynced: Boolean = false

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
        // Copy taken before the flag is set and the cart is saved, so the saved list is a snapshot
        // of products at this moment.
        val list = products.toMutableList()
        // Set before either branch runs, so it stays true even if the delete or save does not
        // complete.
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
        // A missing coverage id becomes an empty string, and the same value goes both into the
        // body and as the first argument.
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
        // A null action type does nothing at all. An unrecognised type opens no screen but still
        // logs the analytics below.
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
                    // Each screen uses its own request code (23, 20, 17, 16 in this class), which
                    // comes back with the result.
                    startActivityForResult(
                        requireActivity().intentFor<ProductDetailActivity>(
                            "GO_TO_BANNER_DETAIL" to true,
                            "BANNER_ID" to banner.action.deep,
                            "PRODUCT_DETAIL_CAME_FROM_SECTION" to "featured - banner"
                        ), 23
                    )
                }
                "category" -> {
                    // Only the category id (taken from action.deep) and the name are filled; every
                    // other field is null.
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
                // Positions are reported one-based, so bannerPosition 0 is sent as "1".
                params.putString(AnalyticsKeys.getPositionKey(), (bannerPosition + 1).toString())
                params.putString("type", prefs.getString("TYPE_ANALITIC", null))
                eventTracker.setContext(requireContext())
                val event = eventTracker.createEvent(
                    OrderCreationEvents.getOrderViewBanner(),
                    params,
                    paramName = "delivery order creation - view banner af"
                )
                event.send(
                    includeCommon = true,
                    includeBasic = true,
                    sendToSalesForce = true
                )

                // Pipe-separated screen name, e.g. "<prefix>|type:<TYPE_ANALITIC or
                // empty>|<nameKey>:<banner name>|<positionKey>:3" for bannerPosition 2.
                val screenEvent =
                    "${AnalyticsConstants.getTrackingPrefix()}|type:${prefs.getString("TYPE_ANALITIC", null) ?: ""}|${AnalyticsKeys.getNameKey()}:${banner.name}|${AnalyticsKeys.getPositionKey()}:${bannerPosition + 1}"
                val eventClicked = eventTracker.setEvent(screenEvent)
                eventClicked.trackAppEvent(
                    requireActivity(),
                    AnalyticsConstants.EventType.TRACKSCREENNAME
                )
            } else {
                val params = Bundle()
                params.putString(AnalyticsKeys.getNameKey(), banner.name)
                params.putString(AnalyticsKeys.getPositionKey(), (bannerPosition + 1).toString())

                val event = eventTracker.createEvent(
                    OrderCreationEvents.getOrderSecundaryBanners(),
                    params
                )
                event.send(
                    includeCommon = true,
                    includeBasic = true
                )
            }
        }
    }

    /**
     * Loads the selected address, shows it in the location header, fills the coverage
     * area when it is still empty and sets up the click on the location container.
     */
    fun loadSelectedAddress(forceCall: Boolean = false): Job = GlobalScope.launch(Dispatchers.Main) {
        // The DAO read runs on the IO dispatcher after a 100 ms pause. Awaiting it below keeps
        // selectedAddress from being read before localAddress is assigned.
        val deferred = async(Dispatchers.IO) {
            delay(100)
            localAddress = addressDao.getAddresses(session.getUserId())
        }

        deferred.await()

        with(selectedAddress) {
            if (this != null) {
                val address = "${this.street} ${this.exterior}"
                // The coroutine runs in GlobalScope and outlives the view, so view may be null
                // here; the safe calls then skip the update.
                view?.findViewById<TextView>(ViewIds.tvCurrentLocation)?.text = address
                // The coverage id is filled only when it is still empty. Only store-go addresses
                // write their own id; the parent coverage id is always cleared. The field is then
                // re-read from prefs, so a non-store-go address keeps whatever id was already
                // stored.
                if (this@DeliveryHomeFragment2.coverageAreaId.isEmpty()) {
                    if (this.storeGo){

                        SharedPrefsHelper.putPreference(
                            preferences = prefs,
                            key = "OXXO_COVERAGE_ID",
                            value = this.coverageAreaId
                        )
                    }

                    SharedPrefsHelper.putPreference(
                        preferences = prefs,
                        key = "OXXO_PARENT_COVERAGE_ID",
                        value = ""
                    )

                    this@DeliveryHomeFragment2.coverageAreaId = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""

                }

                updateAliasLabel(this.type, this.alias)

                // Only refresh while the fragment is visible
                if (forceCall || !session.isTooltipClosed()) {
                    if (isVisible) {
                        refreshCoverageArea()
                    }
                }
            }
        }

        // Each call replaces the previous listener. With a token but no selected address, a click
        // does nothing; without a token it opens the location screen with a close button.
        view?.findViewById<LinearLayout>(ViewIds.locationContainer)?.setOnClickListener {
            if (session.hasBearerToken()) {
                selectedAddress?.let {
                    startActivityForResult(
                        requireActivity().intentFor<AddressesListActivity>().putExtra("ADDRESS_ID", it.addressId),
                        17
                    )
                }
            } else {
                startActivityForResult(
                    requireActivity().intentFor<DeliveryLocationActivity>().putExtra("SHOW_CLOSE_BUTTON", true),
                    16
                )
            }
        }
    }

}
