/*
 * Shows one product's detail screen and lets the user change its cart quantity, mark it as a
 * favorite, add it to a shopping list or share it. onCreate chooses how the product arrives: as a
 * Product in the intent, or loaded by id or sku through the detail view model. It also sends the
 * user away when no city or coverage is stored. Results from many view models come back as
 * LiveData observers. Those observers update the shared fields product, quantity, similarProducts
 * and isFavorite, which the click handlers then read. Cart changes are written through
 * productsDbViewModel, and a result intent tells the caller which product changed and where it
 * sits.
 */
package com.lannenia.mioxxo.ui.delivery.products

import adapters2.ProductImageAdapter
import adapters2.ProductsAdapter
import adapters2.ProductAdapter
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsParams
import app.analytics3.AnalyticsScreens
import app.analytics3.NotificationEvents
import app.analytics3.Oxxolytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.viewmodel.DashboardViewModel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.delivery.product_detail.BPOProducts
import com.eldevex.oxxo_core.delivery.product_detail.DetailProductResponse
import com.eldevex.oxxo_core.delivery.product_detail.Promotion
import com.eldevex.oxxo_core.delivery.product_detail.RecommendProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.AddFavoriteProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.LoyaltyProgram
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.CarouselPagerChangeCallback
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.HorizontalListDecoration
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.MiOxxoImageGalleryActivity
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.getEcommerceShortShareableLink
import com.lannenia.mioxxo.utils.getMaximumItemsPerOrderText
import com.lannenia.mioxxo.utils.getShareableLink
import com.lannenia.mioxxo.utils.getShortShareableLink
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.playBeepSound
import com.lannenia.mioxxo.utils.setSafeOnClickListener
import com.lannenia.mioxxo.utils.visible
import app.preferences.PreferenceHelper
import app.coupons.CouponsViewModel
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.ui.binding.ActivityProductDetailBinding
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_product_detail.*
import app.checkout5.LoginDialogFragment
import app.di.members.ProductDetailNavigator
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.share
import skeleton.Skeleton
import skeleton.SkeletonScreen
import app.session.AppPreferences
import app.shoppinglist3.AddToShoppingListDialog
import app.shoppinglist2.ShoppingListAnalytics
import favorites.ProductDetailViewModel
import favorites.AddFavoriteViewModel
import favorites.FavoriteProductsViewModel
import favorites.ProductDetailViewModel2
import favorites.ProductsViewModel
import favorites.ProductDetailViewModel3

/**
 * The activity passes itself as the dialog listener and overrides onProductQuantityUpdated for
 * quantity changes coming from the related-products carousel.
 */
@ExcludeGenerated
class ProductDetailActivity : AppCompatActivity(), HasAndroidInjector,
    CustomDialogFragment.CustomDialogListener, HorizontalNumberPicker.HorizontalNumberPickerListener {

    /**
     * Assigned only in the banner path of onCreate. The detail-success handler passes it to
     * productsDbViewModel.loadProduct.
     */
    private lateinit var productId: String
    /**
     * Set either from the intent extra or from the detail response. Most handlers and click
     * listeners read it without checking, so they only work once one of those has run.
     */
    private lateinit var product: Product
    /**
     * True when the product already had a cart quantity above zero. updateAddButtonText uses it to
     * choose between showing "delete" at zero and snapping the picker back to 1.
     */
    private var hasCartItems: Boolean = false
    private var originalQuantity: Int = 0
    /**
     * Lowercased section name from the intent, "other" when absent, or the push-notification
     * marker. It is sent as the analytics category and forwarded to any detail screen opened from
     * here.
     */
    private lateinit var categoryName: String
    /**
     * Decides whether a favorite click adds or removes. The favorite result handlers flip it after
     * the server and local store answer.
     */
    private var isFavorite = false
    /**
     * Raised only by onProductQuantityUpdated. handleCartUpdate applies a stored-product result to
     * the carousel row only while it is set, so writes from updateCart do not touch that row.
     */
    private var pendingCartUpdate: Boolean = false
    /**
     * True when the intent says so or when the product's cart is "PANNINI". It selects the
     * ecommerce share link and tags cart writes with the "PANNINI" cart.
     */
    private var cameFromEcommerceBehavior : Boolean = false
    /**
     * Set to "PANNINI", "SUPER" or "DELIVERY" only in the intent-product path, and stays "" in the
     * banner path. It is sent with the similar-products request and stamped on every recommended
     * product.
     */
    private var cartType = ""

    // Category were the product it's displayed.
    private var productIndex = -1
    /**
     * Both indices default to -1 when the extras are missing. They are echoed back in result
     * intents so the caller can find the row it opened this screen from.
     */
    private var categoryIndex = -1

    /**
     * The placeholder over rv_products_list, shown while either the recommended or the BPO request
     * is in progress and hidden on their success or error.
     */
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * Created in initViews. The recommended and cart handlers call it directly, so initViews must
     * run before observeViewModels.
     */
    private lateinit var productByCategoriesAdapter: ProductsAdapter
    /**
     * Assigned in onCreate before showCoverageIncentive and observeViewModels, because both read
     * it.
     */
    private lateinit var viewModelIncentiveCoupon: CouponsViewModel
    /**
     * Assigned only on a BPO success. The label click reads it, and that label is only shown after
     * a success.
     */
    private lateinit var bpoPromotion : Promotion
    /**
     * Set when the variant text contains "aprox.". It is passed on every amountPicker.setValue
     * call so the picker shows approximate amounts.
     */
    private var isApproximate: Boolean = false
    @Inject
    lateinit var configCatManager: ConfigCatManager
    /**
     * Each view model is resolved from viewModelFactory on first access, so none of them may be
     * touched before injection fills that field.
     */
    private val productDetailViewModel: ProductDetailViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductDetailViewModel2::class.java]
    }
    private val productCartViewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[DashboardViewModel::class.java]
    }
    private val favoriteViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[FavoriteProductsViewModel::class.java]
    }
    private val shoppingListViewModel: AddFavoriteViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[AddFavoriteViewModel::class.java]
    }
    private val recommendedViewModel: ProductDetailViewModel3 by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductDetailViewModel3::class.java]
    }
    /**
     * Despite its name, this model's fetchProduct results drive handleBpoState, not the incentive
     * coupon bar.
     */
    private val incentiveCouponViewModel: ProductDetailViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductDetailViewModel::class.java]
    }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Injected directly rather than built through the factory. It is the local product store:
     * insertProduct and updateProduct write cart quantities, and its LiveData feed quantities, the
     * stored product list and carousel row updates.
     */
    @Inject
    lateinit var productsDbViewModel: ProductsViewModel
    @Inject
    lateinit var session: AppPreferences
    @Inject
    lateinit var navigator: ProductDetailNavigator

    companion object

    /**
     * Inflated in onCreate and cleared in onDestroy. Most views are reached through synthetic
     * accessors; the binding is used only for the root and the shopping-list and favorite buttons.
     */
    private var binding: ActivityProductDetailBinding? = null
    /**
     * The picker's pending amount, never written to the cart until the add button is pressed. It
     * starts at 1, or at the product's cart quantity when that is above zero.
     */
    private var quantity = 1
    private var savedQuantity = 0
    /**
     * Set when updateCart raises a quantity. It is returned to the caller in the result intent.
     */
    private var mustAnimateBasket = false
    /**
     * Read from the banner intent. When true, adding a product opens checkout instead of closing
     * this screen.
     */
    private var continueMyCartFlow = false
    /**
     * The handler and runnable are created together in createAnimationRunnable. They are removed
     * when the BPO label is clicked and in onDestroy.
     */
    private lateinit var handlerAnimation: Handler
    private lateinit var runnableAnimationvar: Runnable
    private var similarProductsAdapter: ProductAdapter? = null
    /**
     * Filled from productsDbViewModel.products by handleSimilarProducts. It is the list every
     * max-amount check compares against, and the quantity source for mergeQuantities.
     */
    private var similarProducts: List<Product> = emptyList()
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector
    @Inject
    lateinit var oxxolytics: Oxxolytics
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>
    /**
     * Default preferences, assigned in onCreate before anything reads the coverage id, cart type
     * or analytics type.
     */
    private lateinit var prefs : SharedPreferences
    /**
     * Lazy, so product is read when the short link arrives. The message template gets the product
     * name and the short link, and share() opens the system share sheet.
     */
    private val shareSuccessListener by lazy {
        OnSuccessListener<ShortDynamicLink> {

            val sharingMessage = String.format(
                getString(R.string.shareproduct_link_text),
                product.name,
                it.shortLink.toString()
            )
            share(sharingMessage)
        }
    }

    /**
     * Used when the short link cannot be built. It falls back to the long link from
     * getShareableLink, with the same message template.
     */
    private val shareFailureListener by lazy {
        OnFailureListener {

            val sharingMessage = String.format(
                getString(R.string.shareproduct_link_text),
                product.name,
                product.getShareableLink(
                    getString(R.string.share_url_text),
                    getString(R.string.share_description_text)
                ).toString()
            )

            share(sharingMessage)
        }
    }

    /**
     * Registers every observer with this activity as lifecycle owner. It must run after initViews
     * and after viewModelIncentiveCoupon is assigned, because the handlers use both.
     */
    private fun observeViewModels() {
        productDetailViewModel.getProductListLiveData().observe(this, Observer {
            // The lambda's similarProducts shadows the field, so this list only builds a new
            // ProductAdapter for rvSimilarProducts and leaves the field untouched.
            it.showSuccess?.consume()?.let { similarProducts ->
                rvSimilarProducts.apply {
                    similarProductsAdapter = ProductAdapter(
                        similarProducts.toMutableList(),
                        { p -> goToCategoryProductDetail(p) },
                        { p -> onAddToCartClicked(p) },
                        { p, change -> onQuantityChanged(p, change) },
                        isShoppingListEnabled(),
                        { p -> showShoppingListDialog(p) }
                    )
                    adapter = similarProductsAdapter
                    addItemDecoration(HorizontalListDecoration(8))
                    layoutManager = LinearLayoutManager(this@ProductDetailActivity, LinearLayoutManager.HORIZONTAL, false)
                }
            }
        })

        viewModelIncentiveCoupon.incentiveState.observe(this, Observer { handleIncentiveCoupon(it) })
        // The banner path's detail load reports here. The intent-product path never triggers this
        // observer's request.
        productDetailViewModel.getProductDetailLiveData().observe(this, Observer { handleProductDetailState(it) })
        productsDbViewModel.productLiveData.observe(this, Observer { handleProductUpdate(it) })
        productCartViewModel.getLoginState().observe(this, Observer { handleCheckoutResult(it) })
        favoriteViewModel.getUpdateResultLiveData().observe(this, Observer { handleAddFavoriteSuccess(it) })
        favoriteViewModel.getInsertResultLiveData().observe(this, Observer { handleAddFavoriteToast(it) })
        favoriteViewModel.getDeleteResultLiveData().observe(this, Observer { handleRemoveFavoriteSuccess(it) })
        shoppingListViewModel.addState.observe(this, Observer { handleShoppingListResult(it) })
        shoppingListViewModel.removeState.observe(this, Observer { handleShoppingListRemoveResult(it) })
        recommendedViewModel.getUiState().observe(this, Observer { handleRecommendedState(it) })
        incentiveCouponViewModel.getUiState().observe(this, Observer { handleBpoState(it) })
        // The stored product list requested by loadProducts in onCreate arrives here and becomes
        // similarProducts.
        productsDbViewModel.products.observe(this, Observer { handleSimilarProducts(it) })
        productsDbViewModel.productUiStateLive.observe(this, Observer { handleCartUpdate(it) })
    }

    /**
     * Handles the banner-path detail load. Progress shows the spinner. Success stores product,
     * starts the BPO fetch, stored-quantity lookup, stock state, content, favorite check and
     * analytics. Client and server errors hide the content and show the error view, where retry
     * calls recreate() to rerun onCreate.
     */
    private fun handleProductDetailState(model: UiModel<*, DetailProductResponse>?) {
        if (model == null) {
            return
        }
        if (model.showProgress) {
            productDetailProgressBar.visibility = View.VISIBLE
        }
        model.showSuccess?.consume()?.let { response ->
            productDetailProgressBar.visibility = View.GONE
            // product must be assigned before the calls below, because each of them reads the
            // field.
            product = response.value.product
            if (product.loyaltyProgram?.isActive == true) {
                val coverage : String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
                incentiveCouponViewModel.fetchProduct(product.sku, coverage)
            }
            // The stored row for this id comes back in handleProductUpdate, which syncs the picker
            // with the cart.
            productsDbViewModel.loadProduct(productId)
            updateStockState()
            error_generic_delivery_view.visibility = View.GONE
            setProductDetailContent(response.value.product)
            frmly.visibility = View.VISIBLE
            favoriteViewModel.startUpdateFavorite(product.sku)
            val bundle = Bundle()
            bundle.putString(AnalyticsParams.paramSku, product.sku)
            // Prices are kept in hundredths, so 2550 is reported as 25.5.
            bundle.putDouble(AnalyticsParams.paramPrice, product.price/100.0)
            bundle.putBoolean(AnalyticsParams.paramIsBpo, product.loyaltyProgram?.isActive ?: false)
            bundle.putString("type", prefs.getString("TYPE_ANALITIC", null))
            oxxolytics.createEvent(AnalyticsEvents.viewProductDetail, bundle, appsflyerEvent = "delivery -order creation - view product details af")
                .sendToProviders(appsflyer = true, facebook = true, hermes = true)
            // Resetting showed lets the low-stock alert appear once for this freshly loaded
            // product.
            product.showed = false
            // Builds a path such as productDetail|type:T|sku:S|price:25.5|is_bpo:false, with an
            // empty type when the preference is missing.
            oxxolytics.setPath(AnalyticsScreens.productDetail + "|type:" + (prefs.getString("TYPE_ANALITIC", null) ?: "") + "|sku:" + product.sku + "|price:" + product.price/100.0 + "|is_bpo:" + (product.loyaltyProgram?.isActive ?: false)).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
        }
        model.showClientError?.let { error ->
            if (!error.consumed) {
                error.consume()
                frmly.visibility = View.GONE
                productDetailProgressBar.visibility = View.GONE
                val title = getString(R.string.location_searchaddress_errorconection_title)
                val message = getString(R.string.location_searchaddress_errorconection_text)
                val image = ContextCompat.getDrawable(this, R.drawable.pt_error_connection)
                // Retry restarts the activity, which rebuilds the screen and repeats the request
                // from onCreate.
                showErrorView(View.VISIBLE, message, title, image) { recreate() }
            }
        }
        model.showServerError?.let { error ->
            if (!error.consumed) {
                error.consume()
                frmly.visibility = View.GONE
                productDetailProgressBar.visibility = View.GONE
                val title = getString(R.string.location_searchaddress_error_title)
                val message = getString(R.string.location_searchaddress_error_text)
                val image = ContextCompat.getDrawable(this, R.drawable.ic_error)
                showErrorView(View.VISIBLE, message, title, image) { recreate() }
                // Unlike the client-error branch, this branch sets the generic error view visible
                // a second time and hides frmly again after showErrorView.
                error_generic_delivery_view.visibility = View.VISIBLE
                frmly.visibility = View.GONE
            }
        }
    }

    /**
     * A null value leaves the current quantity alone. Otherwise the product, saved and picker
     * quantities all take the stored cart value, and updateQuantityButtons switches the button to
     * "update" when that value is above zero.
     */
    private fun handleProductUpdate(updatedProduct: Product?) {
        if (updatedProduct != null) {
            product.quantity = updatedProduct.quantity
            savedQuantity = product.quantity
            quantity = updatedProduct.quantity
            updateQuantityButtons(quantity)
        }
    }

    /**
     * When the login-state success event carries true, this screen returns RESULT_OK, finishes and
     * opens HomeActivity. onActivityResult feeds that state after a successful login result.
     */
    private fun handleCheckoutResult(state: DashboardViewModel.LoginStateUiModel) {
        state.getShowSuccess()?.consume()?.let { goHome ->
            if (goHome) {
                setResult(Activity.RESULT_OK)
                finish()
                startActivity(intentFor<HomeActivity>())
            }
        }
    }

    /**
     * Result of startUpdateFavorite, which checks whether the product is already a favorite. Only
     * an exact "Success" status fills the icon, without a toast. Anything else leaves the current
     * state.
     */
    private fun handleAddFavoriteSuccess(model: UiModel<*, AddFavoriteProductsResponse>?) {
        if (model == null) {
            return
        }
        val response = model.showSuccess?.consume()
        if (response != null && response.status == "Success") {
            isFavorite = true
            fbFavoriteProductDetail.setImageResource(R.drawable.ic_fav)
        }
    }

    /**
     * Result of startAddFavorite after the server add succeeds. An exact "Success" marks the
     * favorite, fills the icon and shows the toast.
     */
    private fun handleAddFavoriteToast(model: UiModel<*, AddFavoriteProductsResponse>?) {
        if (model == null) {
            return
        }
        val response = model.showSuccess?.consume()
        if (response != null && response.status == "Success") {
            isFavorite = true
            fbFavoriteProductDetail.setImageResource(R.drawable.ic_fav)
            Toast.makeText(this, getString(R.string.favorite_productToast), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Result of startRemoveFavorite. An exact "Success" clears the flag and returns the icon to
     * the selector drawable.
     */
    private fun handleRemoveFavoriteSuccess(model: UiModel<*, AddFavoriteProductsResponse>?) {
        if (model == null) {
            return
        }
        val response = model.showSuccess?.consume()
        if (response != null && response.status == "Success") {
            isFavorite = false
            fbFavoriteProductDetail.setImageResource(R.drawable.fav_selector)
        }
    }

    /**
     * Server answer to addFavorite. Only status "OK" goes on to store the favorite locally, and
     * that local insert reaches handleAddFavoriteToast, which sets the isFavorite field. Errors
     * undo the filled icon set optimistically in onFavoriteClicked and show a snackbar.
     */
    private fun handleShoppingListResult(state: AddFavoriteViewModel.AddFavoriteUiState?) {
        if (state == null) {
            return
        }
        state.showProgress
        state.showSuccess?.let { event ->
            if (!event.consumed) {
                val response = event.consume()
                if (response?.response?.status == "OK") {
                    favoriteViewModel.startAddFavorite(product.sku)
                    product.isFavorite = true
                    fbFavoriteProductDetail.setImageResource(R.drawable.ic_fav)
                }
            }
        }
        state.showServerError?.let {
            if (!it.consumed) {
                isFavorite = false
                fbFavoriteProductDetail.setImageResource(R.drawable.fav_selector)
                Snackbar.make(frmly, getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
            }
        }
        state.showClientError?.let {
            if (!it.consumed) {
                isFavorite = false
                fbFavoriteProductDetail.setImageResource(R.drawable.fav_selector)
                Snackbar.make(frmly, getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Server answer to removeFavorite. Status "OK" removes the favorite locally, and
     * handleRemoveFavoriteSuccess then clears isFavorite. Errors restore the filled icon and the
     * true flag, because the removal did not happen.
     */
    private fun handleShoppingListRemoveResult(state: AddFavoriteViewModel.AddFavoriteUiState?) {
        if (state == null) {
            return
        }
        state.showProgress
        state.showSuccess?.let { event ->
            if (!event.consumed) {
                val response = event.consume()
                if (response?.response?.status == "OK") {
                    favoriteViewModel.startRemoveFavorite(product.sku)
                    product.isFavorite = false
                    fbFavoriteProductDetail.setImageResource(R.drawable.fav_selector)
                }
            }
        }
        state.showServerError?.let {
            if (!it.consumed) {
                isFavorite = true
                fbFavoriteProductDetail.setImageResource(R.drawable.ic_fav)
                Snackbar.make(frmly, getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
            }
        }
        state.showClientError?.let {
            if (!it.consumed) {
                isFavorite = true
                fbFavoriteProductDetail.setImageResource(R.drawable.ic_fav)
                Snackbar.make(frmly, getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Progress puts a skeleton over the carousel. Success rebuilds every recommended item as a
     * Product with no loyalty program, the current cartType and action "BUY". It then replaces the
     * adapter content, with cart quantities merged in. Either error hides the whole suggestions
     * section.
     */
    private fun handleRecommendedState(model: UiModel<*, RecommendProductsResponse>?) {
        if (model == null) {
            return
        }
        if (model.showProgress) {
            carousel_progress_bar.visibility = View.GONE
            skeletonScreen = Skeleton.bind(rv_products_list).adapter(productByCategoriesAdapter)
                .load(R.layout.featured_products_item_skeleton).build().show()
        }
        model.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let { response ->
                    val list = ArrayList<Product>()
                    for (data in response.responseData) {
                        list.add(
                            Product(
                                data.sku, data.name, data.id, data.price_offer, data.short_description, data.image,
                                data.images, data.age_restriction, data.restricted, data.in_stock, data.price_list,
                                data.discount, false, data.quantity, data.max_per_order, "", data.variant,
                                LoyaltyProgram(false), data.badgeTitle, data.htmlName, data.lowStock, cartType, "BUY",
                                data.stockAmount
                            )
                        )
                    }
                    productByCategoriesAdapter.clear()
                    // mergeQuantities copies cart quantities from similarProducts, so a
                    // recommended item already in the cart shows its count.
                    productByCategoriesAdapter.addProducts(mergeQuantities(list, similarProducts))
                    skeletonScreen?.hide()
                    txt_title_carousel_products.text = getString(R.string.ProductDetail_relatedProducts_label)
                }
            }
        }
        model.showServerError?.let {
            if (!it.consumed) {
                suggestedProductsContent.visibility = View.GONE
                skeletonScreen?.hide()
            }
        }
        model.showClientError?.let {
            if (!it.consumed) {
                suggestedProductsContent.visibility = View.GONE
                skeletonScreen?.hide()
            }
        }
    }

    /**
     * BPO promotion state. Progress hides the error card and shows the skeleton. Success shows the
     * promotion title, and show_detail decides whether the label stays visible and pulses. A
     * server error shows the retry card. A client error also hides the suggestions section.
     */
    private fun handleBpoState(model: UiModel<*, BPOProducts>?) {
        if (model == null) {
            return
        }
        if (model.showProgress) {
            cvBPOError.visibility = View.GONE
            carousel_progress_bar.visibility = View.GONE
            skeletonScreen = Skeleton.bind(rv_products_list).adapter(productByCategoriesAdapter)
                .load(R.layout.featured_products_item_skeleton).build().show()
        }
        model.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let { products ->
                    skeletonScreen?.hide()
                    tvBpoLabel.visible()
                    bpoPromotion = products.data.promotion
                    tvBpoMessage.text = bpoPromotion.title
                    if (bpoPromotion.show_detail) {
                        tvBpoLabel.visibility = View.VISIBLE
                        // Running the runnable once creates handlerAnimation and starts the
                        // repeating pulse. This is what lets the label click remove callbacks
                        // later.
                        createAnimationRunnable().run()
                    } else {
                        tvBpoLabel.visibility = View.GONE
                    }
                }
            }
        }
        model.showServerError?.let {
            if (!it.consumed) {
                skeletonScreen?.hide()
                tvBpoLabel.gone()
                cvBPOError.visibility = View.VISIBLE
            }
        }
        model.showClientError?.let {
            if (!it.consumed) {
                suggestedProductsContent.visibility = View.GONE
                skeletonScreen?.hide()
                tvBpoLabel.gone()
                cvBPOError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stores the cart product list for limit checks. Logged-in users see the incentive progress
     * recomputed from it, and guests have the bar hidden.
     */
    private fun handleSimilarProducts(list: List<Product>?) {
        if (list != null) {
            similarProducts = list
            if (session.isLoggedIn) {
                progressIncentiveCoupon.updateProgressIncentive(list)
            } else {
                progressIncentiveCoupon.visibility = View.GONE
            }
        }
    }

    /**
     * Applies a stored-product write to the carousel row at item.productIndex, but only while
     * pendingCartUpdate is set. Server errors are consumed with no message.
     */
    private fun handleCartUpdate(model: UiModel<*, ProductsViewModel.UpdatedProduct>) {
        model.showSuccess?.consume()?.let { item ->
            if (pendingCartUpdate) {
                productByCategoriesAdapter.updateProductAt(item.product, item.productIndex)
                pendingCartUpdate = false
            }
        }
        model.showServerError?.let {
            if (!it.consumed) {
                it.consume()
            }
        }
    }

    /**
     * Only the first coupon is used, and only when both its max and min amounts are non-null. Its
     * title and min amount are shown, with "" for a null title. An empty coupon list or an error
     * leaves the bar as it was.
     */
    private fun handleIncentiveCoupon(state: CouponsViewModel.IncentiveCouponScreenUiModel?) {
        if (state == null) {
            return
        }
        state.showSuccess?.let { event ->
            if (!event.consumed) {
                val result = event.consume()
                if (result != null && result.coupons.isNotEmpty()) {
                    val available = result.coupons[0]
                    if (available.max_amount != null && available.min_amount != null) {
                        progressIncentiveCoupon.titleAndAmount(available.title ?: "", available.min_amount ?: "")
                        progressIncentiveCoupon.visibility = View.VISIBLE
                    }
                }
            }
        }
        state.showServerError?.let {
            if (!it.consumed) {
                it.consume()
            }
        }
        state.showClientError?.let {
            if (!it.consumed) {
                it.consume()
            }
        }
    }

    private fun isShoppingListEnabled(): Boolean {
        // Reads the remote "shopping_list" flag at each call, so the result can differ between
        // calls.
        return configCatManager.getFlagValue("shopping_list")
    }

    /**
     * Guests get the backend list unchanged. For logged-in users, each backend product takes the
     * quantity of the first cart product with the same sku. For example, sku A at 0 from the
     * backend and at 3 in the cart shows 3. The list is changed in place and returned.
     */
    private fun mergeQuantities(backendProducts: List<Product>, prods: List<Product>):List<Product> {
        if (!session.isLoggedIn) {
            return backendProducts
        }
        backendProducts.forEach { backendProduct ->
            val productQuantity = prods.find { it.sku == backendProduct.sku }
            if (productQuantity != null) {
                backendProduct.quantity = productQuantity.quantity
            }
        }
        return backendProducts
    }

    /*
    * Update stockState in product detail
    * */
    private fun updateStockState() {
        // Out of stock hides the picker, the add button and both prices, and shows the stock-out
        // label. The in-stock branch leaves the prices to setProductDetailContent.
        if (product.inStock) {
            amountPicker.visible()
            btnAddProduct.visible()
            tvStockout.gone()
        } else {
            amountPicker.gone()
            btnAddProduct.gone()
            tvStockout.visible()
            tvNormalPrice.gone()
            tvDiscountPrice.gone()
        }
    }

    /*
    * Function to display the low stock dialog only on the first product display
    */
    private fun showLowStockAlert(product: Product, context: Context) {
        // The lowStock == true test treats null as false. The showed flag limits the alert to once
        // per product object until a load resets it. The dialog has no second button and no-op
        // callbacks.
        if (product.lowStock == true && !product.showed) {
            showCustomDialog(
                context.getString(R.string.delivery_productStock_label),
                context.getString(R.string.lastItems_message),
                context.getString(R.string.restrictedage_product_button),
                "",
                object : CustomDialogFragment.CustomDialogListener {
                    override fun positiveButtonClickListener() {
                    }

                    override fun negativeButtonClickListener() {
                    }
                },
                "alerta"
            )
            product.showed = true
        }
    }

    /**
     * The intent built here only carries extras back to the caller. With continueMyCartFlow set,
     * checkout opens and this screen stays. Otherwise the screen closes with its exit transition.
     */
    private fun returnProductToCaller(product: Product) {
        setResult(
            Activity.RESULT_OK,
            intentFor<ProductDetailActivity>(
                "GO_TO_PRODUCT_DETAIL" to product,
                "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryIndex,
                "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productIndex,
                "PRODUCT_DETAIL_MUST_ANIMATE_BASKET" to mustAnimateBasket
            )
        )
        
        if (continueMyCartFlow) {
            startActivity(intentFor<CheckoutFlowActivity>())
        } else {
            finishAfterTransition()
        }
    }

    /**
     * Informational only: the text comes from getMaximumItemsPerOrderText, and both buttons do
     * nothing.
     */
    private fun showMaxPerOrderDialog(maxPerOrder: Int) {
        showCustomDialog(
            getString(R.string.maximum_products_title),
            this.applicationContext.getMaximumItemsPerOrderText(maxPerOrder),
            getString(R.string.restrictedage_product_button),
            "",
            object : CustomDialogFragment.CustomDialogListener {
                override fun positiveButtonClickListener() {
                }

                override fun negativeButtonClickListener() {
                }
            },
            ""
        )
    }

    /**
     * Add button on a similar-products card. Guests get the login dialog. Otherwise the cart limit
     * over similarProducts and the age restriction are checked first. The product is then written
     * at quantity 1 and tagged as a recommended product for analytics.
     */
    private fun onAddToCartClicked(product: Product) {
        if(session.isLoggedIn){
            val listProducts = similarProducts
            if (!BehaviorProductsList.getIfProductIsMaxAmount(product, listProducts, applicationContext, supportFragmentManager)) {
                if (product.age_restriction && !session.isAgeVerified()) {
                    this@ProductDetailActivity.showRestrictedAgeDialog()
                } else {
                    updateCart(product, 1, true)
                    similarProductsAdapter?.updateQuantity(product, 1)
                }
            }
        }else{
            showLoginDialog()
        }
    }

    /**
     * INC first may show the low-stock alert. At max_per_order it shows the limit dialog instead:
     * with a max of 5 and 5 in the cart, nothing changes. Otherwise three more checks run, and the
     * first true result stops the change. DEC stops at zero, and going from 1 to 0 makes
     * updateCart call updateProduct.
     */
    private fun onQuantityChanged(product: Product, inc: ProductAdapter.QuantityChange) {
        when (inc) {
            ProductAdapter.QuantityChange.INC -> {
                showLowStockAlert(product, this)
                if (product.quantity >= product.max_per_order) {
                    showMaxPerOrderDialog(product.max_per_order)
                } else if (!BehaviorProductsList.isLowStockLimit(product)) {
                    val listProducts = similarProducts
                    if (!BehaviorProductsList.getIfProductIsMaxAmount(product, listProducts, this, supportFragmentManager)) {
                        if (!BehaviorProductsList.getIfIsLowStockAmount(product.quantity, product.stockAmount, product, this, supportFragmentManager)) {
                            val newQuantity = product.quantity + 1
                            updateCart(product, newQuantity, false)
                            similarProductsAdapter?.updateQuantity(product, newQuantity)
                        }
                    }
                }
            }
            ProductAdapter.QuantityChange.DEC -> {
                if (product.quantity > 0) {
                    val newQuantity = product.quantity - 1
                    updateCart(product, newQuantity, false)
                    similarProductsAdapter?.updateQuantity(product, newQuantity)
                }
            }
        }
    }

    /**
     * Sends the card's current cart quantity, which can be 0, unlike onShoppingListClicked, which
     * sends the picker value.
     */
    private fun showShoppingListDialog(product: Product) {
        ShoppingListAnalytics.trackAddToList(oxxolytics)
        val list = listOf(Pair(product.sku, product.quantity))
        val dialogFragment = AddToShoppingListDialog.newInstance(list)
        dialogFragment.show(supportFragmentManager, "select shopping list")
    }

    /**
     * Passes this screen's category and product indices, not the similar product's position,
     * together with categoryName.
     */
    private fun goToCategoryProductDetail(product: Product) {
        val intent = intentFor<ProductDetailActivity>(
            "GO_TO_PRODUCT_DETAIL" to product,
            "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryIndex,
            "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productIndex,
            "PRODUCT_DETAIL_CAME_FROM_SECTION" to categoryName
        )

        /**
         * Start a new product detail with the click similar product and finish the current product detail.
         */
        startActivity(intent)
        finish()
    }

    /**
     * Must run after setContentView and before observeViewModels. It wires the picker, the buttons
     * and the related-products adapter, and shows only one of the favorite and shopping-list
     * buttons, depending on the flag.
     */
    fun initViews() {
        // Strike-through on the original price
        tvDiscountPrice.paintFlags = tvDiscountPrice.paintFlags or 0x10
        amountPicker.apply {
            setButtonsScale(1.5f)
            setValue(quantity, isApproximate)
            setMinusListener { onMinusClicked(it) }
            setPlusListener { onPlusClicked(it) }
        }
        btnAddProduct.setOnClickListener { onAddProductClicked(it) }
        fbFavoriteProductDetail.setOnClickListener { onFavoriteClicked(it) }
        fbShareProductDetail.setOnClickListener { onShareClicked(it) }
        productByCategoriesAdapter = ProductsAdapter(
            this,
            0,
            session.isLoggedIn,
            session.isAgeVerified(),
            { product: Product, _: View, index: Int ->
                val intent = intentFor<ProductDetailActivity>(
                    "GO_TO_PRODUCT_DETAIL" to product,
                    "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryIndex,
                    "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to index,
                    "PRODUCT_DETAIL_CAME_FROM_SECTION" to categoryName
                )
                // Carousel items open another detail screen for a result, using the clicked item's
                // own index instead of productIndex.
                startActivityForResult(intent, 18)
            },
            this,
            {},
            {},
            { showLoginDialog() },
            true,
            { product: Product ->
                if (BehaviorProductsList.getIfProductIsMaxAmount(product, similarProducts, applicationContext, supportFragmentManager)) {
                    throw BreakOnClickListenerException()
                }
            },
            configCatManager.getFlagValue("mix_match"),
            configCatManager.getFlagValue("shopping_list"),
            { product: Product -> showShoppingListDialog(product) }
        )
        rv_products_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        txt_see_all_carousel_products.visibility = View.GONE
        tvBpoLabel.setSafeOnClickListener {
            // show_detail being true means the pulse runnable has already run, so handlerAnimation
            // is initialized before it is used here.
            if (bpoPromotion.show_detail) {
                navigator.showEmergingBpoProducts(bpoPromotion)
                handlerAnimation.removeCallbacks(runnableAnimationvar)
            }
        }
        // Retry repeats the same BPO fetch with the current coverage id.
        btnPBOErrorRetry.setSafeOnClickListener {
            val coverage : String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
            incentiveCouponViewModel.fetchProduct(product.sku, coverage)
        }
        binding!!.apply {
            fbAddToShoppingList.visibility = if (isShoppingListEnabled()) View.VISIBLE else View.GONE
            fbAddToShoppingList.setOnClickListener { onShoppingListClicked(it) }
            fbFavoriteProductDetail.visibility = if (isShoppingListEnabled()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Changes only the pending picker value; the cart is written when the add button is pressed.
     * updateAddButtonText then either shows "delete" at zero or pushes the value back to 1.
     */
    private fun onMinusClicked(view: View) {
        if (quantity > 0) {
            quantity--
            amountPicker.setValue(quantity, isApproximate)
            updateAddButtonText(quantity)
        }
    }

    /**
     * Guests get the login dialog. Otherwise the picker quantity is written, which can be 0 to
     * remove the product, and the screen returns the product to its caller. Age-restricted items
     * need a verified age, and nothing is written without it.
     */
    private fun onAddProductClicked(it: View) {
        if(session.isLoggedIn){
            if (BehaviorProductsList.getIfProductIsMaxAmount(product, similarProducts, applicationContext, supportFragmentManager)) {
                return
            }
            if (product.age_restriction) {
                if (session.isAgeVerified()) {
                    updateCart(product, quantity, false)
                    returnProductToCaller(product)
                } else {
                    this@ProductDetailActivity.showRestrictedAgeDialog()
                }
            } else {
                updateCart(product, quantity, false)
                returnProductToCaller(product)
            }
        }else{
            showLoginDialog()
        }
    }

    private fun onShoppingListClicked(it: View) {
        ShoppingListAnalytics.trackAddToList(oxxolytics)
        val list = listOf(Pair(product.sku, quantity))
        val dialogFragment = AddToShoppingListDialog.newInstance(list)
        dialogFragment.show(supportFragmentManager, "select shopping list")
    }

    /**
     * Adding fills the icon at once and waits for the server result, which may undo it. Removing
     * changes the icon only after the server and local store answer. For logged-in users, a result
     * intent is set in both cases so the caller can refresh. Guests get the login dialog.
     */
    private fun onFavoriteClicked(it: View) {
        if(session.isLoggedIn){
            if (!isFavorite) {
                val sku = product.sku
                val coverage : String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
                shoppingListViewModel.addFavorite(sku, coverage)
                val bundle = Bundle()
                bundle.putString(AnalyticsParams.paramSku, product.sku)
                oxxolytics.createEvent(AnalyticsEvents.addToFavorites, bundle)
                    .sendToProviders(appsflyer = true, facebook = true)
                fbFavoriteProductDetail.setImageResource(R.drawable.ic_fav)

            } else {
                val sku = product.sku
                val coverage : String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
                shoppingListViewModel.removeFavorite(sku, coverage)
            }

            setResult(
                Activity.RESULT_OK,
                intentFor<ProductDetailActivity>(
                    "GO_TO_PRODUCT_DETAIL" to product,
                    "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryIndex,
                    "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productIndex,
                    "PRODUCT_DETAIL_MUST_ANIMATE_BASKET" to mustAnimateBasket
                )
            )
        }else{
            this.isFavorite=false
            showLoginDialog()
        }
    }

    /**
     * Logs the share event, then builds a short link in the background. The shared listeners post
     * either that link or the long fallback.
     */
    private fun onShareClicked(view: View) {
        val bundle = Bundle()
        bundle.putString(AnalyticsParams.paramSku, product.sku)
        bundle.putString("type", prefs.getString("TYPE_ANALITIC", null))
        oxxolytics.setActivity(this)
        oxxolytics.createEvent(AnalyticsEvents.share, bundle, appsflyerEvent = "delivery -order creation - clicks share af")
            .sendToProviders(appsflyer = true, facebook = true, hermes = true)

        val shareUrl = getString(R.string.share_url_text)
        val shareDescription = getString(R.string.share_description_text)
        if (this.cameFromEcommerceBehavior) {
            product.getEcommerceShortShareableLink(shareUrl, shareDescription, shareSuccessListener, shareFailureListener)
        } else {
            product.getShortShareableLink(shareUrl, shareDescription, shareSuccessListener, shareFailureListener)
        }
    }

    /**
     * The activity is the listener for the age-restriction dialog, so its buttons trigger no extra
     * action here.
     */
    override fun positiveButtonClickListener() {
    }

    override fun negativeButtonClickListener() {
    }

    /**
     * Verify coverage incentive
     * */
    private fun showCoverageIncentive() {
        val coverageId = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
        val body = IncentiveCouponBodyParam(
                coverageId,
                "delivery",
                false,
                true
        )
        val coverage = prefs.getString("OXXO_COVERAGE_ID", null)
        viewModelIncentiveCoupon.loadIncentiveCoupons(
            coverage ?: "",
            false,
            body
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request code 11 tells the dashboard model the user is logged in,
        // which can lead to handleCheckoutResult.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                productCartViewModel.onLoginStateChanged(true)
            }
        }
    }

    /**
     * Order matters: preferences before any read, setContentView before the synthetic views,
     * initViews before observeViewModels, and routing last. Without a city id the screen closes
     * and opens the location flow as a new task that stays out of history. Without a coverage id
     * (outside ecommerce), or when SHOW_AS_NOT_FOUND is true, it shows not-found. A banner loads
     * by id or sku; otherwise the intent's Product is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProductDetailBinding.inflate(LayoutInflater.from(this), null, false)

        prefs = PreferenceHelper.getDefaultPreferences(this)

        setContentView(binding!!.root)
        if(intent.hasExtra("came_from_push_notification")){
            categoryName = AnalyticsParams.pushNotification
            val bundle = Bundle()
            bundle.putString(AnalyticsParams.paramOrigin, AnalyticsParams.pushNotification)
            oxxolytics.createEvent(NotificationEvents.productDetailOpened, bundle)
                .sendToProviders(appsflyer = true, facebook = true)
            oxxolytics.setPath(AnalyticsScreens.productDetailFromPush).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
        }else{
            // For example, a section extra "Drinks" is stored as "drinks", and a missing extra
            // becomes "other".
            categoryName = (intent?.extras?.getString("PRODUCT_DETAIL_CAME_FROM_SECTION") ?: "other").toLowerCase()
        }
        if(intent.hasExtra("COME_FROM_ECOMMERCE_BEHAVIOR")){
            cameFromEcommerceBehavior = intent.getBooleanExtra("COME_FROM_ECOMMERCE_BEHAVIOR",false)
        }

        productToolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_close_icon)
        productToolbar.title = getString(R.string.product_detail_header)
        productToolbar.setNavigationOnClickListener { onBackPressed() }

        viewModelIncentiveCoupon = ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)
        val isPrefillEnabled = when {
            session.isLoggedIn -> true
            else -> false
        }
        // Coupons are requested only for logged-in users. categoryName is empty only when the
        // section extra itself was "".
        if(isPrefillEnabled){
            if(categoryName != "") {
                showCoverageIncentive()
            }
        }

        initViews()
        observeViewModels()
        val showAsNotFound = if (intent.hasExtra("SHOW_AS_NOT_FOUND")) {
            intent.getBooleanExtra("SHOW_AS_NOT_FOUND", false)
        } else {
            false
        }
        val storeId = session.getCityId()

        if (storeId.isNullOrEmpty()) {
            finish()
            val intent = intentFor<LocationFlowActivity>("shouldSendHome" to true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if ((prefs.getString("OXXO_COVERAGE_ID", null).isNullOrEmpty() && !cameFromEcommerceBehavior) || showAsNotFound) {
            frmly.visibility = View.GONE
            productDetailProgressBar.visibility = View.GONE
            showProductNotFound(View.VISIBLE)
       } else if (intent.hasExtra("GO_TO_BANNER_DETAIL")&&intent.hasExtra("BANNER_ID")) {
            /* If the intent compared was a banner action a BANNER_ID is recieved as present to communicate
            and it`s processed to search the product detail form this comperated element */
            productId = intent.getStringExtra("BANNER_ID")!!
            continueMyCartFlow = intent.getBooleanExtra("CONTINUE_MYCART_FLOW", false)
            // is_sku chooses whether BANNER_ID is looked up as a sku or as a product id.
            if(intent.getBooleanExtra("is_sku", false)){
                productDetailViewModel.loadProductDetailBySku(productId, prefs.getString("OXXO_COVERAGE_ID", "") ?: "")
            }else{
                productDetailViewModel.loadProductDetail(productId, prefs.getString("OXXO_COVERAGE_ID", "") ?: "")
            }
        } else {
            // This branch requires a Product in the intent; the cast fails if the extra is
            // missing.
            product = intent.getSerializableExtra("GO_TO_PRODUCT_DETAIL") as Product
            categoryIndex = intent.getIntExtra("GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX", -1)
            productIndex = intent.getIntExtra("GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX", -1)
            savedQuantity = product.quantity
            // A product not in the cart (quantity 0) starts the picker at 1 with hasCartItems
            // false. A cart quantity of 3 starts at 3 with hasCartItems true.
            quantity = if (product.quantity == 0) 1 else product.quantity
            originalQuantity = product.quantity
            hasCartItems = product.quantity > 0
            product.showed = false
            // A "PANNINI" product hides favorites and switches to the ecommerce cart and share
            // link. Otherwise an active cart type of "SUPER" selects "SUPER", and any other value
            // selects "DELIVERY".
            if(product.car_selected == "PANNINI") {
                fbFavoriteProductDetail.gone()
                cameFromEcommerceBehavior = true
                cartType = "PANNINI"
            } else {
                val typeDelivery = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
                if(typeDelivery =="SUPER") {
                    cartType = "SUPER"
                } else {
                    val typeDelivery = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
                    if(typeDelivery=="SUPER") {
                        cartType = "SUPER"
                    } else {
                        cartType = "DELIVERY"
                    }
                }
            }
            // cartType must already be resolved, because setProductDetailContent sends it with the
            // similar-products request.
            setProductDetailContent(product)
            frmly.visibility = View.VISIBLE
            // Check if the product is in favorites

            favoriteViewModel.startUpdateFavorite(product.sku)
            // Fills similarProducts through handleSimilarProducts, which the cart-limit checks and
            // quantity merging depend on.
            productsDbViewModel.loadProducts()

            product.loyaltyProgram?.let {
                if(it.isActive){
                    val sku = product.sku
                    val coverage : String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
                    incentiveCouponViewModel.fetchProduct(sku, coverage)
                }
            }

            val bundle = Bundle()
            bundle.putString(AnalyticsParams.paramSku, product.sku)
            bundle.putDouble(AnalyticsParams.paramPrice, product.price/100.0)
            bundle.putBoolean(AnalyticsParams.paramIsBpo, product.loyaltyProgram?.isActive ?: false)
            bundle.putString("type", prefs.getString("TYPE_ANALITIC", null))
            oxxolytics.setActivity(this)
            oxxolytics.createEvent(AnalyticsEvents.viewProductDetail, bundle, appsflyerEvent = "delivery -order creation - view product details af")
                .sendToProviders(appsflyer = true, facebook = true, hermes = true)
            oxxolytics.setPath(AnalyticsScreens.productDetail + "|type:" + (prefs.getString("TYPE_ANALITIC", null) ?: "") + "|sku:" + product.sku + "|price:" + product.price/100.0 + "|is_bpo:" + (product.loyaltyProgram?.isActive ?: false)).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
        }
        // product is still unset in the location, not-found and banner paths. The banner path
        // updates stock state later in handleProductDetailState.
        if (::product.isInitialized) {
            updateStockState()
        }
    }

    override fun onDestroy() {
        // handlerAnimation exists only once the pulse runnable has run, so the check prevents
        // touching an uninitialized lateinit.
        if (::handlerAnimation.isInitialized) {
            handlerAnimation.removeCallbacks(runnableAnimationvar)
        }
        super.onDestroy()
        binding = null
    }

    /**
     * Receives quantity changes from carousel items. Guests are ignored, and age-restricted items
     * need a verified age. categoryPosition is not used; this screen's categoryIndex is passed
     * instead.
     */
    override fun onProductQuantityUpdated(product: Product, categoryPosition: Int, productIndex: Int, performShakeAnimation: Boolean, isAddition: Boolean) {
        if(session.isLoggedIn){
            if (product.age_restriction) {
                if (session.isAgeVerified()) {
                    pendingCartUpdate = true
                    updateProductQuantity(product, categoryIndex, productIndex, isAddition)
                } else {
                    this@ProductDetailActivity.showRestrictedAgeDialog()
                }
            } else {
                pendingCartUpdate = true
                updateProductQuantity(product, categoryIndex, productIndex, isAddition)
            }
        }
    }

    /**
     * Sends a screen_view event on every resume, including returns from dialogs and other screens.
     */
    override fun onResume() {
        super.onResume()

        val bundle = Bundle()
        bundle.putString("screen_name", "deliveryProductDetail")
        bundle.putString("screen_class", ProductDetailActivity::class.java.name)
        oxxolytics.createEvent("screen_view", bundle, "fb_mobile_content_view")
                .sendToProviders(firebase = true, onesignal = true)
    }

    /**
     * Guards run in order: the cart limit over similarProducts, the one-time low-stock alert,
     * isLowStockLimit, max_per_order and the low-stock amount check. With a max of 3 and the
     * picker at 3, the limit dialog appears and the value stays 3. Only the picker changes here.
     */
    private fun onPlusClicked(it: View) {
        if (BehaviorProductsList.getIfProductIsMaxAmount(product, similarProducts, applicationContext, supportFragmentManager)){
            return
        }
        showLowStockAlert(product, this)
        if(BehaviorProductsList.isLowStockLimit(product)) return
        if (quantity >= product.max_per_order) {
            showMaxPerOrderDialog(product.max_per_order)
            return
        }
        if(BehaviorProductsList.getIfIsLowStockAmount(quantity, product.stockAmount, product, this, supportFragmentManager)) return
        quantity++
        amountPicker.setValue(quantity, isApproximate)
        updateAddButtonText(quantity)
    }

    /**
     * Each run scales and fades imgAnimation over 1000 ms, resets it at the end, and reposts
     * itself 1500 ms later, so the pulse repeats until its callbacks are removed. Each run makes a
     * new handler, and only the latest one, kept in the field, holds the pending post.
     */
    private fun createAnimationRunnable() : Runnable {
        runnableAnimationvar = Runnable {
            imgAnimation.animate()
                .scaleX(1.05f)
                .scaleY(1.5f)
                .alpha(0f)
                .setDuration(1000)
                .withEndAction {
                    onAnimationEnd()
                }
            handlerAnimation = Handler(Looper.getMainLooper())
            handlerAnimation.postDelayed(runnableAnimationvar, 1500)
        }

        return runnableAnimationvar
    }

    /**
     * Restores full size and opacity so the next pulse starts from the same state.
     */
    private fun onAnimationEnd() {
        imgAnimation.scaleX = 1f
        imgAnimation.scaleY = 1f
        imgAnimation.alpha = 1f
    }

    /**
     * Mutates the given product. A first add from quantity 0 is tracked before anything else.
     * shouldAnimate compares the old and new amounts before the overwrite: 2 to 3 beeps and flags
     * the basket animation, while 3 to 1 just inserts. A target of 0 goes to updateProduct instead
     * of insertProduct.
     */
    private fun updateCart(product: Product, currentProductTotal: Int, fromSimilarProduct: Boolean) {
        if (product.quantity == 0) {
            trackAddToCart(product, fromSimilarProduct)
        }
        val shouldAnimate = product.quantity < currentProductTotal
        product.quantity = currentProductTotal
        // The cart tag follows the same choice as onCreate: "PANNINI" in ecommerce mode, otherwise
        // "SUPER" or "DELIVERY" from the active cart type.
        if(cameFromEcommerceBehavior) {
            product.car_selected = "PANNINI"
        } else {
            val typeDelivery = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
            if(typeDelivery=="SUPER") {
                product.car_selected = "SUPER"
            } else {
                product.car_selected = "DELIVERY"
            }
        }
        val productDb = ProductsViewModel.UpdatedProduct(product)
        if (product.quantity > 0) {
            if (shouldAnimate) {
                mustAnimateBasket = true
            }
            productsDbViewModel.insertProduct(productDb)
            if (shouldAnimate) {
                playBeepSound(this)
            }
        } else {
            productsDbViewModel.updateProduct(productDb)
        }
    }

    /**
     * Prices go out in hundredths, so 1990 is sent as 19.9. The event goes to all five provider
     * flags, followed by three screen paths that add type, then full product detail.
     * fromSimilarProduct marks items added from the similar-products cards.
     */
    private fun trackAddToCart(product: Product, fromSimilarProduct: Boolean) {
        val bundle = Bundle()
        bundle.putString(AnalyticsParams.paramSku, product.sku)
        bundle.putDouble(AnalyticsParams.paramPrice, product.price/100.0)
        bundle.putString(AnalyticsParams.paramCategory, categoryName)
        bundle.putBoolean(AnalyticsParams.paramIsBpo, product.loyaltyProgram?.isActive ?: false)
        bundle.putBoolean("recommended_products", fromSimilarProduct)
        bundle.putString("fb_content_id", product.sku)
        bundle.putDouble("_valueToSum", product.price/100.0)
        bundle.putString("fb_currency", "MXN")
        oxxolytics.setActivity(this)
        oxxolytics.createEvent(AnalyticsEvents.addToCart, bundle, "fb_mobile_add_to_cart", "add_to_cart", "add_to_cart_sku af")
            .sendToProviders(true, true, true, true, true)
        val pathFirebase: String = AnalyticsScreens.addToCart
        oxxolytics.setPath(pathFirebase).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
        oxxolytics.setPath(AnalyticsScreens.addToCart + "|type:" + (prefs.getString("TYPE_ANALITIC", null) ?: "")).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
        oxxolytics.setPath(AnalyticsScreens.addToCart + "|type:" + (prefs.getString("TYPE_ANALITIC", null) ?: "") + "|sku:" + product.sku + "|price:" + product.price/100.0 + "|is_bpo:" + (product.loyaltyProgram?.isActive ?: false) + "|_valueToSum:" + product.price/100.0 + "|fb_currency:MXN|" + AnalyticsParams.paramCategory + ":" + AnalyticsParams.categoryValue + "|fb_content_id:" + product.sku + "|recommended_products:" + fromSimilarProduct).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
    }

    /**
     * Zero resets the picker to 1 and leaves the button text alone. Any positive value shows the
     * "update" text with that value.
     */
    private fun updateQuantityButtons(quantity: Int) {
        this.hasCartItems = quantity > 0
        if (quantity == 0) {
            amountPicker.setValue(1, isApproximate)
        } else {
            btnAddProduct.text = getText(R.string.product_detail_actualizarbutton)
            amountPicker.setValue(quantity, isApproximate)
        }
    }

    /**
     * The product arrives with its new quantity already set. At 0, a removal event is logged
     * unless the change was an addition, and the row is updated. At 1 after an addition, the first
     * add is tracked. The write carries both indices so handleCartUpdate can refresh the row.
     * Unlike updateCart, this never tags the "PANNINI" cart.
     */
    private fun updateProductQuantity(product: Product, categoryIndex: Int, productIndex: Int, isAddition: Boolean) {
        val typeDelivery = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
        if(typeDelivery=="SUPER") {
            product.car_selected = "SUPER"
        } else {
            product.car_selected = "DELIVERY"
        }
        if (product.quantity == 0) {
            if (!isAddition) {
                val bundle = Bundle()
                bundle.putString(AnalyticsParams.paramSku, product.sku)
                bundle.putString("type", prefs.getString("TYPE_ANALITIC", null))
                oxxolytics.setActivity(this)
                oxxolytics.createEvent(AnalyticsEvents.removeFromCart, bundle, appsflyerEvent = "delivery -order creation - Remove SKU af")
                    .sendToProviders(appsflyer = true, facebook = true, hermes = true)
            }
            productsDbViewModel.updateProduct(ProductsViewModel.UpdatedProduct(product, categoryIndex, productIndex))
        } else {
            if (product.quantity == 1 && isAddition) {
                val bundle = Bundle()
                bundle.putString(AnalyticsParams.paramSku, product.sku)
                bundle.putDouble(AnalyticsParams.paramPrice, product.price/100.0)
                bundle.putBoolean(AnalyticsParams.paramIsBpo, product.loyaltyProgram?.isActive ?: false)
                bundle.putString("fb_content_id", product.sku)
                bundle.putDouble("_valueToSum", product.price/100.0)
                bundle.putString("fb_currency", "MXN")
                bundle.putString("type", prefs.getString("TYPE_ANALITIC", null))
                bundle.putBoolean("recommended_products", false)
                oxxolytics.setActivity(this)
                oxxolytics.createEvent(AnalyticsEvents.addToCart, bundle, "fb_mobile_add_to_cart", "add_to_cart", "add_to_cart_sku af")
                        .sendToProviders(true, true, true, true, true)
                oxxolytics.setPath(AnalyticsScreens.addToCart).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
                oxxolytics.setPath(AnalyticsScreens.addToCart + "|type:" + (prefs.getString("TYPE_ANALITIC", null) ?: "")).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
                oxxolytics.setPath(AnalyticsScreens.addToCart + "|type:" + (prefs.getString("TYPE_ANALITIC", null) ?: "") + "|sku:" + product.sku + "|price:" + product.price/100.0 + "|is_bpo:" + (product.loyaltyProgram?.isActive ?: false) + "|_valueToSum:" + product.price/100.0 + "|fb_currency:MXN|" + AnalyticsParams.paramCategory + ":" + AnalyticsParams.categoryValue + "|fb_content_id:" + product.sku).track(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
            }
            productsDbViewModel.insertProduct(ProductsViewModel.UpdatedProduct(product, categoryIndex, productIndex))
        }
    }

    private fun setProductDetailContent(content: Product) {
        val coverageId = prefs.getString("OXXO_COVERAGE_ID", "") ?: ""
        if(configCatManager.getFlagValue("similar_products")){
            productDetailViewModel.loadProductList(content.sku, coverageId, cartType)
        }

        if(content.variant.contains("aprox.")){
            amountPicker.setSize(19f)
            isApproximate = true
            llPresentationContent.visibility = View.GONE
            tvEquivalenceValue.text = content.variant
            clEquivalence.visibility = View.VISIBLE
        } else {
            amountPicker.setSize(23f)
            clEquivalence.visibility = View.GONE
            llPresentationContent.visibility = View.VISIBLE
        }
        setupImageCarousel()
        tvProductDescription.text = content.short_description
        // For "PANNINI" products the description view shows the bold name, and the short
        // description moves to its own view.
        if(content.car_selected == "PANNINI") {
            tvProductDescription.let {
                it.text = content.name
                it.setPadding(0,0,50,0)
                it.typeface = Typeface.DEFAULT_BOLD
            }
            tvDescriptionEcommerce.let {
                it.text = content.short_description
                it.visible()
            }
        }
        tvPresentationDescription.text = content.variant
        tvDiscountPrice.applyDecimalFormat(if (content.discount > 0) content.price else 0)

        tvNormalPrice.applyDecimalFormat(if(content.discount > 0) content.priceOffer else content.price)

        tvDiscountPrice.visibility = if (content.discount > 0) View.VISIBLE else View.GONE

        if(content.badgeTitle == ""){
            // invisible keeps the badge's layout space, so the layout does not shift between
            // products with and without a badge.
            txtBadgedTitleProduct.invisible()
        } else {
            txtBadgedTitleProduct.text = content.badgeTitle
        }
        txtLastPiecesWarningDetail.visibility = if (content.lowStock == true) View.VISIBLE else View.GONE
        // Reads the product field rather than content. Both callers pass that same object.
        updateQuantityButtons(product.quantity)

        tvMixAndMatchBadge.visibility =
            (configCatManager.getFlagValue("mix_match") && content.mixAndMatch)
                .takeIf { it  }
                ?.let { View.VISIBLE }
                ?: View.GONE
    }

    private fun addImageTabs() {
        // Adds one empty tab per image, and none when images is null.
        product.images?.forEach { tabDots.addTab(tabDots.newTab().setText("")) }
    }

    /**
     * Clicking an image opens the full-screen gallery for that image. Page changes move the dot.
     * The mediator's lambda runs for each tab as it is built and moves the pager each time, so the
     * final setCurrentItem(0) returns to the first image.
     */
    private fun setupImageCarousel() {
        addImageTabs()
        val galleryListener = object : GenericRecyclerViewAdapter.OnViewHolderClickListener<String>
        {
            override fun onClick(view: View, position: Int, data: String?) {
                startActivity(intentFor<MiOxxoImageGalleryActivity>("image" to data))
            }
        }

        val imagesCarouselAdapter = ProductImageAdapter(this, product.inStock, galleryListener)
        vpCarousel.adapter = imagesCarouselAdapter
        product.images?.let { images ->
            imagesCarouselAdapter.setNewContent(images)
        }
        val selectionListener: (Int) -> Unit = {
            tabDots.setScrollPosition(it, 0f, true)
        }
        vpCarousel.registerOnPageChangeCallback(CarouselPagerChangeCallback(selectionListener))
        TabLayoutMediator(tabDots, vpCarousel) { _, position -> vpCarousel.setCurrentItem(position) }
                .attach()
        vpCarousel.setCurrentItem(0)
    }

    /**
     * Fills the shared error layout's title, message and image, and runs the listener when its
     * retry button is pressed.
     */
    private fun showErrorView(visibility: Int, errorMessage: String, errorTitle: String, errorImage: Drawable?, listener: () -> Unit) {
        error_generic_delivery_view.visibility = visibility
        error_generic_delivery_view.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        error_generic_delivery_view.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        error_generic_delivery_view.findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
        error_generic_delivery_view.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener { listener() }
    }

    private fun showRestrictedAgeDialog() {
        showCustomDialog(getString(R.string.restrictedage_product_title),getString(R.string.restrictedage_product_text),getString(R.string.restrictedage_product_button), "", this, "")

    }

    /**
     * The not-found button closes this screen and opens the delivery location screen with its
     * close button shown and location selection requested.
     */
    private fun showProductNotFound(visibility: Int) {
        findViewById<View>(R.id.error_product_not_found).apply {
            this.visibility = visibility
            this.findViewById<TextView>(R.id.productNotFoundButton).setOnClickListener {
                finish()
                startActivity(
                    intentFor<DeliveryLocationActivity>(
                        "SHOW_CLOSE_BUTTON" to true,
                        "GO_TO_LOCATION" to true
                    )
                )
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog open even after the activity state is saved, for
     * example from a late LiveData callback. A dialog added that way can be lost if the activity
     * is restored.
     */
    private fun showCustomDialog(title: String, message: String, positiveButtonTitle: String, negativeButtonTitle: String, listener: CustomDialogFragment.CustomDialogListener, icon: String) {
        val dialog = CustomDialogFragment.newInstance(title, message, positiveButtonTitle, negativeButtonTitle, true, icon = icon)
        dialog.setListener(listener)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, "CUSTOM_DIALOG")
        ft.commitAllowingStateLoss()
    }

    /**
     * With cart items, zero shows "delete" and anything else shows "update". Without cart items,
     * zero is not allowed and is bumped back to 1.
     */
    private fun updateAddButtonText(quantity: Int) {
        if (this.hasCartItems) {
            if (quantity == 0) {
                btnAddProduct.text = getText(R.string.product_detail_eliminarbutton)
            } else {
                btnAddProduct.text = getText(R.string.product_detail_actualizarbutton)
            }
        } else {
            if (quantity == 0) {
                this.quantity = 1
                amountPicker.setValue(this.quantity, isApproximate)
            }
        }
    }

    /**
     * Opens the login sheet in guest mode. A successful login reaches onLoginStateChanged through
     * onActivityResult.
     */
    private fun showLoginDialog() {
        val bottomSheet = LoginDialogFragment.newInstance()
        bottomSheet.setGuestUser()
        val fragmentTransaction = this.supportFragmentManager.beginTransaction()
        fragmentTransaction.add(bottomSheet, "LOGIN_DIALOG")
        fragmentTransaction.commitAllowingStateLoss()
    }

}
