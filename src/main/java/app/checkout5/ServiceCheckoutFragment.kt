/*
 * Shows the review screen for paying a service bill and submits the order. onActivityCreated fills
 * the toolbar, the account or reference card, the payment card and the cent-based amount labels
 * from the ServicePayment in the arguments, then observes OrderViewModel.uiModel. uiModel events
 * switch between the form, a loading view and three error layouts; success sends analytics and
 * opens the receipt. A coupon chosen in AddCouponActivity comes back through onActivityResult,
 * sets couponCode and redraws the total, and showNoCoupon undoes it. Which views are visible
 * doubles as screen state: isLoading and isPaymentFailed read it to decide what closing and back
 * presses do.
 */
package app.checkout5

import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.ServicesEvents
import app.events.logEvent
import org.jetbrains.anko.alert
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.carrier.OrderViewModel
import com.eldevex.oxxo_core.payments.model.OrderRequest
import com.eldevex.oxxo_core.payments.model.ServiceAttributes
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.AddCouponActivity
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.PaymentMethodIcons
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showSuccessToast
import java.text.DecimalFormat
import javax.inject.Inject
import kotlin.math.roundToInt
import app.navigation.BackPressHandler
import app.navigation.ServicesNavigator
import app.resources.BottomNavigationVariant
import tracking.ScreenTrackable

@ExcludeGenerated
class ServiceCheckoutFragment : Fragment(), BackPressHandler, ScreenTrackable {

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  @Inject
  lateinit var navigator: ServicesNavigator

  @Inject
  lateinit var oxxolytics: EventTracker

  @Inject
  lateinit var amplitudeInstance: com.amplitude.android.Amplitude

  /**
   * Set from the arguments in onActivityCreated; onResume and every click handler read it, so they
   * rely on that setup having run first.
   */
  private lateinit var servicePayment: ServicePayment

  /**
   * Null means no coupon is applied. It is set from the coupon picker result, cleared by
   * showNoCoupon, and read by buildOrderRequest and the success analytics.
   */
  private var couponCode: String? = null

  companion object {
    /**
     * The key "SERVICE_PAYMENT" must match the one read in onActivityCreated, or the `!!` there
     * throws.
     */
    fun newInstance(servicePayment: ServicePayment) =
        ServiceCheckoutFragment().apply {
          arguments = Bundle().apply {
            putParcelable("SERVICE_PAYMENT", servicePayment)
          }
        }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? =
    inflater.inflate(R.layout.service_checkout_fragment, container, false)

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Throws ClassCastException if the host activity is not an AppCompatActivity.
    val serviceCheckoutActivity: AppCompatActivity =
        activity as AppCompatActivity

    requireView().findViewById<Toolbar>(R.id.serviceCheckoutToolbar).navigationIcon =
        ContextCompat.getDrawable(serviceCheckoutActivity, R.drawable.ic_close_icon)

    requireView().findViewById<Toolbar>(R.id.serviceCheckoutToolbar).setNavigationOnClickListener {
      // While an order is in flight, closing is blocked: the dialog's only button just dismisses
      // it and the user stays on the screen.
      if (isLoading()) {
        showExitDialog()
      } else {
        hideKeyboard(serviceCheckoutActivity)
        activity?.finish()
      }
    }

    // Throws if the fragment was created without newInstance or without that argument.
    servicePayment = arguments?.getParcelable<ServicePayment>("SERVICE_PAYMENT")!!

    requireView().findViewById<Toolbar>(R.id.serviceCheckoutToolbar).title = servicePayment.providerName

    // Only the exact value "online" shows the client and account card; any other value, null
    // included, shows the batch card with the reference code.
    if (servicePayment.typeOperation == "online") {
      requireView().findViewById<View>(R.id.serviceOnlineAccountCard).visibility = View.VISIBLE
      requireView().findViewById<View>(R.id.serviceBatchRefNumberCard).visibility = View.GONE

      requireView().findViewById<TextView>(R.id.serviceClientNameLabel).text =
          servicePayment.providerInfo.client

      requireView().findViewById<TextView>(R.id.serviceAccountNumberLabel).text =
          servicePayment.providerInfo.account

      com.bumptech.glide.Glide.with(this)
          .load(servicePayment.providerImage)
          .into(requireView().findViewById<ImageView>(R.id.serviceProviderImage))
    } else {
      requireView().findViewById<View>(R.id.serviceOnlineAccountCard).visibility = View.GONE
      requireView().findViewById<View>(R.id.serviceBatchRefNumberCard).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.tvReferenceNumberBatch).text = servicePayment.code
      com.bumptech.glide.Glide.with(this)
          .load(servicePayment.providerImage)
          .into(requireView().findViewById<ImageView>(R.id.ivUtilityLogoBatch))
    }

    app.image.ImageLoader.loadImage(
        requireView().findViewById<ImageView>(R.id.serviceCheckoutPaymentImage),
        PaymentMethodIcons.getIcon(servicePayment.paymentMethod?.brand)
    )

    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentCardLabel).text =
        "**** **** **** ${servicePayment.paymentMethod?.lastDigits}"

    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentExpirationLabel).text =
        servicePayment.paymentMethod?.expiration

    // Amounts are held in cents and divided by 100.0 for display; for example, a subtotal of
    // 123456 formats as "$1,234.56". The `!!` throws if oxxoFee is null.
    requireView().findViewById<TextView>(R.id.serviceSubtotalLabel).text  = DecimalFormat("$#,##0.00")
        .format(servicePayment.oxxoFee!!.subtotal / 100.0)

    requireView().findViewById<TextView>(R.id.serviceFeeLabel).text = DecimalFormat("$#,##0.00")
        .format(servicePayment.oxxoFee!!.commission / 100.0)

    // The total before any coupon is subtotal plus commission; for example, 10000 + 1200 cents
    // shows "$112.00".
    requireView().findViewById<TextView>(R.id.serviceTotalLabel).text = DecimalFormat("$#,##0.00")
        .format((servicePayment.oxxoFee!!.subtotal + servicePayment.oxxoFee!!.commission) / 100.0)

    // Created through the injected factory and scoped to this fragment, so it survives
    // configuration changes.
    val checkoutViewModel: OrderViewModel = ViewModelProviders
        .of(this, viewModelFactory)
        .get(OrderViewModel::class.java)

    // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
    checkoutViewModel.uiModel.observe(viewLifecycleOwner, Observer { uiState ->
      if (uiState == null) return@Observer

      // Progress only turns the loading view on. It is turned off again only by one of the error
      // handlers, or replaced by navigation on success.
      if (uiState.showProgress) {
        showLoading()
      }

      // Each event is delivered once. Checking consumed stops a redelivered state from sending
      // analytics or navigating twice.
      uiState.showSuccess?.let { event ->
        if (!event.consumed) {
          event.consume()?.let { data ->
            if (data.orderData.orderId != null) {

              val bundle = Bundle().apply {
                // The amount is in cents; a null amount is logged as 0.0.
                putDouble(AnalyticsKeys.amountKey, (servicePayment.amount?.toDouble() ?: 0.0) / 100.0)
                putString(AnalyticsKeys.couponCodeKey, couponCode)
              }

              // Every event in this class is sent with the same five provider flags.
              oxxolytics.setEventDetails(ServicesEvents.checkoutSubmitOrderService, bundle)
                  .sendToProviders(
                      true, true, true,
                      false, false
                  )

              val analyticsEvent = app.events.AnalyticsEvent().apply {
                // Revenue includes the commission; for example, amount 10000 and commission 1200
                // give 112.0.
                setRevenue(((servicePayment.amount?.toDouble() ?: 0.0) + servicePayment.oxxoFee!!.commission) / 100.0)
                setCategory("services")
                setAction("services-payment")
                setQuantity(1)
              }

              amplitudeInstance.logEvent(analyticsEvent)

              navigator.showServiceReceipt(data.orderData, servicePayment)
            } else {
              showBackendError()
            }
          }
        }
      }

      uiState.showServerError?.let { event ->
        if (!event.consumed) {
          // The error may be null after consume; the when below then falls to the generic backend
          // error.
          val error = event.consume()

          val bundle = Bundle().apply {
            putDouble(AnalyticsKeys.amountKey, (servicePayment.amount?.toDouble() ?: 0.0) / 100.0)
            putString(AnalyticsKeys.errorMessageKey, error?.localizedMessage.toString())
            putString(AnalyticsKeys.providerNameKey, servicePayment.providerName)
          }

          oxxolytics.setEventDetails(ServicesEvents.checkoutSubmitErrorService, bundle)
              .sendToProviders(
                  true, true, true,
                  false, false
              )

          // "error_mgo" replaces the form with the failed-payment view. The listed card and
          // account codes keep the form usable with an inline message so another method can be
          // chosen. Any other code gets the full error screen.
          when (error?.errorCode) {
            "error_mgo" ->
              showPaymentMgoError(error?.localizedMessage.toString())

            "error_fetch_infopayments",
            "error_fetch_address",
            "invalid_cvv",
            "suspected_fraud",
            "invalid_card_expiry_date",
            "error_card_maximum",
            "card_declined",
            "invalid_card",
            "restricted_card",
            "user_blocked",
            "insufficient_funds" ->
              showPaymentMethodError(error?.localizedMessage.toString())

            else -> {
              showBackendError()
            }
          }
        }
      }

      // Client errors carry no detail that is used here; they always show the generic error
      // screen.
      uiState.showClientError?.let { event ->
        if (!event.consumed) {
          event.consume()
          showBackendError()
        }
      }
    })

    // The error screen's button closes the activity instead of resubmitting.
    requireView().findViewById<View>(R.id.serviceCheckoutErrorView).findViewById<TextView>(R.id.errorRetryButton)
      .setOnClickListener {
      activity?.finish()
    }

    requireView().findViewById<AppCompatButton>(R.id.serviceCheckoutPlaceOrderButton).setOnClickListener {
      // The request is built at click time, so it includes whatever coupon is applied at that
      // moment.
      checkoutViewModel.submitOrder(buildOrderRequest())
    }

    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentChangeButton).setOnClickListener {
      // Changing the payment method goes through the activity's back handling, back to the
      // previous screen.
      serviceCheckoutActivity.onBackPressed()
    }

    requireView().findViewById<TextView>(R.id.serviceCheckoutAddCoupon).setOnClickListener {
      // Request code 234 must match the check in onActivityResult, or the coupon result is
      // ignored.
      startActivityForResult(
          intents.IntentFactory.createIntent(
              requireActivity(),
              AddCouponActivity::class.java,
              arrayOf<Pair<String, Any?>>(
                  "SERVICE_PAYMENT" to servicePayment,
                  "CUPON_FILTER_TYPE_PARAM" to "utility"
              )
          ),
          234
      )
    }

    requireView().findViewById<TextView>(R.id.serviceCheckoutRemoveCoupon).setOnClickListener {
      showNoCoupon()
    }

    // The points progress bar and the disclaimer in the shared payment card layout are always
    // hidden on this screen.
    requireView().findViewById<View>(R.id.serviceCheckoutPaymentCard).findViewById<ProgressBar>(R.id.prPointsToWin)
      .visibility = View.GONE

    requireView().findViewById<View>(R.id.serviceCheckoutPaymentCard).findViewById<TextView>(R.id.tvPremiaPointsDisclaimer)
      .visibility = View.GONE
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // 234 is the request code used when opening the coupon picker
    if (requestCode == 234
        && resultCode == Activity.RESULT_OK
    ) {

      activity?.apply {
        showSuccessToast(this,
            this@ServiceCheckoutFragment.getString(
                R.string.paymentScreen_successCoupon_toast),
                BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)
      }

      requireView().findViewById<TextView>(R.id.serviceCheckoutAddCoupon).visibility = View.GONE
      requireView().findViewById<TextView>(R.id.serviceCheckoutRemoveCoupon).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.serviceCheckoutCouponAppliedLabel).visibility = View.VISIBLE

      // Throws if the result is OK but carries no intent. A missing discount counts as 0 cents.
      val discount = data!!.getIntExtra("COUPON_DISCOUNT", 0)
      couponCode = data.getStringExtra("COUPON_CODE")

      // The discount is shown as a negative value in cents.
      requireView().findViewById<TextView>(R.id.serviceCouponLabel).applyDecimalFormat(-discount)

      // The total is worked out in currency units and then turned back into rounded cents; for
      // example, subtotal 10000, commission 1200 and discount 500 give 100.0 + 12.0 − 5.0 = 107.0,
      // so 10700. Rounding removes floating-point drift before the value is converted to Int.
      requireView().findViewById<TextView>(R.id.serviceTotalLabel).applyDecimalFormat((
          (servicePayment.oxxoFee!!.subtotal / 100.0) + (servicePayment.oxxoFee!!.commission / 100.0)
              - discount / 100.0).times(100).roundToInt())

      requireView().findViewById<TextView>(R.id.serviceCouponTitle).text = getString(
          R.string.balanceDetails_appliedCoupon_label, couponCode)

      requireView().findViewById<TextView>(R.id.serviceCouponTitle).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.serviceCouponLabel).visibility = View.VISIBLE
    }
  }

  /**
   * Runs on every resume, including the return from the coupon picker, so the review event can be
   * logged more than once per visit.
   */
  override fun onResume() {
    super.onResume()

    val bundle = Bundle().apply {
      putDouble(AnalyticsKeys.amountKey, (servicePayment.amount?.toDouble()?: 0.0) / 100 )
      putString(AnalyticsKeys.providerNameKey, servicePayment.providerName)
    }

    oxxolytics
        .setEventDetails(ServicesEvents.checkOutReviewPayment, bundle)
        .sendToProviders(true, true, true, false, false)
  }

  /**
   * The loading view's visibility is the only record that an order is in flight.
   */
  private fun isLoading() =
      requireView().findViewById<View>(R.id.serviceCheckoutLoadingView).visibility == View.VISIBLE

  /**
   * True only after showPaymentMgoError has shown the failed view.
   */
  private fun isPaymentFailed(): Boolean =
      requireView().findViewById<View>(R.id.servicePaymentFailedView).visibility == View.VISIBLE

  /**
   * Each `!!` throws when the place-order button is pressed if that field is null. Only the
   * subtotal in cents is sent, not the commission, and the coupon code is sent as is, null when
   * none is applied.
   */
  private fun buildOrderRequest(): OrderRequest =
      OrderRequest(
          "utility",
          couponCode,
          ServiceAttributes(
              servicePayment.paymentMethod!!.type!!,
              servicePayment.paymentMethod!!.id!!,
              servicePayment.providerInfo.item,
              servicePayment.referenceNumber!!,
              servicePayment.code!!,
              servicePayment.providerId,
              servicePayment.oxxoFee!!.subtotal.toInt()
          )
      )

  /**
   * Restores the undiscounted total in cents and clears couponCode, so the next order is sent
   * without a coupon.
   */
  private fun showNoCoupon() {
    requireView().findViewById<TextView>(R.id.serviceCheckoutAddCoupon).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.serviceCheckoutRemoveCoupon).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.serviceCheckoutCouponAppliedLabel).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.serviceCouponTitle).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.serviceCouponLabel).visibility = View.GONE
    couponCode = null
    requireView().findViewById<TextView>(R.id.serviceTotalLabel)
        .applyDecimalFormat((servicePayment.oxxoFee!!.subtotal + servicePayment.oxxoFee!!.commission).toInt())
  }

  /**
   * Hides the form and the place-order button and leaves only the error view, whose texts are all
   * set here. Its button's listener, set in onActivityCreated, finishes the activity.
   */
  private fun showBackendError() {
    requireView().findViewById<View>(R.id.serviceCheckoutLoadingView).visibility = View.GONE
    requireView().findViewById<ScrollView>(R.id.serviceCheckoutScrollView).visibility = View.GONE
    requireView().findViewById<FrameLayout>(R.id.checkoutPlaceOrderButtonContainer).visibility = View.GONE
    requireView().findViewById<View>(R.id.serviceCheckoutErrorView).visibility = View.VISIBLE

    requireView().findViewById<View>(R.id.serviceCheckoutErrorView)
        .findViewById<TextView>(R.id.errorTitle).text =
        getString(R.string.errorGralBackend_paymentReceipt_title)

    requireView().findViewById<View>(R.id.serviceCheckoutErrorView)
        .findViewById<TextView>(R.id.errorMessage).text =
        getString(R.string.errorGralBackend_PaymentReceipt_label)

    requireView().findViewById<View>(R.id.serviceCheckoutErrorView)
        .findViewById<TextView>(R.id.errorRetryButton).text =
        getString(R.string.errorGralBackend_paymentReceipt_services_button)

    requireView().findViewById<View>(R.id.serviceCheckoutErrorView)
        .findViewById<ImageView>(R.id.errorImage)
        .setImageResource(R.drawable.ic_payment_error)
  }

  /**
   * Brings the form back after loading and shows the message above the payment card, along with
   * the change-payment button, so the user can pick another method and submit again.
   */
  private fun showPaymentMethodError(message: String) {
    requireView().findViewById<View>(R.id.serviceCheckoutLoadingView).visibility = View.GONE
    requireView().findViewById<View>(R.id.serviceCheckoutErrorView).visibility = View.GONE
    requireView().findViewById<ScrollView>(R.id.serviceCheckoutScrollView).visibility = View.VISIBLE
    requireView().findViewById<FrameLayout>(R.id.checkoutPlaceOrderButtonContainer).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentMethodError).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentChangeButton).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentMethodError).text = message

    // The scroll is posted with a 100 ms delay so it runs after the newly visible views have been
    // laid out.
    requireView().findViewById<ScrollView>(R.id.serviceCheckoutScrollView).postDelayed(
        {
          requireView().findViewById<ScrollView>(R.id.serviceCheckoutScrollView)
              .smoothScrollTo(0, requireView().findViewById<ScrollView>(R.id.serviceCheckoutScrollView).height)
        }, 100
    )
  }

  /**
   * Also hides the inline payment-method error and the change button, so a message from an earlier
   * failed attempt is cleared when a new submission starts.
   */
  private fun showLoading() {
    requireView().findViewById<View>(R.id.serviceCheckoutLoadingView).visibility = View.VISIBLE
    requireView().findViewById<View>(R.id.serviceCheckoutErrorView).visibility = View.GONE
    requireView().findViewById<ScrollView>(R.id.serviceCheckoutScrollView).visibility = View.GONE
    requireView().findViewById<FrameLayout>(R.id.checkoutPlaceOrderButtonContainer).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentMethodError).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.serviceCheckoutPaymentChangeButton).visibility = View.GONE
  }

  /**
   * The failed view makes isPaymentFailed true, so a back press then finishes the activity. The
   * place-order button is hidden, leaving only the return button, which also finishes it.
   */
  private fun showPaymentMgoError(message: String) {
    requireView().findViewById<View>(R.id.serviceCheckoutLoadingView).visibility = View.GONE
    requireView().findViewById<ScrollView>(R.id.serviceCheckoutScrollView).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.titleConfirmPayment).visibility = View.GONE
    requireView().findViewById<View>(R.id.servicePaymentFailedView).visibility = View.VISIBLE
    requireView().findViewById<Toolbar>(R.id.serviceCheckoutToolbar).title =
        getString(R.string.paymentErrorMGO_paymentReceipt_header)
    requireView().findViewById<TextView>(R.id.messageCheckoutPaymentMethodError).text = message
    requireView().findViewById<FrameLayout>(R.id.checkoutPlaceOrderButtonContainer).visibility = View.GONE
    requireView().findViewById<AppCompatButton>(R.id.serviceCheckoutReturnServicesButton).visibility =
        View.VISIBLE
    requireView().findViewById<AppCompatButton>(R.id.serviceCheckoutReturnServicesButton)
        .setOnClickListener {
          activity?.finish()
        }
    // The cast assumes the parent is a LinearLayout and throws ClassCastException otherwise. It
    // removes the bottom margin now that the place-order container below it is hidden.
    requireView().findViewById<ConstraintLayout>(R.id.clServiceCheckoutPaymentInfo).layoutParams.apply {
      this as LinearLayout.LayoutParams
      bottomMargin = 0
    }
  }

  private fun showExitDialog() {
    val message = getString(R.string.exitScreenDialog_duringPayment_text)
    val title = getString(R.string.exitScreenDialog_duringPayment_title)
    requireActivity().alert(
        message,
        title,
        null
    ).apply {
          // The dialog cannot be cancelled by tapping outside or pressing back; only its one
          // button closes it.
          isCancelable = false
          positiveButton(getString(R.string.exitScreenDialog_duringPayment_button)) { it.dismiss() }
        }
        .show()
  }

  /**
   * Returning true means this fragment handled the back press. While loading, it shows the exit
   * dialog. After an "error_mgo" failure, it closes the activity. In any other state it returns
   * false.
   */
  override fun handleBackPress(): Boolean {
    return when {
      isLoading() -> {
        showExitDialog()
        true
      }

      isPaymentFailed() -> {
        activity?.finish()
        true
      }

      else -> false
    }
  }
}
