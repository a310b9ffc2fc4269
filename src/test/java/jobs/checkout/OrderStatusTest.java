package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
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
import org.robolectric.shadows.ShadowToast;
import testsupport.StubServerRule;

/** Job 4: follow an order (PostCheckoutActivity → DeliveryStatusFragment), as the placed order opens it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderStatusTest {
  @Rule public StubServerRule rule = new StubServerRule();
  @Rule public ExternalResource backStack = Session.emptyPostCheckoutBackStack();

  @Before
  public void setUp() {
    Session.placedOrder(rule, Session.logIn(rule), "stub-order-1", "created");
  }

  private PostCheckoutActivity open(String orderId) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("ORDER_ID", orderId).putExtra("GO_TO_LIVE_WIDGET_STATUS", true);
    PostCheckoutActivity activity = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void liveStatusShowsTheOrderNumberAndItsStatus() {
    PostCheckoutActivity activity = open("stub-order-1");

    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    assertNotNull(status);
    assertEquals(activity.getString(R.string.deliveryStatus_orderNumber, "D00001"),
        ((TextView) status.requireView().findViewById(R.id.deliveryStatusOrderNumber)).getText().toString());
    assertEquals("created", ((TextView) status.requireView().findViewById(R.id.deliveryStatusLabel)).getText().toString());
    assertTrue(status.requireView().findViewById(R.id.deliveryStatusCancelButton).isEnabled());
    assertTrue(rule.server().store().requests().stream().anyMatch(r -> r.path.equals("/api/v1/orders/stub-order-1/liveview")));
  }

  @Test
  public void unknownOrderShowsTheErrorToastAndKeepsTheActionsOff() {
    PostCheckoutActivity activity = open("stub-order-404");

    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    assertEquals(activity.getString(R.string.deliveryStatus_error), ShadowToast.getTextOfLatestToast());
    assertTrue(!status.requireView().findViewById(R.id.deliveryStatusCancelButton).isEnabled());
  }
}
