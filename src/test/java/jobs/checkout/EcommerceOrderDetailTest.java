/*
 * Drives PostCheckoutActivity in the mode used for e-commerce orders and checks the order detail,
 * its tracking link, its OXXO Pay panel, the invoice request and the error view against orders
 * seeded in the stub server's store. Each test seeds an order through albumOrder, or none for the
 * error case, then calls open. open builds the activity from an intent carrying the order id and
 * the EXPERIENCES_EXCLUSIVES flag, lets pending server work settle and returns the view of the
 * fragment tagged with that id. The activity field is set only by open, so requestInvoice and the
 * finishing checks depend on open having run first.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.google.gson.JsonArray;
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

/** An e-commerce order's detail with its status, tracking and invoice (PostCheckoutActivity EXPERIENCES_EXCLUSIVES → EcommerceOrderDetailFragment). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EcommerceOrderDetailTest {
  @Rule public StubServerRule rule = new StubServerRule();
  @Rule public ExternalResource backStack = Session.emptyPostCheckoutBackStack();
  private Store.User user;
  private PostCheckoutActivity activity;

  @Before
  public void setUp() {
    // albumOrder creates its order for this user, so sign-in must happen before any test seeds an
    // order.
    user = SignIn.demoUser(rule);
  }

  /** An album order as the e-commerce checkout leaves it, in the given status. */
  private JsonObject albumOrder(String status) {
    // Callers add tracking or oxxo_pay to the returned object before calling open, and the screen
    // then shows those fields, so this is the object the stub server answers with.
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", status);
    JsonObject line = new JsonObject();
    line.addProperty("sku", "PANINI-ALB-01");
    line.addProperty("quantity", 1);
    line.addProperty("price", 4900);
    JsonArray lines = new JsonArray();
    lines.add(line);
    order.add("products", lines);
    order.addProperty("type", "ecommerce");
    order.addProperty("subtotal", 4900);
    order.addProperty("delivery_fee", 9900);
    // Amounts are in cents: 4900 subtotal plus 9900 delivery fee gives 14800, which the sent-order
    // test finds as "148" in the total label.
    order.addProperty("total", 14800);
    return order;
  }

  /** As the transaction history opens an e-commerce order. */
  private View open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("ORDER_ID", "stub-order-1").putExtra("EXPERIENCES_EXCLUSIVES", true);
    activity = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    // The looper is paused, so without settling the order request would still be pending and the
    // fragment's views would be empty.
    StubServerRule.settle();
    // The tag carries the order id, so an intent with a different ORDER_ID would find no fragment
    // and the assertion below fails.
    Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("EcommerceOrderDetail stub-order-1");
    assertNotNull(detail);
    return detail.requireView();
  }

  @Test
  public void aSentOrderShowsItsStatusTotalAndTrackingGuideThatOpensTheCarrierPage() {
    JsonObject tracking = new JsonObject();
    tracking.addProperty("code", "EST");
    tracking.addProperty("guide", "GUIA-7788");
    tracking.addProperty("url", "https://rastreo.example.com/GUIA-7788");
    // The tracking url is the one the track button must later open.
    albumOrder("sent").add("tracking", tracking);

    View detail = open();

    assertEquals(detail.getContext().getString(R.string.ecommerce_status_send),
        ((TextView) detail.findViewById(R.id.tvEstatusOrder)).getText().toString());
    assertEquals("Pedido D00001", ((TextView) detail.findViewById(R.id.tvorderEccomerce)).getText().toString());
    assertEquals("GUIA-7788", ((TextView) detail.findViewById(R.id.tvGuideNumberEcommerce)).getText().toString());
    String total = ((TextView) detail.findViewById(R.id.serviceTotalLabel)).getText().toString();
    // Only "148" is required, so any currency or decimal format of the 14800 total passes.
    assertTrue(total, total.contains("148"));

    detail.findViewById(R.id.tvTrackOrderEcommerce).performClick();
    // The carrier page is looked for on the application's shadow rather than the activity's.
    Intent carrier = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
    assertNotNull(carrier);
    assertEquals("https://rastreo.example.com/GUIA-7788", carrier.getDataString());
  }

  @Test
  public void anOxxoPayOrderNotPaidYetShowsItsBarcodeAmountAndInstructions() {
    JsonObject oxxoPay = new JsonObject();
    oxxoPay.addProperty("payee", "Panini México");
    oxxoPay.addProperty("expired", 72);
    oxxoPay.addProperty("image_barcode", "https://cdn.example.com/oxxopay/barcode/93000000148001.png");
    oxxoPay.addProperty("transaction_id", "93000000148001");
    albumOrder("paid_pending").add("oxxo_pay", oxxoPay);

    View detail = open();

    assertEquals(View.VISIBLE, detail.findViewById(R.id.estatusPendingEcommerce).getVisibility());
    assertEquals(View.VISIBLE, detail.findViewById(R.id.llDigitalReceiptContentExperiences).getVisibility());
    assertEquals("Acude a cualquier OXXO", ((TextView) detail.findViewById(R.id.tvdescriptionInstructionOne)).getText().toString());
    // $49.00 is the 4900 subtotal, not the 14800 total with delivery.
    assertEquals("$49.00", ((TextView) detail.findViewById(R.id.tvSubTotalOxxopayNumber)).getText().toString());
  }

  /** From a delivered order's detail: the invoice button, then the RFC and name typed in. */
  private Fragment requestInvoice(String rfc, String name) {
    albumOrder("delivered");
    open().findViewById(R.id.serviceGetInvoice).performClick();
    // The click only queues the fragment change; idling the main looper runs it so the GetInvoice
    // fragment exists.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Fragment invoice = activity.getSupportFragmentManager().findFragmentByTag("GetInvoice");
    assertNotNull(invoice);
    View screen = invoice.requireView();
    ((TextView) screen.findViewById(R.id.rfcNumberEditText)).setText(rfc);
    ((TextView) screen.findViewById(R.id.nameEditText)).setText(name);
    View request = screen.findViewById(R.id.invoiceRequestButton);
    // Checked before the click, so a disabled button fails here instead of later as a missing
    // invoice.
    assertTrue(request.isEnabled());
    request.performClick();
    // Settling lets the invoice request reach the stub server before the caller inspects the
    // store.
    StubServerRule.settle();
    return invoice;
  }

  @Test
  public void theInvoiceIsRequestedForTheOrderWithTheRfcAndName() {
    requestInvoice("pamr800101ab1", "Ramón Pérez");

    JsonObject invoice = Session.orderOf(rule, user, "stub-order-1").getAsJsonObject("invoice");
    assertNotNull(invoice);
    // The RFC was typed in lower case and is stored upper-cased.
    assertEquals("PAMR800101AB1", invoice.get("rfc").getAsString());
    assertEquals("Ramón Pérez", invoice.get("name").getAsString());
    // A successful request closes the screen.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void anRfcTheServerRejectsShowsTheFieldErrorAndRequestsNoInvoice() {
    // Thirteen digits with no letters, which the server rejects.
    Fragment invoice = requestInvoice("1234567890123", "Ramón Pérez");

    assertTrue(!Session.orderOf(rule, user, "stub-order-1").has("invoice"));
    com.google.android.material.textfield.TextInputLayout layout = invoice.requireView().findViewById(R.id.nameInputLayout);
    // The rejection message is read from nameInputLayout, the layout the code looks up here.
    assertEquals(activity.getString(R.string.errorInvoiceScreen_invalidRFC_text), String.valueOf(layout.getError()));
    assertTrue(!activity.isFinishing());
  }

  @Test
  public void anOrderTheServerDoesNotKnowShowsTheErrorView() {
    // No albumOrder call, so stub-order-1 was never placed and the server has no such order.
    View detail = open();

    assertEquals(View.VISIBLE, detail.findViewById(R.id.serviceReceiptErrorView).getVisibility());
    assertEquals(View.GONE, detail.findViewById(R.id.deliveryReceiptScrollView).getVisibility());
    assertEquals(detail.getContext().getString(R.string.location_searchaddress_error_title),
        ((TextView) detail.findViewById(R.id.errorTitle)).getText().toString());
  }
}
