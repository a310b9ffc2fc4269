/*
 * Opens the add-card form the way a user reaches it from the account tab, fills and saves it, and
 * checks both the request the server recorded and the result the form hands back. open() signs in
 * the demo user, follows the account tab to the cards overview, taps the add-card control in the
 * list's last row and builds the form from the intent the overview started for a result.
 * fillAndSave() then types number, expiry and CVV, and fillHolderAndSave() adds holder and e-mail
 * and taps save. The last overview built is kept in a static field so a test can hand the form's
 * result back to it; ManageCardsTest reuses fillAndSave to add the card it verifies.
 */
package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.addcard.PaymentMethodsFragment;
import app.dashboard3.AccountFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.payment_options.OverviewPaymentMethodsActivity;
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import stubserver.Store;
import testsupport.LocationFlow;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Adding a card in PaymentOptionsActivityFlow (AddCardFragment), opened from the account tab's "Formas de pago". */
@RunWith(RobolectricTestRunner.class)
public class AddCardTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /** The cards overview the last open() started the add-card form from. */
  static OverviewPaymentMethodsActivity overview;

  /**
   * The add-card form for the signed-in demo user, opened as a user opens it: the account tab's
   * "Formas de pago", then the list's add-card control under the cards (the list, footer included,
   * shows once the user has a card; the demo user has one).
   */
  static PaymentOptionsActivityFlow open(StubServerRule rule) {
    // Location and sign-in are set before any screen is built; AccountTabTest.openAccountTab then
    // opens home on the account tab.
    LocationFlow.monterrey();
    SignIn.demoUser(rule);
    HomeActivity home = jobs.account.AccountTabTest.openAccountTab();
    Views.fragment(home, AccountFragment.class).requireView().findViewById(R.id.optionsPaymentsItemAccount).performClick();
    // Robolectric does not start the next activity itself, so the overview is built from the
    // intent the home screen recorded.
    overview = Robolectric.buildActivity(OverviewPaymentMethodsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    StubServerRule.settle();
    RecyclerView list = Views.fragment(overview, PaymentMethodsFragment.class).requireView().findViewById(R.id.paymentMethodsCardList);
    // The add-card control lives in the footer, which is the adapter's last position.
    View footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    TextView add = footer.findViewById(R.id.paymentMethodAddCardButton);
    assertEquals(overview.getString(R.string.addCardScreen_title), add.getText().toString());
    // A zero width would mean the control is in the layout but cannot be seen or tapped, so
    // visibility and width are both checked and the width goes into the failure message.
    assertTrue("add-card control is " + add.getWidth() + " px wide", add.isShown() && add.getWidth() > 0);
    add.performClick();
    PaymentOptionsActivityFlow activity = Robolectric.buildActivity(PaymentOptionsActivityFlow.class,
        shadowOf(overview).getNextStartedActivityForResult().intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * Fills the holder fields and saves; it asserts the prefilled phone first, so it only passes for
   * a user whose phone is the demo user's.
   */
  private static void fillHolderAndSave(Activity activity) {
    ((EditText) activity.findViewById(R.id.etOwnerName)).setText("María López");
    // The phone comes filled in with the user's own.
    assertEquals("55 1234 5678", ((EditText) activity.findViewById(R.id.etAddCardPhoneNumber)).getText().toString());
    ((EditText) activity.findViewById(R.id.etAddCardEmail)).setText("maria@example.com");
    activity.findViewById(R.id.btnSaveCard).performClick();
    StubServerRule.settle();
  }

  /**
   * Each call opens a fresh form through open(), types number, expiry and CVV as plain text so the
   * form's own formatting applies, and saves; the returned activity holds the result code and
   * intent.
   */
  static PaymentOptionsActivityFlow fillAndSave(StubServerRule rule, String number, String expiry, String cvv) {
    PaymentOptionsActivityFlow activity = open(rule);
    ((EditText) activity.findViewById(R.id.etCardNumber)).setText(number);
    ((EditText) activity.findViewById(R.id.etCardExpDate)).setText(expiry);
    ((EditText) activity.findViewById(R.id.etCvv)).setText(cvv);
    fillHolderAndSave(activity);
    return activity;
  }

  @Test
  public void cardIsSavedAndReturnedForVerification() {
    PaymentOptionsActivityFlow activity = fillAndSave(rule, "4242 4242 4242 4242", "12/39", "123");

    // Payments.last gives the latest recorded request for that method and path, or null when none
    // was sent, as the expired-date test relies on.
    Store.Recorded sent = Payments.last(rule, "POST", "/api/v1/customers/cards");
    // Only the first six digits, 424242, may travel as the bin; the full number must be absent
    // from the body, and the flow is tagged services.
    assertTrue(String.valueOf(sent), sent != null && sent.body.contains("\"bin\":\"424242\"")
        && sent.body.contains("\"flow\":\"services\"") && !sent.body.contains("4242424242424242"));
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    String cardId = shadow.getResultIntent().getStringExtra("new_card_id");
    // The extra name is read as the form spells it; a new card starts with three verification
    // attempts.
    assertEquals("3", shadow.getResultIntent().getStringExtra("new_card_verification_attemp"));
    String status = null;
    Store.User user = rule.server().store().userByUsername(Payments.USER);
    // The server keeps each user's cards as a JSON array under payments.cards.<user id>; the loop
    // finds the one whose id the form returned.
    for (JsonElement e : (JsonArray) rule.server().store().data.get("payments.cards." + user.id)) {
      JsonObject c = e.getAsJsonObject();
      if (cardId.equals(c.get("id").getAsString())) status = c.get("status").getAsString();
    }
    // A newly saved card is in the created state until its verification starts.
    assertEquals("created", status);
  }

  @Test
  public void aFailedCheckOfTheSavedCardShowsTheOverviewsError() {
    // The validated endpoint now answers 500 for any card, so the overview's check of the new card
    // fails.
    rule.server().router().get("/api/v1/customers/card/validated/{idCard}", req -> stubserver.Reply.error(500, "server_error", "Intenta más tarde"));
    PaymentOptionsActivityFlow activity = fillAndSave(rule, "4242 4242 4242 4242", "12/39", "123");
    ShadowActivity shadow = shadowOf(activity);
    // The form's result is handed to the overview by hand, as activities built here do not pass
    // results to each other.
    shadowOf(overview).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    StubServerRule.settle();

    View error = Views.fragment(overview, PaymentMethodsFragment.class).requireView().findViewById(R.id.paymentMethodsErrorView);
    assertEquals(View.VISIBLE, error.getVisibility());
  }

  @Test
  public void cardIsSavedWithTheHolderAndPhoneTypedOnTheForm() {
    PaymentOptionsActivityFlow activity = open(rule);
    ((EditText) activity.findViewById(R.id.etCardNumber)).setText("4242 4242 4242 4242");
    ((EditText) activity.findViewById(R.id.etCardExpDate)).setText("12/39");
    ((EditText) activity.findViewById(R.id.etCvv)).setText("123");
    ((EditText) activity.findViewById(R.id.etOwnerName)).setText("Juan Perez");
    ((EditText) activity.findViewById(R.id.etAddCardPhoneNumber)).setText("55 8765 4321");
    activity.findViewById(R.id.btnSaveCard).performClick();
    StubServerRule.settle();

    Store.Recorded sent = Payments.last(rule, "POST", "/api/v1/customers/cards");
    // The holder name goes as typed and the phone in international form, 55 8765 4321 becoming
    // +525587654321.
    assertTrue(String.valueOf(sent), sent != null && sent.body.contains("\"name\":\"Juan Perez\"")
        && sent.body.contains("\"phone\":\"+525587654321\""));
  }

  @Test
  public void expiredDateIsMarkedAndNothingIsSent() {
    // 12/19 is a past month, so the form marks the expiry field and never posts the card.
    PaymentOptionsActivityFlow activity = fillAndSave(rule, "4242 4242 4242 4242", "12/19", "123");

    TextInputLayout expiry = activity.findViewById(R.id.expDateInputLayout);
    assertEquals(activity.getString(R.string.errorAddCardScreen_expiryDate_label), String.valueOf(expiry.getError()));
    assertNull(Payments.last(rule, "POST", "/api/v1/customers/cards"));
  }

  // card.io's classes carry no stack map frames; instrumenting them lets Robolectric compute frames so the JVM loads them.
  @Test
  @Config(instrumentedPackages = "io.card.payment")
  public void scannedCardFillsTheFormAndIsSaved() {
    PaymentOptionsActivityFlow activity = open(rule);
    // Camera permission is granted before the tap that starts the scanner.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    EditText number = activity.findViewById(R.id.etCardNumber);
    // A tap at the number field's end, where the scan icon sits.
    float x = number.getWidth() - 1;
    long now = SystemClock.uptimeMillis();
    // A down and an up at the same point make one tap at the field's end, 5 px from its top.
    number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
    number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    ShadowActivity shadow = shadowOf(activity);
    Intent scan = shadow.getNextStartedActivity();
    assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());

    // card.io returns the scan as a CreditCard extra; month 8 and year 2031 must show as 08/31 and
    // the number in groups of four.
    shadow.receiveResult(scan, Activity.RESULT_OK, new Intent()
        .putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("5555555555554444", 8, 2031, "321", null, null)));
    StubServerRule.settle();

    assertEquals("5555 5555 5555 4444", number.getText().toString());
    assertEquals("08/31", ((EditText) activity.findViewById(R.id.etCardExpDate)).getText().toString());
    assertEquals("321", ((EditText) activity.findViewById(R.id.etCvv)).getText().toString());
    // The scan fills only number, expiry and CVV, so the holder fields are still filled by hand
    // before saving.
    fillHolderAndSave(activity);
    Store.Recorded sent = Payments.last(rule, "POST", "/api/v1/customers/cards");
    // The bin is again the first six digits of the scanned number, 555555.
    assertTrue(String.valueOf(sent), sent != null && sent.body.contains("\"bin\":\"555555\""));
    // Saving after a scan still ends the form with RESULT_OK.
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
  }
}
