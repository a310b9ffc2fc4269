/*
 * Drives the store-to-store send flow end to end under Robolectric against the stub server. Each
 * test signs in the demo user and opens the hub through openHub. It then walks the transfers
 * intro, the sender form and the beneficiary form using senderForm and beneficiaryForm, which
 * build on each other so that a test can stop at the stage it checks. The user field is set by
 * openHub and later used to read that user's sends from the store, so openHub must run before any
 * store check. Assertions read both the views and the stub server's store and recorded requests
 * through Payments.last.
 */
package jobs.payments;

import static jobs.payments.QuickPaymentsTest.shown;
import static jobs.payments.QuickPaymentsTest.storeSend;
import static jobs.payments.QuickPaymentsTest.openSend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.resources.ViewIds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity;
import com.lannenia.mioxxo.ui.quick_payments.TermsAndConditionsActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.QuickPaymentsEndpoints;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/**
 * Creating a store-to-store send (transfer intro, SenderDataFragment, PaymentBeneficiaryDataFragment with
 * its terms, placed by AliasNavigator over the hub) and the edit and delete its withdrawal QR offers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPaymentsSendTest {
  /**
   * Supplies the stub server whose store holds the sends and whose recorded requests the
   * assertions look up.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * Set by openHub and null until then; sends in the store are kept per user, so every store
   * lookup passes this user.
   */
  private Store.User user;

  /**
   * Signs in before the hub opens and keeps the signed-in user for later store lookups.
   */
  private LanreLixActivity openHub() {
    user = SignIn.demoUser(rule);
    return QuickPaymentsTest.openHub(user);
  }

  /**
   * Sets the text directly rather than by key events; the view at id must be a TextView or the
   * cast throws ClassCastException.
   */
  private static void type(View form, int id, String text) {
    ((TextView) form.findViewById(id)).setText(text);
  }

  /**
   * Reads the view's current text as a String, with the same TextView cast as type.
   */
  private static String text(View form, int id) {
    return ((TextView) form.findViewById(id)).getText().toString();
  }

  /** The hub's transfers section, its intro, then the sender form filled as a user would (phone last). */
  private View senderForm(LanreLixActivity activity, String phone) {
    // Lays the hub out first so the section titled Envíos de Tienda a Tienda can be found by its
    // text, and the add button beside it found through its parent.
    View hub = QuickPaymentsTest.laidOut(activity);
    ((View) Views.withText(hub, "Envíos de Tienda a Tienda").getParent()).findViewById(ViewIds.cvAddMoreAliasALanreLix).performClick();
    // The transfers intro must be shown and passed with its next button before the sender form is
    // added.
    shown(activity, "PaymentsAliasTransfersFragment").requireView().findViewById(ViewIds.bankAliasNextButton).performClick();
    View form = shown(activity, "SenderDataFragment").requireView();
    type(form, ViewIds.txtEditNameSenderData, "María");
    type(form, ViewIds.txtEditLastNameSenderData, "López");
    type(form, ViewIds.txtEditMotherLastNameSenderData, "Hernández");
    type(form, ViewIds.txtEditNumberINESenderData, "1234567890123");
    type(form, ViewIds.txtEditStreetSenderData, "Juárez");
    type(form, ViewIds.txtEditNumberSenderData, "120");
    type(form, ViewIds.txtEditCodePostalSenderData, "64000");
    // Settles after the postal code so the lookup for 64000 is answered before the colony field is
    // tapped; the first test asserts that GET was made.
    StubServerRule.settle();
    // A tap on the colony field drops its list down; the first colony is picked.
    AutoCompleteTextView colony = form.findViewById(ViewIds.colonyLanreLixEditText);
    // A down and an up at the same instant at (5, 5) make one tap inside the field, which opens
    // its drop-down.
    long now = android.os.SystemClock.uptimeMillis();
    colony.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
    colony.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    // Idling the main looper runs the posted work that shows the drop-down before isPopupShowing
    // is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(colony.isPopupShowing());
    // Selecting position 0 and then completing puts the first colony into the field; for 64000 the
    // first test expects Centro.
    colony.setListSelection(0);
    colony.performCompletion();
    // The phone is typed last so that a caller can pass nine digits and see the next button stay
    // disabled until the phone changes.
    type(form, ViewIds.txtEditPhoneLanreLix, phone);
    return form;
  }

  /** Sender form done; the beneficiary form with name, surnames, alias and amount typed. */
  private View beneficiaryForm(LanreLixActivity activity, String alias, String amount) {
    // Ten digits make the sender form complete; the assert stops the helper early if next is still
    // disabled.
    View sender = senderForm(activity, "5512345678");
    View next = sender.findViewById(ViewIds.continueNextButton);
    assertTrue(next.isEnabled());
    next.performClick();
    View form = shown(activity, "PaymentBeneficiaryDataFragment").requireView();
    type(form, ViewIds.txtEditNameBeneficiarySenderData, "Ana");
    // Uses the same id as the sender's last-name field, but the lookup under form finds the
    // beneficiary's field.
    type(form, ViewIds.txtEditLastNameSenderData, "Ruiz");
    type(form, ViewIds.txtEditSecondLastNameSenderData, "Soto");
    type(form, ViewIds.txtEditShippingAlias, alias);
    // The amount is typed last because the commission and the error text follow it: 500 gives
    // 35.0, and 100 gives 15.0.
    type(form, ViewIds.txtEditAmountSendSenderData, amount);
    return form;
  }

  @Test
  public void sendIsCreatedFromTheIntroAndTheHubThenListsIt() {
    LanreLixActivity activity = openHub();
    View form = beneficiaryForm(activity, "Ana en Monterrey", "500");
    // The sender form keeps its tag in the fragment manager after moving on, so its fields can
    // still be read here.
    View sender = shown(activity, "SenderDataFragment").requireView();
    assertNotNull(Payments.last(rule, "GET", "/api/v2/billing/rfc/64000"));
    assertEquals("Centro", text(sender, ViewIds.colonyLanreLixEditText));
    assertEquals("Nuevo León", text(sender, ViewIds.txtEditStateSenderData));
    // The commission for 500 is parsed as a double and compared within 0.001, so 35 and 35.0 both
    // pass.
    assertEquals(35.0, Double.parseDouble(text(form, ViewIds.txtEditCommissionSenderData)), 0.001);
    View send = form.findViewById(ViewIds.continueNextButtonBeneficiary);
    assertTrue(send.isEnabled());
    send.performClick();
    StubServerRule.settle();
    StubServerRule.settle();

    assertNotNull(Payments.last(rule, "POST", "/api/v1/fps/prepayments/details"));
    // Reads the stub store directly: exactly one send for this user, holding the typed alias,
    // surname and amount as strings.
    JsonArray sends = QuickPaymentsEndpoints.sends(rule.server().store(), user);
    assertEquals(1, sends.size());
    JsonObject stored = sends.get(0).getAsJsonObject();
    assertEquals("Ana en Monterrey", stored.get("alias").getAsString());
    assertEquals("Ruiz", stored.get("paternal_surname").getAsString());
    assertEquals("500", stored.get("transaction_amount").getAsString());
    // The QR id assigned to the send begins with the user's id; the same id is then used in the
    // detail request path.
    String idQr = stored.get("id_qr").getAsString();
    assertTrue(idQr, idQr.startsWith(user.id));

    // shown settles before the lookup, so the QR fragment placed after the create is found; its
    // detail request is then checked.
    View qr = shown(activity, "QrSendMoneyFragment").requireView();
    StubServerRule.settle();
    assertNotNull(Payments.last(rule, "GET", "/api/v1/fps/prepayments/detail/" + idQr));
    assertEquals("Ana Ruiz Soto", text(qr, R.id.nameBeneficiary));
    assertEquals("María López Hernández", text(qr, R.id.nameSender));
    assertEquals("Monterrey", text(qr, R.id.senderCity));

    // Back from the QR returns to the hub. The sender form is gone from the fragment manager, and
    // the hub now lists the new send's alias.
    activity.getOnBackPressedDispatcher().onBackPressed();
    StubServerRule.settle();
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("SenderDataFragment"));
    View hubView = QuickPaymentsTest.laidOut(activity);
    List<String> hub = Views.texts(hubView);
    assertTrue(hub.toString(), hub.contains("Ana en Monterrey"));

    // A next send offers the saved sender's data.
    ((View) Views.withText(hubView, "Envíos de Tienda a Tienda").getParent()).findViewById(ViewIds.cvAddMoreAliasALanreLix).performClick();
    shown(activity, "PaymentsAliasTransfersFragment").requireView().findViewById(ViewIds.bankAliasNextButton).performClick();
    View again = shown(activity, "SenderDataFragment").requireView();
    assertEquals("", text(again, ViewIds.txtEditNameSenderData));
    again.findViewById(ViewIds.buttonGetDataSender).performClick();
    StubServerRule.settle();
    assertEquals("María", text(again, ViewIds.txtEditNameSenderData));
    assertEquals("5512345678", text(again, ViewIds.txtEditPhoneLanreLix));
    assertTrue(again.findViewById(ViewIds.continueNextButton).isEnabled());
  }

  @Test
  public void senderFormWaitsForEveryFieldAndATenDigitPhone() {
    LanreLixActivity activity = openHub();
    // Every other field is filled, so the nine-digit phone alone keeps next disabled.
    View form = senderForm(activity, "551234567");
    View next = form.findViewById(ViewIds.continueNextButton);
    assertFalse(next.isEnabled());
    type(form, ViewIds.txtEditPhoneLanreLix, "5512345678");
    assertTrue(next.isEnabled());
    // A street of only spaces counts as empty and disables next again.
    type(form, ViewIds.txtEditStreetSenderData, "   ");
    assertFalse(next.isEnabled());

    // A four-digit code is typed and settled first; then 99999 is looked up, and the toast text
    // for a wrong postal code is checked.
    type(form, ViewIds.txtEditCodePostalSenderData, "9999");
    StubServerRule.settle();
    type(form, ViewIds.txtEditCodePostalSenderData, "99999");
    StubServerRule.settle();
    assertNotNull(Payments.last(rule, "GET", "/api/v2/billing/rfc/99999"));
    assertEquals("Ups, codigo postal incorrecto", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void beneficiaryAmountMustBeOneToTwoThousand() {
    LanreLixActivity activity = openHub();
    // 2500 is over the 2000 limit, so send is disabled and the max-amount message is shown.
    View form = beneficiaryForm(activity, "Ana", "2500");
    View send = form.findViewById(ViewIds.continueNextButtonBeneficiary);
    assertFalse(send.isEnabled());
    assertEquals(activity.getString(R.string.txt_max_amount_errror), text(form, ViewIds.msgError));
    // 0 is under the minimum of 1, so send stays disabled and the min-amount message replaces the
    // max one.
    type(form, ViewIds.txtEditAmountSendSenderData, "0");
    assertFalse(send.isEnabled());
    assertEquals(activity.getString(R.string.txt_min_amount_errror), text(form, ViewIds.msgError));
    // 100 is in range: send is enabled, the message view is GONE rather than empty, and the
    // commission reads 15.0 as text.
    type(form, ViewIds.txtEditAmountSendSenderData, "100");
    assertTrue(send.isEnabled());
    assertEquals(View.GONE, form.findViewById(ViewIds.msgError).getVisibility());
    assertEquals("15.0", text(form, ViewIds.txtEditCommissionSenderData));
  }

  @Test
  public void beneficiaryFormOpensTheTerms() {
    LanreLixActivity activity = openHub();
    View form = beneficiaryForm(activity, "Ana", "100");
    // Tapping the terms text starts TermsAndConditionsActivity; the intent is only recorded by the
    // application's shadow, not run.
    Views.tap(form, activity.getString(R.string.inStore_beneficiary_terms_title));
    Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    assertEquals(TermsAndConditionsActivity.class.getName(), started.getComponent().getClassName());
    // The recorded intent is used to build and set up the terms activity, and its WebView's last
    // loaded URL is checked.
    TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, started).setup().get();
    String url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
    assertTrue(url, url.contains("aviso-privacidad-envios-dinero"));
  }

  @Test
  public void aliasTheUsersSendsHaveIsRefusedAndNoQrOpens() {
    LanreLixActivity activity = openHub();
    // An earlier send with alias Ana is stored before the form is filled, so the new send with the
    // same alias meets a duplicate.
    JsonObject earlier = new JsonObject();
    earlier.addProperty("id_qr", "QR-1");
    earlier.addProperty("alias", "Ana");
    earlier.addProperty("recipient_name", "Ana");
    earlier.addProperty("transaction_amount", "100");
    earlier.addProperty("commission", "15");
    QuickPaymentsEndpoints.sends(rule.server().store(), user).add(earlier);

    View form = beneficiaryForm(activity, "Ana", "100");
    form.findViewById(ViewIds.continueNextButtonBeneficiary).performClick();
    StubServerRule.settle();
    StubServerRule.settle();
    // The POST is still made, but the store keeps its single send, no QR fragment is added, and
    // the beneficiary form stays visible.
    assertNotNull(Payments.last(rule, "POST", "/api/v1/fps/prepayments/details"));
    assertEquals(1, QuickPaymentsEndpoints.sends(rule.server().store(), user).size());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("QrSendMoneyFragment"));
    assertTrue(shown(activity, "PaymentBeneficiaryDataFragment").isVisible());
  }

  @Test
  public void withdrawalQrEditsTheAmountAndDeletesTheSend() {
    // Signs in directly instead of through openHub, because the QR here is opened as a push rather
    // than from the hub.
    Store.User me = SignIn.demoUser(rule);
    // send and sends are the very objects held in the store, so the edit and the delete made
    // through the server are seen through them.
    JsonObject send = storeSend(rule, me, "QR-77", "100", "15.0");
    JsonArray sends = QuickPaymentsEndpoints.sends(rule.server().store(), me);
    LanreLixActivity activity = openSend("QR-77");
    View qr = shown(activity, "QrSendMoneyFragment").requireView();

    // button2 opens the beneficiary form for editing, prefilled from the send and with the alias
    // field disabled.
    qr.findViewById(R.id.button2).performClick();
    View form = shown(activity, "PaymentBeneficiaryDataFragment").requireView();
    assertEquals("Ana", text(form, ViewIds.txtEditNameBeneficiarySenderData));
    assertFalse(form.findViewById(ViewIds.txtEditShippingAlias).isEnabled());
    // 1000 replaces the stored 100; after the PUT the commission stored with 15.0 becomes 70.0,
    // compared within 0.001.
    type(form, ViewIds.txtEditAmountSendSenderData, "1000");
    form.findViewById(ViewIds.continueNextButtonBeneficiary).performClick();
    StubServerRule.settle();
    assertNotNull(Payments.last(rule, "PUT", "/api/v1/fps/prepayments/prepaymentDetail"));
    assertEquals("1000", send.get("transaction_amount").getAsString());
    assertEquals(70.0, Double.parseDouble(send.get("commission").getAsString()), 0.001);
    assertEquals("Se actualizaron los datos correctamente", ShadowToast.getTextOfLatestToast());
    // A successful update removes the edit form from the fragment manager and shows the update
    // toast.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("PaymentBeneficiaryDataFragment"));

    // textView4 asks for confirmation in a dialog; its deleteCodeQr button sends the delete PUT,
    // after which the user's sends list is empty.
    qr.findViewById(R.id.textView4).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    confirm.findViewById(R.id.deleteCodeQr).performClick();
    StubServerRule.settle();
    assertNotNull(Payments.last(rule, "PUT", "/api/v1/fps/prepayments/deleteDetail"));
    assertEquals(0, sends.size());
    assertEquals("Se eliminó el código correctamente", ShadowToast.getTextOfLatestToast());
  }
}
