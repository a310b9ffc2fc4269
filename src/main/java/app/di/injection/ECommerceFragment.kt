/*
 * A fragment that shows one e-commerce campaign: a header with image, title and description, a
 * two-column product grid, a share button, and a bottom bar that leads to checkout. On view
 * creation it reads its push arguments and marks the active cart type in shared preferences. It
 * then starts three view model loads: the product list from ProductsViewModel, the card check from
 * PaymentMethodsViewModel, and the campaign response from an activity-scoped EcommerceViewModel.
 * The observers route results into the `products` field, the `availableCard` flag and the grid.
 * Campaign quantities are copied from whatever `products` holds at that moment, so the product
 * list should arrive before the campaign response.
 */
package app.di.injection

import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters2.ProductsAdapter
import app.analytics3.AnalyticsKeys
import app.analytics3.ExclusiveExperienceEvents
import app.analytics3.Oxxolytics
import app.ecommerce.EcommerceViewModel
import extensions.createIntent
import extensions.shareText
import extensions.shareUrlNFM
import com.bumptech.glide.Glide
import mixandmatch.MixAndMatchProvider
import ecommerce.nav.EcommerceNavigator
import app.carrier.PaymentMethodsViewModel
import app.resources.SharedPrefsHelper
import favorites.ProductsViewModel
import app.session.AppPreferences
import app.shoppinglist2.ShoppingListAnalytics
import app.shoppinglist3.AddToShoppingListDialog
import tracking.ScreenTrackable

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.eldevex.oxxo_core.delivery.products.model.LoyaltyProgram
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.ecommerce.model.EcommerceResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.getShareableLink
import com.lannenia.mioxxo.utils.getShortShareableLink
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_ecommerce_event.*

class ECommerceFragment : Fragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener {

    // Gates quantity changes, the card check and checkout on a bearer token; without one the login
    // dialog is shown instead.
    @Inject
    lateinit var session: AppPreferences

    // Read for the "mix_match" and "shopping_list" flags when the adapter is built, and again for
    // "mix_match" on every product-list update.
    @Inject
    lateinit var configCatManager: ConfigCatManager
    // One factory builds all three view models below.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var oxxolytics: Oxxolytics
    @Inject
    lateinit var navigator: EcommerceNavigator

    // Assigned in onViewCreated and used there only to write ACTIVE_CART_TYPE.
    lateinit var prefs: SharedPreferences
    lateinit var manager: GridLayoutManager
    // The grid has two columns.
    val spanCount = 2

    lateinit var productByCategoriesAdapter: ProductsAdapter
    // Holds the last list delivered by productsViewModel. It starts empty, so a campaign rendered
    // before the first delivery gets quantity 0 for every product. carboysListener also passes it
    // to the maximum-amount check.
    var products: List<Product> = listOf()
    // Only read in this file, so it stays 0 and `product` becomes the first campaign product.
    var positionEcommerceproduct = 0
    val categoryName = "e-commerce"
    // Assigned in renderUiModel only when the campaign list is non-empty. It must be set before
    // onShareClicked or either share listener runs.
    lateinit var product: Product


    // This view model is scoped to the fragment, so it is recreated with each new fragment
    // instance.
    private val productsViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java)
    }

    private val cartViewModel: PaymentMethodsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PaymentMethodsViewModel::class.java)
    }

    // Scoped to the activity, so other fragments of the same activity get this same instance and
    // its cached state.
    private val sharedViewModel: EcommerceViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(EcommerceViewModel::class.java)
    }

    // Built once on first use. It fills the share text template with the product name and the
    // short dynamic link.
    private val shareSuccessListener: OnSuccessListener<ShortDynamicLink> by lazy {
        OnSuccessListener<ShortDynamicLink> {
            val shareString = getString(R.string.shareproduct_link_text)
            val parsedLink = String.format(shareString, product.name, it.shortLink.toString())
            shareText(parsedLink)
        }
    }

    // When the short link fails, it falls back to the long shareable link built from the same
    // strings.
    private val shareFailureListener: OnFailureListener by lazy {
        OnFailureListener {
            val shareString = getString(R.string.shareproduct_link_text)
            val parsedLink =
                String.format(shareString, product.name,
                    product.getShareableLink(getString(R.string.share_url_text),
                        getString(R.string.share_description_text)).toString())
            shareText(parsedLink)
        }
    }

    // Stays true in this file and is passed on every setStoreType call.
    private var loadEnabled: Boolean = true
    // Set to true only when the card check reports "disabled". It is never reset here and is sent
    // to checkout as AVAILABLE_CARD.
    private var availableCard = false
    // Copied from each successful campaign response and sent to checkout as OXXO_PAY_AVAILABLE.
    private var oxxoPayAvailable = false
    // Together with skuProductDetail, it makes the first matching campaign load open that
    // product's detail screen once.
    private var comeFromPush = false
    private var skuProductDetail = ""
    // Triggers the activity-scoped campaign load; the result reaches renderUiModel through the
    // observer.
    fun refreshSharedViewModel() {
        sharedViewModel.load()
    }

    // The category position and shake flag passed in are ignored. The quantity update always uses
    // category index 0, and the bottom bar shakes on every logged-in change.
    override fun onProductQuantityUpdated(product: Product,
                                          categoryPosition: Int,
                                          productIndex: Int,
                                          performShakeAnimation: Boolean,
                                          isAddition: Boolean) {


        if (session.hasBearerToken()){
            updateProductQuantity(product, 0, productIndex, isAddition)
            eCommerceBottomNavigationDynamicContent.performShakeAnimation()
        }
        else{
            navigator.showLoginDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The `!!` requires the fragment to have arguments, as newInstance supplies; without them
        // this line throws.
        comeFromPush = arguments?.getBoolean("COME_ECOMMERCE_PUSH", false)!!
        skuProductDetail = arguments?.getString("SKU_PRODUCT_DETAIL", "")!!

        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        // Records that the active cart belongs to this e-commerce flow.
        SharedPrefsHelper.putPreference(prefs, "ACTIVE_CART_TYPE", "ECOMMERCE")
        productsViewModel.setStoreType(loadEnabled, "DELIVERY")
        refreshSharedViewModel()
        setupToolbar()
        // Observers are registered after the loads start. LiveData hands the latest value to an
        // observer when it becomes active, so an early result is still rendered.
        observeViewModels()
        productsViewModel.loadProducts()
        // The card check runs only for logged-in users, so availableCard stays false otherwise.
        if (session.hasBearerToken())
            cartViewModel.checkCardAvailable()

        // Sends the view event to the Facebook provider only.
        oxxolytics.setEvent(ExclusiveExperienceEvents.viewExclusiveExperiences)
            .sendToProviders(facebook = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_ecommerce_event, container, false)

    // On first display onResume runs right after onViewCreated, so products, the campaign and the
    // card check are each requested again. Later resumes refresh them after returning from detail
    // or checkout.
    override fun onResume() {
        super.onResume()
        productsViewModel.setStoreType(loadEnabled, "DELIVERY")
        productsViewModel.loadProducts()
        sharedViewModel.load()
        if (session.hasBearerToken())
            cartViewModel.checkCardAvailable()
    }

    // Besides the navigation icon, this wires the grid, the bottom bar and the initial share
    // handler.
    fun setupToolbar() {
        tcECommerceDynamicContent.navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
        tcECommerceDynamicContent.setNavigationOnClickListener { onBackClicked(it) }

        setupRecyclerView()
        setupBottomNavigation()

        // The initial handler shares `product`. Once a campaign loads, renderUiModel replaces it
        // with the campaign share link.
        fbShareecommercePorduct.setOnClickListener { onShareClicked(it) }

    }

    // The product click opens the detail screen with request code 18. Favorites and the login
    // callback are no-ops here. carboysListener aborts the click by throwing when the product is
    // at its maximum.
    fun setupRecyclerView() {
        productByCategoriesAdapter =
            ProductsAdapter(
                activity = requireActivity(),
                categoryPosition = -1,
                isLoggedIn = session.hasBearerToken(),
                drinkingAge = session.hasDrinkingAge(),
                productClickListener = { product, imageProduct, productIndex ->
                    startActivityForResult(createIntent(requireActivity(), ProductDetailActivity::class.java, arrayOf(
                        "GO_TO_PRODUCT_DETAIL" to product,
                        "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to "",
                        "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productIndex,
                        "PRODUCT_DETAIL_CAME_FROM_SECTION" to "",
                        "COME_FROM_ECOMMERCE_BEHAVIOR" to true)), 18)
                },
                numberPickerListener = this,
                addFavoriteListener = {},
                removeFavoriteListener = {},
                openLoginDialog = {},
                carboysListener = { product ->
                    // Stops the click handling when the product already reached its maximum amount
                    if (BehaviorProductsList.getIfProductIsMaxAmount(product, products, requireContext(), requireActivity().supportFragmentManager)) {
                        throw BreakOnClickListenerException()
                    }
                },
                isMixAndMatchEnabled = configCatManager.getFlagValue("mix_match"),
                isShoppingListEnabled = configCatManager.getFlagValue("shopping_list"),
                shoppingListProductClick = {
                    ShoppingListAnalytics.trackAddToList(oxxolytics)
                    AddToShoppingListDialog.newInstance(listOf(Pair(it.sku, it.quantity)))
                        .show(requireActivity().supportFragmentManager, "select shopping list")
                }
            )

        // The same divider drawable goes between rows and between columns. If getDrawable returns
        // null, the dividers keep their default drawable.
        val horizontalDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        val verticalDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.color.sub_categories_divider_grid)?.let {
            horizontalDecoration.setDrawable(it)
            verticalDecoration.setDrawable(it)
        }
        rveCommerceProductsDynamicContent.addItemDecoration(horizontalDecoration)
        rveCommerceProductsDynamicContent.addItemDecoration(verticalDecoration)

        // A vertical, non-reversed grid using spanCount columns.
        manager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        with(rveCommerceProductsDynamicContent) {
            layoutManager = manager
            adapter = productByCategoriesAdapter
        }


    }

    fun observeViewModels() {
        // All three observers are tied to the view's lifecycle.
        cartViewModel.observeCardAvailable().observe(viewLifecycleOwner, Observer {
            renderCartState(it)
        })

        productsViewModel.products.observe(viewLifecycleOwner, Observer {
            updateProducts(products = it)
        })

        sharedViewModel.getUiState().observe(viewLifecycleOwner, Observer {
            renderUiModel(it)
        })

    }

    // Each event is consumed once, so a re-delivered model, for example after a rotation, does not
    // redraw data or repeat navigation.
    private fun renderUiModel(model: UiModel<ApiError, EcommerceResponse>?) {
        model?.let {
            if (it.showProgress) eCommerceDynamicContentProgressBar.visible() else eCommerceDynamicContentProgressBar.gone()

            it.showSuccess?.takeUnless { event -> event.consumed }?.consume()?.let { data ->
                Glide.with(requireContext()).load(data.response.image).into(imECommerceParallaxContent)
                txtECommerceTitle.text = data.response.title
                txtECommerceDescription.text = data.response.description

                oxxoPayAvailable = data.response.oxxoPay

                // This local list shadows the `products` field. Each campaign product is rebuilt
                // with its quantity taken from the field entry with the same sku; the last match
                // wins and no match gives 0. For example, if the field holds sku A with quantity
                // 3, A is shown with 3.
                val products = arrayListOf<Product>()
                for ((productIndex, product) in data.response.products.withIndex())
                {
                    var productCarSelected = 0
                    this.products.forEachIndexed { index, it ->
                        if (this.products[index].sku == product.sku)
                        {
                            productCarSelected = this.products[index].quantity
                        }

                    }

                    // Positional arguments: besides the copied fields, it passes false twice, an
                    // inactive LoyaltyProgram and the fixed strings "PANNINI" and "BUY".
                    val newProductToUpdate = Product(
                        product.sku,
                        product.name,
                        product.id,
                        product.price_list,
                        product.short_description,
                        product.image,
                        product.images,
                        product.age_restriction,
                        product.restricted,
                        product.in_stock,
                        product.price_offer,
                        product.discount,
                        false,
                        productCarSelected,
                        product.max_per_order,
                        product.image_cart,
                        product.variant,
                        LoyaltyProgram(false),
                        product.badge_title,
                        product.name,
                        false,
                        "PANNINI",
                        "BUY",
                        product.stockAmount
                    )

                    products.add(newProductToUpdate)

                    // products[productIndex] is the item just added, because the local list grows
                    // in step with the index. Clearing comeFromPush keeps later reloads from
                    // reopening the detail.
                    if (comeFromPush){
                        if (product.sku == skuProductDetail){
                            startActivityForResult(createIntent(requireActivity(), ProductDetailActivity::class.java, arrayOf(
                                "GO_TO_PRODUCT_DETAIL" to products[productIndex],
                                "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to "",
                                "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productIndex,
                                "PRODUCT_DETAIL_CAME_FROM_SECTION" to "",
                                "COME_FROM_ECOMMERCE_BEHAVIOR" to true)), 18)
                            comeFromPush = false
                        }
                    }
                }

                // An empty campaign list leaves `product` unchanged.
                products.getOrNull(positionEcommerceproduct)?.let { this@ECommerceFragment.product = it }

                // Clearing first makes the adapter show exactly this response rather than
                // appending to the old one.
                productByCategoriesAdapter.clear()
                productByCategoriesAdapter.addProducts(products)

                txtMessageCard.visibility = View.VISIBLE
                fbShareecommercePorduct.visibility = View.VISIBLE


                // From now on the share button shares the campaign link instead of a product link.
                fbShareecommercePorduct.setOnClickListener { shareEcommerceLink(data, it) }
                tcECommerceDynamicContent.title = data.response.brandRoomName
            }

            // Server and client errors hide the content and show the error panel. Both retries
            // reload the campaign.
            it.showServerError?.takeUnless { event -> event.consumed }?.consume()?.run {
                ncECommerceDynamicContent.gone()
                val errorMessage: String = getString(R.string.location_searchaddress_error_text)
                val errorTitle: String = getString(R.string.location_searchaddress_error_title)
                val errorImage: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                showError(View.VISIBLE, errorMessage, errorTitle, errorImage) { sharedViewModel.load() }
            }

            it.showClientError?.takeUnless { event -> event.consumed }?.consume()?.run {
                ncECommerceDynamicContent.gone()
                val errorMessage: String = getString(R.string.location_searchaddress_errorconection_text)
                val errorTitle: String = getString(R.string.location_searchaddress_errorconection_title)
                val errorImage: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
                showError(View.VISIBLE, errorMessage, errorTitle, errorImage) { sharedViewModel.load() }
            }

        }

    }

    // The same campaign link is passed as both the URL and the message; the view argument is
    // unused.
    private fun shareEcommerceLink(it: EcommerceResponse, view: View) {
        shareUrlNFM(it.response.shareLink, message = it.response.shareLink)

    }

    // A null list is ignored. The field keeps the ungrouped list, so the quantity merge in
    // renderUiModel and the maximum check see individual products.
    private fun updateProducts(products: List<Product>?) {
        products?.let {
            this.products = it
            var productsWithMixAndMatch: List<Product> = it
            // With "mix_match" on, the bottom bar gets the products without the mix-and-match flag
            // plus the groups that MixAndMatchProvider builds from the full list.
            if (configCatManager.getFlagValue("mix_match")) {
                val nonMixAndMatchProducts = products.filterNot { product -> product.mixAndMatch }
                productsWithMixAndMatch = nonMixAndMatchProducts + MixAndMatchProvider.groupProducts(it)
            }
            eCommerceBottomNavigationDynamicContent.updateNavigationBottom(productsWithMixAndMatch)
        }
    }

    // A product whose quantity is already 0 goes through updateProduct; any other quantity goes
    // through insertProduct.
    fun updateProductQuantity(product: Product, categoryIndex: Int, productIndex: Int, isAddition: Boolean) {
        product.car_selected = "PANNINI"

        if (product.quantity == 0) {
            val product = ProductsViewModel.UpdatedProduct(product, categoryIndex, productIndex)
            productsViewModel.updateProduct(product)
        } else {

            // Analytics fire only when an addition leaves the quantity at 1. The price is divided
            // by 100, so 2550 is sent as 25.5, and a missing loyalty program counts as inactive.
            if (product.quantity == 1 && isAddition) {
                val loyaltyProgram = Bundle()
                loyaltyProgram.putString(AnalyticsKeys.monetateProductId(), product.sku)
                loyaltyProgram.putDouble(AnalyticsKeys.productPrice(), product.price.toDouble() / 100)
                loyaltyProgram.putBoolean(AnalyticsKeys.isEarnSpinDiamondsEvent(), product.loyaltyProgram?.isActive ?: false)

                oxxolytics.setEventWithParams(ExclusiveExperienceEvents.exclusiveAddToCart, loyaltyProgram)
                    .sendToProviders(facebook = true, appsFlyer = true)
            }
            productsViewModel.insertProduct(
                ProductsViewModel.UpdatedProduct(product, categoryIndex, productIndex)
            )
        }
    }

    // A null model is ignored. Each branch consumes its event once, and both error retries rerun
    // the card check.
    private fun renderCartState(it: PaymentMethodsViewModel.PaymentMethodsScreenUiModelCardAvailableEcommerce?) = it?.run {

        showSuccess?.takeUnless { event -> event.consumed }?.consume()?.let { data ->
            if (data.response.available == "disabled") {
                availableCard = true
            }
        }

        showServerError?.takeUnless { event -> event.consumed }?.consume()?.run {
            ncECommerceDynamicContent.gone()
            val errorMessage: String = getString(R.string.location_searchaddress_error_text)
            val errorTitle: String = getString(R.string.location_searchaddress_error_title)
            val errorImage: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
            showError(View.VISIBLE, errorMessage, errorTitle, errorImage) { cartViewModel.checkCardAvailable() }
        }

        showClientError?.takeUnless { event -> event.consumed }?.consume()?.run {
            ncECommerceDynamicContent.gone()
            val errorMessage: String = getString(R.string.location_searchaddress_errorconection_text)
            val errorTitle: String = getString(R.string.location_searchaddress_errorconection_title)
            val errorImage: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
            showError(View.VISIBLE, errorMessage, errorTitle, errorImage) { cartViewModel.checkCardAvailable() }
        }

    }

    // Fills the included error view with the given texts and image. Each call replaces the retry
    // handler, so the last error shown decides what retry reloads.
    fun showError(visibility: Int,
                  errorMessage: String,
                  errorTitle: String,
                  errorImage: Drawable?,
                  listener: () -> Unit) {

        eCommerceDynamicContentErrors.visibility = visibility
        ecommerce_error_generic_products_by_coupon_view.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        ecommerce_error_generic_products_by_coupon_view.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        ecommerce_error_generic_products_by_coupon_view.findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
        ecommerce_error_generic_products_by_coupon_view.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener { view ->
            onRetryClicked(listener, view)
        }
    }

    // Runs the reload first, then hides the error panel and shows the content again; the view
    // argument is unused.
    private fun onRetryClicked(
        listener: () -> Unit,
        view: View,
    ) {
        listener.invoke()
        showContent()
    }

    fun showContent() {
        eCommerceDynamicContentErrors.gone()
        ncECommerceDynamicContent.visible()
    }

    // Logged-in users open checkout with request code 19, passing the two flags as they stand at
    // the moment of the click.
    fun setupBottomNavigation() {
        eCommerceBottomNavigationDynamicContent.setOnBottomNavigationClickListener {
            if(session.hasBearerToken()){
                startActivityForResult(createIntent(requireActivity(), CheckoutFlowActivity::class.java, arrayOf(
                    "COME_FROM_ECOMMERCE_BEHAVIOR" to true,
                    "OXXO_PAY_AVAILABLE" to oxxoPayAvailable,
                    "AVAILABLE_CARD" to availableCard
                )), 19)
                activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
            }
            else{
                navigator.showLoginDialog()
            }
        }
    }

    // Back navigation is delegated to the host activity; nothing happens if the fragment is
    // detached.
    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    // Requests a short dynamic link for `product`; the result goes to shareSuccessListener or
    // shareFailureListener.
    private fun onShareClicked(view: View) {
        product.getShortShareableLink(getString(R.string.share_url_text),
            getString(R.string.share_description_text),
            shareSuccessListener,
            shareFailureListener)
    }

    companion object {
        /**
         * Both values are read back in onViewCreated; skuProductDetail matters only when
         * comeEcommercePush is true.
         */
        fun newInstance(comeEcommercePush: Boolean, skuProductDetail: String): ECommerceFragment {
            val fragment = ECommerceFragment()
            val bundle = Bundle()
            bundle.putBoolean("COME_ECOMMERCE_PUSH", comeEcommercePush)
            bundle.putString("SKU_PRODUCT_DETAIL", skuProductDetail)
            fragment.arguments = bundle
            return fragment
        }
    }
}
