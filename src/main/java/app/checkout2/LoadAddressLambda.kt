package app.checkout2

import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyDecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the first saved address, then refreshes checkout views and fees from it.
 */
class LoadAddressLambda(val `fragment`: app.checkout2.DeliveryCheckoutFragment): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // This lookup runs on the caller's dispatcher, before the main-thread block. It yields null
    // when no address is saved.
    fragment.setSelectedAddress(fragment.getAddressDao().getAllAddresses().firstOrNull());
    // Views are updated here, so this part runs on the main thread
    scope.launch(Dispatchers.Main, block = {
      fragment.setDeliveryAddress(fragment.getSelectedAddress());
      if (fragment.getSelectedAddress() != null) {
        if (!fragment.getHasPaymentRequired()) {
          val activeCartType = fragment.getPrefs().getString("ACTIVE_CART_TYPE", null);
          // A missing cart type counts as not SUPER.
          if ((activeCartType ?: "") == "SUPER") {
            // For a SUPER cart, the estimate refresh and retry happen only when a coupon is
            // already applied.
            if (fragment.isCouponApplied()) {
              fragment.updateTimeEstimate();
              fragment.checkoutRetry();
            }
          }
          else {
            fragment.getCartManager().validateCoupon(fragment.buildOrderRequest());
          }
          fragment.submitGiftProducts();
        }
        else {
          val cartManager = fragment.getCartManager();
          val coverageAreaId = fragment.getSelectedAddress()?.getCoverageAreaId();
          // The delivery fee is looked up by the selected address's coverage area.
          cartManager.fetchDeliveryFee(coverageAreaId!!);
        }
        // An order is submitted only with an active session and no payment step required.
        if (fragment.getSession().isSessionActive()) {
          if (!fragment.getHasPaymentRequired()) {
            val checkoutHelper = fragment.getCheckoutHelper();
            checkoutHelper.submitOrder(fragment.buildOrderRequest());
          }
        }
      }
      else {
        fragment.requireView().findViewById<TextView>(R.id.serviceFeeLabel).applyDecimalFormat(fragment.getDeliveryMode());
        val data = fragment.getAddressManager().serviceFeeLiveData();
        // The total is the delivery mode value plus the offer total, e.g. 30 + 120 = 150.
        data.setValue(fragment.getDeliveryMode() + fragment.getProductListAdapter().getTotalPriceOffer());
        // An unset total is shown as 0.
        fragment.requireView().findViewById<TextView>(R.id.serviceTotalLabel).applyDecimalFormat(fragment.getAddressManager().serviceFeeLiveData().getValue() ?: 0);
        fragment.getDeliveryPayment().setDeliveryFee(fragment.getDeliveryMode());
        fragment.setPendingPosition(fragment.getProductListAdapter().getTotalPriceOffer());
        // Hides the loader, shows the form and enables ordering once the fees are shown.
        fragment.requireView().findViewById<ProgressBar>(R.id.checkoutResumeLoading).setVisibility(View.GONE);
        fragment.requireView().findViewById<ScrollView>(R.id.deliveryCheckoutScrollView).setVisibility(View.VISIBLE);
        fragment.requireView().findViewById<TextView>(R.id.serviceCheckoutPlaceOrderButton).setEnabled(true);
      }
    });
    // This call does not wait for the main-thread block above to finish.
    fragment.requestAvailableCoupons();
  }
}
