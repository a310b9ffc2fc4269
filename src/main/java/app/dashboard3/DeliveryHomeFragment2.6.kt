package app.dashboard3

import app.session.AppPreferences
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.search.viewmodel.SearchProductViewModel
import app.coupons.CouponsViewModel
import app.shoppinglist2.OrderListViewModel
import app.shoppinglist2.ProductsInShoppingListUiModel
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.skydoves.balloon.Balloon
import kotlinx.android.synthetic.main.fragment_featured_products.*
import kotlin.math.min
import app.ui.dialog.EvaluateOrderDialogFragment
import app.ui.binding.FragmentFeaturedProductsBinding
import tracking.ScreenTrackable
import adapters2.FeaturedProductsAdapter
import favorites.ProductsViewModel

class DeliveryHomeFragment2 : Fragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener, CustomDialogFragment.CustomDialogListener, EvaluateOrderDialogFragment.DialogActionListener {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var session: AppPreferences
    private var _binding: FragmentFeaturedProductsBinding? = null
    lateinit var prefs: SharedPreferences
    lateinit var balloon: Balloon
    var needsRefresh = false
    private var hasCoverage: Boolean = false

    @JvmField var configCatManager: ConfigCatManager? = null
    /**
     * The cast throws if binding is read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding as FragmentFeaturedProductsBinding
    var selectedAddress: Address? = null
    lateinit var featuredProductsAdapter: FeaturedProductsAdapter
    lateinit var recentlyBoughtProductsAdapter: FeaturedProductsAdapter
    private var favoriteProducts: List<FavoriteProducts> = listOf()
    private var savedRecyclerViewState: Bundle? = null
    private var recyclerViewStateKey = "recycler_state"
    private val defaultLatitude = 0.0
    private val defaultLongitude = 0.0
    private var featuredProducts: List<Product>? = null
    val pageTitle = ""

    private val shortTimer by lazy {
        // Works as a single 500 ms delay: the interval is longer than the duration, so onTick
        // never fires and only onFinish matters. While the balloon is showing, onFinish does
        // nothing, and the location check waits for another start.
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
        // A 15-second timeout. If it is not cancelled first, it hides the progress bar and shows
        // an error whose retry reloads the categories and stops this timer.
        object : CountDownTimer(15000, 1000) {
            override fun onTick(millis: Long) {}
            override fun onFinish() {
                hideProgressBar()
                showError(getString(R.string.caption_search_error), View.OnClickListener { loadCategoriesList(); cancel() })
            }
        }
    }

    private val productsViewModel: ProductsViewModel by activityViewModels()
    val cartViewModel: OrderListViewModel by activityViewModels()
    private val promoViewModel: SearchProductViewModel by activityViewModels()
    private val dashboardViewModel: CouponsViewModel by activityViewModels { viewModelFactory }
    var categoryId: String? = null

    fun onProductsInShoppingListChanged(productsInShoppingListUiModel: ProductsInShoppingListUiModel?) {
        // Each event is read through consume(), so a null result skips that branch and no toast is
        // shown.
        productsInShoppingListUiModel?.showError?.consume()?.let { error ->
            Toast.makeText(requireContext(), error.localizedMessage, Toast.LENGTH_LONG).show()
        }
        productsInShoppingListUiModel?.showUpdateError?.consume()?.let { error ->
            Toast.makeText(requireContext(), error.localizedMessage, Toast.LENGTH_LONG).show()
        }
        productsInShoppingListUiModel?.showSuccess?.consume()?.let { items ->
            // Typed preference lookup for ACTIVE_CART_TYPE; only the String branch applies here
            val cartTypeClass = String::class
            val activeCartType: String? = when (cartTypeClass) {
                String::class -> prefs.getString("ACTIVE_CART_TYPE", null)
                Int::class -> prefs.getInt("ACTIVE_CART_TYPE", -1) as String?
                Boolean::class -> prefs.getBoolean("ACTIVE_CART_TYPE", false) as String?
                Float::class -> prefs.getFloat("ACTIVE_CART_TYPE", -1.0f) as String?
                Long::class -> prefs.getLong("ACTIVE_CART_TYPE", -1L) as String?
                else -> throw UnsupportedOperationException("Not yet implemented")
            }
            // Anything but "SUPER" falls back to "DELIVERY", including a missing preference. For
            // example, null becomes "" and then "DELIVERY".
            val cartType = if ((activeCartType ?: "") == "SUPER") "SUPER" else "DELIVERY"
            // Items without a product are dropped. The quantity is capped at the stock, and a null
            // stock means no cap. For example, quantity 5 with stockAmount 3 adds 3.
            val productsToAdd = items
                .filter { it.product != null }
                .map { item ->
                    item.product?.copy(
                        quantity = min(item.quantity, item.product?.stockAmount ?: Int.MAX_VALUE),
                        cartType = cartType
                    )
                }
                .filterNotNull()
                .map { ProductsViewModel.CartProduct(it) }
            // If nothing usable remains (no items, or all had a null product), the user gets a
            // not-found toast instead of an empty add.
            if (productsToAdd.isNotEmpty()) {
                productsViewModel.addProducts(productsToAdd)
            } else {
                Toast.makeText(requireContext(), R.string.checkout_productnotfound_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun observeViewModels() {
        // Bound to viewLifecycleOwner so no callback touches binding after onDestroyView clears
        // it.
        cartViewModel.events.observe(viewLifecycleOwner, ::onProductsInShoppingListChanged)

        cartViewModel.state.observe(viewLifecycleOwner) { uiModel ->
            uiModel.success?.consume()?.let { orders ->
                val activeCarts = orders.filter { !it.items.isNullOrEmpty() }
                // The shopping-list block shows only when some cart has items and
                // hasUnavailableItems() is true.
                binding.iShoppingList.clShoppingList.isGone = activeCarts.isEmpty() || !hasUnavailableItems()
                shoppingListAdapter.setShoppingLists(activeCarts)
            }
        }

        deliveryViewModel.orderDetailState.observe(viewLifecycleOwner) { uiModel ->
            uiModel.showSuccess?.consume()?.let { data ->
                if (data.response.id.isNotEmpty()) {
                    showRateModal(data.response.id, data.response.timestamp)
                }
            }
        }
        couponsViewModel.banners.observe(viewLifecycleOwner) { uiModel -> onBannersChanged(this, uiModel) }
        contestViewModel.uiState.observe(viewLifecycleOwner) { onDeliveryHoursChanged(this, it) }
        coverageViewModel.featuredLiveData.observe(viewLifecycleOwner) { uiModel -> onFeaturedProductsState(this, uiModel) }
        productViewModel.favoriteProductsLiveData.observe(viewLifecycleOwner) { onFavoritesChanged(this, it) }
        locationViewModel.categoriesLiveData.observe(viewLifecycleOwner) { uiModel -> onCategoriesChanged(this, uiModel) }
        productsViewModel.products.observe(viewLifecycleOwner) { onProductsLoaded(this, it) }
        productsViewModel.productUiStateLive.observe(viewLifecycleOwner) { uiModel -> onCartUpdate(this, uiModel) }
        rankingViewModel.loginState.observe(viewLifecycleOwner) { uiModel -> onNavigateHome(this, uiModel) }
        promoViewModel.boughtProducts.observe(viewLifecycleOwner) { uiModel -> onRecentlyBoughtLoaded(this, uiModel) }
        dashboardViewModel.incentiveState.observe(viewLifecycleOwner) { uiModel -> onCouponsStateChanged(this, uiModel) }
    }

    override fun negativeButtonClickListener() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FragmentFeaturedProductsBinding.inflate(inflater).also { _binding = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here with the view.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Stops both timers, because their onFinish calls getString, which throws once the
        // fragment is detached.
        shortTimer.cancel()
        longTimer.cancel()
        balloon.n()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding dismisses the balloon. Showing again repeats the location check until the tooltip
        // has been closed.
        if (hidden) balloon.n()
        else if (!session.isTooltipClosed) checkLocationAvailability()
    }

    override fun onPause() {
        super.onPause()
        balloon.n()
        // A fresh Bundle on every pause replaces the previously saved scroll state.
        savedRecyclerViewState = Bundle()
        val layoutManager = rvDashboard.layoutManager
        savedRecyclerViewState!!.putParcelable(recyclerViewStateKey, layoutManager?.onSaveInstanceState())
    }

    //region VIEWPICKER SELECTED
    override fun onProductQuantityUpdated(product: Product, categoryIndex: Int, productIndex: Int, performShakeAnimation: Boolean, isAddition: Boolean) {
        // Guests get the login dialog. An age-restricted product without drinking age returns
        // before the shake animation and before any quantity change.
        if (session.hasBearerToken()) {
            if (product.age_restriction) {
                if (!session.hasDrinkingAge()) {
                    navigator.showDialog(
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
        // Only VISIBLE and GONE toggle the search button. INVISIBLE leaves its clickable and
        // focusable state as it was.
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
        handlePermissionResult(this, requestCode, grantResults)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Both request codes reload the selected address before the coverage area.
            16, 17 -> {
                if (resultCode == Activity.RESULT_OK) {
                    loadSelectedAddress(true)
                    loadCoverageArea()
                }
            }

            18 -> {
                // This is set for every result code, including cancel.
                hasCoverage = true

                if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK here requires data carrying a Product under this key; otherwise
                    // the cast throws. After this line, data is known non-null.
                    val product = data?.getSerializableExtra("GO_TO_PRODUCT_DETAIL") as Product
                    val categoryIndex = data.getIntExtra("GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX", -1)
                    val productIndex = data.getIntExtra("GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX", -1)
                    val mustAnimateShoppingList = data.getBooleanExtra("PRODUCT_DETAIL_MUST_ANIMATE_BASKET", false)

                    // Only this exact listSelected value routes the update to the recently-bought
                    // adapter. Every other value goes to the featured adapter.
                    if (product.listSelected == "RECENTRLYBOUGHT") {
                        recentlyBoughtProductsAdapter.getSectionAt(categoryIndex)?.updateProduct(product, productIndex)
                    } else {
                        featuredProductsAdapter.getSectionAt(categoryIndex)?.updateProduct(product, productIndex)
                    }
                    if (mustAnimateShoppingList)
                        deliveryBottomNavigation.performShakeAnimation()
                }
            }

            23 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getBooleanExtra("PRODUCT_DETAIL_MUST_ANIMATE_BASKET", false)) {
                        // The shake runs 300 ms after the result instead of immediately.
                        deliveryBottomNavigation.postDelayed({
                            shakeBottomNavigation(this)
                        }, 300)
                    }
                }
            }
        }
    }

}
