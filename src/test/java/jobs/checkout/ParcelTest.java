/*
 * Robolectric tests for the parcel screens that ParcelActivity opens from intent extras.
 * GO_TO_ACTIVE_PARCEL_ORDERS shows the active list, and GO_TO_PARCEL_DETAIL with ID_SERVICE shows
 * one shipment. Adding SHOW_RATING_DIALOG, with a finished parcel saved in shared preferences,
 * also adds the rating dialog. The list and the detail are both found under the same fragment tag.
 * Tests tap views, settle the paused looper and stub server, and check texts, started intents, the
 * store's request log and the parcel records the store keeps per user.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.resources.SharedPrefsHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.parcel.ParcelActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Parcels (ParcelActivity): the active parcels (ParcelOrdersFragment) and a shipment's detail (ParcelDetailFragment). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ParcelTest {
  /**
   * Stub server; its store holds the parcels and logs every request.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  @Before
  public void setUp() {
    // The store keeps parcels per user id, so the demo user must be signed in first; storedParcel
    // reads them with that id.
    SignIn.demoUser(rule);
  }

  /**
   * Builds and sets up the activity, then settles so the parcel requests and fragment transactions
   * are done before callers look.
   */
  private ParcelActivity open(Intent intent) {
    ParcelActivity activity = Robolectric.buildActivity(ParcelActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * The activity uses this one tag for both the active list and the detail, so every test reaches
   * its screen through it.
   */
  private static View shown(ParcelActivity activity) {
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("ParcelActiveOrderListFragment");
    assertNotNull(fragment);
    return fragment.requireView();
  }

  /**
   * The cast means a wrong id fails here, with a ClassCastException for a non-text view or a
   * NullPointerException for a missing one.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void activeParcelsListTheShipmentsOnTheirWayAndOpenTheTappedOne() {
    // As the account screen opens it.
    ParcelActivity activity = open(new Intent(ApplicationProvider.getApplicationContext(), ParcelActivity.class)
        .putExtra("GO_TO_ACTIVE_PARCEL_ORDERS", true));

    RecyclerView rows = shown(activity).findViewById(R.id.rvParcelOrdersList);
    // measure(0, 0) is an UNSPECIFIED spec, and laying out on 1080x4000 binds the rows so that
    // their texts can be read.
    rows.measure(0, 0);
    rows.layout(0, 0, 1080, 4000);
    List<String> texts = Views.texts(rows);
    assertTrue(texts.toString(), texts.contains("Envío ENV-0501"));
    assertTrue(texts.toString(), texts.contains("Envío ENV-0502"));
    // ENV-0503 is the finished parcel, so the active list must leave it out.
    assertTrue("a finished parcel is not active: " + texts, !texts.contains("Envío ENV-0503"));

    // Tapping a row starts a new ParcelActivity for the detail, and 501 is passed as a string
    // extra.
    Views.tap(rows, "Envío ENV-0501");
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(ParcelActivity.class.getName(), started.getComponent().getClassName());
    assertTrue(started.getBooleanExtra("GO_TO_PARCEL_DETAIL", false));
    assertEquals("501", started.getStringExtra("ID_SERVICE"));
  }

  @Test
  public void aShipmentsDetailShowsItsLockersAndTheCostsWithTheProtectionFee() {
    ParcelActivity activity = open(new Intent(ApplicationProvider.getApplicationContext(), ParcelActivity.class)
        .putExtra("GO_TO_PARCEL_DETAIL", true).putExtra("ID_SERVICE", "502"));

    View detail = shown(activity);
    assertEquals("OXXO Juárez", text(detail, R.id.txtVwParcelDetailOrigin));
    assertEquals("OXXO Coyoacán", text(detail, R.id.txtVwParcelDetailDestination));
    assertEquals("Luis Gómez", text(detail, R.id.txtVwParcelDetailReceiver));
    // endsWith, because the label puts text before the order number.
    assertTrue(text(detail, R.id.parcelDetailOrderNumberLabel).endsWith("ENV-0502"));
    // The protection fee and the total are as the stub holds them for shipment 502, and this
    // shipment shows the fragile label.
    assertEquals("$25.00", text(detail, R.id.txtVwParcelProtectionFee));
    assertEquals("$100.00", text(detail, R.id.txtVwParcelTotal));
    assertEquals(View.VISIBLE, detail.findViewById(R.id.txtVwParcelFragileLabel).getVisibility());
  }

  @Test
  public void aShipmentTheServerDoesNotKnowShowsTheRetryView() {
    // The store has no shipment 999, so the detail shows its error view.
    ParcelActivity activity = open(new Intent(ApplicationProvider.getApplicationContext(), ParcelActivity.class)
        .putExtra("GO_TO_PARCEL_DETAIL", true).putExtra("ID_SERVICE", "999"));

    View detail = shown(activity);
    assertEquals(View.VISIBLE, detail.findViewById(R.id.parcelDetailErrorView).getVisibility());
    // Counts the requests made so far rather than assuming one; the retry must add exactly one
    // more.
    long asked = rule.server().store().requests().stream().filter(r -> r.path.equals("/api/v1/parcel/detail/999")).count();
    detail.findViewById(R.id.errorRetryButton).performClick();
    StubServerRule.settle();
    assertEquals(asked + 1, rule.server().store().requests().stream().filter(r -> r.path.equals("/api/v1/parcel/detail/999")).count());
  }

  @Test
  public void helpFromAShipmentShowsTheCarriersHoursAndDialsItsPhone() {
    ParcelActivity activity = open(new Intent(ApplicationProvider.getApplicationContext(), ParcelActivity.class)
        .putExtra("GO_TO_PARCEL_DETAIL", true).putExtra("ID_SERVICE", "501"));

    // The troubleshooting button opens the help bottom sheet.
    shown(activity).findViewById(R.id.btnParcelTroubleshooting).performClick();
    StubServerRule.settle();

    Fragment help = activity.getSupportFragmentManager().findFragmentByTag("ParcelHelpBottomSheetDialogFragment");
    assertNotNull(help);
    assertEquals("Atención de Lunes a Domingo, de 08:00 a 22:00", text(help.requireView(), R.id.parcelHelpSchedule));
    help.requireView().findViewById(R.id.parcelHelpCallButton).performClick();
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertNotNull(dial);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // Compared as the whole data string, so the number must come through without formatting.
    assertEquals("tel:8005551234", dial.getDataString());
  }

  @Test
  public void aFinishedShipmentOffersItsInvoice() {
    ParcelActivity activity = open(new Intent(ApplicationProvider.getApplicationContext(), ParcelActivity.class)
        .putExtra("GO_TO_PARCEL_DETAIL", true).putExtra("ID_SERVICE", "503"));
    View detail = shown(activity);
    // A finished shipment shows its ticket number and a visible invoice button.
    assertEquals("ENV-0503", text(detail, R.id.txtVwTicketNumber));
    View invoice = detail.findViewById(R.id.txtVwBtnGetInvoice);
    assertEquals(View.VISIBLE, invoice.getVisibility());

    invoice.performClick();
    StubServerRule.settle();

    // The invoice opens as its own bottom sheet under this tag.
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ParcelInvoiceBottomSheetDialogFragment"));
  }

  /** As the transaction history opens a finished parcel with no rating yet: it keeps the parcel and asks for the dialog. */
  private ActivityController<ParcelActivity> openToRate() {
    // Saves a finished, unrated parcel whose id_service matches the ID_SERVICE extra. commit()
    // writes synchronously, so the value is stored before setup() lets the activity read it.
    SharedPrefsHelper.INSTANCE.getPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString("PARCEL_ITEM_FINISHED", "{\"order_number\":\"ENV-0503\",\"order_date\":\"2026-02-10T09:30:00\","
            + "\"transactionDate\":\"2026-02-10\",\"transactionTime\":\"09:30\",\"createdOnDate\":\"2026-02-10T09:30:00\","
            + "\"status\":\"FINISH\",\"id_service\":503,\"rated\":false,\"rating\":0,\"omitted\":false,\"comments\":\"\"}")
        .commit();
    // Returns the controller rather than the activity, so a test can recreate() it.
    ActivityController<ParcelActivity> controller = Robolectric.buildActivity(ParcelActivity.class, new Intent(ApplicationProvider.getApplicationContext(), ParcelActivity.class)
        .putExtra("GO_TO_PARCEL_DETAIL", true).putExtra("ID_SERVICE", "503").putExtra("SHOW_RATING_DIALOG", true)).setup();
    StubServerRule.settle();
    return controller;
  }

  private static Fragment ratingDialog(ParcelActivity activity) {
    Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("ParcelActiveOrderListFragment");
    // The rating dialog is a child of the detail fragment, not of the activity.
    Fragment dialog = detail.getChildFragmentManager().findFragmentByTag("DIALOGOEVALUACIONVVP");
    assertNotNull(dialog);
    return dialog;
  }

  private JsonObject storedParcel(int idService) {
    synchronized (rule.server().store()) {
      // Scans the "parcels:<user id>" array under the store's monitor for the record with this
      // id_service; if none matches, the method returns null.
      for (JsonElement e : (JsonArray) rule.server().store().data.get("parcels:" + Session.demoUser(rule).id)) {
        if (e.getAsJsonObject().get("id_service").getAsInt() == idService) return e.getAsJsonObject();
      }
    }
    return null;
  }

  @Test
  public void aFinishedShipmentIsRatedFromTheDialogItsDetailOpens() {
    Fragment dialog = ratingDialog(openToRate().get());
    View sheet = dialog.requireView();
    assertEquals("Envío ENV-0503", text(sheet, R.id.textOrderIDLabel));

    // Four stars plus one tag, which the store should record below.
    sheet.findViewById(R.id.imgStarFour).performClick();
    Views.tap(sheet, "Entrega a tiempo");
    sheet.findViewById(R.id.btnSendEvaluation).performClick();
    StubServerRule.settle();

    JsonObject parcel = storedParcel(503);
    assertNotNull(parcel);
    assertTrue(parcel.get("rated").getAsBoolean());
    assertEquals(4, parcel.get("rating").getAsInt());
    // The tag comes through with a trailing comma, so the test expects tags to be joined that way.
    assertEquals("Entrega a tiempo,", parcel.get("comments").getAsString());
    // Either state counts as closed, depending on whether the dismiss transaction has already run.
    assertTrue(dialog.isRemoving() || !dialog.isAdded());
  }

  @Test
  public void theRatingDialogOutlivesARotationAndStillRates() {
    ActivityController<ParcelActivity> controller = openToRate();
    // recreate() destroys and rebuilds the activity as a rotation would; the dialog must come back
    // in the new detail fragment's child manager.
    controller.recreate();
    StubServerRule.settle();

    View sheet = ratingDialog(controller.get()).requireView();
    sheet.findViewById(R.id.imgStarFive).performClick();
    sheet.findViewById(R.id.btnSendEvaluation).performClick();
    StubServerRule.settle();

    // Assumes the record exists; if it did not, storedParcel would return null and this line would
    // throw.
    assertEquals(5, storedParcel(503).get("rating").getAsInt());
  }

  @Test
  public void aRatingTheServerFailsToTakeSaysSoAndClosesTheDialog() {
    ParcelActivity activity = openToRate().get();
    Fragment dialog = ratingDialog(activity);
    // Once the dialog is open, the shipment POST is replaced so that it answers 500.
    rule.server().router().post("/api/v1/parcel/shipment", req -> stubserver.Reply.error(500, "server_error", "Falla"));
    View sheet = dialog.requireView();
    sheet.findViewById(R.id.imgStarFour).performClick();
    sheet.findViewById(R.id.btnSendEvaluation).performClick();
    StubServerRule.settle();

    assertTrue(dialog.isRemoving() || !dialog.isAdded());
    // The Snackbar's text view is found by resource name with getIdentifier and searched for in
    // the window's decor view.
    TextView message = activity.getWindow().getDecorView().findViewById(
        activity.getResources().getIdentifier("snackbar_text", "id", activity.getPackageName()));
    assertNotNull("no snackbar shown", message);
    // The failure is shown as the general server-error text.
    assertEquals(activity.getString(R.string.serverError_general_default), message.getText().toString());
  }
}
