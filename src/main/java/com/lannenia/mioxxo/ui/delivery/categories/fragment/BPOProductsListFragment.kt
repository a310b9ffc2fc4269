/*
 * Shows the products of one promotion, passed in as an argument, in a two-column grid, and lets
 * the user change quantities, mark favorites and add items to a shopping list. When the view is
 * created, the fragment reads the active cart type, asks ProductsViewModel to load the stored cart
 * products, builds the adapter and views, and then observes its view models. The first product
 * emission turns the promotion's products into Product rows and copies in stored quantities, then
 * fills the adapter once. Quantity clicks come back through onProductQuantityUpdated and go to
 * ProductsViewModel. Favorite clicks go to AddFavoriteViewModel, and their results set or revert
 * the adapter's heart state.
 */
package com.lannenia.mioxxo.ui.delivery.categories.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject

import adapters2.ProductsAdapter
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.OrderCreationEvents
import app.productcategories.navigation.ProductCategoriesNavigator
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import app.shoppinglist2.ShoppingListAnalytics
import app.shoppinglist3.AddToShoppingListDialog
import favorites.AddFavoriteViewModel
import favorites.FavoriteProductsViewModel
import favorites.ProductsViewModel
import tracking.ScreenTrackable

import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.delivery.product_detail.Promotion
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.LoyaltyProgram
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError

/**
 * Acts as the adapter's quantity listener through HorizontalNumberPickerListener, and as the
 * listener for the age-restriction dialog through CustomDialogListener.
 */
class BPOProductsListFragment : Fragment(), ScreenTrackable, LifecycleObserver,
    HorizontalNumberPicker.HorizontalNumberPickerListener, CustomDialogFragment.CustomDialogListener {
    /**
     * Assigned in setupView, like the adapter below, so neither may be touched before
     * onViewCreated has run.
     */
    private lateinit var manager: GridLayoutManager
    private lateinit var productByCategoriesAdapter: ProductsAdapter
    /**
     * Number of grid columns given to the GridLayoutManager.
     */
    private val spanCount = 2
    /**
     * Read only while the adapter is built, so a flag change takes effect only when the view is
     * created again.
     */
    @Inject
    lateinit var configCatManager: ConfigCatManager

    /**
     * Read from the fragment arguments in setupView; it supplies the header texts and the list of
     * products shown.
     */
    private lateinit var promotion: Promotion

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Injected directly rather than built through the factory; it holds the stored cart products
     * and reports the results of quantity changes.
     */
    @Inject
    lateinit var productsDbViewModel: ProductsViewModel

    @Inject
    lateinit var navigator: ProductCategoriesNavigator
    /**
     * Latest list emitted by productsDbViewModel.products; the max-amount check in the adapter's
     * carboys listener reads it.
     */
    private var products: List<Product> = emptyList()

    /**
     * Holds the latest non-null list from the favorites LiveData.
     */
    private var favoriteProducts: List<FavoriteProducts> = emptyList()

    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity; the first access needs the fragment attached.
     */
    private val productsViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(FavoriteProductsViewModel::class.java)
    }
    private val favoritesViewModel: AddFavoriteViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(AddFavoriteViewModel::class.java)
    }

    /**
     * Set in initCartType; the favorite lambdas and updateProductQuantity read it, so initCartType
     * must run before any of them.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Gates the one-time fill of the adapter in handleProductsUpdate; onViewCreated sets it back
     * to true so a recreated view is filled again.
     */
    private var shouldUpdateProducts = true

    /**
     * Passed unchanged to setStoreType; nothing in this class assigns it.
     */
    private var isSuperCart = false

    /**
     * Any stored cart type other than "SUPER", including a missing value read as "", becomes
     * "DELIVERY".
     */
    private fun initCartType() {
        prefs = SharedPrefsHelper.getSharedPreferences(requireActivity())
        val carSelected = prefs.getString("ACTIVE_CART_TYPE", "") ?: ""
        val cartType =
            if (carSelected == "SUPER") {
                // SuperItem
                "SUPER"
            } else {
                // DeliveryItem
                "DELIVERY"
            }
        // The store type is set before loadProducts so the load uses it; the loaded list arrives
        // through the products LiveData.
        productsDbViewModel.setStoreType(isSuperCart, cartType)
        productsDbViewModel.loadProducts()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bpo_products_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Order matters: prefs must exist before the adapter callbacks can fire, and the adapter and
     * promotion must exist before the observers deliver data to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initCartType()
        // Without this reset, a view rebuilt from the back stack would keep false and show an
        // empty list.
        shouldUpdateProducts = true
        setupView()
        observeViewModels()
    }

    private fun setupView() {
        // The cast throws if the argument is missing or null, so the fragment must be created
        // through newInstance.
        promotion = arguments?.getSerializable("BPOS_PRODUCTS_LIST_PARAM") as Promotion
        // Login and drinking-age flags are captured once here. The positional lambdas are, in
        // order: an image click that does nothing, this fragment as quantity listener, add
        // favorite, remove favorite, and the login prompt.
        productByCategoriesAdapter =
            ProductsAdapter(
                requireActivity(), -1, session.hasBearerToken(), session.hasDrinkingAge(),
                { product: Product, imageProduct: View, productIndex: Int ->
                },
                this,
                { product: Product ->
                    val bundle = Bundle()
                    // The favorite-click event carries only the product SKU.
                    bundle.putString(AnalyticsKeys.itemIdKey(), product.sku)
                    oxxolytics.setEventDetails(
                        event = OrderCreationEvents.orderClicksFav,
                        eventDetails = bundle
                    )
                        .sendToProviders(
                            facebook = true,
                            appsFlyer = true
                        )
                    // Uses the coverage id from prefs, or "" when none is stored; the result comes
                    // back through addState and is handled in handleAddFavoriteResult.
                    favoritesViewModel.addFavorite(
                        product.sku,
                        prefs.getString("OXXO_COVERAGE_ID", "") ?: ""
                    )
                },
                { productId: String ->
                    favoritesViewModel.removeFavorite(
                        productId, prefs.getString("OXXO_COVERAGE_ID", "") ?: ""
                    )
                },
                { navigator.showLoginDialog() },
                carboysListener = { product: Product ->
                    if (BehaviorProductsList.getIfProductIsMaxAmount(
                            product, products, requireContext(), requireActivity().supportFragmentManager
                        )
                    ) {
                        // Raised when getIfProductIsMaxAmount reports the product at its limit
                        // against the stored products list; the exception ends the caller's click
                        // handling at this point unless the caller catches it.
                        throw BreakOnClickListenerException()
                    }
                },
                isMixAndMatchEnabled = configCatManager.getFlagValue("mix_match"),
                isShoppingListEnabled = configCatManager.getFlagValue("shopping_list"),
                shoppingListProductClick = { product: Product ->
                    ShoppingListAnalytics.trackAddToList(oxxolytics)
                    AddToShoppingListDialog.newInstance(listOf(Pair(product.sku, product.quantity)))
                        .show(requireActivity().supportFragmentManager, "select shopping list")
                }
            )

        val dividerItemDecorationHorizontal =
            DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        val dividerItemDecorationVertical =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The same drawable is used for both directions; if getDrawable returns null, both
        // decorations keep their default divider.
        val verticalDivider =
            ContextCompat.getDrawable(requireContext(), R.color.sub_categories_divider_grid)
        verticalDivider?.let {
            dividerItemDecorationHorizontal.setDrawable(it)
            dividerItemDecorationVertical.setDrawable(it)
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvBPOProductsList)
            .addItemDecoration(dividerItemDecorationHorizontal)
        requireView().findViewById<RecyclerView>(ViewIds.rvBPOProductsList)
            .addItemDecoration(dividerItemDecorationVertical)
        // Vertical scrolling with two items per row, not reversed.
        manager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvBPOProductsList).layoutManager =
            manager
        requireView().findViewById<RecyclerView>(ViewIds.rvBPOProductsList).adapter =
            productByCategoriesAdapter

        // The title view shows the promotion's subtitle and the subtitle view shows its
        // description.
        requireView().findViewById<TextView>(ViewIds.txtBPOProductsListTitle).text =
            promotion.subtitle
        requireView().findViewById<TextView>(ViewIds.txtBPOProductsListSubTitle).text =
            promotion.description

        requireView().findViewById<Toolbar>(ViewIds.bpo_toolbar).navigationIcon =
            ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.bpo_toolbar).title =
            getString(R.string.Bpo_completeList_header)

        requireView().findViewById<Toolbar>(ViewIds.bpo_toolbar).setNavigationOnClickListener { onBackClick(it) }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view and added again
     * when onViewCreated runs.
     */
    private fun observeViewModels() {
        productsDbViewModel.products.observe(viewLifecycleOwner) { products ->
            handleProductsUpdate(products)
        }

        productsDbViewModel.productUiStateLive.observe(viewLifecycleOwner) { uiState ->
            handleProductQuantityEvent(uiState)
        }

        productsViewModel.favoriteProductsLiveData.observe(viewLifecycleOwner, { favoriteProducts: List<FavoriteProducts> ->
            handleFavoriteProductsUpdate(favoriteProducts)
        })
        favoritesViewModel.addState.observe(viewLifecycleOwner, { uiState: AddFavoriteViewModel.AddFavoriteUiState ->
            handleAddFavoriteResult(uiState)
        })

        favoritesViewModel.removeState.observe(viewLifecycleOwner, { uiState: AddFavoriteViewModel.AddFavoriteUiState ->
            handleRemoveFavoriteResult(uiState)
        })
    }

    /**
     * Changes backendProducts in place and returns the same list. Guests get it back untouched.
     * For a logged-in user, each product takes the quantity of the first stored product with the
     * same SKU: backend A qty 0 with stored A qty 3 gives A qty 3, and a product with no match
     * keeps its own quantity.
     */
    private fun mergeProductQuantities(backendProducts: List<Product>, prods: List<Product>): List<Product> {
        if (!session.hasBearerToken()) {
            return backendProducts
        }
        for (backendProduct in backendProducts) {
            val matchingDbProduct = prods.firstOrNull { dbProduct ->
                dbProduct.sku == backendProduct.sku
            }
            matchingDbProduct?.let {
                backendProduct.quantity = matchingDbProduct.quantity
            }
        }
        return backendProducts
    }

    /**
     * Copies the promotion product field by field, with price taken from price_list and priceOffer
     * from price_offer. It fixes isFavorite to false, loyalty to inactive, car_selected to
     * "DELIVERY" and statusProduct to "BUY", and uses "" for a null badgeTitle.
     */
    private fun toProduct(promo: com.eldevex.oxxo_core.delivery.product_detail.Product): Product {
        return Product(
            sku = promo.sku,
            name = promo.name,
            id = promo.id,
            priceOffer = promo.price_offer,
            short_description = promo.short_description,
            image = promo.image,
            images = promo.images,
            age_restriction = promo.age_restriction,
            restricted = promo.restricted,
            inStock = promo.in_stock,
            price = promo.price_list,
            discount = promo.discount,
            isFavorite = false,
            quantity = promo.quantity,
            max_per_order = promo.max_per_order,
            image_cart = promo.image_cart,
            variant = promo.variant,
            loyaltyProgram = LoyaltyProgram(false),
            badgeTitle = promo.badgeTitle ?: "",
            htmlName = promo.htmlName,
            lowStock = promo.lowStock,
            car_selected = "DELIVERY",
            statusProduct = "BUY",
            stockAmount = promo.stockAmount
        )
    }

    /**
     * showSuccess carries the successful response here. Each event is consumed once, so
     * observing it again after the view is recreated doesn't repeat the snackbar or the update.
     */
    private fun handleAddFavoriteResult(uiState: AddFavoriteViewModel.AddFavoriteUiState) {
        uiState.showSuccess?.let {
            if (!it.consumed) {
                val response = it.consume()
                // Only an "OK" status marks the product; any other status is consumed with no
                // visible effect.
                if (response?.response?.status == "OK") {
                    productsViewModel.startAddFavorite(response.response.productId)
                    productByCategoriesAdapter.updateFavorite(response.response.productId, isFavorite = true)
                }
            }
        }

        // The heart is set back to false because the add request failed, and a snackbar tells the
        // user.
        uiState.showServerError?.let {
            if (!it.consumed) {
                val error = it.consume()
                if (error != null) {
                    Snackbar
                        .make(
                            requireView().findViewById(ViewIds.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT
                        )
                        .show()
                    productByCategoriesAdapter.updateFavorite(error.productId, isFavorite = false)
                }
            }
        }

        // showClientError is treated the same way as a server error.
        uiState.showClientError?.let {
            if (!it.consumed) {
                val error = it.consume()
                if (error != null) {
                    Snackbar
                        .make(
                            requireView().findViewById(ViewIds.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT
                        )
                        .show()
                    productByCategoriesAdapter.updateFavorite(error.productId, isFavorite = false)
                }
            }
        }
    }

    /**
     * Mirrors handleAddFavoriteResult for removal: success clears the heart and tells
     * productsViewModel, and both error kinds set the heart back to true with the same snackbar.
     */
    private fun handleRemoveFavoriteResult(uiState: AddFavoriteViewModel.AddFavoriteUiState) {
        uiState.showSuccess?.let {
            if (!it.consumed) {
                val response = it.consume()
                if (response?.response?.status == "OK") {
                    productsViewModel.startUpdateFavorite(response.response.productId)
                    productByCategoriesAdapter.updateFavorite(response.response.productId, isFavorite = false)
                }
            }
        }

        uiState.showServerError?.let {
            if (!it.consumed) {
                val error = it.consume()
                if (error != null) {
                    Snackbar
                        .make(
                            requireView().findViewById(ViewIds.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT
                        )
                        .show()
                    productByCategoriesAdapter.updateFavorite(error.productId, isFavorite = true)
                }
            }
        }

        uiState.showClientError?.let {
            if (!it.consumed) {
                val error = it.consume()
                if (error != null) {
                    Snackbar
                        .make(
                            requireView().findViewById(ViewIds.rvProductCategories),
                            getString(R.string.addfavorite_error_toast),
                            Snackbar.LENGTH_SHORT
                        )
                        .show()
                    productByCategoriesAdapter.updateFavorite(error.productId, isFavorite = true)
                }
            }
        }
    }


    /**
     * Every emission refreshes products for the max-amount check, but only the first one after the
     * view is created fills the adapter, so later stored-cart changes do not reset the grid.
     */
    private fun handleProductsUpdate(updatedProducts: List<Product>) {
        products = updatedProducts
        if (shouldUpdateProducts) {
            // For example, two promotion products and a stored list holding the first one with qty
            // 2 add the first with qty 2 and the second with its promotion quantity.
            val mappedPromotionProducts = promotion.products.map {
                toProduct(it)
            }.toMutableList()
            productByCategoriesAdapter.addProducts(ArrayList(mergeProductQuantities(mappedPromotionProducts, products)))
            shouldUpdateProducts = false
        }
    }

    /**
     * consume returns the update once; the row at productIndex is replaced only when the adapter
     * already holds items.
     */
    private fun handleProductQuantityEvent(uiModel: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        uiModel.showSuccess?.consume()?.let { updated: ProductsViewModel.UpdatedProduct ->
            if (productByCategoriesAdapter.itemCount > 0)
                productByCategoriesAdapter.updateProductAt(updated.product, updated.productIndex)
        }
    }

    /**
     * A null list is ignored and the previous list is kept.
     */
    private fun handleFavoriteProductsUpdate(favoriteProductsDetail: List<FavoriteProducts>?) {
        favoriteProductsDetail?.let { favoriteProductsNN ->
            favoriteProducts = favoriteProductsNN
        }
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        activity?.onBackPressed()
    }

    /**
     * No bearer token shows the login dialog. An age-restricted product without drinking age shows
     * a dialog whose buttons do nothing here. Every other case goes on to updateProductQuantity,
     * with categoryPosition passed through unchanged.
     */
    override fun onProductQuantityUpdated(
        product: Product, categoryPosition: Int,
        productIndex: Int, performShakeAnimation: Boolean, isAddition: Boolean
    ) {
        if (session.hasBearerToken()) {
            if (product.age_restriction) {
                if (session.hasDrinkingAge()) {
                    updateProductQuantity(product, categoryPosition, productIndex, isAddition)
                } else {
                    navigator.showCustomDialog(
                        getString(R.string.restrictedage_product_title),
                        getString(R.string.restrictedage_product_text),
                        getString(R.string.restrictedage_product_button), listener = this
                    )
                }
            } else {
                updateProductQuantity(product, categoryPosition, productIndex, isAddition)
            }
        } else {
            navigator.showLoginDialog()
        }
    }

    /**
     * The product arrives with its new quantity already set. Zero means it leaves the cart and
     * goes to updateProduct, while any other count goes to insertProduct.
     */
    private fun updateProductQuantity(
        product: Product, categoryPosition: Int,
        productIndex: Int, isAddition: Boolean
    ) {
        val carSelected = prefs.getString("ACTIVE_CART_TYPE", "") ?: ""

        // The product is tagged with the cart type current at click time, not the one read in
        // initCartType.
        product.car_selected = if (carSelected == "SUPER") {
            "SUPER"
        } else {
            "DELIVERY"
        }

        when (product.quantity) {
            0 -> {
                // The remove event is sent only when a decrement reached zero; an addition that
                // leaves zero still goes to updateProduct but sends no event.
                if (!isAddition) {
                    val bundle = Bundle()
                    bundle.putString(
                        AnalyticsKeys.itemIdKey(),
                        product.sku
                    )
                    val typeAnalytic = prefs.getString(
                        "TYPE_ANALITIC",
                        null
                    )
                    bundle.putString("type", typeAnalytic)
                    oxxolytics.setContext(requireContext())
                    oxxolytics
                        .setEventDetails(
                            OrderCreationEvents.orderRemoveSku,
                            bundle,
                            appsFlyerEvent = "delivery -order creation - Remove SKU af"
                        )
                        .sendToProviders(
                            facebook = true,
                            appsFlyer = true,
                            adjust = true
                        )
                }
                productsDbViewModel.updateProduct(
                    ProductsViewModel.UpdatedProduct(
                        product,
                        categoryPosition,
                        productIndex
                    )
                )
            }
            else -> {
                // Only the first unit added triggers the snackbar and the add-to-cart events. A
                // plus from 0 to 1 qualifies, but a minus from 2 to 1 does not, although both are
                // saved by insertProduct.
                if (product.quantity == 1 && isAddition) {

                    Snackbar.make(
                        requireView(),
                        R.string.addedProduct_snackbar,
                        Snackbar.LENGTH_SHORT
                    )

                        .show()
                    val loyaltyProgram = product.loyaltyProgram?.isActive ?: false
                    // The price is divided by 100.0, so 2550 gives 25.5; the same value goes to
                    // _valueToSum and to the pipe-joined event text.
                    val price = product.price / 100.0
                    val bundle = Bundle()
                    bundle.putString(
                        AnalyticsKeys.itemIdKey(),
                        product.sku
                    )
                    bundle.putDouble(
                        AnalyticsKeys.priceKey(),
                        price
                    )
                    bundle.putString(AnalyticsKeys.contentTypeKey(), AnalyticsKeys.contentTypeValue())
                    bundle.putBoolean(AnalyticsKeys.loyaltyKey(), loyaltyProgram)
                    bundle.putString("fb_content_id", product.sku)
                    bundle.putDouble("_valueToSum", product.price / 100.0)
                    bundle.putString("fb_currency", "MXN")
                    val typeAnaltic: String? = prefs.getString("TYPE_ANALITIC", null)
                    bundle.putString("type", typeAnaltic)

                    oxxolytics.setContext(requireContext())
                    oxxolytics
                        .setEventDetails(
                            OrderCreationEvents.orderAddToCart,
                            bundle,
                            "fb_mobile_add_to_cart",
                            "add_to_cart",
                            "add_to_cart_sku af"
                        )
                        .sendToProviders(
                            firebase = true,
                            facebook = true,
                            appsFlyer = true,
                            dynatrace = true,
                            adjust = true
                        )
                    // Three screen events follow: the bare screen name, the name with "|type:" and
                    // the stored type, and the name with every bundle value written as key:value
                    // pairs joined by "|".
                    oxxolytics.setEvent(AnalyticsScreens.eventNames.screenName())
                        .trackAppEvent(
                            myActivity = requireActivity(),
                            events = AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                        )
                    oxxolytics.setEvent(AnalyticsScreens.eventNames.screenName() + "|type:" + (prefs.getString("TYPE_ANALITIC", "") ?: ""))
                        .trackAppEvent(
                            myActivity = requireActivity(),
                            events = AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                        )
                    oxxolytics.setEvent(
                        AnalyticsScreens.eventNames.screenName() + "|type:${prefs.getString("TYPE_ANALITIC", "") ?: ""}|" +
                                "${AnalyticsKeys.itemIdKey()}:${product.sku}|" +
                                "${AnalyticsKeys.priceKey()}:${product.price / 100.0}|" +
                                "${AnalyticsKeys.loyaltyKey()}:${loyaltyProgram}|" +
                                "_valueToSum:${product.price / 100.0}|" +
                                "fb_currency:MXN|" +
                                "${AnalyticsKeys.contentTypeKey()}:${AnalyticsKeys.contentTypeValue()}|" +
                                "fb_content_id:${product.sku}"
                    )
                        .trackAppEvent(
                            myActivity = requireActivity(),
                            events = AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                        )
                }
                // Runs for every non-zero quantity, whether it came from an addition or a removal.
                productsDbViewModel.insertProduct(
                    ProductsViewModel.UpdatedProduct(
                        product,
                        categoryPosition,
                        productIndex
                    )
                )
            }
        }
    }

    /**
     * Both dialog buttons are empty, so the age dialog only closes and the quantity stays
     * unchanged.
     */
    override fun positiveButtonClickListener() {
    }

    override fun negativeButtonClickListener() {
    }

    companion object {
        /**
         * Stores the promotion under the key that setupView reads back.
         */
        fun newInstance(promotion: Promotion) =
            BPOProductsListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("BPOS_PRODUCTS_LIST_PARAM", promotion)
                }
            }
    }
}
