/*
 * Lets the user choose a payment method for a delivery checkout and passes the choice to the
 * checkout navigator. During view setup it reads launch arguments and preferences, builds a
 * PaymentMethodsAdapter whose click callback records the selection, and observes
 * PaymentMethodsViewModel, whose screen model drives the list, progress and error views through
 * handleState. A CounterViewModel scoped to the activity holds the installment count in
 * primaryCount and a secondary count that is read once into selectedIndex. Every change to
 * primaryCount re-applies the current selection in the adapter. Next builds a PaymentMethodInfo
 * from the selection, and an OK result from the add-card screen reloads the list.
 */
package app.checkout2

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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldevex.oxxo_core.core.database.Address
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow
import com.lannenia.mioxxo.ui.payments.model.PaymentMethodInfo
import com.lannenia.mioxxo.utils.ConfigCatManager
import app.checkout.PaymentMethodsAdapter
import app.checkout.navigation.CheckoutNavigator
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.AnalyticsScreens.AnalyticsScreenName
import app.analytics3.CheckoutEvents
import app.analytics3.EventTracker
import app.analytics3.ExclusiveExperienceEvents
import app.carrier.PaymentMethodsViewModel
import app.carrier.PaymentMethodsViewModel.PaymentMethodUiModel
import app.carrier.PaymentMethodsViewModel.PaymentMethodsScreenUiModel
import app.checkout3.CounterViewModel
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.ui.binding.SelectPaymentMethodBinding
import intents.IntentFactory
import payment.options.ServiceType
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * Create it through newInstance so the argument keys read in onActivityCreated exist; without
 * arguments every e-commerce flag stays false.
 */
class DeliveryPaymentFragment : Fragment(), ScreenTrackable {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: SelectPaymentMethodBinding? = null
    /**
     * The injected fields must be set before onActivityCreated, because the lazy view models, the
     * adapter flag and the analytics in onResume read them.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var navigator: CheckoutNavigator
    @Inject lateinit var oxxolytics: EventTracker
    @Inject lateinit var configCatManager: ConfigCatManager
    /**
     * Assigned in onActivityCreated, which runs before onResume, where it is read again.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Scoped to this fragment and created on first access with the injected factory.
     */
    private val paymentMethodsViewModel: PaymentMethodsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            PaymentMethodsViewModel::class.java
        )
    }
    /**
     * Scoped to the activity, so its counts are shared with anything else that gets
     * CounterViewModel from the same activity.
     */
    private val sharedViewModel: CounterViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(CounterViewModel::class.java)
    }


    /**
     * The lowercase type strings go into PaymentMethodInfo.type; the uppercase brand strings are
     * compared with paymentMethod.brand or passed to the adapter as the payment type.
     */
    private val cardType = "card"
    private val cashType = "cash"
    private val terminalType = "terminal"
    private val oxxopayType = "oxxopay"
    private var carSelected = "";
    private var currentPaymentType = ""
    private val ecommerceType = "ecommerce"
    private val oxxopayBrand = "OXXOPAY"
    private val cashBrand = "CASH"
    /**
     * Null until the first tap in the list, so Next does nothing before a method is chosen.
     */
    private var selectedPaymentMethod: PaymentMethodUiModel? = null
    private lateinit var paymentMethodAdapter: PaymentMethodsAdapter
    /**
     * These four are set only when the "behavior" argument is true; otherwise they keep these
     * defaults.
     */
    private var isBehaviorEcommerce = false
    private var showOxxoPay = false
    private var availableCard = false
    private var addressId: Address? = null
    /**
     * A snapshot of secondaryCount taken once in onActivityCreated and not updated afterwards.
     */
    private var selectedIndex: Int = 0

    private fun onCloseClicked(view: View) {
        // Closing ends the whole host activity with RESULT_CANCELED, not just this fragment.
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }

    /** In the e-commerce flow, sends the payment option chosen (cash or OXXO Pay) to analytics. */
    private fun sendEcommercePayOption(option: String) {
        // Outside the e-commerce flow nothing is sent.
        if (!isBehaviorEcommerce) return
        val bundleAnalytics = Bundle()
        bundleAnalytics.putString(AnalyticsKeys.typeKey, option)
        val eventCheck = oxxolytics.setEventDetails(
            ExclusiveExperienceEvents.exclusiveViewPayOptions,
            bundleAnalytics
        )
        eventCheck.sendToProviders(
            moe = true,
            appsFlyer = true
        )
    }

    private fun onNextClicked(view: View) {
        // Does nothing when no method is selected. The brand decides the type: "CASH" gives cash,
        // "terminal" gives terminal, "OXXOPAY" gives oxxopay, and any other brand gives the card
        // type.
        selectedPaymentMethod?.paymentMethod?.let { paymentMethod ->
            var installments = paymentMethod.card_type
            val cardType = if (paymentMethod.brand == cashBrand) {
                // Only the cash and oxxopay branches report the pay option to analytics.
                sendEcommercePayOption(AnalyticsKeys.cashValue)
                cashType
            } else {
                if (paymentMethod.brand == "terminal") {
                    terminalType
                } else {
                    if (paymentMethod.brand == oxxopayBrand) {
                        sendEcommercePayOption(AnalyticsKeys.oxxopayValue)
                        oxxopayType
                    } else {
                        cardType
                    }
                }
            }

            val method = PaymentMethodInfo(
                id = paymentMethod.id,
                type = cardType,
                lastDigits = paymentMethod.last_digits,
                brand = paymentMethod.brand,
                expiration = "${paymentMethod.exp_month}/${paymentMethod.exp_year}"
            )
            navigator.showPaymentMethod(
                payment = method,
                comeFromEcommerceBehavior = isBehaviorEcommerce,
                addressID = addressId,
                cardType = installments
            )
        }
    }

    private fun handleState(uiModel: PaymentMethodsScreenUiModel?) {
        // A null model is ignored. The success and error payloads are one-shot events, so consume
        // makes each one act once even if the same model is delivered again.
        if (uiModel == null) {
            return
        }

        // Progress only turns the refresh indicator on; success and showError turn it off.
        if (uiModel.showProgress) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh).isRefreshing =
                true
        }

        // The payment type passed to the adapter is "CASH" outside e-commerce. Inside e-commerce
        // it is "ecommerce", or "OXXOPAY" when showOxxoPay is set. For example, behavior true with
        // showOxxoPay false gives "ecommerce".
        uiModel.showSuccess?.consume()?.let { result ->

            if (isBehaviorEcommerce) {
                currentPaymentType = ecommerceType

                if (showOxxoPay) {
                    currentPaymentType = oxxopayBrand
                }
            } else {
                currentPaymentType = cashBrand
            }
            // Each fresh list resets the installment count to 0, which also reaches
            // onAdapterSelected through the primaryCount observer.
            sharedViewModel.primaryCount.value = 0
            paymentMethodAdapter.setPaymentMethods(result.paymentMethods, currentPaymentType)
            // E-commerce mode and the card-limit message are turned on only when both
            // availableCard and the e-commerce flag are true.
            if (availableCard && isBehaviorEcommerce) {
                paymentMethodAdapter.setEcommerceMode(isBehaviorEcommerce)
                paymentMethodAdapter.setMessageLimitCardVisible(true)
            } else {
                paymentMethodAdapter.setEcommerceMode()
                paymentMethodAdapter.setMessageLimitCardVisible(false)
            }
            // Next stays disabled until a tap in the adapter callback enables it again.
            binding.selectPaymentMethodNextButton.isEnabled = false
            binding.paymentMethodsCardList.visibility = View.VISIBLE
            binding.flStickyButton.visibility = View.VISIBLE
            binding.paymentMethodsSwipeRefresh.isRefreshing = false
            binding.paymentMethodsErrorView.root.visibility = View.GONE
        }

        uiModel.showServerError?.consume()?.let {
            // Server errors and client (connection) errors differ only in their strings and image.
            val errorMessage = getString(R.string.location_searchaddress_error_text)
            val errorTitle = getString(R.string.location_searchaddress_error_title)
            showError(
                errorMessage, errorTitle, ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_error
                )
            )
        }

        uiModel.showClientError?.consume()?.let {
            val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
            val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
            showError(
                errorMessage, errorTitle, ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.pt_error_connection
                )
            )
        }
    }

    private fun onRefreshed() {
        // Pull-to-refresh only asks for a reload; the result comes back through handleState.
        paymentMethodsViewModel.loadPaymentMethods()
    }

    private fun onPaymentMethodSelected(operationMonthly: Boolean, modality: Int) {
        // For a monthly method this opens the installments picker starting at count 0, with
        // onSelectedIndex as the result callback. Otherwise it resets the count to 0.
        if (operationMonthly)
            navigator.showMonthlyInstallments(
                onSelectedIndex, modality, selectedIndex, 0
            )
        else sharedViewModel.primaryCount.value = 0
    }

    private fun onSelectedChanged(modality: Int) {
        // Same as above, but the picker starts from the current primaryCount instead of 0.
        navigator.showMonthlyInstallments(
            onSelectedIndex, modality, selectedIndex, sharedViewModel.primaryCount.value ?: 0
        )
    }

    /**
     * Writes the picked index unless it equals the current count and is non-zero. With current 3,
     * picking 3 writes nothing, and picking 0 writes 0. The second parameter is ignored.
     */
    private val onSelectedIndex: (index: Int, selectedIndex: Int) -> Unit = { index, _ ->
        val currentMonth = sharedViewModel.primaryCount.value
        if (currentMonth == null || (index != currentMonth || index == 0)) {
            sharedViewModel.primaryCount.value = index
        }
    }

    private fun onAdapterSelected(index: Int) {
        // Runs on every primaryCount change and re-highlights the selected method with the new
        // count. Nothing happens while no method is selected.
        selectedPaymentMethod?.run {
            paymentMethodAdapter.selectPaymentMethod(this, index)
        }
    }

    private fun showError(errorMessage: String, errorTitle: String, errorImage: Drawable?) {
        // Stops refreshing, hides the list and the sticky Next area, and shows the error view. The
        // views are found by id rather than through the binding.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh).isRefreshing =
            false
        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodsCardList).apply {
            visibility = View.GONE
        }
        requireView().findViewById<FrameLayout>(ViewIds.flStickyButton).apply {
            visibility = View.GONE
        }
        requireView().findViewById<View>(ViewIds.paymentMethodsErrorView).apply {
            visibility = View.VISIBLE

            // The message text is written here and again on the chained lookup below; the result
            // is the same.
            findViewById<TextView>(ViewIds.errorMessage).apply {
                text = errorMessage
            }

        }.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        requireView().findViewById<View>(ViewIds.paymentMethodsErrorView)
            .findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        requireView().findViewById<View>(ViewIds.paymentMethodsErrorView)
            .findViewById<ImageView>(ViewIds.errorImage).apply {
                setImageDrawable(errorImage)
            }
        // The retry listener is set again on every error, replacing the previous one, and reloads
        // through the view model.
        requireView().findViewById<TextView>(ViewIds.errorRetryButton)
            .setOnClickListener { onRetryClicked(it) }
    }

    private fun onRetryClicked(view: View) {
        paymentMethodsViewModel.loadPaymentMethods()
    }

    /**
     * The order matters: the adapter must exist before the observer is registered, because
     * handleState uses it, and the load is requested only after observation starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.selectPaymentMethodToolbar.apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_icon)
            setNavigationOnClickListener { onCloseClicked(it) }
            title = getString(R.string.payment_options_header)
        }
        prefs = SharedPrefsHelper.getDefaultPrefs(requireActivity())
        // An empty string when "CAR_SELECTED" is absent.
        carSelected = prefs.getString("CAR_SELECTED", null) ?: ""

        // The other e-commerce arguments are read only when "behavior" is true.
        isBehaviorEcommerce = arguments?.getBoolean("behavior", false) ?: false
        if (isBehaviorEcommerce) {
            showOxxoPay = arguments?.getBoolean("showOxxoPay", false) ?: false
            availableCard = arguments?.getBoolean("availablecard", false)!!
            addressId = arguments?.getParcelable("KEY_ADDRESS_ID")
        }
        selectedIndex = sharedViewModel.secondaryCount.value ?: 0
        // The cart type from "ACTIVE_CART_TYPE" (empty when absent) is passed to the adapter.
        val cartType = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
        paymentMethodAdapter = PaymentMethodsAdapter(
            { paymentMethod, viewId ->
                when (viewId) {
                    R.id.paymentMethodAddCardButton -> {
                        val intent =
                            IntentFactory.createIntent(
                                requireActivity(),
                                PaymentOptionsActivityFlow::class.java,
                                arrayOf("flow" to ServiceType.DELIVERY)
                            )
                        // Request code 13 is the code that onActivityResult checks before
                        // reloading.
                        startActivityForResult(intent, 13)
                    }
                    R.id.selectPaymentMethodItemContainer,
                    R.id.selectPaymentMethodTerminalItemContainer,
                    R.id.selectPaymentMethodCashItemContainer -> {
                        // is credit?
                        if (paymentMethod != null) {
                            // If the previous selection is a credit card and the tap picks a
                            // different id, the installment count resets to 0. For example, with
                            // credit card A selected, tapping B sets primaryCount to 0, while
                            // tapping A again keeps the count.
                            val typeOfPayment = selectedPaymentMethod?.paymentMethod?.card_type ?: ""
                            if (typeOfPayment == "credit") {
                                val currentPaymentId = selectedPaymentMethod?.paymentMethod?.id ?: ""
                                val newPaymentId = paymentMethod.paymentMethod.id
                                if (currentPaymentId != newPaymentId) {
                                    sharedViewModel.primaryCount.value = 0
                                }
                            }
                        }
                        // The tap is stored as the selection, Next is enabled, and the adapter
                        // highlights the method with the current count.
                        selectedPaymentMethod = paymentMethod!!
                        requireView().findViewById<TextView>(ViewIds.selectPaymentMethodNextButton).isEnabled =
                            true
                        paymentMethodAdapter.selectPaymentMethod(
                            paymentMethod, sharedViewModel.primaryCount.value ?: 0
                        )
                    }
                }
            },
            ::onPaymentMethodSelected, ::onSelectedChanged,
            sharedViewModel.primaryCount.value ?: 0,
            selectedIndex,
            cartType,
            configCatManager.getFlagValue("terminal_payment_method"),
            false
        )

        binding.paymentMethodsCardList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = paymentMethodAdapter
        }

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        paymentMethodsViewModel.observePaymentMethods()
            .observe(viewLifecycleOwner, Observer(::handleState))
        paymentMethodsViewModel.loadPaymentMethods()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh)
            .apply {
                setOnRefreshListener { onRefreshed() }
            }
        requireView().findViewById<TextView>(ViewIds.selectPaymentMethodNextButton)
            .setOnClickListener { onNextClicked(it) }
        // Registered last. If primaryCount already holds a value, LiveData delivers it at once,
        // and onAdapterSelected ignores it while nothing is selected.
        sharedViewModel.primaryCount.observe(viewLifecycleOwner, Observer(::onAdapterSelected))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 13 reloads the list; a cancel leaves it as it is.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            paymentMethodsViewModel.loadPaymentMethods()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = SelectPaymentMethodBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Throws if accessed before onCreateView or after onDestroyView.
     */
    private val binding: SelectPaymentMethodBinding get() = _binding!!

    companion object {
        fun newInstance(
            comebeBehaviorEcommerce: Boolean,
            showOxxoPay: Boolean,
            availableCard: Boolean,
            address: Address?,
        ): DeliveryPaymentFragment {
            // These keys must match the ones read in onActivityCreated; the address is stored
            // under "KEY_ADDRESS_ID" even though it is a whole Address.
            val bundle = Bundle().apply {
                putBoolean("behavior", comebeBehaviorEcommerce)
                putBoolean("showOxxoPay", showOxxoPay)
                putBoolean("availablecard", availableCard)
                putParcelable("KEY_ADDRESS_ID", address)
            }
            return DeliveryPaymentFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Each resume sends three analytics events: a screen_view, the pay-options checkout event, and
     * a screen track.
     */
    override fun onResume() {
        super.onResume()
        val eventBundle = Bundle()
        eventBundle.putString("screen_name", "deliveryPayment")
        eventBundle.putString("screen_class", DeliveryPaymentFragment::class.java.name)
        oxxolytics.setEventDetails("screen_view", eventBundle).send()
        val eventBundleAnalytics = Bundle()
        val currentContext = requireContext()
        oxxolytics.setContext(currentContext)
        // The type comes from the "TYPE_ANALITIC" preference and may be null here.
        eventBundleAnalytics.putString("type", prefs.getString("TYPE_ANALITIC", null))

        val eventCheck = oxxolytics.setEventDetails(
            CheckoutEvents.viewPayOptions,
            eventBundleAnalytics,
            afEventName = "delivery -checkout -view pay options af"
        )
        eventCheck.sendToProviders(
            moe = true,
            appsFlyer = true,
            amplitude = true
        )
        // The screen name is deliveryPaymentScreen plus "|type:" plus the stored type; a missing
        // preference leaves nothing after "|type:".
        val currentScreekName =
            AnalyticsScreens.deliveryPaymentScreen + "|type:" + (prefs.getString("TYPE_ANALITIC", null) ?: "")
        val eventBundleTrackScreen = oxxolytics.setEvent(currentScreekName)
        eventBundleTrackScreen.trackAppEvent(requireActivity(), AnalyticsScreenName.TRACKSCREENNAME)
    }
}
