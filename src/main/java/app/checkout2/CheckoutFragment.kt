/*
 * Shows the cart screen: regular products and mix-and-match products in two lists, their totals, a
 * minimum-order progress bar and the button that starts checkout. onActivityCreated reads the
 * launch flags and the stored cart type, then builds the adapters (which also starts the address,
 * product and coupon loads), wires the views and finally observes the view models. Results come
 * back only through LiveData observers, which share the products, mixAndMatchProducts,
 * selectedAddress, coverageAreaId, minimumAmount and suggestedProductsForRequestBody fields.
 * onProductsLoaded must run before onCartUiChanged or onContinueClick, because it is the first
 * writer of suggestedProductsForRequestBody. The continue button either opens a location screen
 * for result or fetches suggested products, and the reply decides which navigator screen opens
 * next.
 */
package app.checkout2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.coupons.model.CouponAvailable
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.delivery.checkout.model.AttributesItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.checkout.model.ItemsOrderScheduled
import com.eldevex.oxxo_core.delivery.checkout.model.MinimunAmountOrderScheduled
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModel
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockModelResponse
import com.eldevex.oxxo_core.delivery.product_detail.ProductsStockSku
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductForBodyRequest
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsRequestBody
import com.eldevex.oxxo_core.delivery.products.model.SuggestedProductsResponse
import com.eldevex.oxxo_core.gifting.model.AttributesGiftProduct
import com.eldevex.oxxo_core.gifting.model.GiftProductModel
import com.eldevex.oxxo_core.gifting.model.GiftProductResponse
import com.eldevex.oxxo_core.gifting.model.LineItemsGiftProduct
import com.eldevex.oxxo_core.gifting.model.Product as GiftProduct
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.coupons.ProductsByCouponActivity
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.ProgressBarDelivery
import com.lannenia.mioxxo.utils.PelletixHelper
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.visible
import app.shoppinglist3.AddToShoppingListDialog
import app.coupons.CouponsViewModel
import app.checkout3.CounterViewModel
import app.checkout3.SuggestedProductsViewModel
import app.checkout.navigation.CheckoutNavigator
import app.gifting.ui.GiftProductViewModel
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.dao.AddressDao
import app.ui.binding.MyCartBinding
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.CheckoutEvents
import app.analytics3.EventTracker
import app.analytics3.ExclusiveExperienceEvents
import favorites.ProductDetailViewModel2
import favorites.ProductsViewModel
import adapters2.CartProductAdapter
import mixandmatch.MixAndMatchHelper
import errors.ApiError
import intents.IntentFactory
import tracking.ScreenTrackable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Acts as the quantity picker listener for cartListAdapter rows: setupAdapters passes this
 * fragment as that adapter's second argument, while mixAndMatchAdapter gets mixAndMatchListener in
 * the same slot.
 */
class CheckoutFragment : Fragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener {

    /**
     * The host activity must implement this, or onAttach throws. onCartChanged is called after a
     * removal and after any quantity update that leaves the quantity above zero.
     */
    interface CheckoutListener {
        fun onCartChanged()
    }

    companion object {
        /**
         * Each flag is stored under the same key that onActivityCreated reads back, so the keys in
         * both places must stay identical.
         */
        fun newInstance(comeFromEcommerceBehavior: Boolean, oxxoPayAvailable: Boolean, availableCard: Boolean): CheckoutFragment {
            return CheckoutFragment().apply {
                val arguments = Bundle().apply {
                    putBoolean("COME_FROM_ECOMMERCE_BEHAVIOR", comeFromEcommerceBehavior)
                    putBoolean("OXXO_PAY_AVAILABLE", oxxoPayAvailable)
                    putBoolean("AVAILABLE_CARD", availableCard)
                }
                this.arguments = arguments
            }
        }
    }

    /**
     * Stays true until the first successful scheduled-order result has been consumed. Only that
     * first result sets minimumAmount and the progress bar's maximum.
     */
    private var firstLoad = true
    /**
     * Set in onAttach and cleared in onDetach. Every call uses ?. so a detached fragment skips the
     * notification.
     */
    internal var listener: CheckoutListener? = null
    /**
     * Non-null only between onCreateView and onDestroyView. getBinding throws outside that window.
     */
    private var binding: MyCartBinding? = null
    /**
     * Assigned in onActivityCreated after loadSelectedAddress has been launched. The coroutine is
     * dispatched to Main and does not run inline, so its later reads of prefs find it set.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Copies of the three newInstance arguments. They decide between the location-screen flow and
     * the suggested-products flow, and which total and progress views are shown.
     */
    private var comeFromEcommerce = false
    private var oxxoPayAvailable = false
    private var availableCard = false
    @Inject lateinit var navigator: CheckoutNavigator
    internal lateinit var cartListAdapter: CartProductAdapter
    internal lateinit var mixAndMatchAdapter: CartProductAdapter
    /**
     * Quantity callback for mixAndMatchAdapter rows. Its body is empty, so picker changes in those
     * rows reach neither cartViewModel nor refreshTotals through this fragment.
     */
    private val mixAndMatchListener = object : HorizontalNumberPicker.HorizontalNumberPickerListener {
        override fun onProductQuantityUpdated(
            product: Product,
            categoryPosition: Int,
            productIndex: Int,
            performShakeAnimation: Boolean,
            isAddition: Boolean
        ) {
        }
    }
    /**
     * Row click action handed to mixAndMatchAdapter. It does nothing.
     */
    private val mixAndMatchClickAction: (Product) -> Unit = { }
    /**
     * Cart rows that are not mix-and-match, or every loaded row when the mix_match flag is off.
     * Replaced on each onProductsLoaded. Gift rows added by handleGiftUi are never stored here.
     */
    private var products: List<Product> = emptyList()
    /**
     * Filled by MixAndMatchHelper.filter only when the mix_match flag is on, otherwise empty.
     * Included in the stock request and the totals checks, but not in the sold-out scan.
     */
    private var mixAndMatchProducts: List<Product> = emptyList()
    /**
     * The minimum order in whole units: refreshTotals compares it with the cent total divided by
     * 100. It stays 0 until the first scheduled-order success, so before that refreshTotals never
     * disables the button.
     */
    private var minimumAmount = 0
    @Inject lateinit var oxxolytics: EventTracker
    /**
     * Assigned only in onProductsLoaded. onCartUiChanged and onContinueClick read it, and they
     * throw UninitializedPropertyAccessException if they run before the first product emission.
     */
    private lateinit var suggestedProductsForRequestBody: ArrayList<SuggestedProductForBodyRequest>
    // first stored address, used for gift products
    private var selectedAddress: Address? = null
    // address used to resolve the coverage area
    internal var address: Address? = null
    lateinit var viewModelIncentiveCoupon: CouponsViewModel
    /**
     * Empty until loadAddressCoverage finds a stored address. While it is empty, onProductsLoaded
     * skips the stock request and the suggested-products request sends an empty id.
     */
    private var coverageAreaId: String = ""
    @Inject lateinit var addressDao: AddressDao
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * All the lazy view models here are scoped to this fragment, so they survive configuration
     * changes together with it.
     */
    internal val cartViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java)
    }
    private val suggestedViewModel: SuggestedProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SuggestedProductsViewModel::class.java)
    }
    private val spinViewModel: GiftProductViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(GiftProductViewModel::class.java)
    }
    private val deliveryViewModel: ProductDetailViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductDetailViewModel2::class.java)
    }
    /**
     * Mapped from ACTIVE_CART_TYPE in onActivityCreated. Only the value DELIVERY lets
     * onScheduledUiChanged show txtFeeService.
     */
    private var purchaseType: String = "DELIVERY"
    @Inject lateinit var configCatManager: ConfigCatManager
    /**
     * Scoped to the activity rather than the fragment, so secondaryCount, which refreshTotals
     * writes, is the instance the activity and its other fragments share.
     */
    private val activityViewModel: CounterViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(CounterViewModel::class.java)
    }

    /**
     * The order matters: the view models and the flags must be ready before setupAdapters starts
     * the loads, the adapters must exist before setupView attaches them, and observers are
     * registered last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadSelectedAddress()

        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        comeFromEcommerce = arguments?.getBoolean("COME_FROM_ECOMMERCE_BEHAVIOR", false) ?: false
        oxxoPayAvailable = arguments?.getBoolean("OXXO_PAY_AVAILABLE", false) ?: false
        availableCard = arguments?.getBoolean("AVAILABLE_CARD", false) ?: false

        // Maps the stored cart type: SUPER stays SUPER, ECOMMERCE becomes PANNINI, and anything
        // else, including a missing value, becomes DELIVERY.
        val storeType = when (prefs.getString("ACTIVE_CART_TYPE", null) ?: "") {
            "SUPER" -> "SUPER"
            "ECOMMERCE" -> "PANNINI"
            else -> "DELIVERY"
        }
        purchaseType = storeType

        // Must run before setupAdapters, because setupAdapters calls cartViewModel.loadProducts,
        // which presumably depends on the store type set here.
        cartViewModel.setStoreType(comeFromEcommerce, storeType)
        // Must be assigned before setupAdapters, because loadCoverageId, which setupAdapters
        // calls, uses it.
        viewModelIncentiveCoupon = ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)
        setupAdapters()
        setupView()
        observeViewModels()

        // The checkout flow starts from bottomContinueToCheckout. This listener replaces the
        // onDeleteListClick one that setupView set on the same button.
        requireView().findViewById<TextView>(ViewIds.bottomContinueToCheckout)
            .setOnClickListener(::onContinueClick)
    }

    /**
     * Request code 33 matches the startActivityForResult call in onContinueClick. A cancelled
     * result or missing data leaves the screen as it is, and the returned address is passed on to
     * the payment method screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 33 && resultCode == Activity.RESULT_OK && data != null) {
            val address = data.getParcelableExtra<Address>("ecommerce")
            navigator.showSelectPaymentMethod(
                comeFromEcommerce,
                oxxoPayAvailable,
                availableCard,
                address
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Fails fast with IllegalArgumentException when the host does not implement CheckoutListener.
     * The exception message names onAttach rather than the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CheckoutListener
            ?: throw IllegalArgumentException("$context must implement onAttach")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the root does not get layout parameters from a
        // parent.
        binding = MyCartBinding.inflate(inflater)
        return getBinding().root
    }

    /**
     * Clears the binding so that the destroyed view hierarchy is not kept reachable while the
     * fragment instance itself lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * A quantity of 0 removes the row and logs a removal event. Any positive quantity, for example
     * 3, notifies the listener and saves the product with its category position and index. A
     * negative quantity matches neither branch, so nothing happens.
     */
    override fun onProductQuantityUpdated(
        product: Product,
        categoryPosition: Int,
        productIndex: Int,
        performShakeAnimation: Boolean,
        isAddition: Boolean
    ) {
        when {
            product.quantity == 0 -> {
                removeProduct(product, productIndex)
                val params = Bundle().apply {
                    putString(AnalyticsKeys.skuKey, product.sku)
                    // The analytics type comes from the TYPE_ANALITIC preference and is null when
                    // that preference is missing.
                    putString("type", prefs.getString("TYPE_ANALITIC", null))
                }
                // The context is set before each event chain that is sent to several providers.
                oxxolytics.setContext(requireContext())
                oxxolytics
                    .setEventDetails(
                        CheckoutEvents.removeSku,
                        params,
                        appsFlyerEvent = "delivery -checkout - remove SKU af"
                    )
                    .sendToProviders(
                        sendToFirebase = true,
                        facebook = true,
                        appsFlyer = true
                    )
            }
            product.quantity > 0 -> {
                listener?.onCartChanged()
                val updatedProduct =
                    ProductsViewModel.UpdatedProduct(product, categoryPosition, productIndex)
                cartViewModel.insertProduct(updatedProduct)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on the first display.
        val screenName = Bundle().apply { putString("screen_name", "deliveryCheckout") }
        screenName.putString("screen_class", CheckoutFragment::class.java.name)
        oxxolytics.setEventDetails("screen_view", screenName)
            .sendFirebaseUserId()
    }

    private fun onPelleTixClick(ignoredView: View) {
        // Checks the stored cart type again on each click instead of using purchaseType.
        val isSuperCheckout =
            (prefs.getString("ACTIVE_CART_TYPE", null) ?: "") == "SUPER"
        PelletixHelper.openPelleTixLink(requireActivity(), isSuperCheckout)
    }

    /**
     * Opens ProductsByCouponActivity with a fixed BANNER_ID extra. onBannerClick opens the same
     * screen with the same extra.
     */
    private fun onProductsByCouponClick(view: View) {
        startActivity(
            IntentFactory.createIntent(
                requireActivity(),
                ProductsByCouponActivity::class.java,
                arrayOf<Pair<String, Any?>>("BANNER_ID" to "656fb785d99b6752ddad65fc")
            )
        )
    }

    private fun onBannerClick(view: View) {
        startActivity(
            IntentFactory.createIntent(
                requireActivity(),
                ProductsByCouponActivity::class.java,
                arrayOf<Pair<String, Any?>>("BANNER_ID" to "656fb785d99b6752ddad65fc")
            )
        )
    }

    /**
     * The coverage id comes from preferences and falls back to an empty string. It is read once
     * for the body parameters and a second time for the first argument. The response arrives in
     * onCouponUiChanged.
     */
    fun loadCoverageId() {
        val coverageId = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
        val params = IncentiveCouponBodyParam(coverageId, "delivery", false, true)
        viewModelIncentiveCoupon.launchLoadIncentiveCoupons(
            prefs.getString("OXXO_COVERAGE_ID", null) ?: "", false, params
        )
    }

    /**
     * Converts a gift entry into a cart Product with quantity 1 and the FREE marker. Every field
     * read with !! must be non-null; lowStock is passed as it is. Only handleGiftUi calls this.
     */
    fun mapGiftProduct(product: GiftProduct): Product {
        return Product(
            product.sku!!,
            product.name!!,
            product.id!!,
            product.price!!,
            product.shortDescription!!,
            product.image!!,
            emptyList(),
            false,
            false,
            false,
            product.priceOffer!!,
            product.discount!!,
            false,
            1,
            product.maxPerOrder!!,
            product.image!!,
            "",
            null,
            product.badgeTitle!!,
            product.nameHtml!!,
            product.lowStock,
            "",
            "FREE",
            product.stockAmount!!
        )
    }

    /**
     * Reads the first stored address on the IO dispatcher, then continues on Main. With no
     * address, coverageAreaId stays empty and no stock request is made here. If the products have
     * not been loaded yet, the stock request carries no SKUs, and onProductsLoaded sends it again.
     */
    private fun loadAddressCoverage(): Job = GlobalScope.launch(Dispatchers.Main) {
        async(Dispatchers.IO) {
            address = addressDao.getAllAddresses().firstOrNull()
        }.await()

        address?.let {
            // SUPER carts use the address's super coverage area and every other cart type uses its
            // regular one.
            coverageAreaId = if ((prefs.getString("ACTIVE_CART_TYPE", null) ?: "") == "SUPER") it.coverageAreaIdSuper
            else
                it.coverageAreaId
            requestProductsStock()
        }
    }

    /**
     * Besides building both adapters, this starts the address coverage read, the product load and,
     * for non-ecommerce launches, the incentive coupon request. Their results arrive through the
     * observers registered later in onActivityCreated.
     */
    private fun setupAdapters() {
        cartListAdapter = CartProductAdapter(
            requireActivity(),
            this,
            carboysListener = { product ->
                if (BehaviorProductsList.getIfProductIsMaxAmount(
                        product,
                        products,
                        requireContext(),
                        requireActivity().supportFragmentManager
                    )
                ) {
                    // The exception propagates out of this lambda into the adapter code that
                    // invoked it, so the rest of that handler does not run once the product is at
                    // its maximum amount.
                    throw BreakOnClickListenerException()
                }
            },
            isMixAndMatchEnabled = isMixAndMatchEnabled()
        )
        mixAndMatchAdapter = CartProductAdapter(
            requireActivity(),
            mixAndMatchListener,
            false,
            mixAndMatchClickAction,
            isMixAndMatchEnabled()
        )
        loadAddressCoverage()
        cartViewModel.loadProducts()
        if (!comeFromEcommerce) {
            loadCoverageId()
        }
    }

    /**
     * Wires the views once per view creation. The adapters must already exist, because the
     * recyclers are given them here.
     */
    private fun setupView() {
        with(getBinding()) {
            // Top Banner
            wPelleTixBanner.root.let {
                // Banner visibility follows the pelletix_free_shipping_banner flag as read at
                // setup; a later flag change does not update it.
                it.visibility = if (configCatManager.getFlagValue("pelletix_free_shipping_banner")) VISIBLE else GONE
                it.setOnClickListener(::onPelleTixClick)
            }
            wPelleTixBanner.tvBannerMessage.text = Html.fromHtml(getString(R.string.checkout_pelletix_banner))

            // The mix-and-match group and its empty-state layout are shown only while the
            // mix_match flag is on.
            gMM.visibility = if (isMixAndMatchEnabled()) View.VISIBLE else View.GONE

            // Products recycler
            rvProductsList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            rvProductsList.adapter = cartListAdapter
            // Mix and match recycler
            rvMixAndMatch.layoutManager = LinearLayoutManager(requireContext())
            rvMixAndMatch.adapter = mixAndMatchAdapter
            couponBanner.setOnClickListener(::onProductsByCouponClick)
            couponBannerButton.setOnClickListener(::onBannerClick)
            llEmptyMM.visibility = if (isMixAndMatchEnabled()) View.VISIBLE else View.GONE

            // Swipe a cart product to remove it
            ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ) = false

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The adapter position indexes cartListAdapter.products, so after handleGiftUi
                    // has shown gift rows, a swipe can target a gift row as well.
                    val position = viewHolder.adapterPosition
                    removeProduct(cartListAdapter.products[position], position)
                }
            }).attachToRecyclerView(rvProductsList)

            textClearAllProducts.setOnClickListener(::onDeleteModalClick)

            // The close icon finishes the whole activity through onBackClick rather than popping
            // this fragment.
            with(myCartToolbar) {
                navigationIcon = ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_close_icon
                )
                title = getString(R.string.mipedido_list_header)
                setNavigationOnClickListener(::onBackClick)
            }
            bottomContinueToCheckout.setOnClickListener(::onDeleteListClick)
        }

        //ShoppingList
        getBinding().tvAddToShoppingList.visibility =
            if (configCatManager.getFlagValue("shopping_list")) VISIBLE else GONE
        getBinding().tvAddToShoppingList.setOnClickListener(::onAddToShoppingListClick)
    }

    /**
     * Pushes a copy of products, which excludes gift rows, so any gifts shown by handleGiftUi
     * disappear from the list.
     */
    fun refreshCartAdapter() {
        cartListAdapter.updateProducts(ArrayList(products))
        refreshTotals()
    }

    /**
     * With both lists empty it clears the adapter and shows the cleared total without a currency
     * suffix. Otherwise it sums both adapters in cents. For example, 12000 + 3000 = 15000, which
     * is 150 after integer division, and a minimumAmount of 200 disables continue. This method
     * only ever disables the button; enabling happens in showEmptyCartState and
     * onScheduledUiChanged.
     */
    fun refreshTotals() {
        if (products.isEmpty() && mixAndMatchProducts.isEmpty()) {
            cartListAdapter.clear()
            val totalPrice = cartListAdapter.totalPriceWithDiscount
            activityViewModel.secondaryCount.value = totalPrice
            requireView().findViewById<TextView>(ViewIds.textTotalPriceCount).applyDecimalFormat(totalPrice)
        } else {
            val totalPrice = cartListAdapter.totalPriceWithDiscount + mixAndMatchAdapter.totalPriceWithDiscount
            val originalTotalPrice = cartListAdapter.totalPrice + mixAndMatchAdapter.totalPrice
            activityViewModel.secondaryCount.value = totalPrice
            requireView().findViewById<TextView>(ViewIds.textTotalPriceCount).apply {
                applyDecimalFormat(totalPrice)
                // The suffix is appended after applyDecimalFormat has set the formatted value.
                text = "${text} MXN"
            }
            //Check the minimum amount to continue
            if (totalPrice / 100 < minimumAmount) {
                view?.findViewById<TextView>(ViewIds.bottomContinueToCheckout)?.isEnabled =
                    false
            }
            // When discounts lower the total, the undiscounted sum is shown with strike-through
            // beside it. Otherwise both views become invisible but keep their space.
            if (totalPrice < originalTotalPrice) {
                requireView().findViewById<TextView>(ViewIds.txtOriginalPriceTotal).apply {
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    applyDecimalFormat(originalTotalPrice)
                }
                requireView().findViewById<TextView>(ViewIds.txtOriginalPriceTotalLabel).visible()
                requireView().findViewById<TextView>(ViewIds.txtOriginalPriceTotal).visible()
            } else {
                requireView().findViewById<TextView>(ViewIds.txtOriginalPriceTotalLabel).invisible()
                requireView().findViewById<TextView>(ViewIds.txtOriginalPriceTotal).invisible()
            }
        }
    }

    /**
     * For ecommerce launches an empty cart keeps the total section and hides the progress bar;
     * other launches do the reverse. Leaving the empty state enables continue only for ecommerce
     * launches, while others wait for the scheduled-order result.
     */
    fun showEmptyCartState(emptyState: Boolean) {
        if (emptyState) {
            view?.findViewById<NestedScrollView>(ViewIds.llRecyclerProducts)?.visibility = GONE
            view?.findViewById<ConstraintLayout>(ViewIds.llemptyCart)?.visibility = VISIBLE
            view?.findViewById<TextView>(ViewIds.bottomContinueToCheckout)?.isEnabled = false
            if (comeFromEcommerce) {
                requireView().findViewById<ConstraintLayout>(ViewIds.clTotalSection).visibility = VISIBLE
                requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).visibility = GONE
            } else {
                requireView().findViewById<ConstraintLayout>(ViewIds.clTotalSection).visibility = GONE
                requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).visibility = VISIBLE
            }
        } else {
            view?.findViewById<NestedScrollView>(ViewIds.llRecyclerProducts)?.visibility = VISIBLE
            view?.findViewById<ConstraintLayout>(ViewIds.llemptyCart)?.visibility = GONE
            if (comeFromEcommerce) {
                view?.findViewById<TextView>(ViewIds.bottomContinueToCheckout)?.isEnabled = true
            }
        }
    }

    /**
     * Hides the content, totals and sticky button that onScheduledUiChanged shows again on
     * success. Retry hides the error view and validates the current products again.
     */
    fun showErrorState(errorImage: Drawable?, errorTitle: String, errorMessage: String) {
        requireView().findViewById<FrameLayout>(ViewIds.flContent).gone()
        requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).gone()
        requireView().findViewById<FrameLayout>(ViewIds.flStickyButton).gone()
        requireView().findViewById<TextView>(ViewIds.txtOriginalPriceTotal).gone()
        requireView().findViewById<TextView>(ViewIds.txtOriginalPriceTotalLabel).gone()
        requireView().findViewById<TextView>(ViewIds.textTotalPriceCount).gone()
        requireView().findViewById<TextView>(ViewIds.textLabelTotal).gone()
        requireView().findViewById<ConstraintLayout>(ViewIds.clTotal).gone()

        configureErrorView(VISIBLE, errorMessage, errorTitle, errorImage) {
            requireView().findViewById<View>(ViewIds.error_generic_mycart_view).gone()
            updateScheduledItems(products as ArrayList<Product>)
        }
    }

    /**
     * Each call replaces the retry click listener, so only the latest retry action runs.
     */
    fun configureErrorView(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?,
        listener: () -> Unit
    ) {
        requireView().findViewById<View>(ViewIds.error_generic_mycart_view).let {
            it.visibility = visibility
            it.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
            it.findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
            it.findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(errorImage)
            it.findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
                listener.invoke()
            }
        }
    }

    /**
     * While disabled, the button shows no text and the progress indicator takes its place until
     * the request reply re-enables it.
     */
    fun setContinueButtonState(enabled: Boolean) {
        getBinding().bottomContinueToCheckout.isEnabled = enabled
        getBinding().bottomContinueToCheckout.text = if (enabled) getString(R.string.Popular_servicetime_button) else ""
        getBinding().progressBarContinueToCheckout.visibility = if (enabled) GONE else VISIBLE
    }

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    fun getBinding(): MyCartBinding {
        return binding!!
    }

    /**
     * Sends the SKUs of both lists with the current coverage area. The reply is handled in
     * onProductsStockUiChanged.
     */
    fun requestProductsStock() {
        deliveryViewModel.fetchProductsStock(
            ProductsStockModel(
                coverageAreaId, products.map {
                    ProductsStockSku(it.sku)
                } +
                        mixAndMatchProducts.map {
                            ProductsStockSku(it.sku)
                        }
            )
        )
    }

    /**
     * Each event is consumed at most once. A non-empty gift list shows products followed by the
     * mapped gifts in the adapter without changing the products field. An empty gift list, a
     * server error or a client error falls back to the plain product list.
     */
    fun handleGiftUi(giftUI: UiModel<ApiError, GiftProductResponse?>) {
        giftUI.showSuccess?.consume()?.let { response ->
            if (response.data?.product?.isNotEmpty() == true) {
                val mapp: List<Product> = products + (response.data?.product?.map {
                    mapGiftProduct(it)
                } ?: emptyList())
                cartListAdapter.updateProducts(ArrayList(mapp))
                refreshTotals()
            } else {
                refreshCartAdapter()
            }
        }
        if (giftUI.showServerError?.consume() != null) {
            refreshCartAdapter()
        }
        if (giftUI.showClientError?.consume() != null) {
            refreshCartAdapter()
        }
    }

    /**
     * Requires selectedAddress to be non-null, which is why both callers check it first. Each line
     * sends a SKU and its quantity together with the address id and the stored cart type.
     */
    fun requestGiftProducts(productList: ArrayList<Product>) {
        val products: List<LineItemsGiftProduct> = productList.map {
            LineItemsGiftProduct(it.sku, it.quantity)
        }

        val addressId = selectedAddress?.addressId!!
        val spinRequest = GiftProductModel(
            AttributesGiftProduct(addressId, prefs.getString("ACTIVE_CART_TYPE", null) ?: "", products.toMutableList())
        )

        spinViewModel.loadGiftProducts(spinRequest)
    }

    /**
     * selectedAddress stays null until this coroutine finishes. An onProductsLoaded call that runs
     * earlier skips the gift and scheduled-order requests, so they are sent here for the products
     * it left.
     */
    fun loadSelectedAddress() {
        GlobalScope.launch(Dispatchers.Main) {
            selectedAddress = async(Dispatchers.IO) { addressDao.getAllAddresses().firstOrNull() }.await()
            // Both lists are combined because they were filled by any onProductsLoaded call that
            // finished before the address was read.
            val loaded = ArrayList(products + mixAndMatchProducts)
            // If the products have not arrived yet, nothing is sent here; onProductsLoaded will
            // then find selectedAddress already set. The view check skips the requests when the
            // view has been destroyed before the read finished.
            if (selectedAddress != null && loaded.isNotEmpty() && view != null) {
                requestGiftProducts(loaded)
                updateScheduledItems(loaded)
            }
        }
    }

    /**
     * Reads the flag through configCatManager on every call instead of caching it.
     */
    fun isMixAndMatchEnabled(): Boolean =
        configCatManager.getFlagValue("mix_match")

    /**
     * Removes the adapter row first so the totals reflect the removal, then saves the product with
     * category -1 at the same position. The Snackbar has no message, only the undo action.
     */
    fun removeProduct(product: Product, position: Int) {
        cartListAdapter.removeItem(position)
        refreshTotals()
        cartViewModel.updateProduct(ProductsViewModel.UpdatedProduct(product, -1, position))
        listener?.onCartChanged()

        Snackbar.make(requireView().findViewById<NestedScrollView>(ViewIds.llRecyclerProducts), "", Snackbar.LENGTH_SHORT)
            .setAction(getString(R.string.mipedido_list_undo)) {
                undoRemoveClick(product, position, it)
            }
            .show()
    }

    /**
     * A product that reached 0 through the picker is restored with quantity 1. It is saved with
     * category -1 and put back at its old position, and the totals are refreshed in the callback
     * run after reinsertion.
     */
    private fun undoRemoveClick(product: Product, position: Int, ignoredView: View) {
        if (product.quantity <= 0) {
            product.quantity = 1
        }
        cartViewModel.insertProduct(ProductsViewModel.UpdatedProduct(product, -1, position))
        cartListAdapter.reinsertProduct(
            product,
            position,
        ) {
            refreshTotals()
        }
    }

    /**
     * Non-ecommerce carts send SKU and quantity pairs with the stored coverage id for validation,
     * and the result lands in onScheduledUiChanged. Ecommerce carts skip validation and just show
     * the totals.
     */
    fun updateScheduledItems(productList: ArrayList<Product>) {
        if (!comeFromEcommerce) {
            val itemsList: ArrayList<ItemsOrderScheduled> = arrayListOf()

            for (product in productList) {
                itemsList.add(ItemsOrderScheduled(product.sku, product.quantity))
            }

            val coverageId = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""

            spinViewModel.validateScheduledOrder(AttributesItemsOrderScheduled(coverageId, itemsList))
        } else {
            requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).gone()
            requireView().findViewById<ConstraintLayout>(ViewIds.clTotalSection).visible()
        }
    }

    /**
     * Confirming deletes every product through cartViewModel. The new product list then reaches
     * onProductsLoaded through the products observer. Cancelling does nothing.
     */
    private fun onDeleteModalClick(view: View) {
        navigator.showCustomDialog(
            getString(R.string.mipedido_deletemodal_title),
            getString(R.string.mipedido_deletemodal_text),
            getString(R.string.mipedido_deletemodal_button),
            getString(R.string.mipedido_deletemodal_buttonsecondary),
            object : CustomDialogFragment.CustomDialogListener {
                override fun positiveButtonClickListener() = cartViewModel.deleteAllProducts()
                override fun negativeButtonClickListener() {}
            }
        )
    }

    private fun onBackClick(ignoredView: View) {
        activity?.hideKeyboard()
        activity?.finish()
    }

    private fun onDeleteListClick(ignoredView: View) {
        // setupView binds this to the continue button, and onActivityCreated replaces it there.
        navigator.showMyCart()
    }

    /**
     * Uses only the first coupon. For non-ecommerce launches the progress bar is shown only when
     * both the max and min amounts are present. Errors are consumed and otherwise ignored.
     */
    private fun onCouponUiChanged(uiModel: CouponsViewModel.IncentiveCouponScreenUiModel?) {
        if (uiModel == null) {
            return
        }
        val showSuccess = uiModel.showSuccess
        if (showSuccess != null && !showSuccess.consumed) {
            val result = showSuccess.consume()
            if (result != null && result.coupons.isNotEmpty()) {
                val available: CouponAvailable = result.coupons[0]
                if (!comeFromEcommerce) {
                    if (available.max_amount != null && available.min_amount != null) {
                        requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery)
                            .titleAndAmount(available.title ?: "", available.min_amount ?: "")
                        requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).visibility = VISIBLE
                    }
                } else {
                    requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).visibility = GONE
                }
            }
        }
        uiModel.showServerError?.consume()
        uiModel.showClientError?.consume()
    }

    /**
     * Splits the list by the mix_match flag, logs cart analytics, rebuilds the suggested-products
     * body, then decides between the empty and filled states. For example, SKU A with quantity 2
     * at a final price of 2500 adds [A, A] to skuList, adds (A, 2) to the body, and adds 50.0 to
     * the logged price.
     */
    private fun onProductsLoaded(productList: List<Product>) {
        if (isMixAndMatchEnabled()) {
            products = productList.filter { !it.mixAndMatch }
            // The helper decides membership itself, so the two lists are not guaranteed to be
            // exact complements of productList.
            mixAndMatchProducts = MixAndMatchHelper.filter(productList)
        } else {
            products = productList
            mixAndMatchProducts = emptyList() // No MM products if the flag is disabled
        }
        val params = Bundle().apply {
            putInt(AnalyticsKeys.quantityKey, productList.sumBy { it.quantity })
            putDouble(
                AnalyticsKeys.priceKey,
                products.sumBy { it.finalPrice() * it.quantity } / 100.0 +
                        // Add Mix-and-match products to the price
                        mixAndMatchProducts.sumBy { it.finalPrice() * it.quantity } / 100.0
            )
        }
        val skuList: ArrayList<String> = arrayListOf()
        val newSuggestedList: ArrayList<SuggestedProductForBodyRequest> = arrayListOf()

        for (product in productList) {
            repeat(product.quantity) { skuList.add(product.sku) }
            newSuggestedList.add(SuggestedProductForBodyRequest(product.sku, product.quantity))
        }

        if (comeFromEcommerce) {
            // For ecommerce launches the progress bar is driven locally from both lists instead of
            // from the scheduled-order validation.
            requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery)
                .updateProgressIncentive(products + mixAndMatchProducts)
        }

        suggestedProductsForRequestBody = newSuggestedList
        params.putStringArrayList(AnalyticsKeys.skuListKey, skuList)
        params.putString("type", prefs.getString("TYPE_ANALITIC", null))
        oxxolytics.setContext(requireContext())
        oxxolytics
            .setEventDetails(
                CheckoutEvents.viewCart,
                params,
                appsFlyerEvent = "delivery  -checkout - view cart af"
            )
            .sendToProviders(sendToFirebase = true, facebook = true, appsFlyer = true)
        oxxolytics
            .setEventDetails(ExclusiveExperienceEvents.exclusiveViewCart, params)
            .sendToProviders(sendToFirebase = true, facebook = true)
        oxxolytics
            .setEvent(
                "${AnalyticsScreens.screenPrefix}|type:${
                    prefs.getString("TYPE_ANALITIC", null) ?: ""
                }|${AnalyticsKeys.skuListKey}:$skuList|${AnalyticsKeys.quantityKey}:${productList.sumBy { it.quantity }}|${AnalyticsKeys.priceKey}:${
                    productList.sumBy {
                        (if (it.discount > 0) it.priceOffer else it.price) * it.quantity
                    } / 100.0
                }"
            )
            .trackAppEvent(requireActivity(), AnalyticsScreens.ScreenName.TRACKSCREENNAME)

        // Gift products and scheduled-order validation need a stored address; without one the
        // rows are shown as they are. An empty cart is still validated so the minimum progress
        // is shown.
        if (productList.isNotEmpty()) {
            showEmptyCartState(false)
            // The address may have been read before the products arrived; check their stock now.
            if (coverageAreaId.isNotEmpty()) requestProductsStock()
            if (selectedAddress != null) {
                requestGiftProducts(ArrayList(productList))
                updateScheduledItems(ArrayList(productList))
            } else refreshCartAdapter()
        } else {
            showEmptyCartState(true)
            updateScheduledItems(ArrayList(productList))
        }
        // The mix-and-match card shows only when the flag is on and at least one such product
        // exists.
        getBinding().cvMM.visibility =
            if (mixAndMatchProducts.isEmpty() || !isMixAndMatchEnabled()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        mixAndMatchAdapter.updateProducts(ArrayList(mixAndMatchProducts))
        // Refreshed again because the mix-and-match adapter contents changed after any earlier
        // refreshTotals call.
        refreshTotals()
    }

    /**
     * Keeps the suggested-products body in step with quantity changes: a quantity of 0 removes the
     * matching entry when present, and any other quantity overwrites it. Adapter rows are updated
     * only for non-zero quantities at an index the adapter still holds, since removeProduct has
     * already dropped zero rows.
     */
    private fun onCartUiChanged(uiModel: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        uiModel.showSuccess?.let { event ->
            event.consume()?.let {
                val product: Product = it.product
                val productIndex: Int = it.productIndex

                if (product.quantity == 0) {
                    suggestedProductsForRequestBody.remove(
                        suggestedProductsForRequestBody.find { item ->
                            item.id == product.sku
                        }
                    )
                } else {
                    suggestedProductsForRequestBody.find { item -> item.id == product.sku }?.quantity =
                        product.quantity
                }

                if (product.quantity != 0) {
                    if (productIndex < cartListAdapter.itemCount) {
                        cartListAdapter.updateQuantity(product.quantity, productIndex)
                        cartListAdapter.setProductShowed(product.showed, productIndex)
                    }
                }

                refreshTotals()
            }
        }
    }

    /**
     * An empty suggestion list goes straight to payment method selection; otherwise the
     * suggestions screen opens. Either error re-enables the button and shows the cart again.
     */
    private fun onSuggestedUiChanged(uiModel: UiModel<ApiError, SuggestedProductsResponse>?) {
        if (uiModel == null) return

        uiModel.showSuccess?.let {
            if (!it.consumed) {
                val response = it.consume()
                val products = response?.products ?: listOf()
                if (products.isEmpty()) {
                    navigator.showSelectPaymentMethod(comeFromEcommerce, oxxoPayAvailable, availableCard)
                } else {
                    navigator.showSuggestedProducts(products)
                }
                setContinueButtonState(true)
            }
        }

        val clientError = uiModel.showClientError?.consume()
        val serverError = uiModel.showServerError?.consume()
        if (clientError != null || serverError != null) {
            setContinueButtonState(true)
            navigator.showMyCart()
        }
    }

    /**
     * The first success fixes minimumAmount. Each success then updates the progress. For example,
     * a minimum of 100 and a total of 150 enables continue, and txtFeeService shows only for
     * DELIVERY when 150 reaches minimumFreeShipping. Below the minimum, continue is disabled and
     * the progress bar shown.
     */
    private fun onScheduledUiChanged(uiModel: UiModel<ApiError, MinimunAmountOrderScheduled?>?) {
        if (uiModel == null) return

        uiModel.showSuccess?.let {
            if (!it.consumed) {
                val response = it.consume()
                requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery)
                    .titleAmountScheduled(response?.data?.message.toString())

                if (firstLoad) {
                    requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery)
                        .maxAmountScheduled(response?.data?.minimumAmount.toString())
                    minimumAmount = response?.data?.minimumAmount!!
                }

                response?.let {
                    it.data?.total?.let {
                        val newProgress = it.toDouble()
                        requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery)
                            .setProgrees(newProgress)
                    }
                }

                // An empty cart only updates the progress; the visibility of the continue button,
                // the totals and the content views is left unchanged.
                if (products.isNotEmpty() || mixAndMatchProducts.isNotEmpty()) {
                    if (response?.data?.minimumAmount!!.toDouble() <= response.data?.total!!.toDouble()) {
                        requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).visibility = GONE
                        view?.findViewById<TextView>(ViewIds.bottomContinueToCheckout)?.isEnabled = true
                        requireView().findViewById<ConstraintLayout>(ViewIds.clTotalSection).visibility = VISIBLE
                        if (purchaseType == "DELIVERY") {
                            if (response.data?.total!!.toDouble() >= response.data?.minimumFreeShipping!!.toDouble())
                                requireView().findViewById<TextView>(ViewIds.txtFeeService).visibility = View.VISIBLE
                            else
                                requireView().findViewById<TextView>(ViewIds.txtFeeService).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(ViewIds.txtFeeService).visibility = View.GONE
                        }
                    } else {
                        view?.findViewById<TextView>(ViewIds.bottomContinueToCheckout)?.isEnabled = false
                        requireView().findViewById<ConstraintLayout>(ViewIds.clTotalSection).visibility = GONE
                        requireView().findViewById<ProgressBarDelivery>(ViewIds.progressBarDelivery).visibility = VISIBLE
                    }
                    // These restore the views that showErrorState hid.
                    requireView().findViewById<FrameLayout>(ViewIds.flContent).visible()
                    requireView().findViewById<FrameLayout>(ViewIds.flStickyButton).visible()
                    requireView().findViewById<TextView>(ViewIds.textTotalPriceCount).visible()
                    requireView().findViewById<TextView>(ViewIds.textLabelTotal).visible()
                    requireView().findViewById<ConstraintLayout>(ViewIds.clTotal).visible()
                }

                firstLoad = false
            }
        }

        // A server error shows the generic error with a retry that validates the products again.
        uiModel.showServerError?.let {
            val response = it.consume()
            response?.let {
                val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                val errorTitle = getString(R.string.location_searchaddress_error_title)
                val errorMessage = getString(R.string.location_searchaddress_error_text)
                showErrorState(errorImage, errorTitle, errorMessage)
            }
        }

        // A client error shows the no-connection image with an empty title.
        uiModel.showClientError?.let {
            val response = it.consume()
            response?.let {
                val errorImage = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_no_internet_connection
                )
                val errorMessage = getString(R.string.internetError_editProfile)
                showErrorState(errorImage, "", errorMessage)
            }
        }
    }

    /**
     * Compares each stock entry against products only, not mixAndMatchProducts. An entry that is
     * inactive or has a quantity below 1 produces a placeholder row with the name and image copied
     * and the other fields reset. Duplicate stock entries for one SKU yield duplicate
     * placeholders.
     */
    private fun onProductsStockUiChanged(uiModel: UiModel<ApiError, ProductsStockModelResponse>?) {
        if (uiModel == null) return

        uiModel.showSuccess?.let {
            if (!it.consumed) {
                val response = it.consume()
                val soldOutProducts = ArrayList<Product>()
                response?.data?.let { stockList ->
                    for (stock in stockList) {
                        for (cartProduct in products) {
                            if (cartProduct.sku == stock.sku && (!stock.status || stock.quantity < 1)) {
                                val soldOutProduct = Product().apply {
                                    sku = cartProduct.sku
                                    id = ""
                                    name = cartProduct.name
                                    price = 0
                                    short_description = ""
                                    image = cartProduct.image
                                    images = emptyList()
                                    age_restriction = false
                                    restricted = false
                                    inStock = false
                                    priceOffer = 0
                                    discount = 0
                                    isFavorite = false
                                    quantity = 1
                                    max_per_order = 0
                                    image_cart = cartProduct.image
                                    variant = ""
                                    loyaltyProgram = null
                                    badgeTitle = ""
                                    htmlName = ""
                                    lowStock = false
                                    car_selected = ""
                                    statusProduct = "ALCOHOL"
                                }
                                soldOutProducts.add(soldOutProduct)
                            }
                        }
                    }
                }
                if (soldOutProducts.isNotEmpty()) {
                    val dialog = SoldOutProductsDialog.newInstance(soldOutProducts)
                    val transaction = parentFragmentManager.beginTransaction()
                    transaction.add(dialog, "SOLD_OUT_PRODUCTS_DIALOG")
                    // commitAllowingStateLoss lets the dialog be added even when the result
                    // arrives after the activity has saved its state.
                    transaction.commitAllowingStateLoss()
                }
                // The shopping-list action is enabled only while either list holds a product.
                getBinding().tvAddToShoppingList.isEnabled =
                    !(products.isEmpty() && mixAndMatchProducts.isEmpty())
            }
        }
    }

    private fun onAddToShoppingListClick(ignoredView: View) {
        // Reads the rows the adapters currently hold, rather than the fields, so the list is taken
        // as it is displayed.
        val products = cartListAdapter.products.map { Pair(it.sku, it.quantity) }
        val mixAndMatchProducts = mixAndMatchAdapter.products
        val skuQuantityPairs = products +
                MixAndMatchHelper.toSkuQuantityPairs(mixAndMatchProducts)
        AddToShoppingListDialog.newInstance(skuQuantityPairs).show(
            parentFragmentManager,
            "select Shoppinglist"
        )
    }

    /**
     * Logs the start of checkout. Ecommerce launches then open the location screen for result code
     * 33. Others request suggestions with the current body and disable the button until
     * onSuggestedUiChanged re-enables it.
     */
    private fun onContinueClick(ignoredView: View) {
        oxxolytics.setEventDetails(
            facebookEvent = "fb_mobile_initiated_checkout",
            firebaseEvent = "begin_checkout"
        )
            .sendToProviders(sendToOxxoManager = true, sendToGoogleAnalytics = true)

        if (comeFromEcommerce) {
            startActivityForResult(
                IntentFactory.createIntent(
                    requireActivity(),
                    DeliveryLocationActivity::class.java,
                    arrayOf<Pair<String, Any?>>("COME_FROM_ECOMMERCE_BEHAVIOR" to true)
                ), 33
            )
        } else {
            suggestedViewModel.fetchSuggestedProducts(
                SuggestedProductsRequestBody(
                    coverageAreaId,
                    suggestedProductsForRequestBody
                )
            )
            setContinueButtonState(false)
        }
    }

    /**
     * All observers use the fragment view as their owner, so they stop when the view is
     * destroyed.
     */
    private fun observeViewModels() {
        viewModelIncentiveCoupon.incentiveState.observe(viewLifecycleOwner, Observer { onCouponUiChanged(it) })
        // Every emission of the product list goes through onProductsLoaded, including the one that
        // follows deleteAllProducts.
        cartViewModel.products.observe(viewLifecycleOwner, Observer { products -> onProductsLoaded(products) })
        cartViewModel.productUiStateLive.observe(viewLifecycleOwner, Observer { onCartUiChanged(it) })
        suggestedViewModel.getSuggestedProductsLiveData().observe(viewLifecycleOwner, Observer { onSuggestedUiChanged(it) })
        spinViewModel.giftProductLiveData.observe(viewLifecycleOwner, Observer(::handleGiftUi))
        spinViewModel.scheduledLiveData.observe(viewLifecycleOwner, Observer { onScheduledUiChanged(it) })
        deliveryViewModel.getProductsStockLiveData().observe(viewLifecycleOwner, Observer { onProductsStockUiChanged(it) })
    }
}
