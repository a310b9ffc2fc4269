/*
 * Builds the delivery order summary from the fragment's arguments and the cart, then keeps it
 * current from the results of its view models. onActivityCreated reads the payment, address and
 * card type, wires the views and observers, and loads the cart. refreshContent waits for the cart,
 * then reloads the address, the points balance and the time estimate. Each fee result (estimated
 * fee, commission or arrival price) lands in deliveryMode, and showFees recomputes the total from
 * it, the cart's offer total and the coupon discount. placeOrder sends an e-commerce order when an
 * e-commerce address is set and processes a delivery order otherwise; either success empties the
 * cart and finishes the host activity.
 */
package app.checkout2

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.coupons.model.CouponAttributes
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.coupons.model.IncentiveCouponBodyParam
import com.eldevex.oxxo_core.coupons.model.ServicePaymentProduct
import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse
import com.eldevex.oxxo_core.delivery.checkout.model.Attributes
import com.eldevex.oxxo_core.delivery.checkout.model.CreateEcommerceOrderBodyParams
import com.eldevex.oxxo_core.delivery.checkout.model.EcommerceOrderAttributes
import com.eldevex.oxxo_core.delivery.checkout.model.EcommerceOrderDataProduct
import com.eldevex.oxxo_core.delivery.checkout.model.ProcessOrderBodyRequest
import com.eldevex.oxxo_core.delivery.checkout.model.SlotOrder
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersTimeAttributes
import com.eldevex.oxxo_core.delivery.orders.model.ScheduledOrdersTimeProduct
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.gifting.model.AttributesGiftProduct
import com.eldevex.oxxo_core.gifting.model.GiftProductModel
import com.eldevex.oxxo_core.gifting.model.LineItemsGiftProduct
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.ui.payments.AddCouponActivity
import com.lannenia.mioxxo.ui.payments.model.DeliveryPayment
import com.lannenia.mioxxo.ui.payments.model.PaymentMethodInfo
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import app.checkout.navigation.CheckoutNavigator
import java.text.DecimalFormat
import app.checkout.ProductCheckoutAdapter
import app.checkout3.CheckoutViewModel
import app.checkout3.CounterViewModel
import app.checkout3.CouponPointsViewModel
import app.checkout3.PointsBalanceViewModel
import app.coupons.CouponsViewModel
import app.dao.AddressDao
import app.gifting.ui.GiftProductViewModel
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import app.ui.binding.CheckoutResumeFragmentBinding
import errors.ApiError
import favorites.ProductsViewModel
import intents.IntentFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * Order summary of the delivery checkout: address, products, fees, payment method and points; the
 * place-order button processes the order and opens its live status in PostCheckoutActivity.
 */
class DeliveryCheckoutFragment : Fragment(), ScreenTrackable, CustomAmountDialogFragment.AmountSelectedListener {

    companion object {
        /** The coupon screen's request, as ServiceCheckoutFragment opens it. */
        private const val COUPON_REQUEST_CODE = 234

        /**
         * Packs the arguments that onActivityCreated reads back under the same keys. The address
         * travels whole, as a Parcelable under KEY_ADDRESS_ID, and it may be null.
         */
        fun newInstance(payment: PaymentMethodInfo, comeFromEcommerceBehavior: Boolean, address: Address?, cardType: String): DeliveryCheckoutFragment {
            return DeliveryCheckoutFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PAYMENT_METHOD", payment)
                    putBoolean("COME_FROM_ECOMMERCE_BEHAVIOR", comeFromEcommerceBehavior)
                    putParcelable("KEY_ADDRESS_ID", address)
                    putString("CARD_TYPE", cardType)
                }
            }
        }
    }

    /**
     * These are lateinit, and every view model below is built from viewModelFactory, so touching
     * one before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var addressDao: AddressDao
    @Inject lateinit var session: AppPreferences
    @Inject lateinit var navigator: CheckoutNavigator
    /**
     * Assigned in onActivityCreated. currentCoverageAreaId, buildOrderRequest and placeOrder read
     * the cart type and coverage id from it, so they must not run earlier.
     */
    lateinit var prefs: SharedPreferences

    private var _binding: CheckoutResumeFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span the !! throws, which is
     * why late callbacks check _binding first.
     */
    val binding: CheckoutResumeFragmentBinding get() = _binding!!

    /** Delivery fee and coupon validation of the order. */
    val cartManager: CheckoutViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CheckoutViewModel::class.java)
    }
    /** Premia points the order earns. */
    val checkoutHelper: CouponPointsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CouponPointsViewModel::class.java)
    }
    private val pointsBalanceViewModel: PointsBalanceViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PointsBalanceViewModel::class.java)
    }
    private val productsViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java)
    }
    private val couponsViewModel: CouponsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)
    }
    private val giftViewModel: GiftProductViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(GiftProductViewModel::class.java)
    }
    /** primaryCount holds the monthly installments chosen on the payment screen. */
    private val activityViewModel: CounterViewModel by lazy {
        // Scoped to the activity rather than the fragment, so it is the same instance that the
        // activity's other fragments get.
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(CounterViewModel::class.java)
    }

    /**
     * Its getTotalPriceOffer is the products total that showFees, the coupon screen and the coupon
     * request all use.
     */
    val productListAdapter = ProductCheckoutAdapter(false)
    /** Products total plus delivery fee, less the coupon's discount, in hundredths. */
    val serviceTotal = MutableLiveData<Int>()
    var selectedAddress: Address? = null
    var billingAddress: Address? = null
    /**
     * False while the fee comes from the order's commission (with its coupon, if any); once that
     * request fails the order pays the plain delivery fee of its area.
     */
    var hasPaymentRequired = false
    /** Delivery fee of the order, in hundredths. */
    var deliveryMode = 0
    /**
     * A copy of deliveryMode that showFees makes. The coupon screen's DeliveryPayment receives it
     * as a Long.
     */
    var deliveryFee = 0
    /** Amount the customer pays, in hundredths. */
    var pendingPosition = 0
    var pendingOrder = false
    /**
     * The last dialog shown by showCustomDialog.
     */
    var timeoutDialog: CustomDialogFragment? = null
    /**
     * Replaced on each slot result, and cancelled in onDestroyView and onOrderPlaced.
     */
    private var slotTimer: SlotCountDownTimer? = null
    /**
     * The first slot of the latest schedule result. It is null when none came, and placeOrder then
     * sends an empty SlotOrder().
     */
    private var selectedSlot: SlotOrder? = null
    /**
     * Set from the coupon screen's result and cleared when the commission request fails;
     * isCouponApplied only tests it for null.
     */
    private var couponCode: String? = null
    /** The discount of couponCode, as the coupon screen gave it back, in hundredths. */
    private var couponDiscount = 0
    private var payment: PaymentMethodInfo? = null
    private var comeFromEcommerce = false
    /** The address the e-commerce order ships to, as the location screen gave it back. */
    private var ecommerceAddress: Address? = null
    private var cardType = ""
    /** What a cash payer pays with, in hundredths, as the order's cash_reference (null: not asked). */
    private var cashAmount: String? = null
    /**
     * The cart as last loaded. Gift rows are shown in the adapter but never added here, so the
     * requests and the place-order check see only cart products.
     */
    private var products: List<Product> = emptyList()
    /** The summary's requests read the cart's total, so they wait until the cart has loaded. */
    private var cartLoaded = false
    /**
     * Set when refreshContent runs before the cart has loaded; the products observer then runs the
     * refresh it skipped.
     */
    private var refreshWaiting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CheckoutResumeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The arguments are read before setupViews, which branches on payment.type. The observers are
     * registered before loadProducts so that the cart's result has somewhere to land.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        payment = arguments?.getParcelable("PAYMENT_METHOD")
        comeFromEcommerce = arguments?.getBoolean("COME_FROM_ECOMMERCE_BEHAVIOR", false) ?: false
        selectedAddress = arguments?.getParcelable("KEY_ADDRESS_ID")
        // For an e-commerce order the argument address is also the address the order ships to, and
        // setDeliveryAddress, showFees and placeOrder prefer it over selectedAddress.
        if (comeFromEcommerce) ecommerceAddress = selectedAddress
        cardType = arguments?.getString("CARD_TYPE") ?: ""
        setupViews()
        observeViewModels()
        productsViewModel.loadProducts()
        // Its result, when it comes back under LOCATION_REQUEST_CODE, calls refreshContent.
        requestLocationPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The summary loads with or without the location.
        if (requestCode == LOCATION_REQUEST_CODE) refreshContent()
    }

    /** The coupon chosen on AddCouponActivity applies to the order's requests from now on. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled coupon screen, or any other request, leaves the coupon unchanged. An OK
        // result without data clears the code and sets the discount to 0.
        if (requestCode != COUPON_REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        couponCode = data?.getStringExtra("COUPON_CODE")
        couponDiscount = data?.getIntExtra("COUPON_DISCOUNT", 0) ?: 0
        refreshContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled here so that it does not keep running against a view that no
        // longer exists.
        slotTimer?.cancel()
        _binding = null
    }

    private fun setupViews() {
        with(binding) {
            deliveryCheckoutToolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
            rvCheckoutProducts.layoutManager = LinearLayoutManager(requireContext())
            rvCheckoutProducts.adapter = productListAdapter
            // Changing the payment just pops this fragment, returning to whatever lies below it on
            // the back stack.
            serviceCheckoutPaymentChangeButton.setOnClickListener { parentFragmentManager.popBackStack() }
            serviceCheckoutPlaceOrderButton.setOnClickListener { placeOrder() }
            // Stays disabled until showFees finds an address and a non-empty cart.
            serviceCheckoutPlaceOrderButton.isEnabled = false
            cuponSuggestion.tvvercupones.setOnClickListener {
                // The coupon screen gets the order as it stands: the fee, the payment, the
                // products total, the SKU and quantity of each product, and the address id.
                val order = DeliveryPayment(deliveryFee.toLong(), payment, productListAdapter.getTotalPriceOffer(),
                    products.map { ServicePaymentProduct(it.sku, it.quantity) }, selectedAddress?.addressId)
                startActivityForResult(IntentFactory.createIntent(requireActivity(), AddCouponActivity::class.java,
                    arrayOf<Pair<String, Any?>>("DELIVERY_PAYMENT" to order, "CUPON_FILTER_TYPE_PARAM" to "delivery")), COUPON_REQUEST_CODE)
            }
            cuponSuggestion.ivclosesuggestioncupons.setOnClickListener { cuponSuggestion.root.visibility = GONE }
            tvBlPosPointsRetryButton.setOnClickListener { pointsBalanceViewModel.fetchBalance(session.getLoyaltyId()) }
            serviceCheckoutErrorView.errorRetryButton.setOnClickListener { checkoutRetry() }
            // Only a cash payment shows the cash row and the button for choosing the amount it
            // pays with.
            val isCash = payment?.type == "cash"
            checkoutResumeMethodCashItemContainer.visibility = if (isCash) VISIBLE else GONE
            deliveryCheckoutCustomAmount.visibility = if (isCash) VISIBLE else GONE
            deliveryCheckoutCustomAmount.text = getString(R.string.choosePaymentScreen_helperAmount_label)
            deliveryCheckoutCustomAmount.setOnClickListener {
                // The dialog opens at the amount due: a pendingPosition of 16550 is 165.5, shown
                // as $165.50.
                navigator.showCustomAmountDialog(DecimalFormat("$#,##0.00").format(pendingPosition / 100.0), this@DeliveryCheckoutFragment)
            }
            // Cash shows its own row; the card labels are for a card, OXXO Pay shows its name.
            payment?.takeIf { it.type == "card" }?.let {
                // The brand and last digits are joined with a space, skipping nulls: VISA and 1234
                // give "VISA 1234", and with no brand the label is just "1234".
                serviceCheckoutPaymentCardLabel.text = listOfNotNull(it.brand, it.lastDigits).joinToString(" ")
                serviceCheckoutPaymentExpirationLabel.text = it.expiration ?: ""
            }
            if (payment?.type == "oxxopay") serviceCheckoutPaymentCardLabel.setText(R.string.paymentOptions_OXXOpay_tittle)
        }
    }

    private fun observeViewModels() {
        // The cart is marked as loaded only after showFees has run on it; a refresh that was asked
        // for too early then runs here.
        productsViewModel.products.observe(viewLifecycleOwner, Observer { list ->
            products = list
            productListAdapter.updateProducts(ArrayList(list))
            showFees()
            cartLoaded = true
            if (refreshWaiting) refreshContent()
        })
        cartManager.getDeliveryFeeResult().observe(viewLifecycleOwner, Observer { model ->
            model.showSuccess?.consume()?.let {
                // The area's estimated fee becomes the order's fee, and the totals are redrawn.
                deliveryMode = it.deliveryFeeResponse.estimated_fee
                showFees()
            }
            model.showServerError?.consume()?.let { showCheckoutError(it) }
            model.showClientError?.consume()?.let { showCheckoutError(it) }
        })
        cartManager.getDynamicShippingCostResult().observe(viewLifecycleOwner, Observer { model ->
            model.showSuccess?.consume()?.let {
                hasPaymentRequired = false
                // On success the commission replaces whatever fee was shown before.
                deliveryMode = it.dataResponse.delivery_commission
                showFees()
            }
            // A coupon that does not validate is dropped and the plain fee applies.
            if (model.showServerError?.consume() != null || model.showClientError?.consume() != null) {
                couponCode = null
                hasPaymentRequired = true
                // The fallback fee is asked for only when there is a selected address, using the
                // current coverage area.
                selectedAddress?.let { cartManager.fetchDeliveryFee(currentCoverageAreaId()) }
            }
        })
        cartManager.getScheduledOrdersTimeResult().observe(viewLifecycleOwner, Observer { model ->
            model.showSuccess?.consume()?.let { response ->
                val slot = response.data?.slots?.firstOrNull()
                // Only the first slot returned is kept; an empty list leaves selectedSlot null.
                selectedSlot = slot?.let { SlotOrder(it.id, it.from, it.to) }
                binding.tvEstimatedTime.text = response.data?.time ?: ""
                binding.clTimeEstimated.visibility = VISIBLE
                // A chosen slot is held for 15 minutes.
                slotTimer?.cancel()
                slotTimer = SlotCountDownTimer(this).also { it.start() }
            }
        })
        cartManager.getEcommerceArrivalTimeResult().observe(viewLifecycleOwner, Observer { model ->
            model.showSuccess?.consume()?.let {
                binding.eComEstimatedArrivalMessage.text = it.response.estimatedTimeArrival
                binding.cvEcommerceEstimatedTime.visibility = VISIBLE
                // For an e-commerce order, the delivery price of the arrival estimate is the fee.
                deliveryMode = it.response.deliveryPrice
                showFees()
            }
        })
        // Also carries the errors of the arrival estimate.
        cartManager.getEcommerceOrderResult().observe(viewLifecycleOwner, Observer { model ->
            if (model.showProgress) binding.progressBarCheckout.visibility = VISIBLE
            // Both order paths end in onOrderPlaced with the id the server returned.
            model.showSuccess?.consume()?.let { onOrderPlaced(it.response.order_id) }
            model.showServerError?.consume()?.let { showCheckoutError(it) }
            model.showClientError?.consume()?.let { showCheckoutError(it) }
        })
        cartManager.getProcessOrderResult().observe(viewLifecycleOwner, Observer { model ->
            if (model.showProgress) binding.progressBarCheckout.visibility = VISIBLE
            model.showSuccess?.consume()?.let { onOrderPlaced(it.processOrderResponse.order_id) }
            model.showServerError?.consume()?.let { showCheckoutError(it) }
            model.showClientError?.consume()?.let { showCheckoutError(it) }
        })
        checkoutHelper.getPointsLiveData().observe(viewLifecycleOwner, Observer { model ->
            model.showSuccess?.consume()?.let {
                // Shows the points that the order earns, as the helper returned them.
                binding.deliveryCheckoutPaymentCard.premiaPointsToEarn.text = it.dataResponse.points.toString()
                binding.llPremiaPointsContainer.visibility = VISIBLE
            }
        })
        pointsBalanceViewModel.getUiState().observe(viewLifecycleOwner, Observer(ShowPosBalanceReference(this)))
        couponsViewModel.incentiveState.observe(viewLifecycleOwner, Observer { model ->
            model.showSuccess?.consume()?.let {
                // The coupon suggestion appears only when incentive coupons exist and no coupon is
                // applied yet.
                binding.cuponSuggestion.root.visibility = if (it.coupons.isEmpty() || isCouponApplied()) GONE else VISIBLE
            }
        })
        // Each gift becomes a row at its own price, with an offer of 0, a discount equal to the
        // price, a quantity of 1 and the FREE status. Missing text fields become empty strings and
        // a missing price becomes 0.
        giftViewModel.giftProductLiveData.observe(viewLifecycleOwner, Observer { model ->
            model.showSuccess?.consume()?.data?.product?.let { gifts ->
                val giftRows = gifts.map { gift ->
                    Product().apply {
                        sku = gift.sku ?: ""
                        name = gift.name ?: ""
                        image = gift.image ?: ""
                        price = gift.price ?: 0
                        priceOffer = 0
                        discount = gift.price ?: 0
                        quantity = 1
                        statusProduct = "FREE"
                    }
                }
                // Appended after the cart rows for display only; products still holds the cart
                // alone.
                productListAdapter.updateProducts(ArrayList(products + giftRows))
            }
        })
    }

    /** Reloads the address, fees and coupons of the summary, once the cart has loaded. */
    fun refreshContent() {
        // Example: before the cart loads, this sets the flag and returns; the call the products
        // observer makes afterwards finds cartLoaded true and clears it.
        refreshWaiting = !cartLoaded
        if (refreshWaiting) return
        binding.checkoutResumeLoading.visibility = VISIBLE
        // Both address jobs run in GlobalScope on Dispatchers.IO, unbound to the fragment's
        // lifecycle. They are separate launches, so neither waits for the other.
        GlobalScope.launch(Dispatchers.IO, block = SaveAddressLambda(this))
        GlobalScope.launch(Dispatchers.IO, block = LoadAddressLambda(this))
        // The balance is asked for only when a loyalty id is stored.
        if (session.getLoyaltyId().isNotEmpty()) pointsBalanceViewModel.fetchBalance(session.getLoyaltyId())
        updateTimeEstimate()
    }

    /** Shows the delivery address on the summary (an e-commerce order's: the one it ships to). */
    fun setDeliveryAddress(address: Address?) {
        // Returns once the view is gone, since this can be called after onDestroyView.
        if (_binding == null) return
        val shown = ecommerceAddress ?: address
        // Street and exterior number are joined and trimmed: "Reforma" and "12" give "Reforma 12",
        // and an empty exterior leaves "Reforma".
        binding.checkoutAddress.text = shown?.let { "${it.street} ${it.exterior}".trim() } ?: ""
        binding.checkoutSuburbName.text = shown?.neighborhood ?: ""
    }

    fun isCouponApplied(): Boolean = couponCode != null

    /** Asks for the delivery time: the arrival estimate for ecommerce, the delivery slots otherwise. */
    fun updateTimeEstimate() {
        // An e-commerce order needs no address or products for its estimate.
        if (comeFromEcommerce) {
            cartManager.fetchEcommerceArrivalTime()
            return
        }
        // Without a selected address no slots are asked for, and selectedSlot keeps its last
        // value.
        val address = selectedAddress ?: return
        cartManager.fetchScheduledOrdersTime(
            ScheduledOrdersTimeAttributes(
                address.addressId,
                currentCoverageAreaId(),
                products.map { ScheduledOrdersTimeProduct(it.quantity, it.sku) }
            )
        )
    }

    /** Hides the error and asks for the fee of the selected address again. */
    fun checkoutRetry() {
        binding.serviceCheckoutErrorView.root.visibility = GONE
        binding.deliveryCheckoutScrollView.visibility = VISIBLE
        // Without a selected address the retry only restores the views.
        selectedAddress?.let { cartManager.fetchDeliveryFee(currentCoverageAreaId()) }
    }

    /** The coupon request of this order, also used to ask for the points it earns. */
    fun buildOrderRequest(): CouponValidationRequest {
        // The request carries the products' offer total. With no coupon, the code goes as an empty
        // string and the cart type defaults to DELIVERY.
        val amount = productListAdapter.getTotalPriceOffer()
        return CouponValidationRequest(
            couponCode ?: "",
            "delivery",
            currentCoverageAreaId(),
            CouponAttributes(cardType, payment?.id, null, null, null, amount, couponCode, null, ""),
            prefs.getString("ACTIVE_CART_TYPE", null) ?: "DELIVERY"
        )
    }

    /** Asks which gift products the cart earns for the selected address. */
    fun submitGiftProducts() {
        // Without a selected address no gifts are asked for. Each cart product is sent with its
        // SKU and quantity.
        val addressId = selectedAddress?.addressId ?: return
        val items = products.map { LineItemsGiftProduct(it.sku, it.quantity) }.toMutableList()
        giftViewModel.loadGiftProducts(
            GiftProductModel(AttributesGiftProduct(addressId, prefs.getString("ACTIVE_CART_TYPE", null) ?: "", items))
        )
    }

    /** Asks for the incentive coupons of the coverage area. */
    fun requestAvailableCoupons() {
        // Reads the coverage id stored in prefs, not the one from the selected address.
        val coverageId = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
        couponsViewModel.launchLoadIncentiveCoupons(
            coverageId, false, IncentiveCouponBodyParam(coverageId, "delivery", false, true)
        )
    }

    /** Shows the BL POS points balance: a loader while it loads, the retry button on errors. */
    fun showPosBalance(model: UiModel<ApiError, PointsBalanceResponse>) {
        if (_binding == null) return
        // The loader follows showProgress on every update. A success hides the retry button, and
        // any error shows it; that button calls fetchBalance again.
        binding.blPosProgressBar.visibility = if (model.showProgress) VISIBLE else GONE
        model.showSuccess?.consume()?.let {
            binding.cvBlPosPointsBalance.visibility = VISIBLE
            binding.tvBlPosPointsBalance.text = getString(R.string.availablePoints_title_plural, it.balance.totalBalance.toString())
            binding.tvBlPosPointsRetryButton.visibility = GONE
        }
        if (model.showServerError?.consume() != null || model.showClientError?.consume() != null) {
            binding.tvBlPosPointsRetryButton.visibility = VISIBLE
        }
    }

    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String?,
        listener: CustomDialogFragment.CustomDialogListener?,
        icon: String?,
        cancelable: Boolean
    ) {
        // A null negative-button title or icon is passed on as an empty string.
        CustomDialogFragment.newInstance(title, message, positiveButtonTitle, negativeButtonTitle ?: "", cancelable = cancelable, icon = icon ?: "").run {
            setCustomDialogListener(listener)
            timeoutDialog = this
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state has
            // been saved, where a plain commit would throw.
            parentFragmentManager.beginTransaction().add(this, "CUSTOM_DIALOG").commitAllowingStateLoss()
        }
    }

    fun currentCoverageAreaId(): String {
        // With no selected address, the coverage id comes from prefs. With one, a SUPER cart uses
        // coverageAreaIdSuper and any other cart uses coverageAreaId.
        val address = selectedAddress ?: return prefs.getString("OXXO_COVERAGE_ID", null) ?: ""
        return if ((prefs.getString("ACTIVE_CART_TYPE", null) ?: "") == "SUPER") address.coverageAreaIdSuper else address.coverageAreaId
    }

    /** Shows fee, coupon, total and the amount due; ordering is enabled once an address is known. */
    private fun showFees() {
        if (_binding == null) return
        // Example: a products total of 15000, a fee of 2500 and a coupon worth 1000 give 15000 +
        // 2500 - 1000 = 16500, so the summary shows $165.00. With no coupon, the discount counts
        // as 0.
        val discount = if (isCouponApplied()) couponDiscount else 0
        val total = productListAdapter.getTotalPriceOffer() + deliveryMode - discount
        deliveryFee = deliveryMode
        pendingPosition = total
        serviceTotal.value = total
        binding.deliveryCheckoutPaymentCard.feeLabel.applyDecimalFormat(deliveryMode)
        // The coupon's row, as ServiceCheckoutFragment shows it: its code and the discount negated.
        binding.deliveryCheckoutPaymentCard.couponTitle.text = getString(R.string.balanceDetails_appliedCoupon_label, couponCode)
        // The discount is formatted negated, so 1000 shows as a deduction of $10.00.
        binding.deliveryCheckoutPaymentCard.couponLabel.applyDecimalFormat(-discount)
        val couponShown = if (isCouponApplied()) VISIBLE else GONE
        binding.deliveryCheckoutPaymentCard.couponTitle.visibility = couponShown
        binding.deliveryCheckoutPaymentCard.couponLabel.visibility = couponShown
        binding.deliveryCheckoutPaymentCard.subtotalLabel.applyDecimalFormat(productListAdapter.getTotalPriceOffer())
        binding.deliveryCheckoutPaymentCard.totalLabel.applyDecimalFormat(total)
        binding.checkoutResumeLoading.visibility = GONE
        binding.deliveryCheckoutScrollView.visibility = VISIBLE
        // Ordering needs an address, e-commerce or selected, and at least one cart product.
        binding.serviceCheckoutPlaceOrderButton.isEnabled = (ecommerceAddress ?: selectedAddress) != null && products.isNotEmpty()
    }

    private fun showCheckoutError(error: ApiError) {
        // Returns once the view is gone. Otherwise it hides both loaders and shows the error view
        // with the error's message, or an empty message.
        if (_binding == null) return
        binding.progressBarCheckout.visibility = GONE
        binding.checkoutResumeLoading.visibility = GONE
        binding.serviceCheckoutErrorView.root.visibility = VISIBLE
        binding.serviceCheckoutErrorView.errorTitle.text = getString(R.string.location_searchaddress_error_title)
        binding.serviceCheckoutErrorView.errorMessage.text = error.localizedMessage ?: ""
    }

    private fun placeOrder() {
        // The monthly installments are 0 when the payment screen set none.
        val installments = activityViewModel.primaryCount.value ?: 0
        // An e-commerce address takes precedence; when it is set, the delivery path below never
        // runs.
        ecommerceAddress?.let { address ->
            binding.serviceCheckoutPlaceOrderButton.isEnabled = false
            cartManager.submitEcommerceOrder(
                CreateEcommerceOrderBodyParams(
                    EcommerceOrderAttributes(
                        address.addressId,
                        payment?.id ?: "",
                        payment?.type ?: cardType,
                        products.map { EcommerceOrderDataProduct(it.quantity, it.sku) },
                        installments
                    ),
                    "ecommerce"
                )
            )
            return
        }
        val address = selectedAddress ?: return
        // Example: 3 installments send true and 3, while 0 sends false and 0. cashAmount stays
        // null unless a cash amount was chosen, and a missing slot becomes SlotOrder(). The
        // payment type falls back to cardType.
        val body = ProcessOrderBodyRequest(
            prefs.getString("ACTIVE_CART_TYPE", null) ?: "DELIVERY",
            Attributes(
                address.addressId,
                payment?.type ?: cardType,
                installments > 0,
                installments,
                cashAmount,
                selectedSlot ?: SlotOrder(),
                payment?.id,
                products
            ),
            couponCode
        )
        binding.serviceCheckoutPlaceOrderButton.isEnabled = false
        // The order is processed for the same coverage area that the fee requests used.
        cartManager.processOrder(body, true, currentCoverageAreaId())
    }

    /** The cash amount chosen in CustomAmountDialogFragment. */
    override fun onAmountSelected(amount: Int) {
        // The amount is in hundredths: 20000 is stored as "20000" and shown as $200.00.
        cashAmount = amount.toString()
        binding.deliveryCheckoutCustomAmount.applyDecimalFormat(amount)
        binding.deliveryCheckoutLabelAmountCash.text =
            getString(R.string.checout_resume_textcash, DecimalFormat("$#,##0.00").format(amount / 100.0))
    }

    /** Empties the cart and opens the live status of the new order (an e-commerce order: its detail). */
    private fun onOrderPlaced(orderId: String) {
        slotTimer?.cancel()
        productsViewModel.deleteAllProducts()
        // The extra's key names the screen to open, and its value is always true.
        val screen = if (comeFromEcommerce) "EXPERIENCES_EXCLUSIVES" else "GO_TO_LIVE_WIDGET_STATUS"
        startActivity(
            IntentFactory.createIntent(
                requireActivity(),
                PostCheckoutActivity::class.java,
                arrayOf<Pair<String, Any?>>("ORDER_ID" to orderId, screen to true)
            )
        )
        // The host activity reports RESULT_OK and closes, leaving PostCheckoutActivity in front.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }
}
