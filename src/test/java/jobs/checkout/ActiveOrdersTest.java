/*
 * Opens the post-checkout activity with GO_TO_ACTIVE_ORDERS set, as the account screen does, and
 * checks the active-orders fragment it shows against orders seeded in the stub server. setUp signs
 * in the demo user. Each test seeds orders in given states through Session.placedOrder and only
 * then opens the activity. Delivered and cancelled orders count as not active: a tapped active
 * order opens its live status, and with no active order the activity finishes.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity;
import java.util.List;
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

/** The active orders list (PostCheckoutActivity GO_TO_ACTIVE_ORDERS → ActiveOrdersFragment), as the account screen opens it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ActiveOrdersTest {
  @Rule public StubServerRule rule = new StubServerRule();
  /**
   * This second rule comes from Session.emptyPostCheckoutBackStack and wraps every test in this
   * class.
   */
  @Rule public ExternalResource backStack = Session.emptyPostCheckoutBackStack();
  private Store.User user;

  @Before
  public void setUp() {
    user = SignIn.demoUser(rule);
  }

  private PostCheckoutActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("GO_TO_ACTIVE_ORDERS", true);
    PostCheckoutActivity activity = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void listsTheOrdersStillOnTheirWayAndOpensTheTappedOne() {
    // One order still created and one delivered. Only the second gets an explicit short_id,
    // "D00002", and it must not be listed.
    Session.placedOrder(rule, user, "stub-order-1", "created");
    Session.placedOrder(rule, user, "stub-order-2", "delivered").addProperty("short_id", "D00002");

    PostCheckoutActivity activity = open();

    Fragment list = activity.getSupportFragmentManager().findFragmentByTag("ActiveOrders");
    assertNotNull(list);
    RecyclerView rows = list.requireView().findViewById(R.id.rvActiveOrdersList);
    // The RecyclerView gets a real size, 1080 by 4000, so it binds its rows. Without this,
    // Views.texts would find no rows.
    rows.measure(0, 0);
    rows.layout(0, 0, 1080, 4000);
    List<String> texts = Views.texts(rows);
    assertTrue(texts.toString(), texts.contains("Pedido D00001"));
    assertTrue("a delivered order is not active: " + texts, !texts.contains("Pedido D00002"));

    Views.tap(rows, "Pedido D00001");
    // Tapping the row starts another PostCheckoutActivity that carries the order id under ORDER_ID
    // and GO_TO_LIVE_WIDGET_STATUS set to true.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(PostCheckoutActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("stub-order-1", started.getStringExtra("ORDER_ID"));
    assertTrue(started.getBooleanExtra("GO_TO_LIVE_WIDGET_STATUS", false));
  }

  @Test
  public void withNoActiveOrderTheScreenCloses() {
    // A cancelled order is the only one, so there is no active order and the activity is expected
    // to finish itself on opening.
    Session.placedOrder(rule, user, "stub-order-1", "cancelled");

    PostCheckoutActivity activity = open();

    assertTrue(activity.isFinishing());
  }
}
