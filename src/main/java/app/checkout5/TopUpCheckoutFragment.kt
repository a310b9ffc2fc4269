/*
 * Shows the checkout screen for a mobile top-up payment and switches it between loading,
 * payment-method error, general error and payment-failed states by toggling the visibility of
 * views looked up by id. Back handling, from the system or from the toolbar, reads those same
 * visibilities to choose its action: during loading it shows a non-cancelable dialog instead of
 * leaving. onActivityCreated reads the points flag, gets the view models, wires the toolbar and
 * retry button, then calls setupTopUpCheckout and orderManagement. onResume reports the
 * review-payment event and two screen views each time the screen comes back to the front.
 */
package app.checkout5

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.amplitude.android.Amplitude

import com.eldevex.oxxo_core.stamps.model.Products
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.ExcludeGenerated

import javax.inject.Inject

import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.ServicesEvents
import app.carrier.OrderViewModel
import app.carrier.PurchaseViewModel
import app.navigation.BackPressHandler
import app.navigation.TopUpNavigator
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.ui.binding.CheckoutPaymentBinding
import app.ui.binding.TopUpCheckoutBinding
import app.viewmodel.HomeScreenViewModel
import tracking.ScreenTrackable
import org.jetbrains.anko.alert

@ExcludeGenerated
class TopUpCheckoutFragment : Fragment(), ScreenTrackable, BackPressHandler {
    /**
     * Injected fields must be set before onActivityCreated or onResume runs, since lateinit throws
     * on first read otherwise.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: TopUpNavigator

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var amplitudeInstance: Amplitude

    @Inject
    lateinit var configcatManager: ConfigCatManager

    lateinit var topUpPayment: TopUpPayment
    lateinit var mainTaeViewModel: PurchaseViewModel
    lateinit var viewModel: OrderViewModel
    var selectedStep = 0
    var pageIndex = 0
    var pointsCount = 0
    var totalBalance = 0
    var premiaPointsEnabled = false

    /**
     * Created on first access with the injected factory and scoped to this fragment, so
     * viewModelFactory must already be injected.
     */
    val checkoutViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeScreenViewModel::class.java)
    }
    private  lateinit var preferences: SharedPreferences
    val products:ArrayList<Products> =arrayListOf()
    private var _binding: TopUpCheckoutBinding? = null
    /**
     * Throws between onDestroyView, which sets _binding to null, and the next onCreateView, so use
     * it only while the view exists.
     */
    val binding: TopUpCheckoutBinding
        get() = _binding!!
    // Read through binding, so it keeps no view once onDestroyView has cleared it.
    val layoutPuntosPremia: CheckoutPaymentBinding
        get() = binding.deliveryCheckoutPaymentCard

    companion object {
        /**
         * Stores the payment in the arguments bundle under the key TOP_UP_PAYMENT.
         */
        fun newInstance(topUpPayment: TopUpPayment): TopUpCheckoutFragment {
            val fragment = TopUpCheckoutFragment()
            val bundle = Bundle()
            bundle.putParcelable("TOP_UP_PAYMENT", topUpPayment)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * This visibility decides the back behaviour: while loading shows, leaving is replaced by the
     * exit dialog.
     */
    fun isLoadingVisible() = requireView().findViewById<View>(ViewIds.topUpCheckoutLoadingView).visibility == View.VISIBLE

    fun isPaymentFailedVisible() = requireView().findViewById<View>(ViewIds.topUpPaymentFailedView).visibility == View.VISIBLE

    /**
     * Hides checkout content and the place-order container, then fills the shared error view with
     * receipt texts; its retry button is wired in onActivityCreated to finish the activity.
     */
    fun showErrorState() {
        requireView().findViewById<View>(ViewIds.topUpCheckoutLoadingView).visibility = View.GONE
        requireView().findViewById<ScrollView>(ViewIds.topUpCheckoutScrollView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(ViewIds.checkoutPlaceOrderButtonContainer).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.topUpCheckoutErrorView).apply {
            visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.errorTitle).text = getString(R.string.errorGralBackend_paymentReceipt_title)
            findViewById<TextView>(ViewIds.errorMessage).text = getString(R.string.errorGralBackend_PaymentReceipt_label)
            findViewById<TextView>(ViewIds.errorRetryButton).text = getString(R.string.errorGralBackend_paymentReceipt_mobileTopUp_button)
            findViewById<ImageView>(ViewIds.errorImage).setImageResource(R.drawable.ic_payment_error)
        }
    }

    /**
     * Unlike showErrorState this keeps the checkout and place-order button visible and adds an
     * inline message with a change-payment button.
     */
    fun showPaymentMethodError(errorMessage: String) {
        requireView().findViewById<View>(ViewIds.topUpCheckoutLoadingView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.topUpCheckoutErrorView).visibility = View.GONE
        requireView().findViewById<ScrollView>(ViewIds.topUpCheckoutScrollView).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(ViewIds.checkoutPlaceOrderButtonContainer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutPaymentMethodError).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutPaymentChangeButton).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutPaymentMethodError).text = errorMessage

        // The scroll runs 100 ms later, after the newly shown views are laid out; it looks the
        // view up again and returns if the fragment's view is gone by then.
        requireView().findViewById<ScrollView>(ViewIds.topUpCheckoutScrollView).postDelayed({
            val scrollView = view?.findViewById<ScrollView>(ViewIds.topUpCheckoutScrollView) ?: return@postDelayed
            // Scrolls to a y equal to the scroll view's own height, moving toward the error shown
            // below the content.
            scrollView.smoothScrollTo(0, scrollView.height)
        }, 100)
    }

    /**
     * Leaves only the loading view visible, which also makes back presses show the exit dialog.
     */
    fun showLoading() {
        requireView().findViewById<View>(ViewIds.topUpCheckoutLoadingView).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.topUpCheckoutErrorView).visibility = View.GONE
        requireView().findViewById<ScrollView>(ViewIds.topUpCheckoutScrollView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(ViewIds.checkoutPlaceOrderButtonContainer).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutPaymentMethodError).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.topUpCheckoutPaymentChangeButton).visibility = View.GONE
    }

    /**
     * Once this view shows, the system back press finishes the activity, just as the
     * return-to-services button below does.
     */
    fun showPaymentFailed(errorMessage: String) {
        requireView().findViewById<View>(ViewIds.topUpCheckoutLoadingView).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.topUpConfirmPaymentLabel).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.topUpPaymentFailedView).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(ViewIds.topUpCheckoutScrollView).visibility = View.VISIBLE
        requireView().findViewById<Toolbar>(ViewIds.topUpCheckoutToolbar).title = getString(R.string.paymentErrorMGO_paymentReceipt_header)
        requireView().findViewById<TextView>(ViewIds.messageCheckoutPaymentMethodError).text = errorMessage
        requireView().findViewById<FrameLayout>(ViewIds.checkoutPlaceOrderButtonContainer).visibility = View.GONE
        requireView().findViewById<AppCompatButton>(ViewIds.topUpCheckoutReturnServicesButton).visibility = View.VISIBLE
        requireView().findViewById<AppCompatButton>(ViewIds.topUpCheckoutReturnServicesButton).setOnClickListener {
            activity?.finish()
        }
        // With the place-order container hidden, the bottom margin is cleared; the cast requires
        // the parent to be a FrameLayout and throws otherwise.
        requireView().findViewById<ConstraintLayout>(ViewIds.clTopUpCheckoutPaymentInfo).apply {
            val params = layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = 0
            layoutParams = params
        }
    }

    fun showExitDialog() {
        val message = getString(R.string.exitScreenDialog_duringPayment_text)
        val title = getString(R.string.exitScreenDialog_duringPayment_title)
        // Non-cancelable alert whose only button just closes it
        requireActivity().alert(message, title, null).apply {
            isCancelable = false
            positiveButton(getString(R.string.exitScreenDialog_duringPayment_button)) { dialog ->
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * Returns true when it has handled the press itself; false leaves the default back behaviour
     * to the caller.
     */
    override fun handleBackPress(): Boolean {
        return when {
            isLoadingVisible() -> {
                showExitDialog()
                true
            }
            isPaymentFailedVisible() -> {
                activity?.finish()
                true
            }
            else -> false
        }
    }

    @Deprecated("Deprecated in Java")
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val appCompatActivity = activity as AppCompatActivity
        // Read once here, so a flag change takes effect only when the fragment's activity is
        // created again.
        premiaPointsEnabled = configcatManager.getFlagValue("pay_tae_premia_points")
        // Scoped to the activity, so this instance is shared with other fragments of the same
        // activity, while OrderViewModel below is scoped to this fragment.
        mainTaeViewModel = ViewModelProvider(requireActivity()).get(PurchaseViewModel::class.java)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java)
        preferences= SharedPrefsHelper.getSharedPreferences(requireActivity())

        requireView().findViewById<Toolbar>(ViewIds.topUpCheckoutToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_arrow_back)
            // Matches handleBackPress for loading, but otherwise pops the back stack even when the
            // payment-failed view shows, where the system back would finish the activity.
            setNavigationOnClickListener { 
                if (isLoadingVisible()) {
                    showExitDialog()
                } else {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
        requireView().findViewById<View>(ViewIds.topUpCheckoutErrorView).findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener{
            appCompatActivity.finish()
        }
        // Runs after the toolbar and retry button are wired and the view models above are
        // assigned.
        setupTopUpCheckout(appCompatActivity)
        orderManagement()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without the container, so the root gets no layout params from its parent.
        _binding = TopUpCheckoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val properties = Bundle()
        // The amount is divided by 100 for reporting, for example 5000 becomes 50.0; a null amount
        // reports 0.0.
        properties.putDouble(AnalyticsKeys.amountKey(), topUpPayment.topUpAmount?.toDouble()?.div(100) ?: 0.0)
        properties.putString(AnalyticsKeys.carrierNameKey(), topUpPayment.carrierName)
        properties.putString(AnalyticsKeys.sectionNameKey(), topUpPayment.sectionName)
        properties.putString(AnalyticsKeys.skuKey(), topUpPayment.sku)
        properties.putString(AnalyticsKeys.itemNameKey(), topUpPayment.itemName)
        // The tracker gets the current context before each event, since these sends repeat on
        // every resume.
        oxxolytics.setContext(requireContext())
        oxxolytics
            .setEventDetails(
                ServicesEvents.checkoutReviewPaymentTopup,
                properties,
                "top up -checkout -review payment topup af"
            )
            .sendToProviders(
                sendFirebase = true,
                sendAppsFlyer = true,
                sendFirebaseUserId = true
            )


        oxxolytics
            .setEvent(AnalyticsScreens.topupCheckoutScreen)
            .trackAppEvent(requireActivity(), AnalyticsScreens.TrackingType.TRACKSCREENNAME)
        // A second screen view is sent under a fixed literal name in addition to the screen
        // constant above.
        oxxolytics
            .setEvent("Servicios y Recargas|Service Checkout")
            .trackAppEvent(requireActivity(), AnalyticsScreens.TrackingType.TRACKSCREENNAME)
    }
}
