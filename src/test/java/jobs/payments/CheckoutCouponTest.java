/*
 * Opens a bill's checkout through PayBillTest, moves to the coupon screen and applies a code, then
 * checks what the screen returns and how checkout, order and receipt change. applyCoupon() keeps
 * the flow, its checkout fragment and the coupon intent in fields so a test can send the coupon
 * screen's result back to the flow. The tests differ only in the code typed and the server's
 * state: a valid code, an unknown one, one for the other app and one already redeemed.
 */
package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.checkout5.ServiceCheckoutFragment;
import app.resources.ViewIds;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.payments.AddCouponActivity;
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubserver.PaymentsEndpoints;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** A coupon applied at a bill's checkout through AddCouponActivity (CouponFragment). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCouponTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private ServicesFlowActivity flow;
  private ServiceCheckoutFragment checkout;
  /**
   * Kept so the result can be delivered to the flow against the same intent that opened the coupon
   * screen.
   */
  private Intent couponIntent;

  /** Opens the coupon screen from the checkout's "add coupon" link and applies the code typed. */
  private AddCouponActivity applyCoupon(String code) {
    // Signs in the demo user and opens the flow for the cfe provider id; reachCheckout picks the
    // whole bill and the saved card.
    flow = PayBillTest.open(rule, "cfe");
    checkout = PayBillTest.reachCheckout(flow);
    checkout.requireView().findViewById(R.id.serviceCheckoutAddCoupon).performClick();
    couponIntent = shadowOf(flow).getNextStartedActivity();
    assertEquals(AddCouponActivity.class.getName(), couponIntent.getComponent().getClassName());
    AddCouponActivity coupons = Robolectric.buildActivity(AddCouponActivity.class, couponIntent).setup().get();
    StubServerRule.settle();
    // The code field and apply button sit inside the header view, so they are looked up there.
    View header = coupons.findViewById(ViewIds.headerCoupon);
    ((EditText) header.findViewById(ViewIds.couponEditText)).setText(code);
    header.findViewById(ViewIds.couponApplyButton).performClick();
    StubServerRule.settle();
    return coupons;
  }

  @Test
  public void couponIsTakenOffTheTotalTheOrderAndTheReceipt() {
    AddCouponActivity coupons = applyCoupon("luz10");

    ShadowActivity shadow = shadowOf(coupons);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    // The discount comes back in cents: 1000 is $10.00.
    assertEquals(1000, shadow.getResultIntent().getIntExtra("COUPON_DISCOUNT", 0));
    // The screen listed the one bill-payment coupon (type "utility") it asked for.
    RecyclerView list = coupons.findViewById(ViewIds.couponRecyclerView);
    // RecyclerView makes no view holders until it is measured and laid out, so the list is given a
    // size first.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 2000);
    assertEquals(1, list.getAdapter().getItemCount());
    assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.btnUseCouponItem));
    // Hands the coupon result to the flow; the checkout total drops from $468.50 by $10.00 to
    // $458.50.
    shadowOf(flow).receiveResult(couponIntent, Activity.RESULT_OK, shadow.getResultIntent());
    StubServerRule.settle();
    View co = checkout.requireView();
    assertEquals("$458.50", ((TextView) co.findViewById(R.id.serviceTotalLabel)).getText().toString());

    co.findViewById(R.id.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();
    Store.Recorded order = Payments.last(rule, "POST", "/services/v1/orders");
    assertNotNull(order);
    // The code typed as luz10 is sent upper-cased.
    assertTrue(order.body, order.body.contains("\"coupon_code\":\"LUZ10\""));
    View receipt = PayBillTest.top(flow).requireView();
    assertEquals("-$10.00", ((TextView) receipt.findViewById(ViewIds.serviceCouponLabel)).getText().toString());
  }

  @Test
  public void unknownCouponIsMarkedOnTheFieldAndNothingIsReturned() {
    AddCouponActivity coupons = applyCoupon("NOEXISTE");

    TextInputLayout input = coupons.findViewById(ViewIds.headerCoupon).findViewById(ViewIds.couponInputLayout);
    assertEquals("El cupón no existe", String.valueOf(input.getError()));
    // The screen stays open after the error, so no result reaches the checkout.
    assertTrue(!coupons.isFinishing());
  }

  /** A coupon of the other app opens the "use the other app" sheet (PelleTixDialogFragment). */
  @Test
  public void otherAppsCouponOffersTheOtherApp() {
    AddCouponActivity coupons = applyCoupon("PELLE50");

    androidx.fragment.app.Fragment sheet = coupons.getSupportFragmentManager().findFragmentByTag("couponDialog");
    // The sheet is found by its couponDialog tag and must be the other app's sheet, not an error
    // on the field.
    assertTrue(String.valueOf(sheet), sheet instanceof app.pelletix.PelleTixDialogFragment);
    sheet.requireView().findViewById(ViewIds.btnPelleTix).performClick();
    Intent opened = shadowOf(coupons).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    // The sheet's button opens the other app's link with ACTION_VIEW.
    assertEquals("https://rewards.example/link/HomeDeliveryExpress", String.valueOf(opened.getData()));
  }

  @Test
  public void aCouponAlreadyUsedOnAnOrderIsRefused() {
    Store.User user = SignIn.demoUser(rule);
    // LUZ10 is marked as redeemed for the demo user before the flow opens, so the same code is
    // refused.
    PaymentsEndpoints.redeemedCoupons(rule.server().store(), user).add("LUZ10");

    AddCouponActivity coupons = applyCoupon("LUZ10");

    TextInputLayout input = coupons.findViewById(ViewIds.headerCoupon).findViewById(ViewIds.couponInputLayout);
    assertEquals("Ya usaste este cupón", String.valueOf(input.getError()));
  }
}
