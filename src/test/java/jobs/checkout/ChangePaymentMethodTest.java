/*
 * Drives the screen that changes the payment method of an order that is already placed, using real
 * activities under Robolectric backed by a server rule that serves and records requests. setUp
 * signs in a demo user and places an order in the server's store. Each test then calls open(),
 * which walks from that order's live status to the change-payment screen. Taps go through
 * Views.tap on the laid-out card list, and StubServerRule.settle lets the pending work finish
 * after each step. Assertions read back the order JsonObject kept from setUp, which the tests
 * expect the server to update in place.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.change_payment_method.ChangePaymentMethodActivity;
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Change a live order's payment method (DeliveryStatusFragment → ChangePaymentMethodActivity). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChangePaymentMethodTest {
  @Rule public StubServerRule rule = new StubServerRule();
  @Rule public ExternalResource backStack = Session.emptyPostCheckoutBackStack();
  private Store.User user;
  /**
   * The order object held in the server's store; tests read its payment fields after the app's
   * request, holding the store's lock when they do.
   */
  private JsonObject order;

  @Before
  public void setUp() {
    user = SignIn.demoUser(rule);
    // Placed with id stub-order-1 and status created, the same id open() passes as ORDER_ID.
    order = Session.placedOrder(rule, user, "stub-order-1", "created");
  }

  /** Opens the order's live status and taps "Cambiar método de pago", then starts the screen it asked for. */
  private ChangePaymentMethodActivity open() {
    // The extras pick the placed order and, with the live-status flag, lead to the DeliveryStatus
    // fragment looked up below.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("ORDER_ID", "stub-order-1").putExtra("GO_TO_LIVE_WIDGET_STATUS", true);
    PostCheckoutActivity post = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    StubServerRule.settle();
    Fragment status = post.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    status.requireView().findViewById(R.id.deliveryStatusChangePaymentButton).performClick();
    // Robolectric records the intent instead of starting the activity. The intent is read back,
    // checked, and then built by hand, so the new screen receives exactly the extras the app put
    // on it.
    Intent started = shadowOf(post).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(ChangePaymentMethodActivity.class.getName(), started.getComponent().getClassName());
    ChangePaymentMethodActivity activity = Robolectric.buildActivity(ChangePaymentMethodActivity.class, started).setup().get();
    // The card list is filled only after this settle, so it is laid out afterwards for its rows to
    // exist when a test taps them.
    StubServerRule.settle();
    layout(activity);
    return activity;
  }

  /**
   * Gives the card list a size so RecyclerView creates and binds its rows, which a Robolectric
   * test does not do until measure and layout run. measure(0, 0) passes unspecified specs and
   * layout fixes a 1080 by 4000 frame. It is called again after each change so that new or rebound
   * rows can be found.
   */
  private static RecyclerView layout(Activity activity) {
    RecyclerView list = activity.findViewById(R.id.changePaymentMethodCardList);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    return list;
  }

  @Test
  public void choosingASavedCardChangesTheOrdersPaymentAndCloses() {
    ChangePaymentMethodActivity activity = open();
    View next = activity.findViewById(R.id.changePaymentMethodNextButton);
    // Next stays disabled until a method is chosen; choosing the 4242 card enables it.
    assertFalse(next.isEnabled());

    Views.tap(layout(activity), "**** **** **** 4242");
    assertTrue(next.isEnabled());
    next.performClick();
    StubServerRule.settle();

    // The order lives in the server's store, so it is read while holding the store's monitor, the
    // same lock the tests take when writing to that store.
    synchronized (rule.server().store()) {
      assertEquals("card", order.get("payment_method").getAsString());
      assertEquals("card-0001", order.get("card_id").getAsString());
    }
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void cashWithChangeSendsTheAmountTheCustomerWillPayWith() {
    ChangePaymentMethodActivity activity = open();

    // Choosing cash opens the amount dialog; the 10000 typed there must arrive unchanged as the
    // order's cash_amount.
    Views.tap(layout(activity), activity.getString(R.string.payment_cash_title));
    StubServerRule.settle();
    Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("ChangePaymentCustomAmountDialog");
    assertNotNull(dialog);
    ((EditText) dialog.requireView().findViewById(R.id.etCustomAmount)).setText("10000");
    dialog.requireView().findViewById(R.id.buttonConfirmChange).performClick();
    StubServerRule.settle();
    activity.findViewById(R.id.changePaymentMethodNextButton).performClick();
    StubServerRule.settle();

    synchronized (rule.server().store()) {
      assertEquals("cash", order.get("payment_method").getAsString());
      assertEquals(10000, order.get("cash_amount").getAsInt());
    }
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aDeclinedCardIsMarkedRefusedAndTheOrderKeepsItsPayment() {
    // A single card with status rejected. It replaces the user's whole card list, so the only row
    // ending in 1111 is this one.
    JsonObject declined = new JsonObject();
    declined.addProperty("id", "card-0002");
    declined.addProperty("brand", "MC");
    declined.addProperty("last_digits", "1111");
    declined.addProperty("exp_month", "01");
    declined.addProperty("exp_year", "2029");
    declined.addProperty("status", "rejected");
    declined.addProperty("attempt_validation", "3");
    declined.addProperty("card_type", "debit");
    JsonArray cards = new JsonArray();
    cards.add(declined);
    // Written before open(), so the list the screen loads at start already holds only this card.
    synchronized (rule.server().store()) {
      rule.server().store().data.put("payments.cards." + user.id, cards);
    }
    ChangePaymentMethodActivity activity = open();
    View next = activity.findViewById(R.id.changePaymentMethodNextButton);

    Views.tap(layout(activity), "**** **** **** 1111");
    next.performClick();
    StubServerRule.settle();

    // After the refusal the order still says cash, the screen stays open, and next is disabled
    // again. The re-laid-out list must show both the transaction error and the refused-card label.
    assertEquals("cash", order.get("payment_method").getAsString());
    assertFalse(activity.isFinishing());
    assertFalse(next.isEnabled());
    RecyclerView list = layout(activity);
    String texts = String.join("\n", Views.texts(list));
    assertTrue(texts, texts.contains(activity.getString(R.string.paymentfail_invalidtransaction_error)));
    assertTrue(texts, texts.contains(activity.getString(R.string.changePaymentMethod_refusedCard)));
  }
}
