/*
 * Robolectric tests that drive the cancel flow of a live order against the stub server. Each test
 * seeds an order in the stub store, opens PostCheckoutActivity on its live status, taps cancel,
 * answers the reason dialog, and then checks both the store's order object and the fragments the
 * activity shows. The looper is paused, so every UI step is followed by StubServerRule.settle() to
 * let queued main-thread work and server replies land before assertions. Store reads happen under
 * the store's monitor because the server side writes to the same JsonObject the test holds.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.delivery.rating.CancelReasonDialog;
import app.delivery.rating.DeliveryStatusFragment;
import app.delivery.rating.OrderCancelFragment;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import stubserver.Router;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Cancel a live order with a reason (DeliveryStatusFragment → CancelReasonDialog → OrderCancelFragment). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderCancelTest {
  /**
   * Stub server for this test; its store, request log and router are all reached through this
   * rule.
   */
  @Rule public StubServerRule rule = new StubServerRule();
  /**
   * Session supplies this rule, so its setup and teardown wrap every test in the class alongside
   * the server rule.
   */
  @Rule public ExternalResource backStack = Session.emptyPostCheckoutBackStack();
  /**
   * Signed-in user from setUp; placedOrder attaches each seeded order to this user.
   */
  private Store.User user;

  @Before
  public void setUp() {
    // The sign-in is given the rule so that it lands in this test's stub server.
    user = SignIn.demoUser(rule);
  }

  /**
   * Launches PostCheckoutActivity for an order with the extra that routes it to the live status.
   * It then settles, so the status request and fragment transactions are done before callers look
   * up "DeliveryStatus".
   */
  private PostCheckoutActivity open(String orderId) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("ORDER_ID", orderId).putExtra("GO_TO_LIVE_WIDGET_STATUS", true);
    PostCheckoutActivity activity = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    // With the looper paused, skipping this would leave the status fragment unloaded when tests
    // read it.
    StubServerRule.settle();
    return activity;
  }

  /** Taps "Cancelar pedido" on the live status and answers the reason dialog with the reason at that position. */
  private CancelReasonDialog askToCancel(PostCheckoutActivity activity, int reason, String message) {
    // The cancel dialog is added to this fragment's child manager, not the activity's, so the
    // status fragment is needed first.
    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    // The click only posts the dialog show; settle() runs it so that the lookup below can find it.
    status.requireView().findViewById(R.id.deliveryStatusCancelButton).performClick();
    StubServerRule.settle();
    CancelReasonDialog dialog = (CancelReasonDialog) status.getChildFragmentManager()
        .findFragmentByTag(DeliveryStatusFragment.CANCEL_REASON_DIALOG);
    // Fails here with a clear message instead of a later NullPointerException when the button did
    // not open the dialog.
    assertNotNull(dialog);
    ((Spinner) dialog.requireView().findViewById(R.id.spReason)).setSelection(reason);
    ((EditText) dialog.requireView().findViewById(R.id.edMessage)).setText(message);
    // Returned without pressing a button, so each caller chooses between confirming the cancel
    // (tvCancel) and keeping the order (tvConfirm).
    return dialog;
  }

  /**
   * Happy path: spinner position 1 must reach the server as the reason text asserted below, with
   * the typed text as comments. A motive must then be picked before send enables, and sending it
   * finishes the activity.
   */
  @Test
  public void cancellingWithAReasonCancelsTheOrderAndSendsTheChosenMotive() {
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "created");
    PostCheckoutActivity activity = open("stub-order-1");

    CancelReasonDialog dialog = askToCancel(activity, 1, "Llevo una hora esperando");
    dialog.requireView().findViewById(R.id.tvCancel).performClick();
    StubServerRule.settle();

    // Locked on the store so these reads see what the server side wrote while handling the cancel.
    synchronized (rule.server().store()) {
      assertEquals("cancelled", order.get("status").getAsString());
      assertEquals("Tardó demasiado", order.get("cancellation_reason").getAsString());
      assertEquals("Llevo una hora esperando", order.get("cancellation_comments").getAsString());
    }
    // After a successful cancel, the activity shows the motives screen under this tag.
    Fragment cancelled = activity.getSupportFragmentManager().findFragmentByTag("DeliveryCancelationMotives");
    assertTrue(String.valueOf(cancelled), cancelled instanceof OrderCancelFragment);
    View screen = cancelled.requireView();
    assertEquals(activity.getString(R.string.order_cancelledscreen_cashtext),
        ((TextView) screen.findViewById(R.id.txtCancelMessage)).getText().toString());
    RecyclerView motives = screen.findViewById(R.id.rvCancellationMotives);
    // measure(0, 0) is an UNSPECIFIED spec, and laying out on a 1080x4000 area makes the
    // RecyclerView bind its rows. Without this there are no child rows for Views.tap to find.
    motives.measure(0, 0);
    motives.layout(0, 0, 1080, 4000);
    View send = screen.findViewById(R.id.btnSendCancellationMotives);
    // Send stays disabled until a motive is chosen.
    assertFalse(send.isEnabled());

    // Views.tap clicks the row showing this text; the test expects that row to be sent as the
    // motive id asserted after sending.
    Views.tap(motives, "Me equivoqué en el pedido");
    StubServerRule.settle();
    assertTrue(send.isEnabled());
    send.performClick();
    StubServerRule.settle();

    synchronized (rule.server().store()) {
      assertEquals("motive-mistake", order.get("cancel_motive_id").getAsString());
    }
    // Sending the motive is the last step of the flow, so the activity closes itself.
    assertTrue(activity.isFinishing());
  }

  /**
   * Race case: the user cancels while the liveview request is still pending, and the late reply
   * must not undo the cancel or the motives screen.
   */
  @Test
  public void cancellingWhileTheLiveStatusIsStillLoadingCancelsTheOrder() throws Exception {
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "created");
    // The live status answers only once the order is cancelled, as a slow server would.
    CountDownLatch asked = new CountDownLatch(1);
    CountDownLatch answer = new CountDownLatch(1);
    // Keeps the router's existing liveview handler so the wrapper can delegate to it and still
    // return the normal order payload.
    Router.Handler live = rule.server().router().find("GET", "/api/v1/orders/stub-order-1/liveview").handler;
    // Registers a wrapper on the same route; the test relies on it replacing the handler found
    // above.
    rule.server().router().get("/api/v1/orders/{orderId}/liveview", req -> {
      asked.countDown();
      // Blocks the server's request at most ten seconds; the return value of await is ignored, so
      // after a timeout it still answers.
      answer.await(10, TimeUnit.SECONDS);
      return live.handle(req);
    });
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PostCheckoutActivity.class)
        .putExtra("ORDER_ID", "stub-order-1").putExtra("GO_TO_LIVE_WIDGET_STATUS", true);
    // open() is not used because it settles, and here the activity must act while the liveview
    // reply is held back.
    PostCheckoutActivity activity = Robolectric.buildActivity(PostCheckoutActivity.class, intent).setup().get();
    // Up to 200 rounds of 50 ms, about ten seconds, idling the main looper each round so the
    // activity can send its request, until the handler has been reached.
    for (int i = 0; i < 200 && asked.getCount() > 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    // Proves the request is in flight before cancel is tapped.
    assertEquals(0, asked.getCount());

    Fragment status = activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus");
    status.requireView().findViewById(R.id.deliveryStatusCancelButton).performClick();
    // Only idles the main looper, because the liveview reply is still held.
    shadowOf(Looper.getMainLooper()).idle();
    CancelReasonDialog dialog = (CancelReasonDialog) status.getChildFragmentManager()
        .findFragmentByTag(DeliveryStatusFragment.CANCEL_REASON_DIALOG);
    ((Spinner) dialog.requireView().findViewById(R.id.spReason)).setSelection(1);
    dialog.requireView().findViewById(R.id.tvCancel).performClick();
    // Polls, up to 100 rounds of 50 ms, for a logged request whose path ends in "/cancel", so the
    // cancel reaches the server before the liveview is released.
    for (int i = 0; i < 100 && rule.server().store().requests().stream().noneMatch(r -> r.path.endsWith("/cancel")); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    // Releases the held liveview reply, which now arrives after the cancel.
    answer.countDown();
    StubServerRule.settle();

    synchronized (rule.server().store()) {
      assertEquals("cancelled", order.get("status").getAsString());
    }
    // The motives screen is still present, so the late status reply did not replace it.
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DeliveryCancelationMotives"));
  }

  /**
   * Pressing tvConfirm keeps the order: the status is unchanged, no cancel request is sent, and no
   * motives screen appears.
   */
  @Test
  public void keepingTheOrderSendsNothing() {
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "created");
    PostCheckoutActivity activity = open("stub-order-1");

    CancelReasonDialog dialog = askToCancel(activity, 0, "");
    dialog.requireView().findViewById(R.id.tvConfirm).performClick();
    StubServerRule.settle();

    assertEquals("created", order.get("status").getAsString());
    // Checks the request log as well as the status, so a cancel call would fail the test even if
    // the order stayed unchanged.
    assertTrue(rule.server().store().requests().stream().noneMatch(r -> r.path.endsWith("/cancel")));
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("DeliveryCancelationMotives"));
  }

  /**
   * The seeded order starts as on_the_way. The test expects the cancel to leave it unchanged, show
   * the cancel error toast and keep the live status screen.
   */
  @Test
  public void anOrderOnItsWayCannotBeCancelledAndTheStatusScreenSaysSo() {
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "on_the_way");
    PostCheckoutActivity activity = open("stub-order-1");

    // Reason 0 with empty text still submits the cancel, which is what lets the server's answer be
    // tested.
    askToCancel(activity, 0, "").requireView().findViewById(R.id.tvCancel).performClick();
    StubServerRule.settle();

    assertEquals("on_the_way", order.get("status").getAsString());
    assertEquals(activity.getString(R.string.deliveryStatus_cancel_error), ShadowToast.getTextOfLatestToast());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("DeliveryCancelationMotives"));
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DeliveryStatus"));
  }

  @Test
  public void theOtherMotiveNeedsItsTextBeforeItCanBeSent() {
    JsonObject order = Session.placedOrder(rule, user, "stub-order-1", "created");
    PostCheckoutActivity activity = open("stub-order-1");
    // Reason position 4 is chosen here; this test does not check the reason text.
    askToCancel(activity, 4, "").requireView().findViewById(R.id.tvCancel).performClick();
    StubServerRule.settle();
    View screen = activity.getSupportFragmentManager().findFragmentByTag("DeliveryCancelationMotives").requireView();
    RecyclerView motives = screen.findViewById(R.id.rvCancellationMotives);
    motives.measure(0, 0);
    motives.layout(0, 0, 1080, 4000);
    View send = screen.findViewById(R.id.btnSendCancellationMotives);

    // The test treats row index 3 as the "other" motive, the row with a text field; clicking its
    // radio button selects it.
    View other = motives.getChildAt(3);
    other.findViewById(R.id.rbSurvey).performClick();
    StubServerRule.settle();
    // Measured and laid out again after the click, so the row rebinds with its selected state
    // before its text field is read.
    motives.measure(0, 0);
    motives.layout(0, 0, 1080, 4000);
    assertFalse("no text typed yet", send.isEnabled());
    ((EditText) motives.getChildAt(3).findViewById(R.id.etSurvey)).setText("Lo compré en la tienda");
    assertTrue(send.isEnabled());
    send.performClick();
    StubServerRule.settle();

    synchronized (rule.server().store()) {
      // The typed text is stored as cancel_motive next to the motive id.
      assertEquals("motive-other", order.get("cancel_motive_id").getAsString());
      assertEquals("Lo compré en la tienda", order.get("cancel_motive").getAsString());
    }
  }
}
