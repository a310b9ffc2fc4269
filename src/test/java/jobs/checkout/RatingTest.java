/*
 * Robolectric tests for rating a delivered order and showing its receipt. openRating launches
 * PostCheckoutActivity as the transaction history would, and the tests check which of
 * DeliveryRatingFragment or DeliveryReceiptFragment is shown. They then fill the form and read
 * what the stub store recorded on the order. The last test starts from the delivery home, whose
 * prompt must open the rating for the last delivered order.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.delivery.rating.DeliveryRatingFragment;
import app.delivery.rating.DeliveryReceiptFragment;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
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

/** Rate a delivered order and see its receipt (PostCheckoutActivity → DeliveryRatingFragment → DeliveryReceiptFragment). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RatingTest {
  /**
   * Stub server; the seeded orders and the request log live in its store.
   */
  @Rule public StubServerRule rule = new StubServerRule();
  /**
   * Session supplies this rule, so its setup and teardown wrap every test together with the server
   * rule.
   */
  @Rule public ExternalResource backStack = Session.emptyPostCheckoutBackStack();
  /**
   * Signed-in user from setUp; each test seeds its own order for this user.
   */
  private Store.User user;

  @Before
  public void setUp() {
    user = SignIn.demoUser(rule);
  }

  /** As the transaction history opens a delivered order that has no rating yet. */
  private PostCheckoutActivity openRating(String orderId) {
    // GO_TO_DELIVERY_RATING together with FROM_HISTORIAL is the route under test; the settle below
    // lets the order load before lookups.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("ORDER_ID", orderId).putExtra("GO_TO_DELIVERY_RATING", true).putExtra("FROM_HISTORIAL", true);
    PostCheckoutActivity activity = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static Fragment receipt(PostCheckoutActivity activity, String orderId) {
    // The receipt's tag includes the order id after a space, so lookups must use the same id.
    return activity.getSupportFragmentManager().findFragmentByTag("DeliveryReceipt " + orderId);
  }

  @Test
  public void ratingADeliveredOrderSendsStarsTagsAndCommentAndShowsTheReceipt() {
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "delivered");
    PostCheckoutActivity activity = openRating("stub-order-1");

    Fragment rating = activity.getSupportFragmentManager().findFragmentByTag("DeliveryRating");
    assertTrue(String.valueOf(rating), rating instanceof DeliveryRatingFragment);
    View form = rating.requireView();
    // The form scroll view is visible once the order has loaded.
    assertEquals(View.VISIBLE, form.findViewById(R.id.deliveryRatingScrollView).getVisibility());
    assertEquals("Pedido D00001", ((TextView) form.findViewById(R.id.textOrderIDLabel)).getText().toString());
    // Send stays disabled until a star is picked.
    assertTrue(!form.findViewById(R.id.buttonSendFeedback).isEnabled());

    form.findViewById(R.id.RateStar2).performClick();
    // Two stars switch the question to what could be improved; five ask what was liked most (see
    // the refusal test).
    assertEquals("¿Qué podemos mejorar?", ((TextView) form.findViewById(R.id.question)).getText().toString());
    Views.tap(form, "Llegó tarde");
    ((EditText) form.findViewById(R.id.ratingCommentText)).setText("El repartidor se perdió");
    form.findViewById(R.id.buttonSendFeedback).performClick();
    StubServerRule.settle();

    synchronized (rule.server().store()) {
      assertEquals(2, order.get("rating").getAsInt());
      // Tags are stored as a JSON array, so the test compares its JSON text.
      assertEquals("[\"Llegó tarde\"]", order.get("rating_tags").toString());
      assertEquals("El repartidor se perdió", order.get("rating_comments").getAsString());
    }
    Fragment shown = receipt(activity, "stub-order-1");
    assertTrue(String.valueOf(shown), shown instanceof DeliveryReceiptFragment);
    View receipt = shown.requireView();
    String texts = String.join("\n", Views.texts(receipt));
    assertTrue(texts, ((TextView) receipt.findViewById(R.id.deliveryreceiptOrderNumberLabel)).getText().toString().endsWith("D00001"));
    assertTrue(texts, texts.contains("Avenida Juárez 10, Centro"));
    assertTrue(texts, ((TextView) receipt.findViewById(R.id.serviceTotalLabel)).getText().toString().contains("65"));
    // The receipt must contain the expected tax id text and no literal "null" from an absent
    // field.
    assertTrue(texts, texts.contains("RFC CCO8605231N4") && !texts.contains("null"));
  }

  @Test
  public void anOrderAlreadyRatedGoesStraightToItsReceipt() {
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "delivered");
    // feedback true marks the order as already rated, which must skip the form.
    order.addProperty("feedback", true);

    PostCheckoutActivity activity = openRating("stub-order-1");

    assertNotNull(receipt(activity, "stub-order-1"));
    // The receipt is also the primary navigation fragment.
    assertEquals(receipt(activity, "stub-order-1"), activity.getSupportFragmentManager().getPrimaryNavigationFragment());
    // No feedback is posted for an order that is already rated.
    assertTrue(rule.server().store().requests().stream().noneMatch(r -> r.path.equals("/api/v1/contents/feedback")));
  }

  @Test
  public void aRatingTheServerRefusesKeepsTheFormToRetry() {
    // The order is still on the way; the test expects the rating to be refused.
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "on_the_way");
    PostCheckoutActivity activity = openRating("stub-order-1");
    View form = activity.getSupportFragmentManager().findFragmentByTag("DeliveryRating").requireView();

    form.findViewById(R.id.RateStar5).performClick();
    assertEquals("¿Qué te gustó más?", ((TextView) form.findViewById(R.id.question)).getText().toString());
    form.findViewById(R.id.buttonSendFeedback).performClick();
    StubServerRule.settle();

    assertTrue(!order.has("rating"));
    assertNull(receipt(activity, "stub-order-1"));
    // After the refusal, the button is re-enabled and the progress hidden, so the user can send
    // again.
    assertTrue(form.findViewById(R.id.buttonSendFeedback).isEnabled());
    assertEquals(View.GONE, form.findViewById(R.id.progressBarSendFeedback).getVisibility());
  }

  @Test
  public void theDeliveryHomeAsksToRateTheLastDeliveredOrderAndOpensItsRating() {
    Session.placedOrder(rule, user, "stub-order-1", "delivered");
    // The delivery home, as the order type dialog opens it for the address's coverage area.
    new app.session.AppPreferences(app.preferences.PreferenceHelper.INSTANCE.getDefaultPreferences(
        ApplicationProvider.getApplicationContext())).setCityId("09015");
    app.resources.SharedPrefsHelper.INSTANCE.getSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString("OXXO_COVERAGE_ID", "cov-cdmx-centro").commit();
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(),
        com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity.class)
        .putExtra("COVERAGE_ID_ORDER", "cov-cdmx-centro").putExtra("TYPE_ORDER", "GO").putExtra("ESTIMATED_TIME", "30 min");
    android.app.Activity home = Robolectric.buildActivity(com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity.class, intent)
        .setup().get();
    StubServerRule.settle();

    Fragment ask = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG");
    assertTrue(String.valueOf(ask), ask instanceof app.ui.dialog.EvaluateOrderDialogFragment);
    // The positive button accepts the prompt to rate.
    ask.requireView().findViewById(R.id.btevaluatedialogpositive).performClick();

    Intent started;
    // Skips any other intents the home started until it reaches PostCheckoutActivity's. The
    // null-component check keeps intents with no explicit component from throwing.
    do {
      started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
    } while (started != null && !PostCheckoutActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
    // Fails if the queue runs out without a PostCheckoutActivity intent.
    assertNotNull(started);
    assertEquals("stub-order-1", started.getStringExtra("ORDER_ID"));
    assertTrue(started.getBooleanExtra("GO_TO_DELIVERY_RATING", false));
  }
}
