/*
 * Shows a coupon screen for a checkout: it loads a list of coupons, lets the user type or pick
 * one, validates it through CouponsViewModel and, on success, returns the discount and code to the
 * host activity and finishes it. The payment object and filter type arrive as arguments from
 * newInstance, and onActivityCreated must read them before any load or validation runs. Three
 * LiveData states from the view model drive the UI: the coupon list, the available coupons and the
 * apply result. The useSnackbar and couponValidation fields link the adapter callbacks,
 * validateCoupon, showError and the result handlers.
 */
package app.checkout5

import app.pelletix.DialogType
import app.pelletix.PelleTixDialogFragment
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreenNames
import app.analytics3.AnalyticsScreenNames.AnalyticsScreenName
import app.analytics3.CheckoutEvents
import app.analytics3.EventTracker
import app.coupons.CouponsViewModel
import app.coupons.CouponsViewModel.ApplyCouponResultUiModel
import app.coupons.CouponsViewModel.ApplyCouponScreenUiModel
import app.coupons.CouponsViewModel.CouponsAvailabesScreenResultUiModel
import app.coupons.CouponsViewModel.CouponsAvailablesScreenUiModel
import app.coupons.CouponsViewModel.CouponsScreenResultUiModel
import app.coupons.CouponsViewModel.CouponsScreenUiModel
import app.payment.amount.CouponListAdapter
import app.resources.AppConstants
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.eldevex.oxxo_core.coupons.model.Coupon
import com.eldevex.oxxo_core.coupons.model.CouponAttributes
import com.eldevex.oxxo_core.coupons.model.CouponValidationRequest
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableAttributes
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableBodyParam
import com.eldevex.oxxo_core.coupons.model.CouponsAvailableProduct
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.DeliveryPayment
import com.lannenia.mioxxo.ui.payments.model.PaymentObject
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.PelletixHelper
import com.lannenia.mioxxo.utils.hideKeyboard
import tracking.ScreenTrackable
import java.util.Locale
import kotlin.reflect.KClass
import javax.inject.Inject

/**
 * Screen logic lives here, while requests and their results go through viewModel; each handler
 * consumes its event once, so a redelivered state does not repeat its effects.
 */
class CouponFragment : Fragment(),
    ScreenTrackable {
    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject internal lateinit var oxxolytics: EventTracker

    @Inject lateinit var configCat: ConfigCatManager

    lateinit var viewModel: CouponsViewModel
    /**
     * Set from the adapter's coupon callback and reset to false by onApplyCouponClick;
     * validateCoupon and showError read it to choose between a snackbar and an inline field error.
     */
    private var useSnackbar: Boolean = false
    /**
     * Last request built by validateCoupon; the success handler reads its code for analytics and
     * the result intent, and onRetryClick sends it again unchanged.
     */
    private lateinit var couponValidation: CouponValidationRequest
    private lateinit var adapter: CouponListAdapter
    private lateinit var paymentObject: PaymentObject
    /**
     * "utility" and "delivery" select how validateCoupon builds its request, and "delivery" also
     * selects the available-coupons call; any other value only reaches viewModel.searchCoupons.
     */
    private lateinit var filter: String
    private lateinit var prefs: SharedPreferences
    /**
     * Request body kept from the latest delivery load.
     */
    private lateinit var couponsParams: CouponsAvailableBodyParam

    /**
     * Setup order matters: prefs, paymentObject, filter, viewModel and adapter are all assigned
     * before the observers are attached and before the first loadAvailableCoupons call, which
     * reads every one of them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prefs = SharedPrefsHelper.instance.getSharedPreferences(requireActivity())
        val activity: AppCompatActivity = activity as AppCompatActivity
        requireView().findViewById<Toolbar>(ViewIds.addCouponToolbar)
            .apply {
                navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
                setNavigationOnClickListener { view ->
                    onToolbarBackClick(
                        activity,
                        view
                    )
                }
            }

        requireView().findViewById<RecyclerView>(ViewIds.couponRecyclerView)
            .apply {
                layoutManager = LinearLayoutManager(this@CouponFragment.context)
            }

        // Both arguments are required, and the !! throws if the fragment was created without the
        // bundle that newInstance writes.
        paymentObject = arguments?.getParcelable<PaymentObject>("SERVICE_PAYMENT")!!
        filter = arguments?.getString("CUPON_FILTER_TYPE_PARAM")!!
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(CouponsViewModel::class.java)

        // The adapter receives three callbacks: coupon selection, a retry that reloads the list,
        // and a request to show a custom dialog with a title and description.
        adapter = CouponListAdapter(
            { coupon, isSnackBar ->
                this.useSnackbar = isSnackBar
                // Only coupons whose lowercased app is in allowedFlavors are validated here. Every
                // other coupon opens the PelleTix dialog, and no request is sent.
                if (AppConstants.allowedFlavors.contains(
                        coupon.app?.lowercase()
                    )
                ) {
                    validateCoupon(coupon.code)
                } else {
                    showPelleTixDialog()
                }
            },
            {
                // Retry from the adapter repeats the same load that the initial call and
                // swipe-to-refresh use.
                loadAvailableCoupons()
            },
            { title, description ->
                CustomCouponDialog.newInstance(title.orEmpty(), description)
                    .also {
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state; in that case the dialog is not restored when the
                        // activity is recreated.
                        requireActivity().supportFragmentManager.beginTransaction()
                            .apply {
                                add(it, "CUSTOM_DIALOG")
                                commitAllowingStateLoss()
                            }
                    }
            }
        )

        requireView().findViewById<RecyclerView>(ViewIds.couponRecyclerView)
            .adapter = adapter

        // Observers are bound to viewLifecycleOwner, so they stop once the view is destroyed and
        // no handler touches a missing view.
        viewModel.couponsState.observe(viewLifecycleOwner) { onCouponListStateChanged(it) }
        viewModel.availablesState.observe(viewLifecycleOwner) { onAvailableCouponsChanged(it) }
        viewModel.applyState.observe(viewLifecycleOwner) { onApplyCouponStateChanged(it) }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.couponSwipeRefresh)
            .setOnRefreshListener { onCouponsRefresh() }
        requireView().findViewById<View>(ViewIds.headerCoupon).apply {
            // Initial enabled state follows any text already in the field, so an empty field
            // starts with the apply button disabled.
            findViewById<AppCompatButton>(ViewIds.couponApplyButton).isEnabled =
                findViewById<TextInputEditText>(ViewIds.couponEditText).text.isNullOrEmpty().not()
            // += appends AllCaps to the field's existing filters instead of replacing them, so
            // typed letters are shown in upper case.
            findViewById<TextInputEditText>(ViewIds.couponEditText).filters += InputFilter.AllCaps()
            findViewById<TextInputEditText>(ViewIds.couponEditText)
                .addTextChangedListener(object : TextWatcher {
                    // Any edit re-enables the button only for non-empty text, clears an inline
                    // error left by showError and turns the text colour back from the error
                    // colour.
                    override fun afterTextChanged(s: Editable?) {
                        requireView().findViewById<View>(ViewIds.headerCoupon).apply {
                            findViewById<AppCompatButton>(ViewIds.couponApplyButton).isEnabled =
                                s.isNullOrEmpty().not()
                        }
                        requireView().findViewById<View>(ViewIds.headerCoupon).apply {
                            findViewById<TextInputLayout>(ViewIds.couponInputLayout).apply {
                                isErrorEnabled = false
                                error = ""
                            }
                            findViewById<TextInputEditText>(ViewIds.couponEditText).setTextColor(
                                ContextCompat.getColor(
                                    this@CouponFragment.context!!,
                                    R.color.oxxo_azul
                                )
                            )
                        }
                        // Both adapter flags are turned off after each edit, matching the state
                        // after a typed change rather than a selected coupon.
                        adapter.apply {
                            setShowButton(false)
                            setClearField(false)
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
        }
        requireView().findViewById<View>(ViewIds.headerCoupon)
            .findViewById<AppCompatButton>(ViewIds.couponApplyButton)
            .setOnClickListener { view ->
                onApplyCouponClick(
                    view
                )
            }
        // First load runs at the end of setup, after the observers exist, so its result is
        // delivered to onAvailableCouponsChanged or onCouponListStateChanged.
        loadAvailableCoupons()
    }

    private fun onToolbarBackClick(activity: AppCompatActivity, view: View) {
        // RESULT_CANCELED tells the caller that no coupon was applied before the back navigation
        // runs.
        activity.setResult(Activity.RESULT_CANCELED)
        activity.onBackPressed()
    }

    private fun onCouponsRefresh() {
        loadAvailableCoupons()
    }

    private fun onApplyCouponClick(view: View) {
        // A typed code always reports errors inline, because useSnackbar is forced to false before
        // validation.
        useSnackbar = false
        val couponCode: String =
            requireView().findViewById<View>(ViewIds.headerCoupon)
                .findViewById<TextInputEditText>(ViewIds.couponEditText).text.toString()
        validateCoupon(couponCode)
    }

    /**
     * Handles results of searchCoupons: the swipe spinner follows showProgress, a success replaces
     * the adapter's coupons, and server and client errors show different messages inside the list.
     */
    private fun onCouponListStateChanged(uiModel: CouponsScreenUiModel?) {
        if (uiModel == null) return
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.couponSwipeRefresh).apply {
            isRefreshing = uiModel.showProgress
        }
        // consumed is checked before consume so that an event already handled, for example before
        // a view recreation, does not set the list again.
        uiModel.showSuccess?.let { event ->
            if (event.consumed.not()) {
                val data: CouponsScreenResultUiModel? = event.consume()
                data?.let {
                    adapter.setCoupons(it.coupons)
                }
            }
        }
        uiModel.showServerError?.let { event ->
            if (event.consumed.not()) {
                event.consume()
                val message = getString(R.string.serverError_general_default)
                adapter.showErrorMessage(message)
            }
        }
        uiModel.showClientError?.let { event ->
            if (event.consumed.not()) {
                event.consume()
                val message = getString(R.string.serverError_general_noConnection)
                adapter.showErrorMessage(message)
            }
        }
    }

    /**
     * Handles results of the delivery load; spinner and error handling match
     * onCouponListStateChanged, but each result item is first copied into a Coupon.
     */
    private fun onAvailableCouponsChanged(uiModel: CouponsAvailablesScreenUiModel?) {
        if (uiModel == null) return
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.couponSwipeRefresh).apply {
            isRefreshing = uiModel.showProgress
        }
        uiModel.showSuccess?.let { event ->
            if (event.consumed.not()) {
                val data: CouponsAvailabesScreenResultUiModel? =
                    event.consume()
                data?.let { resultModel ->
                    val coupons = mutableListOf<Coupon>()
                    resultModel.coupons.forEach {
                        // Field-by-field copy; the only renamed field is is_redeemable, which
                        // becomes isRedeemable.
                        val _coupon = Coupon(
                            code = it.code,
                            expire_date = it.expire_date,
                            id = it.id,
                            image = it.image,
                            start_date = it.start_date,
                            title = it.title,
                            type = it.type,
                            tyc = it.tyc,
                            app = it.app,
                            isRedeemable = it.is_redeemable
                        )
                        coupons.add(_coupon)
                    }
                    // The whole list is replaced at once, so an empty result leaves the adapter
                    // with no coupons.
                    adapter.setCoupons(coupons)
                }
            }
        }
        uiModel.showServerError?.let { event ->
            if (event.consumed.not()) {
                event.consume()
                val message = getString(R.string.serverError_general_default)
                adapter.showErrorMessage(message)
            }
        }
        uiModel.showClientError?.let { event ->
            if (event.consumed.not()) {
                event.consume()
                val message = getString(R.string.serverError_general_noConnection)
                adapter.showErrorMessage(message)
            }
        }
    }

    /**
     * Handles the validation result. The loading view follows showProgress; success reports
     * analytics and closes the activity with the coupon; server errors are split by error code;
     * client errors show a no-connection message with a retry.
     */
    private fun onApplyCouponStateChanged(uiModel: ApplyCouponScreenUiModel?) {
        if (uiModel == null) return
        requireView().findViewById<LinearLayout>(ViewIds.applyCouponLoadindView).apply {
            visibility = if (uiModel.showProgress) View.VISIBLE else View.GONE
        }
        uiModel.showSuccess?.let { event ->
            if (event.consumed.not()) {
                val data: ApplyCouponResultUiModel? =
                    event.consume()
                data?.let {
                    // Shown before the activity finishes, so it is visible only briefly.
                    requireView().findViewById<LinearLayout>(ViewIds.applyCouponSuccessView)
                        .apply {
                            visibility = View.VISIBLE
                        }

                    val bundle = Bundle()
                    bundle.apply {
                        // The code comes from couponValidation, the request that produced this
                        // result, so it is upper case even when the field holds other text.
                        putString(AnalyticsKeys.couponCode, couponValidation.code)
                        putString(
                            "type",
                            prefs.getValue(
                                String::class,
                                "TYPE_ANALITIC",
                                null
                            )
                        )
                    }.also {
                        oxxolytics.setContext(requireContext())
                        oxxolytics.setEventDetails(
                            event = CheckoutEvents.validCoupon,
                            parameters = bundle,
                            screenName = "delivery -checkout - valid coupon af"
                        ).sendToProviders(
                            adobe = true,
                            branch = true,
                            ga4 = true
                        )
                    }
                    // Screen event name is built by concatenation: with "x" stored under
                    // TYPE_ANALITIC it is screenName + "|type:x", and with nothing stored it ends
                    // in "|type:".
                    oxxolytics.setEvent(
                        event = AnalyticsScreenNames.screenName +
                                "|type:" +
                                (prefs.getValue(
                                    String::class,
                                    "TYPE_ANALITIC",
                                    null
                                ) ?: "")
                    ).trackAppEvent(requireActivity(), AnalyticsScreenName.TRACKSCREENNAME)

                    // Extras read by the caller: COUPON_DISCOUNT from the result model and
                    // COUPON_CODE from the request.
                    val intent = Intent()
                    intent.apply {
                        putExtra("COUPON_DISCOUNT", data.couponDiscount)
                        putExtra("COUPON_CODE", couponValidation.code)
                    }
                    getActivity()?.setResult(Activity.RESULT_OK, intent)
                    getActivity()?.finish()
                }
            }
        }
        uiModel.showServerError?.let { event ->
            if (event.consumed.not()) {
                // One bundle collects the error message from whichever branch runs, plus the type
                // added below, for a single invalidCoupon event.
                val bundle = Bundle()
                // peek() reads the error code without consuming the event, so that each branch
                // decides for itself whether to consume it. The "invalid_app" branch consumes it
                // and opens the dialog.
                when (event.peek().code()) {
                    "invalid_app" -> {
                        event.consume()
                        showPelleTixDialog()
                    }
                    "does_not_follow_the_rules",
                    "coupon_has_redeemed",
                    "coupon_not_found",
                    "bad_request",
                    "expired_cupon",
                    "not_found",
                    "invalid_products_amount",
                    "invalid_minimum_amount" -> {
                        // For these codes, the message of the consumed error is shown inline-style
                        // with no retry; if consume yields null, the generic server toast text is
                        // shown with retry instead.
                        val error = event.consume()
                        if (error != null) {
                            showError(error.localizedMessage.toString(), false)
                            bundle.putString(
                                AnalyticsKeys.errorMessage,
                                error.localizedMessage.toString()
                            )
                        } else {
                            showError(getString(R.string.core_serverError_toast), true)
                            bundle.putString(
                                AnalyticsKeys.errorMessage,
                                getString(R.string.core_serverError_toast)
                            )
                        }
                    }
                    else -> {
                        // Unlisted codes get the generic server message with a retry action.
                        event.consume()
                        showError(getString(R.string.core_serverError_toast), true)
                        bundle.putString(
                            AnalyticsKeys.errorMessage,
                            getString(R.string.core_serverError_toast)
                        )
                    }
                }
                // Sent for every server-error branch, including "invalid_app", whose bundle then
                // holds only the type.
                bundle.putString(
                    "type",
                    prefs.getValue(
                        String::class,
                        "TYPE_ANALITIC",
                        null
                    )
                )
                oxxolytics.setContext(requireContext())
                oxxolytics.setEventDetails(
                    event = CheckoutEvents.invalidCoupon,
                    parameters = bundle,
                    screenName = "delivery -checkout - invalid coupon af"
                ).sendToProviders(
                    adobe = true,
                    branch = true,
                    ga4 = true
                )
            }
        }
        uiModel.showClientError?.let { event ->
            if (event.consumed.not()) {
                // Network failures keep the retry action, which resends the same couponValidation.
                event.consume()
                showError(getString(R.string.core_internetError_toast), true)
            }
        }
    }

    /**
     * Sends the stored request again without reading the text field, so edits made after the
     * failure are ignored.
     */
    private fun onRetryClick(view: View) {
        viewModel.validateCoupon(couponValidation)
    }

    /**
     * Builds a CouponValidationRequest from paymentObject according to filter and sends it. The
     * code is upper-cased with the default locale, so "abc10" becomes "ABC10". The coverage and
     * cart type come from prefs, and an empty string is used when they are missing.
     */
    private fun validateCoupon(couponCode: String) {
        // For a coupon chosen from the list, the adapter is first reset, with show off, no message
        // and clearField on, before the new request goes out.
        if (useSnackbar)
            adapter.setState(
                show = false,
                message = null,
                clearField = true
            )

        val cartType = prefs.getValue(
            String::class,
            "ACTIVE_CART_TYPE",
            null
        ) ?: ""
        if (filter == "utility") {
            // With "utility", paymentObject must be a ServicePayment, or the cast throws; the
            // payment method id and amount must be non-null because of !!.
            val servicePayment: ServicePayment = (paymentObject as ServicePayment)
            couponValidation = CouponValidationRequest(
                couponCode.uppercase(Locale.getDefault()),
                "utility",
                prefs.getValue(String::class, "OXXO_COVERAGE_ID", null) ?: "",
                CouponAttributes(
                    "card",
                    servicePayment.paymentMethod!!.id!!,
                    servicePayment.providerInfo.item,
                    servicePayment.providerInfo.client_id,
                    servicePayment.providerId,
                    servicePayment.amount!!,
                    servicePayment.providerInfo.code,
                    null,
                    ""
                ),
                cartType
            )
        } else if (filter == "delivery") {
            // With "delivery", paymentObject must be a DeliveryPayment with a non-null payment
            // method type and amount; the products list goes into the request as it is.
            val deliveryPayment: DeliveryPayment = (paymentObject as DeliveryPayment)
            couponValidation = CouponValidationRequest(
                couponCode.uppercase(Locale.getDefault()),
                "delivery",
                prefs.getValue(String::class, "OXXO_COVERAGE_ID", null) ?: "",
                CouponAttributes(
                    deliveryPayment.paymentMethod?.type!!,
                    deliveryPayment.paymentMethod?.id,
                    null,
                    null,
                    null,
                    deliveryPayment.amount!!,
                    null,
                    deliveryPayment.products,
                    ""
                ),
                cartType
            )
        }
        viewModel.validateCoupon(couponValidation)
    }

    /**
     * With "delivery", builds a body from the cart's products, address and payment method and asks
     * for available coupons; every other filter searches coupons by filter name and coverage id.
     * Either result arrives through the matching observer set up in onActivityCreated.
     */
    private fun loadAvailableCoupons() {
        if (filter == "delivery") {
            val deliveryPayment: DeliveryPayment = (paymentObject as DeliveryPayment)
            val products = mutableListOf<CouponsAvailableProduct>()
            // Only quantity and sku of each product are sent; a null product list gives an empty
            // list.
            deliveryPayment.products?.forEach { product ->
                products.add(CouponsAvailableProduct(product.quantity, product.sku))
            }

            // Missing address id or payment method type become empty strings instead of failing.
            val attributes = CouponsAvailableAttributes(
                address_id = deliveryPayment.addressId ?: "",
                payment_method = deliveryPayment.paymentMethod?.type ?: "",
                products = products
            )

            val addressId: String =
                prefs.getValue(String::class, "OXXO_COVERAGE_ID", null) ?: ""
            val cartType = prefs.getValue(
                String::class,
                "ACTIVE_CART_TYPE",
                null
            ) ?: ""

            couponsParams = CouponsAvailableBodyParam(
                attributes = attributes,
                type = "delivery",
                coverage_area_id = addressId,
                recommended_delivery = false,
                coupon_to_offer = false,
                order_type = cartType
            )

            viewModel.loadAvailableCoupons(
                coverageAreaId = prefs.getValue(String::class, "OXXO_COVERAGE_ID", null) ?: "",
                recommended_delivery = true,
                params = couponsParams
            )
        } else {
            // Result is delivered through couponsState to onCouponListStateChanged, not through
            // availablesState.
            viewModel.searchCoupons(
                filter,
                prefs.getValue(String::class, "OXXO_COVERAGE_ID", null) ?: ""
            )
        }
    }

    // Reads a stored preference by its value type; types other than these are not supported.
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> SharedPreferences.getValue(type: KClass<T>, key: String, defaultValue: T?): T? =
        when (type) {
            // Only the String branch passes defaultValue through; the other types ignore it and
            // fall back to -1, false, -1.0f or -1L.
            String::class -> getString(key, defaultValue as String?) as T?
            Int::class -> getInt(key, -1) as T?
            Boolean::class -> getBoolean(key, false) as T?
            Float::class -> getFloat(key, -1.0f) as T?
            Long::class -> getLong(key, -1L) as T?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to its container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.add_coupon_fragment, container, false)


    /**
     * With useSnackbar set, hides the keyboard and shows a short snackbar in the error colour,
     * with a white retry action when retryButton is true. Otherwise, it puts the message on the
     * input layout and colours the text for errors; retryButton has no effect there, and the next
     * edit clears the error.
     */
    private fun showError(message: String, retryButton: Boolean) {
        if (useSnackbar) {
            getActivity()?.let { hideKeyboard(activity = it) }
            val snackbar: Snackbar =
                Snackbar.make(
                    requireView().findViewById<ConstraintLayout>(ViewIds.couponContentView),
                    message,
                    Snackbar.LENGTH_SHORT
                )
            if (retryButton) {
                snackbar.setAction(
                    getString(R.string.errorView_retryButton)
                ) {
                    onRetryClick(it)
                }.setActionTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
            }
            snackbar.view.setBackgroundResource(R.color.oxxo_error_color_toast)
            snackbar.show()
        } else {
            requireView().findViewById<View>(ViewIds.headerCoupon)
                .apply {
                    findViewById<TextInputLayout>(ViewIds.couponInputLayout).apply {
                        isErrorEnabled = true
                        error = message
                    }
                    findViewById<TextInputEditText>(ViewIds.couponEditText).setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.oxxo_error_color
                        )
                    )
                }
        }
    }

    private fun showPelleTixDialog() {
        // Nothing is shown while the "pelletix_coupon_dialog" flag is off, so in that case an
        // unsupported coupon gets no feedback.
        if (configCat.getFlagValue("pelletix_coupon_dialog")) {
            val fragment: PelleTixDialogFragment = PelleTixDialogFragment.newInstance(DialogType.COUPON)
            fragment
                .setPositiveListener {
                    fragment.dialog?.dismiss()
                    // The second argument is true only when the stored cart type is exactly
                    // "SUPER"; a missing value counts as "".
                    PelletixHelper.openPelleTixLink(
                        fragment.requireActivity(),
                        (prefs.getValue(
                            String::class,
                            "ACTIVE_CART_TYPE",
                            null
                        ) ?: "") == "SUPER"
                    )
                }
            fragment.show(parentFragmentManager, "couponDialog")
        }
    }

    companion object {

        /**
         * Writes the two argument keys that onActivityCreated reads with !!; filter should match
         * the concrete payment type, because validateCoupon and loadAvailableCoupons cast
         * paymentObject according to it.
         */
        fun newInstance(paymentObject: PaymentObject, filter: String): CouponFragment {
            val couponFragment = CouponFragment()

            val args = Bundle()
            args.apply {
                putParcelable("SERVICE_PAYMENT", paymentObject)
                putString(
                    "CUPON_FILTER_TYPE_PARAM",
                    filter
                )
            }
            couponFragment.arguments = args
            return couponFragment
        }

    }
}
