/*
 * Loads the first stored address on the calling coroutine. Then, on the main thread, it either
 * continues checkout with that address or, when there is none, shows totals built from the
 * delivery mode and the cart's offer price and reveals the form. The main-thread block is launched
 * and not awaited, so requestAvailableCoupons is called without waiting for it.
 */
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

class LoadAddressLambda(val `fragment`: app.checkout2.DeliveryCheckoutFragment): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // This is null when the DAO returns no addresses, and null leads to the else branch below.
    fragment.selectedAddress = fragment.addressDao.getAllAddresses().firstOrNull();
    // Views are updated here, so this part runs on the main thread
    scope.launch(Dispatchers.Main, block = {
      fragment.setDeliveryAddress(fragment.selectedAddress);
      if (fragment.selectedAddress != null) {
        // Without a required payment, coupon work depends on the cart type; with one, only the
        // delivery fee is fetched.
        if (!fragment.hasPaymentRequired) {
          val activeCartType = fragment.prefs.getString("ACTIVE_CART_TYPE", null);
          // A missing cart type is treated as an empty string, so only an exact "SUPER" value
          // takes this branch.
          if ((activeCartType ?: "") == "SUPER") {
            if (fragment.isCouponApplied()) {
              fragment.updateTimeEstimate();
              fragment.checkoutRetry();
            }
          }
          else {
            // Every cart that is not SUPER has its coupon validated against a newly built order
            // request, including a cart with no stored type.
            fragment.cartManager.validateCoupon(fragment.buildOrderRequest());
          }
          fragment.submitGiftProducts();
        }
        else {
          val cartManager = fragment.cartManager;
          // The delivery fee is looked up by the selected address's coverage area, the super one for
          // a SUPER cart.
          cartManager.fetchDeliveryFee(fragment.currentCoverageAreaId());
        }
        // This runs after the branch above, so with a bearer token and no required payment the
        // order is validated again through checkoutHelper.
        if (fragment.session.hasBearerToken()) {
          if (!fragment.hasPaymentRequired) {
            val checkoutHelper = fragment.checkoutHelper;
            checkoutHelper.validateCoupon(fragment.buildOrderRequest());
          }
        }
      }
      else {
        // With no address, the delivery mode value is used as the fee, and the total is that fee
        // plus the cart's offer price; for example, 30 and 120 give 150.
        fragment.binding.deliveryCheckoutPaymentCard.feeLabel.applyDecimalFormat(fragment.deliveryMode);
        val data = fragment.serviceTotal;
        data.setValue(fragment.deliveryMode + fragment.productListAdapter.getTotalPriceOffer());
        // A null total is shown as 0.
        fragment.binding.deliveryCheckoutPaymentCard.totalLabel.applyDecimalFormat(fragment.serviceTotal.getValue() ?: 0);
        fragment.deliveryFee = fragment.deliveryMode;
        fragment.pendingPosition = fragment.productListAdapter.getTotalPriceOffer();
        // Hides the loading indicator, shows the form and enables the place-order button, so
        // ordering can go ahead without an address.
        fragment.requireView().findViewById<ProgressBar>(R.id.checkoutResumeLoading).setVisibility(View.GONE);
        fragment.requireView().findViewById<ScrollView>(R.id.deliveryCheckoutScrollView).setVisibility(View.VISIBLE);
        fragment.requireView().findViewById<TextView>(R.id.serviceCheckoutPlaceOrderButton).setEnabled(true);
      }
    });
    fragment.requestAvailableCoupons();
  }
}
