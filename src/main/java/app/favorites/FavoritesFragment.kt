/*
 * Shows the signed-in user's favorite products in a two-column grid and keeps quantities, the cart
 * summary bar and an incentive coupon banner in step with several view models. onViewCreated
 * registers the observers first. It then builds the adapter, which also reads preferences and
 * starts the first favorites load, and finally attaches the RecyclerView and the checkout
 * listener. Favorites arrive through favoritesState and are merged with the cart products held in
 * localProducts before they are shown; cart products arrive through products and drive the bottom
 * navigation and coupon progress. Quantity changes pass login and age checks before
 * productViewModel stores them, and results from the detail, search and checkout screens either
 * patch one row or clear the adapter and reload favorites for the stored coverage id.
 */
package app.favorites

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shoppinglist2.ShoppingListAnalytics
import app.checkout5.LoginDialogFragment
import app.productcategories.navigation.ProductCategoriesNavigator
import app.shoppinglist3.AddToShoppingListDialog
import app.coupons.CouponsViewModel
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.Oxxolytics
import app.analytics3.OrderCreationEvents
import app.home.nav.OnSnapPositionChangeListener
import app.home.nav.SnapScrollListener
import app.session.AppPreferences
import adapters2.ProductsAdapter
import favorites.AddFavoriteViewModel
import favorites.FavoriteProductsViewModel
import favorites.ProductsViewModel
import intents.IntentFactory
import tracking.ScreenTrackable
import mixandmatch.MixAndMatchHelper
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProductsModelResponse
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.ui.delivery.search_products.SearchProductActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.DeliveryBottomNavigation
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.IncentiveCoupon
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import javax.inject.Inject

/**
 * [FavoritesFragment] fragment that displays the favorite products of user
 */

class FavoritesFragment : Fragment(),
    ScreenTrackable,
    HorizontalNumberPicker.HorizontalNumberPickerListener,
        CustomDialogFragment.CustomDialogListener {

    companion object {
        /**
         * Request codes passed to startActivityForResult and matched by the when in
         * onActivityResult; the values only have to differ from one another for each result to
         * reach its own branch.
         */
        private const val PRODUCT_DETAIL_RESULT_CODE = 18
        private const val CHECKOUT_RESULT_CODE = 19
        private const val SEARCH_PRODUCT_RESULT_CODE = 21
        /**
         * Extra key carrying the adapter position of the opened product to the detail screen and
         * back in its result, so the same row can be replaced.
         */
        private const val GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX = "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX"
    }

    /**
     * Column count for the GridLayoutManager created in setupProductsAdapter.
     */
    private val spanCount = 2

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var navigator: ProductCategoriesNavigator

    @Inject
    lateinit var oxxolytics: Oxxolytics

    /**
     * Created in setupProductsAdapter and attached in setupRecyclerView, so those two calls must
     * keep that order.
     */
    private lateinit var manager: GridLayoutManager
    /**
     * Assigned in setupProductsAdapter; the observers registered just before it only receive
     * values once the view lifecycle is started, which happens after onViewCreated returns.
     */
    private lateinit var productByCategoriesAdapter: ProductsAdapter
    /**
     * Stops a second detail screen from opening on quick repeated taps; set right after the detail
     * activity starts and cleared in onResume when the fragment comes back.
     */
    private var productDetailOpen = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var configCatManager: ConfigCatManager

    /**
     * Fragment-scoped coupons view model, assigned at the start of onViewCreated.
     */
    lateinit var viewModelIncentiveCoupon : CouponsViewModel

    /**
     * Assigned only in handleBackendProducts. handleProductsState and ifProductIsMaxAmount read
     * it; a read that comes first sees an empty cart.
     */
    private var localProducts : List<Product> = emptyList()
    /**
     * Last non-empty favorites list from the server; assigned only on a successful load that
     * returned products.
     */
    private lateinit var backendProducts: List<Product>
    /**
     * Sku list of favorites, replaced by the shared view model's value in handleFavoriteList and
     * by the merged list in mergeFavoriteProducts.
     */
    var favoriteProducts = listOf<FavoriteProducts>()
    /**
     * Assigned in setupProductsAdapter; every handler that reads the coverage id, cart type or
     * analytics type depends on that call having run first.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Fragment-scoped view model that loads and removes favorites; created lazily on first use, so
     * the injected factory must already be set.
     */
    private val favoritesViewModel: AddFavoriteViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AddFavoriteViewModel::class.java)
    }

    /**
     * Fragment-scoped view model that holds the cart products and applies quantity changes.
     */
    private val productViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(ProductsViewModel::class.java)
    }

    /**
     * Scoped to the host activity, so the favorite sku list is shared with other fragments of that
     * activity; activity!! means the first access must happen while attached.
     */
    private val sharedViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProviders.of(activity!!, viewModelFactory)
            .get(FavoriteProductsViewModel::class.java)
    }

    /**
     * Both callbacks of the age-restriction dialog shown from onProductQuantityUpdated do nothing,
     * so either button leaves the quantity unchanged.
     */
    override fun positiveButtonClickListener() {

    }

    override fun negativeButtonClickListener() {

    }

    /**
     * Only RESULT_OK results are acted on. Checkout and search rebuild the list from the server
     * because the cart or favorites may have changed. Product detail rebuilds only when the
     * product came back unfavorited; otherwise it replaces just the one row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CHECKOUT_RESULT_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // handleProductsState appends with addProducts, so clearing first keeps rows
                    // from the earlier load from staying next to the reloaded ones.
                    productByCategoriesAdapter.clear()
                    // When no coverage id was ever stored, an empty string is passed on to
                    // launchLoadFavorites.
                    val preference = prefs.getString("OXXO_COVERAGE_ID", null)
                    favoritesViewModel.launchLoadFavorites(preference ?: "")
                }
            }
            PRODUCT_DETAIL_RESULT_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The detail screen returns the product, possibly edited, together with the
                    // index it was opened with, which updateProductAt uses to replace only that
                    // row.
                    val product = data?.getSerializableExtra("GO_TO_PRODUCT_DETAIL") as Product
                    val productIndex = data.getIntExtra(GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX, -1)
                    val productMustAnimateBasket = data.getBooleanExtra("PRODUCT_DETAIL_MUST_ANIMATE_BASKET", false)
                    // A product unfavorited on the detail screen must disappear, so the whole list
                    // is reloaded instead of patched.
                    if (product.isFavorite.not()) {
                        productByCategoriesAdapter.clear()
                        val preference = prefs.getString("OXXO_COVERAGE_ID", null)
                        favoritesViewModel.launchLoadFavorites(preference ?: "")
                    } else {
                        productByCategoriesAdapter.updateProductAt(product, productIndex)
                        // The basket shakes only when the detail screen set this flag in its
                        // result.
                        if(productMustAnimateBasket) {
                            view?.findViewById<DeliveryBottomNavigation>(ViewIds.bottomNavigationFav)?.performShakeAnimation()
                        }
                    }
                }
            }

            SEARCH_PRODUCT_RESULT_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val product = data?.getSerializableExtra("GO_TO_SEARCH_PRODUCT") as Product
                    productByCategoriesAdapter.addProducts(listOf(product))
                    // Clearing before the reload means the list shown afterwards comes entirely
                    // from the server response.
                    productByCategoriesAdapter.clear()
                    val preference = prefs.getString("OXXO_COVERAGE_ID", null)
                    favoritesViewModel.launchLoadFavorites(preference ?: "")
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.favorite_products_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before observeViewModels, which observes incentiveState on it.
        viewModelIncentiveCoupon = ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)

        observeViewModels()
        // setupRecyclerView attaches the manager and adapter created here, so setupProductsAdapter
        // has to run before it.
        setupProductsAdapter()
        setupRecyclerView()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * @param isAddition check if the click is from add button o remove button
     * Only logged in users can change quantities; age restricted products also need parcel availability.
     * The method updateProductQuantity make two thing of the favorite fragment
     * 1.- If the product quantity = 0, remove the product from the cart and sent analytics event when it comes from the remove button
     * 1.2.- sent analytics when the product = 1 and is addition ( plus button )
     * 2.- If the product quantity > 0, means the product still in the shopping list
     */
    override fun onProductQuantityUpdated(
        product: Product,
        categoryPosition: Int,
        productIndex: Int,
        performShakeAnimation: Boolean,
        isAddition : Boolean
    ) {
        // Guests never reach updateProductQuantity: the picker change is not stored and a login
        // dialog opens instead.
        if (session.isLoggedIn) {
            if (product.age_restriction) {
                // Age-restricted products are updated only when parcel delivery is available;
                // otherwise the restriction dialog opens with this fragment as its listener and
                // nothing is saved.
                if (session.isParcelAvailable) {
                    // The shake runs before the update and whatever its outcome.
                    if (performShakeAnimation) {
                        view?.findViewById<DeliveryBottomNavigation>(ViewIds.bottomNavigationFav)?.performShakeAnimation()
                    }
                    updateProductQuantity(product, categoryPosition, productIndex, isAddition)
                }else{
                    navigator.showCustomDialog(
                        getString(R.string.restrictedage_product_title),
                        getString(R.string.restrictedage_product_text),
                        getString(R.string.restrictedage_product_button),
                        listener = this
                    )
                }
            }else{
                if (performShakeAnimation) {
                    view?.findViewById<DeliveryBottomNavigation>(ViewIds.bottomNavigationFav)?.performShakeAnimation()
                }
                updateProductQuantity(product, categoryPosition, productIndex, isAddition)
            }
        } else {
            val loginDialog = LoginDialogFragment.newInstance()
            loginDialog.setGuestUser()
            activity?.supportFragmentManager
                ?.beginTransaction()?.apply {
                    add(loginDialog,"LOGIN_DIALOG")
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state; the transaction is then lost if that state is restored.
                    commitAllowingStateLoss()
                }
        }
    }
    /**
     * Tags the product with the active cart, sends analytics, then hands the product to
     * productViewModel: quantity 0 goes to updateProduct and any other quantity to insertProduct.
     * handleProductUpdate applies the updated product that productUiStateLive later reports.
     * Example: a plus click from 0 arrives with quantity 1 and isAddition true, so the add-to-cart
     * events fire once and insertProduct is called.
     */
    private fun updateProductQuantity(
        product: Product,
        categoryPosition: Int,
        productIndex: Int,
        isAddition: Boolean
    ) {
        val preference = prefs.getString("ACTIVE_CART_TYPE",null)
        val activeCart = preference ?: ""
        // Any stored value other than "SUPER", including a missing one, puts the product in the
        // delivery cart.
        product.car_selected = if(activeCart == "SUPER")"SUPER"
        else "DELIVERY"

        // Quantity 0 means the product leaves the cart; the remove event is sent only for minus
        // clicks, not for an addition that ends at 0.
        if (product.quantity == 0) {

            if(isAddition.not()) {

            val bundle = Bundle()
                bundle.putString(AnalyticsKeys.getItemId(),product.sku)
                bundle.putString("type",prefs.getString("TYPE_ANALITIC",null))
                oxxolytics.setContext(requireContext())
                oxxolytics.setEventDetails(OrderCreationEvents.orderRemoveSku,
                        bundle,
                        appsFlyerEvent = "delivery -order creation - Remove SKU af")
                    .sendToProviders(firebase = true, facebook = true, appsFlyer = true)


            }

            productViewModel.updateProduct(ProductsViewModel.UpdatedProduct(product, categoryPosition, productIndex))
        } else  {

            // Events fire only when an addition leaves the quantity at exactly 1; going from 1 to
            // 2 sends none.
            if(product.quantity == 1 &&  isAddition){
                val bundle = Bundle()
                bundle.putString(AnalyticsKeys.getItemId(),product.sku)
                // The stored price is divided by 100 for reporting, so 2550 is sent as 25.5.
                bundle.putDouble(AnalyticsKeys.getItemPriceKeyFirebase(),product.price/100.0)
                bundle.putString(AnalyticsKeys.getItemListKeyFirebase(),"favorites")
                bundle.putBoolean(AnalyticsKeys.getItemHasRewardKey(),product.loyaltyProgram?.isActive  ?: false)

                bundle.putString("fb_content_id", product.sku)
                bundle.putDouble("_valueToSum", product.price.div(100.0))
                bundle.putString("fb_currency", "MXN")
                bundle.putString("type",prefs.getString("TYPE_ANALITIC",null))

                oxxolytics.setContext(requireContext())
                oxxolytics.setEventDetails(OrderCreationEvents.orderAddToCart, bundle,"fb_mobile_add_to_cart", "add_to_cart", "add_to_cart_sku af")
                    .sendToProviders(true,true,true,true, true)

                //Add To Cart
                oxxolytics.setEvent(AnalyticsScreens.getAddToCartProduct())
                    .trackAppEvent(requireActivity(),AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)


                //Add To Cart
                val preference1 = prefs.getString("TYPE_ANALITIC",null)
                // The event name is the add-to-cart name, a pipe and type:<analytics type>; a
                // missing type leaves nothing after the colon.
                val addToCartProduct ="${AnalyticsScreens.getAddToCartProduct()}|" +"type:${preference1 ?: ""}"
                oxxolytics.setEvent(addToCartProduct)
                    .trackAppEvent(requireActivity(),AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

                //Add To Cart
                val preference5 = prefs.getString("TYPE_ANALITIC",null)
                // Same name extended with pipe-separated key:value pairs; for sku A1 at stored
                // price 1500 with no loyalty program it contains
                // |sku:A1|price:15.0|is_bpo:false|_valueToSum:15.0.
                val addToCart ="${AnalyticsScreens.getAddToCartProduct()}|" +
                        "type:${preference5 ?: ""}" +
                        "|sku:${product.sku}" +
                        "|price:${product.price/100.0}" +
                        "|is_bpo:${product.loyaltyProgram?.isActive ?: false}" +
                        "|_valueToSum:${product.price/100.0}" +
                        "|fb_currency:MXN" +
                        "|" + AnalyticsKeys.getItemListKeyFirebase()+":"+AnalyticsKeys.getItemListAppsFlayer() +
                        "|fb_content_id:${product.sku}"

                oxxolytics.setEvent(addToCart)
                    .trackAppEvent(requireActivity(),AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

            }

            // Any nonzero quantity, raised or lowered, is written with insertProduct.
            productViewModel.insertProduct(ProductsViewModel.UpdatedProduct(product, categoryPosition, productIndex))

        }
    }
    /**
     * Runs each time the screen returns, including after the detail, search and checkout
     * activities close, so cart products and shared favorites are reloaded and the detail guard is
     * reset.
     */
    override fun onResume() {
        super.onResume()
        sharedViewModel.startLoadFavorites()
        productViewModel.loadProducts()
        productDetailOpen = false
        val bundle = Bundle()
        bundle.putString("screen_name", "deliveryFavorites")
        bundle.putString("screen_class", this.javaClass.name)
        // Sends a screen_view event whose bundle names the screen and this fragment's class.
        oxxolytics.setEventDetails("screen_view", bundle).sendFirebaseUserId()

        oxxolytics.setEvent(OrderCreationEvents.orderViewFavs).sendToProviders(firebase = true, facebook = true)
    }
    /**
     * The retry button on the error view repeats the favorites load for the stored coverage id.
     */
    private fun onErrorRetryClick(view: View) {
        val preference = prefs.getString("OXXO_COVERAGE_ID",null)
        favoritesViewModel.launchLoadFavorites(preference ?: "")
    }

    /**
     * Opening checkout for a result lets onActivityResult reload favorites when checkout finishes
     * with RESULT_OK.
     */
    private fun onCheckoutClick(view : View) {
        startActivityForResult(Intent(activity, CheckoutFlowActivity::class.java), CHECKOUT_RESULT_CODE)
        activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
    }
    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and added again on the next onViewCreated, where LiveData delivers the last value once more;
     * the consumed checks in the handlers keep such values from acting twice.
     */
    private fun observeViewModels() {
        viewModelIncentiveCoupon.incentiveState.observe(viewLifecycleOwner, Observer{
            handleCouponState(it)
        })
        productViewModel.products.observe(viewLifecycleOwner, Observer {
            handleBackendProducts(it)
        })

        productViewModel.productUiStateLive.observe(viewLifecycleOwner, Observer {
            handleProductUpdate(it)
        })

        sharedViewModel.favoriteProductsLiveData.observe(viewLifecycleOwner, Observer {
            handleFavoriteList(it)
        })

        favoritesViewModel.favoritesState.observe(viewLifecycleOwner, Observer {
            handleProductsState(it)
        })

        favoritesViewModel.removeState.observe(viewLifecycleOwner, Observer {
            handleAddFavoriteResult(it)
        })
    }
    private fun setupListeners() {
        view?.findViewById<DeliveryBottomNavigation>(ViewIds.bottomNavigationFav)?.setOnBottomNavigationClickListener(this::onCheckoutClick)
    }
    /**
     * Besides building the adapter, it loads shared preferences, requests the incentive coupon for
     * logged-in users, wires the back and search buttons, creates the grid manager and starts the
     * first favorites load. prefs must be assigned here before loadIncentiveCoupon and the click
     * lambdas use it.
     */
    private fun setupProductsAdapter() {
        // The cast throws unless the host is an AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity

        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())

        if(session.isLoggedIn) loadIncentiveCoupon()

        view?.findViewById<ImageView>(ViewIds.ivBacFavkArrow)?.setOnClickListener {
            // Back finishes the whole host activity with RESULT_CANCELED instead of only leaving
            // this fragment.
            appCompatActivity.setResult(Activity.RESULT_CANCELED)
            appCompatActivity.finish()
        }

        view?.findViewById<ImageView>(ViewIds.ivSearchFavButton)?.setOnClickListener {
            startActivityForResult(Intent(activity, SearchProductActivity::class.java), SEARCH_PRODUCT_RESULT_CODE)
        }

        // Parcel availability and the mix_match and shopping_list flags are read once, when the
        // adapter is built. Removing a favorite only starts the server call; the row leaves when
        // removeState reports success. The carboys listener throws BreakOnClickListenerException
        // when the max-amount check against localProducts returns true.
        productByCategoriesAdapter = ProductsAdapter(
            requireActivity(),
            -1,
            true,
            session.isParcelAvailable,
            productClickListener = { product, imageProduct, i ->
                if (!productDetailOpen) {
                    // The index i goes into the intent so the detail result can patch the same
                    // row.
                    val intent = IntentFactory.createIntent(
                        requireActivity(),
                        ProductDetailActivity::class.java,
                        Pair("GO_TO_PRODUCT_DETAIL", product),
                        Pair(GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX, i),
                        Pair("PRODUCT_DETAIL_CAME_FROM_SECTION", "favorites")
                    )
                    startActivityForResult(intent, PRODUCT_DETAIL_RESULT_CODE)
                    productDetailOpen = true
                }
            },
            numberPickerListener = this,
            addFavoriteListener = {},
            removeFavoriteListener = {
                val preference = prefs.getString("OXXO_COVERAGE_ID",null)
                val cityID = preference ?:""
                favoritesViewModel.launchRemoveFavorite(it, cityID)
            },
            openLoginDialog = {},
            carboysListener = { product ->
                if (BehaviorProductsList.getIfProductIsMaxAmount(
                        product,
                        localProducts,
                        requireContext(),
                        requireActivity().supportFragmentManager
                    )
                ) throw BreakOnClickListenerException()
            },
            isMixAndMatchEnabled = configCatManager.getFlagValue("mix_match"),
            isShoppingListEnabled = configCatManager.getFlagValue("shopping_list"),
            shoppingListProductClick = {
                ShoppingListAnalytics.trackAddToList(oxxolytics)
                AddToShoppingListDialog.newInstance(
                    listOf(Pair(
                        first = it.sku,
                        second = it.quantity
                    ))
                ).show(requireActivity().supportFragmentManager, "select shopping list")
            }
        )

        manager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)

        // The shared favorites list is loaded here and again in every onResume.
        sharedViewModel.startLoadFavorites()

        // First server load; its result reaches handleProductsState through favoritesState.
        favoritesViewModel.launchLoadFavorites(
            prefs.getString("OXXO_COVERAGE_ID",null) ?:"")
    }
    /**
     * Adds two dividers, the grid manager and the adapter, plus a snap listener that moves the
     * list's bottom anchor.
     */
    private fun setupRecyclerView() {
        val mSnapHelper = SnapScrollListener(
            SnapScrollListener.ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE,
            object : OnSnapPositionChangeListener {
                // Called when scrolling settles; GridLayoutManager extends LinearLayoutManager, so
                // the cast holds for the manager set below.
                override fun onPositionChanged(position: Int) {
                    val layoutManager = view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)
                        ?.layoutManager as LinearLayoutManager
                    // Cloning copies the current constraints, so applying the set changes only the
                    // list's bottom anchor.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(view?.findViewById<ConstraintLayout>(ViewIds.clFavorites))


                    // The parent-bottom anchor is the default, and the next connect replaces it
                    // because a view keeps a single bottom connection.
                    constraintSet.connect(
                        view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)!!.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )

                    // Once the last item is fully visible, the list ends above the incentive coupon
                    if (layoutManager.findLastCompletelyVisibleItemPosition() ==
                        productByCategoriesAdapter.itemCount - 1
                    ) {
                        // With 10 favorites this needs position 9 fully visible; with an empty
                        // adapter both sides are -1, so the list is anchored above the banner.
                        constraintSet.connect(
                            view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)!!.id,
                            ConstraintSet.BOTTOM,
                                view?.findViewById<IncentiveCoupon>(ViewIds.progressIncentiveCouponFav)!!.id,
                            ConstraintSet.TOP
                        )
                    }
                    constraintSet.applyTo(view?.findViewById<ConstraintLayout>(ViewIds.clFavorites))
                }
            }
        )

        // Both dividers share one drawable; if it cannot be loaded, each keeps its default
        // divider.
        val mDividerVerticalItemDecoration =
            DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL
            )
        val mDividerHorizontalItemDecoration = DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL)
        val drawable=ContextCompat.getDrawable(getContext()!!, R.color.sub_categories_divider_grid)

        if(drawable!=null){
            mDividerVerticalItemDecoration.setDrawable(drawable)
            mDividerHorizontalItemDecoration.setDrawable(drawable) }


        view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)?.addItemDecoration(mDividerHorizontalItemDecoration)
        view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)?.addItemDecoration(mDividerVerticalItemDecoration)
        view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)?.layoutManager = manager
        view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)?.adapter = productByCategoriesAdapter
        view?.findViewById<RecyclerView>(ViewIds.favoriteProductsList)?.addOnScrollListener(mSnapHelper)

    }
    /**
     * Applies the updated product to its row by index, at most once per reported value.
     */
    private fun handleProductUpdate(productStateUiModel: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        productStateUiModel.showSuccess?.consume()?.let {
            productByCategoriesAdapter.updateProductAt(it.product, it.productIndex)
        }
    }
    /**
     * Null values are ignored, so the previous list is kept.
     */
    private fun handleFavoriteList(products: List<FavoriteProducts>?) {
        if(products == null) return
        favoriteProducts = products
    }
    /**
     * Each part of the model is handled on its own. Progress shows the spinner and hides a visible
     * error view. Success fills the adapter or shows the empty state, and client or server errors
     * hide the spinner and show an error view with retry.
     */
    private fun handleProductsState(state: UiModel<ApiError, FavoriteProductsModelResponse>?) {
        state ?: return

        if (state.showProgress) {
            view?.findViewById<ProgressBar>(ViewIds.favoriteProductsProgressBar)?.visibility = View.VISIBLE
            if (view?.findViewById<FrameLayout>(ViewIds.favoriteProductErrors)?.visibility == View.VISIBLE) {
                view?.findViewById<FrameLayout>(ViewIds.favoriteProductErrors)?.visibility = View.GONE
            }
        }

        if (state.showSuccess != null && !state.showSuccess.consumed) {
            state.showSuccess.consume()?.let {
                view?.findViewById<ProgressBar>(ViewIds.favoriteProductsProgressBar)?.visibility = View.GONE
                // A null or empty product list counts as no favorites, so the empty state appears
                // without the retry button.
                if (!it.response.products.isNullOrEmpty())
                {
                    backendProducts = it.response.products!!
                    // Changes the loaded products in place, flagging each as favorite and copying
                    // cart quantities from localProducts by sku, before the rows are added.
                    mergeFavoriteProducts(backendProducts, localProducts)
                    productByCategoriesAdapter.addProducts(backendProducts)
                }
                else {
                    val title = getString(R.string.favorites_empty_title)
                    val text = getString(R.string.favorites_empty_text)
                    val errorImage = ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_empty_state)
                    showErrorView(View.VISIBLE, text, title, errorImage,View.GONE)
                }
            }
        }

        if (state.showClientError != null && !state.showClientError.consumed) {
            view?.findViewById<ProgressBar>(ViewIds.favoriteProductsProgressBar)?.visibility = View.GONE
            state.showClientError.consume()
            val title = getString(R.string.location_searchaddress_errorconection_title)
            val text = getString(R.string.location_searchaddress_errorconection_text)
            val errorImage = ContextCompat.getDrawable(context!!, R.drawable.pt_error_connection)
            // Error views keep the default visible retry button.
            showErrorView(View.VISIBLE, text, title, errorImage)
        }

        if (state.showServerError != null && !state.showServerError.consumed) {
            view?.findViewById<ProgressBar>(ViewIds.favoriteProductsProgressBar)?.visibility = View.GONE
            state.showServerError.consume()
            val title = getString(R.string.location_searchaddress_error_title)
            val text = getString(R.string.location_searchaddress_error_text)
            val errorImage = ContextCompat.getDrawable(context!!, R.drawable.ic_error)
            showErrorView(View.VISIBLE, text, title, errorImage)
        }
    }
    /**
     * Handles the results of launchRemoveFavorite delivered through removeState. A success with
     * status "OK" removes the sku from the shared list and the row from the adapter. Server and
     * client errors show a snackbar and mark the product as favorite again in the adapter.
     */
    private fun handleAddFavoriteResult(state: AddFavoriteViewModel.AddFavoriteUiState?) {
        state ?: return

        if (state.showSuccess != null && !state.showSuccess.consumed) {
            val success = state.showSuccess.consume()
            // Any other status, or a missing response, leaves the list unchanged.
            if (success?.response?.status == "OK") {
                sharedViewModel.startRemoveFavorite(success.response.productId)
                productByCategoriesAdapter.removeProduct(productId = success.response.productId)
                // The count is checked after the removal, so removing the last favorite shows the
                // empty state without a retry button.
                if (productByCategoriesAdapter.itemCount <= 0) {
                    val title = getString(R.string.favorites_empty_title)
                    val text = getString(R.string.favorites_empty_text)
                    val errorImage = ContextCompat.getDrawable(context!!, R.drawable.ic_favorite_empty_state)
                    showErrorView(View.VISIBLE, text, title, errorImage,View.GONE)
                }
            }
        }

        if (state.showServerError != null && !state.showServerError.consumed) {
            state.showServerError.consume()?.let {
                Snackbar.make(
                    view?.findViewById<RecyclerView>(ViewIds.rvProductCategories)!!,
                    getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT
                ).show()

                productByCategoriesAdapter.updateFavorite(
                    productId = it.productId,
                    isFavorite = true
                )
            }
        }

        if (state.showClientError != null && !state.showClientError.consumed) {
            state.showClientError.consume()?.let {
                Snackbar.make(
                    view?.findViewById<RecyclerView>(ViewIds.rvProductCategories)!!,
                    getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT
                ).show()

                productByCategoriesAdapter.updateFavorite(
                    productId = it.productId,
                    isFavorite = true
                )
            }
        }
    }
    /**
     * Uses only the first coupon, and only when both its min and max amounts are present; the
     * banner then shows the title and min amount. Errors are consumed without any change, which
     * leaves the banner as it was.
     */
    private fun handleCouponState(state: CouponsViewModel.IncentiveCouponScreenUiModel?) {

        state ?: return


        if(state.showSuccess != null && !state.showSuccess.consumed){
            state.showSuccess.consume()?.let {
                if(it.coupons.isNotEmpty()){
                    val coupon = it.coupons[0]
                    if(coupon.max_amount != null && coupon.min_amount != null){
                        view?.findViewById<IncentiveCoupon>(ViewIds.progressIncentiveCouponFav)?.titleAndAmount(coupon.title ?: "",coupon.min_amount ?: "")
                        view?.findViewById<IncentiveCoupon>(ViewIds.progressIncentiveCouponFav)?.visibility = View.VISIBLE
                    }
                }
            }
        }

        if(state.showServerError != null && !state.showServerError.consumed){
            state.showServerError.consume()
        }

        if(state.showClientError != null && !state.showClientError.consumed){
            state.showClientError.consume()
        }
    }

    /**
     * Receives the cart products and stores them as localProducts for the merge and max-amount
     * checks. With mix_match on, the navigation gets the products without the mix-and-match flag
     * plus whatever MixAndMatchHelper builds from the full list; for a cart of A and a flagged B
     * that is A followed by the helper's items. The coupon progress always gets the unfiltered
     * list.
     */
    private fun handleBackendProducts(backendProducts: List<Product>) {
        localProducts = backendProducts

        val coupon: Boolean = configCatManager.getFlagValue("mix_match")
        var products: List<Product> = if (coupon) {
            backendProducts.filter { !it.mixAndMatch } + MixAndMatchHelper.getProducts(
                backendProducts
            )
        }
        else {
            backendProducts
        }

        view?.findViewById<DeliveryBottomNavigation>(ViewIds.bottomNavigationFav)!!.updateNavigationBottom(
            products
        )
        view?.findViewById<IncentiveCoupon>(ViewIds.progressIncentiveCouponFav)?.updateProgressIncentive(backendProducts)

    }
    /**
     * Guests get the list back untouched. For logged-in users, each product takes the quantity of
     * the first cart entry with the same sku and is flagged favorite, and its sku is saved to the
     * shared view model and to favoriteProducts. Example: favorites X and Y with X at quantity 3
     * in the cart give X quantity 3, Y unchanged, both flagged.
     */
    private fun mergeFavoriteProducts(
        backendProducts: List<Product>,
        prods: List<Product>
    ): List<Product> {
        if (!session.isLoggedIn) return backendProducts

        val saveFavorites = mutableListOf<FavoriteProducts>()
        backendProducts.forEach { nb ->
            prods.firstOrNull { it.sku == nb.sku }?.let { oldProd -> nb.quantity = oldProd.quantity }
            nb.isFavorite = true
            saveFavorites.add(FavoriteProducts(nb.sku))
        }

        sharedViewModel.startSaveFavorites(saveFavorites)

        favoriteProducts = saveFavorites
        return backendProducts
    }

    /**
     * Builds the request body from the coverage id, "delivery" and two flags, then asks the
     * coupons view model; the answer reaches handleCouponState through incentiveState.
     */
    private fun loadIncentiveCoupon() {

        val preference = prefs.getString("OXXO_COVERAGE_ID",null)
        val cityID = preference ?:""

        val param = IncentiveCouponBodyParam(cityID, "delivery", false, true)
        val coverageId = prefs.getString("OXXO_COVERAGE_ID",null)

        viewModelIncentiveCoupon.loadIncentiveCoupons(coverageId ?: "",false,param)
    }
    /**
     * Fills the shared error layout and shows it. The retry button is visible by default and
     * always reloads favorites; the empty-favorites cases pass View.GONE to hide it.
     */
    private fun showErrorView(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?,
        buttonVisibility : Int = View.VISIBLE
    ) {
        view?.findViewById<FrameLayout>(ViewIds.favoriteProductErrors)?.visibility = visibility
        val rootView = view?.findViewById<View>(ViewIds.error_generic_favorite_view)
        rootView?.findViewById<TextView>(ViewIds.errorMessage)?.text = errorMessage
        rootView?.findViewById<TextView>(ViewIds.errorTitle)?.text = errorTitle
        rootView?.findViewById<ImageView>(ViewIds.errorImage)?.setImageDrawable(errorImage)
        rootView?.findViewById<TextView>(ViewIds.errorRetryButton)?.visibility = buttonVisibility
        rootView?.findViewById<TextView>(ViewIds.errorRetryButton)?.setOnClickListener(::onErrorRetryClick)
    }

}
