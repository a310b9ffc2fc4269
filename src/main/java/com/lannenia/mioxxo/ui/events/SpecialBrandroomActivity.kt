/*
 * Shows an event brandroom screen: a tabbed header whose pager holds a content page and a ranking
 * page, the event's rules, and a product grid where the user can change cart quantities and toggle
 * favorites. The banner id from the launching intent is passed to contentViewModel.loadBrandroom.
 * The result reaches onBrandroomLoaded through the observers that observeViewModels registers, and
 * it sets up the tabs once, binds the texts, merges cart quantities and favorites into the backend
 * products and fills the adapter, or else shows an error view with a retry button. Quantity
 * changes from the picker pass login and age checks before handleProductQuantity sends analytics
 * and updates the products view model, whose result then patches the adapter. The flags
 * tabsInitialized and navigatingToProductDetail link onResume to the first successful load and to
 * product detail launches.
 */
package com.lannenia.mioxxo.ui.events

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.events.model.EventBrandroomData
import com.eldevex.oxxo_core.events.model.EventBrandroomResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.addTabDivision
import com.lannenia.mioxxo.utils.clickableLink
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import app.ui.brandroom.DynamicContentFragment
import app.ui.brandroom.DynamicProgressFragment
import app.contest.ShowRoomViewModel
import app.session.AppPreferences
import app.resources.SharedPrefsHelper
import app.checkout5.LoginDialogFragment
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.AnalyticsScreens.AnalyticsScreenName
import app.analytics3.EventTracker
import app.analytics3.OrderCreationEvents
import skeleton.Skeleton
import skeleton.SkeletonScreen
import skeleton.ShimmerRepeatMode
import skeleton.ShimmerLayoutType
import app.dashboard3.ActionBottomSheetFragment
import favorites.AddFavoriteViewModel
import favorites.FavoriteProductsViewModel
import favorites.ProductsViewModel
import app.viewmodel.DashboardViewModel
import errors.ApiError
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import intents.IntentFactory
import helpers.ShareUtils
import tracking.ScreenTrackable
import javax.inject.Inject
import kotlinx.android.synthetic.main.special_brandroom_fragment.*

class SpecialBrandroomActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector,
        HorizontalNumberPicker.HorizontalNumberPickerListener, CustomDialogFragment.CustomDialogListener {

    // Hands out the injected dispatching injector, so fragments hosted here are injected through
    // this activity.
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    // Swaps the content area for the error layout. The retry listener is set again on every call,
    // and the bottom navigation is wired here so checkout stays reachable even when the first load
    // fails before the one-time tab setup has run.
    private fun showErrorView(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?,
        buttonVisibility: Int = View.VISIBLE
    ) {
        dynamicContentErrors.visibility = visibility
        // The content is hidden, and only a later successful load in onBrandroomLoaded makes it
        // visible again.
        ncDynamicContent.visibility = View.GONE
        error_generic_products_by_coupon_view.findViewById<TextView>(R.id.errorRetryButton).visibility =
            buttonVisibility
        error_generic_products_by_coupon_view.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        error_generic_products_by_coupon_view.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        error_generic_products_by_coupon_view.findViewById<ImageView>(R.id.errorImage)
            .setImageDrawable(errorImage)
        error_generic_products_by_coupon_view.findViewById<TextView>(R.id.errorRetryButton)
            .setOnClickListener { onRetryClicked(it) }
        setupBottomNavigation()
    }

    // Hides the error view and repeats the initial load for the same banner. A missing coverage id
    // is sent as an empty string. The outcome arrives again through the brandroom observer, so
    // onBrandroomLoaded decides what is shown next.
    private fun onRetryClicked(it: View?) {
        dynamicContentErrors.isVisible = false
        val coverageId = prefs.getString("OXXO_COVERAGE_ID", null)
        contentViewModel.loadBrandroom(bannerId, coverageId ?: "")
    }

    // The age-restriction dialog registers this activity as its listener, and its button callbacks
    // take no further action here.
    override fun positiveButtonClickListener() {
    }

    override fun negativeButtonClickListener() {
    }

    // Callback from the number picker. A user without a bearer token always gets the login dialog.
    // For age-restricted products, a user without drinking age gets the restriction dialog and the
    // quantity is not passed on. In every other case the cart badge may shake and the change goes
    // to handleProductQuantity.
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
                    //Add to shopping list if the user has drinking age
                    if (performShakeAnimation)
                        bottomNavigationDynamicContent.performShakeAnimation()
                    handleProductQuantity(product, categoryIndex, productIndex, isAddition)
                } else {
                    //Show alert dialog when the user does not meet the age requirement
                    showCustomDialog(
                        title = getString(R.string.restrictedage_product_title),
                        message = getString(R.string.restrictedage_product_text),
                        positiveButtonTitle = getString(R.string.restrictedage_product_button),
                        listener = this
                    )
                }
            } else {
                if (performShakeAnimation)
                    bottomNavigationDynamicContent.performShakeAnimation()
                handleProductQuantity(product, categoryIndex, productIndex, isAddition)
            }
        } else {
            showLoginDialog()
        }
    }

    // The reload waits until the first successful brandroom load has built the tabs, so a resume
    // before that does not load products. Resetting navigatingToProductDetail lets a product tap
    // open the detail screen again after returning.
    override fun onResume() {
        super.onResume()
        if (tabsInitialized) {
            brandroomViewModel.loadProducts()
        }
        navigatingToProductDetail = false
    }

    // Set to true once, after the first successful brandroom load has added the tabs, rules and
    // click listeners. It keeps later loads from adding duplicate tabs.
    var tabsInitialized = false
    // Marks the dialog as a guest-user login and adds it without a back-stack entry.
    // commitAllowingStateLoss lets it be shown even after the activity state was saved, at the
    // cost of losing it if that state is restored.
    fun showLoginDialog() {
        val loginDialog: LoginDialogFragment = LoginDialogFragment.newInstance()
        loginDialog.setGuestUser()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(loginDialog, "LOGIN_DIALOG")
        transaction.commitAllowingStateLoss()
    }

    // Empty button titles are the defaults, so callers pass only the buttons they need. The
    // trailing true is forwarded unchanged to newInstance.
    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener
    ) {

        val dialog = CustomDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            true
        )

        dialog.setCustomDialogListener(listener)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, "CUSTOM_DIALOG")
        transaction.commitAllowingStateLoss()
    }

    // Tags the product with the active cart type, then chooses between two paths. Quantity 0 goes
    // to updateProduct, and removal analytics are sent only when the change was not an addition.
    // Any other quantity goes to insertProduct, and add-to-cart analytics are sent only when the
    // quantity is 1 on an addition. For example, quantity 2 with isAddition true skips all events
    // and only calls insertProduct.
    private fun handleProductQuantity(
        product: Product,
        categoryIndex: Int,
        productIndex: Int,
        isAddition: Boolean
    ) {
        // A missing preference becomes an empty string, so any value other than "SUPER", null
        // included, tags the product as "DELIVERY".
        val activeCardType =
            prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
        if (activeCardType == "SUPER") {
            product.car_selected = "SUPER"
        } else {
            product.car_selected = "DELIVERY"
        }

        if (product.quantity == 0) {

            if (!isAddition) {
                val bundle = Bundle()
                bundle.putString(AnalyticsKeys.skuKey(), product.sku)
                val typeAnalytic =
                    prefs.getString("TYPE_ANALITIC", null)
                bundle.putString("type", typeAnalytic)
                oxxolytics.setContext(this)
                oxxolytics
                    .setEventDetails(
                        OrderCreationEvents.orderRemoveSku,
                        bundle,
                        appsFlyerName = "delivery -order creation - Remove SKU af"
                    )
                    .sendToProviders(firebase = true, appsFlyer = true, backend = true)
            }

            brandroomViewModel.updateProduct(
                ProductsViewModel.UpdatedProduct(
                    product,
                    categoryIndex,
                    productIndex
                )
            )
        } else {
            if (product.quantity == 1 && isAddition) {

                val bundle = Bundle()
                bundle.putString(AnalyticsKeys.skuKey(), product.sku)
                // Prices are divided by 100 before they are reported. For example, a price of 1550
                // is sent as 15.5.
                bundle.putDouble(AnalyticsKeys.priceKey(), product.price / 100.0)
                bundle.putString(
                    AnalyticsKeys.categoryKey(),
                    "showroom - " + brandroomName.toLowerCase()
                )
                bundle.putBoolean(
                    AnalyticsKeys.loyaltyKey(),
                    product.loyaltyProgram?.isActive ?: false
                )
                bundle.putString("fb_content_id", product.sku)
                bundle.putDouble("_valueToSum", product.price / 100.0)
                bundle.putString("fb_currency", "MXN")

                //To send event with the type attr
                val typeAnalytic =
                    prefs.getString("TYPE_ANALITIC", null)
                bundle.putString("type", typeAnalytic)
                oxxolytics.setContext(this)
                oxxolytics.setEventDetails(
                    OrderCreationEvents.orderAddToCart, bundle,
                    "fb_mobile_add_to_cart", "add_to_cart", "add_to_cart_sku af"
                )

                    .sendToProviders(true, true, true, true, true)
                //To send event with the section attr
                oxxolytics.setEvent(AnalyticsScreens.screenName()).trackAppEvent(
                    this,
                    AnalyticsScreenName.TRACKSCREENNAME
                )
                oxxolytics.setEvent("${AnalyticsScreens.screenName()}|type:${prefs.getString("TYPE_ANALITIC", null) ?: ""}")
                    .trackAppEvent(this, AnalyticsScreenName.TRACKSCREENNAME)
                oxxolytics.setEvent("${AnalyticsScreens.screenName()}|type:${prefs.getString("TYPE_ANALITIC", null) ?: ""}|sku:${product.sku}|price:${product.price / 100.0}|is_bpo:${
                    product.loyaltyProgram?.isActive ?: false
                }|_valueToSum:${product.price / 100.0}|fb_currency:MXN|${AnalyticsKeys.categoryKey()}:${AnalyticsKeys.categoryValue()}|fb_content_id:${product.sku}")
                    .trackAppEvent(this, AnalyticsScreenName.TRACKSCREENNAME)
            }

            brandroomViewModel.insertProduct(
                ProductsViewModel.UpdatedProduct(
                    product,
                    categoryIndex,
                    productIndex
                )
            )
        }
    }

    // Any tap on the bottom navigation goes to onCheckoutClicked. It is called from showErrorView
    // and from the first successful load, so the listener is set on either path.
    fun setupBottomNavigation() {
        bottomNavigationDynamicContent.setOnBottomNavigationClickListener { onCheckoutClicked(it) }
    }


    // The checkout result returns under SHOPPING_CART_UPDATE_REQUEST_CODE, and onActivityResult
    // then clears the grid and reloads the brandroom. Guests get the login dialog instead.
    private fun onCheckoutClicked(view: View) {
        if (session.hasBearerToken()) {
            val intent = Intent(this, CheckoutFlowActivity::class.java)
            startActivityForResult(intent, SHOPPING_CART_UPDATE_REQUEST_CODE)
            overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
        } else {
            showLoginDialog()
        }
    }

    lateinit var brandroomPagesAdapter: BrandroomPagesAdapter

    // Read by the retry, quantity, favorite and reload paths, so these must not run before
    // onCreate assigns it.
    private lateinit var prefs: SharedPreferences

    // Serves exactly two pages and returns the same fragment instances it was built with. Position
    // 0 is the content page, and any other position is the ranking page.
    class BrandroomPagesAdapter(fm: AppCompatActivity, val contentFragment: DynamicContentFragment, val progressFragment: DynamicProgressFragment) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                contentFragment
            } else {
                progressFragment
            }
        }
    }

    // These reuse the instances the fragment manager restored, or are created on first use, so
    // bindBrandroomData can push the image and ranking tab into the same instances the pager shows.
    private val contentFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<DynamicContentFragment>().firstOrNull()
            ?: DynamicContentFragment()
    }
    private val progressFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<DynamicProgressFragment>().firstOrNull()
            ?: DynamicProgressFragment()
    }

    // The order matters here: the adapter is built from the lazily resolved fragments before it is
    // attached to the pager, and prefs is assigned before any path that reads it. A missing banner
    // id calls finish() and leaves bannerId empty.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.special_brandroom_fragment)

        ivSpecialBrandroomBackArrow.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_close_icon
            )
        )
        ivSpecialBrandroomBackArrow.setOnClickListener(this::onBackClicked)
        brandroomPagesAdapter = BrandroomPagesAdapter(this, contentFragment, progressFragment)

        cameFromPushNotification = intent.getBooleanExtra("came_from_push_notification", false)
        prefs = SharedPrefsHelper.getSharedPreferences(this)
        intent.getStringExtra(PARAM_BRANDROOM_ID)?.apply {
            bannerId = this
        } ?: finish()

        // Read once by onBrandroomLoaded, which then jumps to the ranking tab.
        goToRankingPage = intent.getBooleanExtra(GO_TO_RANKING_PAGE, false)

        specialBrandroomTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Each tab position becomes the pager page, because swiping is turned off below and
            // tab selection is the only way to change pages.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                vpSpecialBrandroom.currentItem = tab!!.position
            }

        })

        vpSpecialBrandroom.adapter = brandroomPagesAdapter

        vpSpecialBrandroom.isUserInputEnabled = false
    }

    // Holds the shimmer overlay from showSkeleton, so each load outcome in onBrandroomLoaded can
    // hide it. It stays null if showSkeleton was never called, and the safe calls then skip the
    // hide.
    var skeleton: SkeletonScreen? = null

    /**
     * Loading initial progress
     */
    fun showSkeleton() {
        skeleton = Skeleton.bind(specialBrandroomRoot)
            .shimmer(true)
            .animated(true)
            .load(R.layout.special_brandroom_skeleton)
            .duration(2000L)
            .startDelay(500L)
            .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
            .shimmerLayoutType(ShimmerLayoutType.LINEAR)
            .angle(20)
            .build().show()
    }

    // Closing this sheet finishes the whole activity, so a brandroom with no products or no stock
    // lets the user leave only through the sheet.
    fun showNoGoodsBottomSheet() {
        val bottomSheetDialogFragment =
            ActionBottomSheetFragment().apply {
                setOnCloseCallback { this@SpecialBrandroomActivity.finish() }
            }

        bottomSheetDialogFragment.show(
            supportFragmentManager,
            "NoGoodsInBrandroomBottomSheetDialogFragment"
        )
    }

    // Routes each view model's LiveData to a handler, with this activity as lifecycle owner, so
    // updates arrive only while it is started and stop when it is destroyed.
    fun observeViewModels() {
        contentViewModel.getBrandroom().observe(this) { onBrandroomLoaded(it) }
        brandroomViewModel.productUiStateLive.observe(
            this
        ) { onProductsUpdated(it) }
        loginViewModel.getLoginState().observe(this) { onLoginResult(it) }
        favoritesViewModel.favoriteProductsLiveData.observe(this) { onFavoriteProductsLoaded(it) }
        productsViewModel.addState.observe(this) { onAddFavoriteResult(it) }
        productsViewModel.removeState.observe(this) { onRemoveFavoriteResult(it) }
    }

    // The update is consumed once. It is applied only when the adapter already holds items, and it
    // is placed by productIndex alone.
    private fun onProductsUpdated(it: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        it.showSuccess?.consume()?.run {
            if (productByCategoriesAdapter.itemCount > 0) {
                productByCategoriesAdapter.updateProductAt(
                    product,
                    productIndex
                )
            }
        }
    }

    // A successful login clears this task and starts the home screen fresh, so the brandroom
    // closes.
    private fun onLoginResult(it: DashboardViewModel.LoginStateUiModel) {
        if (it.getShowSuccess()?.consume() == true) {
            finishAffinity()
            val intent =
                IntentFactory.create(this, HomeActivity::class.java)
            startActivity(intent)
        }
    }

    // A null list is ignored. The stored list is used only at the next brandroom load, when
    // mergeProducts marks the favorites.
    private fun onFavoriteProductsLoaded(favoritesList: List<FavoriteProducts>?) {
        favoritesList ?: return
        favoriteProducts = favoritesList
    }

    lateinit var localProducts: List<Product>
    lateinit var backendProducts: List<Product>
    var favoriteProducts: List<FavoriteProducts> = emptyList()

    // Number of columns for the vertical grid manager built in setupRecyclerView.
    val spanCount = 2
    lateinit var productByCategoriesAdapter: BrandroomProductAdapter
    lateinit var manager: GridLayoutManager

    var bannerId: String = ""

    // The adapter captures the login and drinking-age flags as they are when it is created, then
    // receives these handlers: tap opens the detail screen, the two heart handlers add or remove a
    // favorite, a login handler, and a max-amount check. The method ends by starting the favorites
    // load and the brandroom load, so the adapter exists before either result arrives.
    fun setupRecyclerView() {
        productByCategoriesAdapter =
            BrandroomProductAdapter(-1,
                session.hasBearerToken(), session.hasDrinkingAge(),
                { product: Product, imageProduct: View, position: Int ->
                    if (!navigatingToProductDetail) {
                        val intent = IntentFactory.create(
                            this,
                            ProductDetailActivity::class.java,
                            "GO_TO_PRODUCT_DETAIL" to product,
                            "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to position
                        )
                        startActivityForResult(intent, PRODUCT_DETAIL_REQUEST_CODE)
                        navigatingToProductDetail = true
                    }
                }, this,
                { product ->

                    val bundle = Bundle()
                    bundle.putString(
                        AnalyticsKeys.skuKey(),
                        product.sku
                    )
                    oxxolytics
                        .setEventDetails(
                            OrderCreationEvents.orderViewFavs,
                            bundle
                        )
                        .sendToProviders(firebase = true, appsFlyer = true)

                    val coverageId =
                        prefs.getString("OXXO_COVERAGE_ID", null)
                    // The favorite result comes back through onAddFavoriteResult, which sets the
                    // heart or reverts it.
                    productsViewModel.addFavorite(product.sku, coverageId ?: "")
                },
                { productId ->
                    val coverageId =
                        prefs.getString("OXXO_COVERAGE_ID", null)
                    productsViewModel.removeFavorite(
                        productId,
                        coverageId ?: ""
                    )
                }, {
                    showLoginDialog()
                },
                this, {
                    // When BehaviorProductsList reports that the product is already at its maximum
                    // amount, this throws BreakOnClickListenerException, which ends this handler
                    // at that point.
                    if (BehaviorProductsList.getIfProductIsMaxAmount(
                            it,
                            localProducts,
                            applicationContext,
                            supportFragmentManager
                        )) throw BreakOnClickListenerException()
                })

        manager = GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false)

        favoritesViewModel.startLoadFavorites()
        val coverageId =
            prefs.getString("OXXO_COVERAGE_ID", null)
        contentViewModel.loadBrandroom(bannerId, coverageId ?: "")
    }

    var goToRankingPage = false
    // Each view model is created on first access through the injected factory and is scoped to
    // this activity, so injection must have run before any of them is touched.
    val contentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            ShowRoomViewModel::class.java
        )
    }
    val brandroomViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            ProductsViewModel::class.java
        )
    }

    private val loginViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            DashboardViewModel::class.java
        )
    }

    private val favoritesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            FavoriteProductsViewModel::class.java
        )
    }

    private val productsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            AddFavoriteViewModel::class.java
        )
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var oxxolytics: EventTracker

    var cameFromPushNotification = false

    // Dispatches by request code. Product detail returns the changed product and its grid
    // position, with -1 when the position is missing. A successful checkout clears the grid and
    // reloads the brandroom. Search returns a product to update by identity. A successful login is
    // forwarded to the login view model, whose state observer then restarts at home.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PRODUCT_DETAIL_REQUEST_CODE -> {
                if (resultCode == RESULT_OK && data != null) {
                    val product = data.getSerializableExtra(GO_TO_PRODUCT_DETAIL) as Product
                    val position = data.getIntExtra(GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX, -1)
                    val mustAnimateCart =
                        data.getBooleanExtra(PRODUCT_DETAIL_MUST_ANIMATE_BASKET, false)

                    productByCategoriesAdapter.updateProductAt(product, position)

                    if (mustAnimateCart) {
                        bottomNavigationDynamicContent.performShakeAnimation()
                    }
                }
            }
            SHOPPING_CART_UPDATE_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    //clear the list
                    productByCategoriesAdapter.clearProducts()
                    val coverageId =
                        prefs.getString("OXXO_COVERAGE_ID", null)
                    contentViewModel.loadBrandroom(bannerId, coverageId ?: "")
                }
            }
            SEARCH_PRODUCT_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    val product =
                        data?.getSerializableExtra(GO_TO_SEARCH_PRODUCT) as Product

                    productByCategoriesAdapter.updateProduct(product)
                }
            }
            LOGIN_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    loginViewModel.onLoginStateChanged(true)
                }
            }
        }
    }

    // Set to true when a product detail launch starts, and cleared in onResume.
    private var navigatingToProductDetail = false

    // Filled from the loaded data and used as the analytics category suffix.
    var brandroomName: String = ""

    var brandroomData: EventBrandroomData? = null

    private var isFirstLoad: Boolean = true

    // Called only after brandroomData has been assigned in onBrandroomLoaded, so the non-null
    // assertion in onShareClicked holds at click time.
    fun setupShareButton() {
        shareButtonBrandroom.setOnClickListener { onShareClicked(it) }
    }

    private fun onShareClicked(it: View?) {
        ShareUtils.share(
            this,
            brandroomData!!.share_link
        )
    }

    // Stores the name from the argument, but reads the tabs from the brandroomData field, which
    // onBrandroomLoaded assigns just before it calls this. Tabs are matched by their exact names.
    // When a tab is missing, its views keep their previous content, and a null legal text leaves
    // the legal view untouched.
    fun bindBrandroomData(brandRoomData: EventBrandroomData) {

        if (isFirstLoad) {
            isFirstLoad = false
        }
        brandroomName = brandRoomData.name

        brandroomData?.let { data ->
            data.tabs.firstOrNull { it.name == "DINÁMICA" }?.apply {
                txtVwBodyDynamicContent.text = description
                legal?.let {
                    txtVwLegalsDynamicContent.text = clickableLink(it, this@SpecialBrandroomActivity)
                }
                txtVwHeaderDynamicContent.text = title
                contentFragment.loadImage(image)
            }
            data.tabs.firstOrNull { it.name == "TABLA POSICIONES" }?.let {
                progressFragment.setProgressTab(it)
            }
        }

        dynamicContentProgressBar.visibility = View.GONE

        textSubCategoriesTitle.text = brandroomData!!.name

        // LinkMovementMethod is what makes the clickable spans built by clickableLink respond to
        // taps.
        txtVwLegalsDynamicContent.movementMethod = LinkMovementMethod.getInstance()
    }

    // Each outcome is handled at most once, because every branch checks and consumes its event.
    // All three branches hide the skeleton. Success reads the first tab, so the response must
    // carry at least one tab. It runs the one-time setup, then either fills the grid or hides the
    // cart bar and shows the no-goods sheet.
    private fun onBrandroomLoaded(it: UiModel<ApiError, EventBrandroomResponse>?) {
        if (it == null) return
        it.showSuccess?.takeIf { !it.consumed }?.consume()?.let {
            skeleton?.hide()

            frCollapsingContent.visibility = View.VISIBLE
            ncDynamicContent.visibility = View.VISIBLE

            it?.run {
                brandroomData = this.data

                val eventBrandroomTab = data.tabs[0]

                if(!tabsInitialized) {
                    data.tabs.forEach { tab ->
                        specialBrandroomTabLayout.addTab(specialBrandroomTabLayout.newTab().setText(tab.name))
                    }
                    specialBrandroomTabLayout.addTabDivision(getColor(R.color.sub_categories_divider_grid))

                    dynamicContentRulesTitle.text = eventBrandroomTab.rules.title

                    dynamicContentInstruction.layoutManager = LinearLayoutManager(this@SpecialBrandroomActivity)
                    val accessInstructionAdapterAux = AccessInstructionAdapter(this@SpecialBrandroomActivity)
                    dynamicContentInstruction.adapter = accessInstructionAdapterAux
                    accessInstructionAdapterAux.setNewContent(eventBrandroomTab.rules.steps)

                    setupShareButton()
                    setupBottomNavigation()

                    tabsInitialized = true
                }

                if(eventBrandroomTab.products.safeIsNotEmpty()) {
                    bindBrandroomData(data)
                    backendProducts = eventBrandroomTab.products

                    // Local cart quantities are merged only if that list was ever set, otherwise
                    // an empty list is used. Favorites come from the last favorites load.
                    if (::localProducts.isInitialized)
                        mergeProducts(backendProducts, localProducts, favoriteProducts)
                    else
                        mergeProducts(backendProducts, emptyList(), favoriteProducts)
                    productByCategoriesAdapter.addProducts(backendProducts)

                    //Show "no hay surtido modal"
                    if (backendProducts.none { product -> product.inStock }) {
                        showNoGoodsBottomSheet()
                    }
                } else
                {
                    bindBrandroomData(data)
                    // isInvisible hides the cart bar but keeps its space in the layout.
                    bottomNavigationDynamicContent.isInvisible = true
                    showNoGoodsBottomSheet()
                }

                // The ranking jump is one-shot: clearing the flag keeps reloads after checkout or
                // a retry from switching tabs again.
                if (goToRankingPage) {
                    goToRankingPage = false
                    selectSecondTab()
                }
            }
        }
        it.showClientError?.takeIf { !it.consumed }?.let {
            skeleton?.hide()

            it.consume()

            // A client error shows the connection-error texts and image, while a server error
            // below shows the generic error ones. Both keep the retry button visible.
            val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
            val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
            val errorImage =
                ContextCompat.getDrawable(this, R.drawable.pt_error_connection)

            showErrorView(
                visibility = View.VISIBLE,
                errorMessage = errorMessage,
                errorTitle = errorTitle,
                errorImage = errorImage
            )
        }
        it.showServerError?.takeIf { !it.consumed }?.let {
            skeleton?.hide()

            it.consume()

            val errorTitle = getString(R.string.location_searchaddress_error_title)
            val errorMessage = getString(R.string.location_searchaddress_error_text)
            val errorImage =
                ContextCompat.getDrawable(this, R.drawable.ic_error)

            showErrorView(
                visibility = View.VISIBLE,
                errorMessage = errorMessage,
                errorTitle = errorTitle,
                errorImage = errorImage
            )
        }
    }

    fun selectFirstTab() {
        specialBrandroomTabLayout.getTabAt(0)?.select()
    }

    fun selectSecondTab() {
        specialBrandroomTabLayout.getTabAt(1)?.select()
    }

    // Without a bearer token the list is returned untouched. Otherwise each backend product takes
    // its quantity from the first local product with the same sku, and is marked as a favorite if
    // its sku appears in the favorites. Products are changed in place and the same list is
    // returned. For example, backend A with quantity 0, local A with quantity 3 and favorite A
    // gives A quantity 3 and isFavorite true. Products not in the favorites keep their existing
    // isFavorite value.
    fun mergeProducts(
        backendProducts: List<Product>,
        prods: List<Product>,
        favoriteProducts: List<FavoriteProducts>
    ): List<Product> {

        if (!session.hasBearerToken()) return backendProducts

        backendProducts.forEach { product ->
            val localProduct = prods.find { it.sku == product.sku }
            val favorite = favoriteProducts.find { it.sku == product.sku }

            localProduct?.let {
                product.quantity = localProduct.quantity
            }
            favorite?.let { product.isFavorite = true }
        }

        return backendProducts
    }

    private fun onAddFavoriteResult(it: AddFavoriteViewModel.AddFavoriteUiState?) {
        if (it == null) return
        // In this UI state, showSuccess carries the add response and is the success path. Both
        // showServerError and showClientError carry a FavoriteError, and each reverts the heart to
        // false.
        if (it.showSuccess?.consumed == false) {
            it.showSuccess.consume()?.response?.let { response ->
                if (response.status == "OK") {
                    favoritesViewModel.startAddFavorite(response.productId)
                    productByCategoriesAdapter.updateFavorite(response.productId, true)
                }
            }
        }
        if (it.showServerError?.consumed == false) {
            it.showServerError.consume()?.let {
                val snackbar = Snackbar
                    .make(
                        rvProductsDynamicContent,
                        getString(R.string.addfavorite_error_toast),
                        Snackbar.LENGTH_SHORT
                    )
                snackbar.show()
                productByCategoriesAdapter.updateFavorite(it.productId, false)
            }
        }
        if (it.showClientError?.consumed == false) {
            it.showClientError.consume()?.let {
                val snackbar = Snackbar
                    .make(
                        rvProductsDynamicContent,
                        getString(R.string.addfavorite_error_toast),
                        Snackbar.LENGTH_SHORT
                    )
                snackbar.show()
                productByCategoriesAdapter.updateFavorite(it.productId, false)
            }
        }
    }

    // The reverse of onAddFavoriteResult: an "OK" status clears the heart and tells the favorites
    // view model, while a server or client error shows the same snackbar and sets the heart back
    // to true.
    private fun onRemoveFavoriteResult(it: AddFavoriteViewModel.AddFavoriteUiState?) {
        if (it == null) return

        if (it.showSuccess?.consumed == false) {
            it.showSuccess.consume()?.response?.let { response ->
                if (response.status == "OK") {
                    favoritesViewModel.startUpdateFavorite(response.productId)
                    productByCategoriesAdapter.updateFavorite(response.productId, false)
                }
            }
        }
        if (it.showServerError?.consumed == false) {
            it.showServerError.consume()?.let {
                val snackbar = Snackbar
                    .make(
                        rvProductsDynamicContent,
                        getString(R.string.addfavorite_error_toast),
                        Snackbar.LENGTH_SHORT
                    )
                snackbar.show()
                productByCategoriesAdapter.updateFavorite(it.productId, true)
            }
        }
        if (it.showClientError?.consumed == false) {
            it.showClientError.consume()?.let {
                val snackbar = Snackbar
                    .make(
                        rvProductsDynamicContent,
                        getString(R.string.addfavorite_error_toast),
                        Snackbar.LENGTH_SHORT
                    )
                snackbar.show()
                productByCategoriesAdapter.updateFavorite(it.productId, true)
            }
        }
    }

    private fun onBackClicked(it: View?) {
        onBackPressed()
    }

    // The four request codes are distinct, so onActivityResult can tell the launches apart. The
    // string keys name intent extras, and PARAM_BRANDROOM_ID reads the banner id under
    // "BANNER_ID".
    companion object {
        const val PRODUCT_DETAIL_REQUEST_CODE = 18
        const val SHOPPING_CART_UPDATE_REQUEST_CODE = 19
        const val SEARCH_PRODUCT_REQUEST_CODE = 21
        const val LOGIN_REQUEST_CODE = 11
        const val GO_TO_PRODUCT_DETAIL = "GO_TO_PRODUCT_DETAIL"
        const val GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX = "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX"
        const val PRODUCT_DETAIL_MUST_ANIMATE_BASKET = "PRODUCT_DETAIL_MUST_ANIMATE_BASKET"
        const val GO_TO_SEARCH_PRODUCT = "GO_TO_SEARCH_PRODUCT"
        const val PARAM_BRANDROOM_ID = "BANNER_ID"
        const val GO_TO_RANKING_PAGE = "GO_TO_RANKING_PAGE"
    }
}
