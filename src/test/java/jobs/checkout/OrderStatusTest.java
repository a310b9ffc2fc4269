/*
 * Robolectric tests of the live order status screen against the stub server. setUp signs in and
 * seeds one "created" order; open() launches PostCheckoutActivity on it and settles. Tests then
 * read the status fragment, the order information screen and the help dialog, checking texts,
 * enabled state, started intents and the requests the store logged. openOrderInfo and openHelp do
 * the taps and type checks that several tests share. The seeded order is the store's own entry, so
 * tests edit it under the store's monitor before opening the activity.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.delivery.rating.ContactDialogFragment;
import app.delivery.rating.DeliveryOrderInfoFragment;
import app.resources.ViewIds;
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
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Follow an order (PostCheckoutActivity → DeliveryStatusFragment), as the placed order opens it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderStatusTest {
  /**
   * Stub server for this test; tests read its store and request log.
   */
  @Rule public StubServerRule rule = new StubServerRule();
  /**
   * Session supplies this rule, so its setup and teardown wrap every test together with the server
   * rule.
   */
  @Rule public ExternalResource backStack = Session.emptyPostCheckoutBackStack();

  /**
   * The store's entry for stub-order-1. Tests edit it before open() so that the first liveview
   * reply carries the change.
   */
  private JsonObject order;

  @Before
  public void setUp() {
    Store.User user = SignIn.demoUser(rule);
    // A created order, which the status tests expect to show as received with cancel enabled.
    order = Session.placedOrder(rule, user, "stub-order-1", "created");
  }

  /**
   * Launches the activity routed to the live status, then settles, so the liveview reply and
   * fragment transactions are done before lookups.
   */
  private PostCheckoutActivity open(String orderId) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("ORDER_ID", orderId).putExtra("GO_TO_LIVE_WIDGET_STATUS", true);
    PostCheckoutActivity activity = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * The cast means a wrong id fails here, either with a ClassCastException for a non-text view or
   * a NullPointerException for a missing one.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** Taps "Información del pedido" on the live status and returns the order information screen it opens. */
  private static View openOrderInfo(PostCheckoutActivity activity) {
    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    // The info screen is added to the activity's manager while the status fragment is hidden, not
    // removed, which is what lets back return to it.
    status.requireView().findViewById(R.id.deliveryStatusOrderInfoButton).performClick();
    StubServerRule.settle();
    Fragment info = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatusOrderInfo");
    assertTrue(String.valueOf(info), info instanceof DeliveryOrderInfoFragment);
    assertTrue(status.isHidden());
    View screen = info.requireView();
    // Lays out the product list on a 1080x4000 area so its rows exist for later getChildAt reads.
    RecyclerView products = screen.findViewById(ViewIds.rvOrderInfoProducts);
    products.measure(0, 0);
    products.layout(0, 0, 1080, 4000);
    return screen;
  }

  /** Taps "Ayuda" on the live status and returns the contact dialog it shows. */
  private static ContactDialogFragment openHelp(PostCheckoutActivity activity) {
    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    status.requireView().findViewById(R.id.deliveryStatusHelpButton).performClick();
    StubServerRule.settle();
    // The dialog sits in the activity's manager under a generic tag, so the instanceof check tells
    // it apart from other dialogs using that tag.
    Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG");
    assertTrue(String.valueOf(dialog), dialog instanceof ContactDialogFragment);
    return (ContactDialogFragment) dialog;
  }

  @Test
  public void liveStatusShowsTheOrderNumberAndItsStatus() {
    PostCheckoutActivity activity = open("stub-order-1");

    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    assertNotNull(status);
    // "D00001" is the short id the seeded order is expected to carry; the screen formats it
    // through the order-number string resource.
    assertEquals(activity.getString(R.string.deliveryStatus_orderNumber, "D00001"),
        ((TextView) status.requireView().findViewById(R.id.deliveryStatusOrderNumber)).getText().toString());
    assertEquals(activity.getString(R.string.deliveryStatus_received), ((TextView) status.requireView().findViewById(R.id.deliveryStatusLabel)).getText().toString());
    // A created order can still be cancelled, so the button is enabled.
    assertTrue(status.requireView().findViewById(R.id.deliveryStatusCancelButton).isEnabled());
    // Checks that the status really came from this order's liveview endpoint.
    assertTrue(rule.server().store().requests().stream().anyMatch(r -> r.path.equals("/api/v1/orders/stub-order-1/liveview")));
  }

  @Test
  public void unknownOrderShowsTheErrorToastAndKeepsTheActionsOff() {
    // The store has no order with this id, so loading fails; the test expects an error toast and
    // the cancel button disabled.
    PostCheckoutActivity activity = open("stub-order-404");

    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    assertEquals(activity.getString(R.string.deliveryStatus_error), ShadowToast.getTextOfLatestToast());
    assertTrue(!status.requireView().findViewById(R.id.deliveryStatusCancelButton).isEnabled());
  }

  @Test
  public void orderInformationShowsTheServersProductsAddressAndTotalsAndBackReturnsToTheStatus() {
    PostCheckoutActivity activity = open("stub-order-1");

    View screen = openOrderInfo(activity);

    RecyclerView products = screen.findViewById(ViewIds.rvOrderInfoProducts);
    // A single product row: quantity 2 at a line price of $36.00.
    assertEquals(1, products.getChildCount());
    View row = products.getChildAt(0);
    assertEquals("Refresco Cola 600 ml", text(row, ViewIds.textProductNameCheckoutItem));
    assertEquals("2", text(row, ViewIds.textQuantityCheckoutItem));
    assertEquals("$36.00", text(row, ViewIds.textProductPriceCheckoutItem));
    assertEquals("Avenida Juárez 10, Centro", text(screen, ViewIds.checkoutAddress));
    // Totals: a $36.00 subtotal plus a $29.00 delivery fee gives the $65.00 total.
    assertEquals("$36.00", text(screen, ViewIds.serviceSubtotalLabel));
    assertEquals("$29.00", text(screen, ViewIds.serviceFeeLabel));
    assertEquals("Costo de envío", text(screen, ViewIds.serviceFeeTitle));
    assertEquals("$65.00", text(screen, ViewIds.serviceTotalLabel));
    // The seeded order pays cash, so the cash row shows and the card block is gone.
    assertEquals(View.VISIBLE, screen.findViewById(ViewIds.deliveryOrderInfoCashItemContainer).getVisibility());
    assertEquals(View.GONE, screen.findViewById(ViewIds.clDeliveryOrderInfoCardData).getVisibility());

    // Back removes the info fragment and shows the hidden status again.
    activity.onBackPressed();
    StubServerRule.settle();
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatusOrderInfo"));
    assertTrue(!activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus").isHidden());
    // The activity's companion reports this order's tracking screen as on top again.
    assertTrue(PostCheckoutActivity.Companion.isOrderTrackingTop("stub-order-1"));
  }

  @Test
  public void orderInformationOfACardOrderShowsTheCardItWasPaidWith() {
    synchronized (rule.server().store()) {
      // Switches the seeded order to card payment; the test expects card-0001 to be shown masked,
      // ending in 4242.
      order.addProperty("payment_method", "card");
      order.addProperty("card_id", "card-0001");
    }
    PostCheckoutActivity activity = open("stub-order-1");

    View screen = openOrderInfo(activity);

    assertEquals(View.VISIBLE, screen.findViewById(ViewIds.clDeliveryOrderInfoCardData).getVisibility());
    assertEquals(View.GONE, screen.findViewById(ViewIds.deliveryOrderInfoCashItemContainer).getVisibility());
    assertEquals("**** **** **** 4242", text(screen, ViewIds.deliveryOrderInfoCardLabel));
  }

  @Test
  public void orderInformationHelpCallsTheSupportLineWhileTheOrderIsRecentAndTheCallCenterLater() {
    synchronized (rule.server().store()) {
      // The order date is set five minutes ago, truncated to whole seconds and written as an
      // ISO-8601 instant; this is the recent case.
      order.addProperty("date", java.time.Instant.now().minusSeconds(5 * 60).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
    }
    // A second order keeps the date the stub gives it and gets its own short id; it is the older
    // case.
    Session.placedOrder(rule, Session.demoUser(rule), "stub-order-2", "created").addProperty("short_id", "D00002");
    PostCheckoutActivity recent = open("stub-order-1");

    openOrderInfo(recent).findViewById(ViewIds.deliveryOrderInfoHelpButton).performClick();
    // Takes the next intent started from this activity, which should be the help call.
    Intent call = shadowOf(recent).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, call.getAction());
    // For the recent order, help opens a VIEW intent on the support line's number.
    assertEquals(Uri.parse("tel:" + recent.getString(R.string.contactsupportDelivery_dialog_numberphone)), call.getData());

    PostCheckoutActivity old = open("stub-order-2");
    openOrderInfo(old).findViewById(ViewIds.deliveryOrderInfoHelpButton).performClick();
    call = shadowOf(old).getNextStartedActivity();
    // For the older order, the same button calls the call center number instead.
    assertEquals(Uri.parse("tel:" + old.getString(R.string.delivery_callCenter_phoneNumber)), call.getData());
  }

  @Test
  public void helpOffersPhoneAndChatAndThePhoneDialsTheCallCenter() {
    PostCheckoutActivity activity = open("stub-order-1");

    ContactDialogFragment dialog = openHelp(activity);
    java.util.List<String> texts = Views.texts(dialog.requireView());
    assertTrue(texts.toString(), texts.contains(activity.getString(R.string.deliveryStatus_help_title)));
    assertTrue(texts.toString(), texts.contains(activity.getString(R.string.deliveryStatus_help_message)));
    assertTrue(texts.toString(), texts.contains(activity.getString(R.string.deliveryStatus_help_phone)));
    assertTrue(texts.toString(), texts.contains(activity.getString(R.string.deliveryStatus_help_chat)));

    // The phone option sends ACTION_DIAL rather than placing a call, and closes the dialog.
    dialog.requireView().findViewById(R.id.clPhone).performClick();
    StubServerRule.settle();

    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertNotNull(dial);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals(Uri.parse("tel:" + activity.getString(R.string.delivery_callCenter_phoneNumber)), dial.getData());
    // The dialog is gone after choosing phone.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG"));
  }

  @Test
  public void helpChatOpensTheOrdersLivePageFromTheServer() {
    PostCheckoutActivity activity = open("stub-order-1");

    // Chat opens a page served by the stub server.
    openHelp(activity).requireView().findViewById(R.id.clChat).performClick();
    StubServerRule.settle();

    Intent page = shadowOf(activity).getNextStartedActivity();
    assertNotNull(page);
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    // The path carries the order id, and the port check ties the link to this stub server.
    assertEquals("/live/stub-order-1", page.getData().getPath());
    assertEquals(rule.server().port(), page.getData().getPort());
  }
}
