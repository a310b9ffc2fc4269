/*
 * Drives the quick payments hub's alias sub-flows in Robolectric. It adds a top-up alias through
 * its operator, plan and price sheets, and adds a bank deposit alias from a card number. It also
 * opens the transfer and help screens and shows a send's withdrawal QR. openHub signs the demo
 * user in and keeps the user and the hub's controller in fields, so it must run before
 * openOperators, rotateClosing or any check of stored aliases. Results are read from the stub
 * server's store and recorded requests, and from the hub's texts after it is laid out again.
 */
package jobs.payments;

import static jobs.payments.QuickPaymentsTest.shown;
import static jobs.payments.QuickPaymentsTest.tapRow;
import static jobs.payments.QuickPaymentsTest.storeSend;
import static jobs.payments.QuickPaymentsTest.openSend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.resources.ViewIds;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.QuickPaymentsEndpoints;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The quick payments sub-flows the hub (LanreLixAliasListFragment, placed by AliasNavigator) opens. */
@RunWith(RobolectricTestRunner.class)
public class QuickPaymentsAliasTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * Set by openHub; the store's aliases are taken for this user, so checks of saved aliases need
   * it.
   */
  private Store.User user;

  /**
   * Kept so rotateClosing can recreate the same activity and then reach the new instance through
   * get().
   */
  private ActivityController<LanreLixActivity> hub;

  /** The hub as the home opens it, keeping its controller to rotate it. */
  private LanreLixActivity openHub() {
    user = SignIn.demoUser(rule);
    hub = QuickPaymentsTest.startHub();
    return hub.get();
  }

  /** The top-up alias form, with a phone typed and the operator sheet opened. */
  private View openOperators(LanreLixActivity activity) {
    // Each section's add card is found through the parent of the section's title, here the top-up
    // section.
    View hub = QuickPaymentsTest.laidOut(activity);
    ((View) Views.withText(hub, "Recargas").getParent()).findViewById(ViewIds.cvAddMoreAliasALanreLix).performClick();
    View form = shown(activity, "AddAliasFragment").requireView();

    EditText phone = form.findViewById(ViewIds.PhoneLanreLixEditText);
    phone.requestFocus();
    phone.setText("5587654321");
    long now = SystemClock.uptimeMillis();
    // The operator field is reached with a raw touch-up event at (5, 5) instead of performClick,
    // and the result is settled before the sheet is read.
    form.findViewById(ViewIds.ProvidersLanreLixEditText)
        .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0));
    StubServerRule.settle();
    return form;
  }

  /** The device is rotated while the sheet {@code tag} is shown; the recreated hub shows it no more. */
  private void rotateClosing(String tag) {
    // The sheet is looked up before recreating, so the null check below is about a sheet that was
    // open.
    shown(hub.get(), tag);
    // recreate rebuilds the activity as a configuration change would; hub.get() afterwards returns
    // the new instance, whose fragment manager is checked.
    hub.recreate();
    StubServerRule.settle();
    assertNull(hub.get().getSupportFragmentManager().findFragmentByTag(tag));
  }

  @Test
  public void topUpAliasIsMadeWithTheOperatorPlanAndAmountPickers() {
    LanreLixActivity activity = openHub();
    View form = openOperators(activity);
    // Row 0 of the operator sheet is the carrier that the form's operator field then shows.
    tapRow(shown(activity, "TaeProvidersDialog").requireView(), ViewIds.rvTAEProvidersList, 0);
    assertEquals("Telcel", ((EditText) form.findViewById(ViewIds.ProvidersLanreLixEditText)).getText().toString());

    form.findViewById(ViewIds.ProvidersQuickTypeChange).performClick();
    // Plan row 1 and then price row 0 are picked; each pick opens the next sheet, and the chosen
    // price fills the type field.
    tapRow(shown(activity, "PlansSelectionDialog").requireView(), ViewIds.rvPlans, 1);
    tapRow(shown(activity, "SelectRechargeBottomSheet").requireView(), ViewIds.rvPricesList, 0);
    assertTrue(((EditText) form.findViewById(ViewIds.ProvidersQuickTypeChange)).getText().length() > 0);

    ((EditText) form.findViewById(ViewIds.AliasLanreLixEditText)).setText("Celular de Ana");
    View next = form.findViewById(ViewIds.AliasNextButton);
    // With phone, operator, plan, price and name filled in, next must be enabled.
    assertTrue(next.isEnabled());
    next.performClick();
    StubServerRule.settle();

    Store.Recorded post = Payments.last(rule, "POST", "/api/v1/fps/accounts");
    assertNotNull(post);
    // The first of the user's stored aliases must hold the typed name, the typed phone as
    // account_number, the picked provider id and a non-empty sku.
    JsonObject alias = QuickPaymentsEndpoints.aliases(rule.server().store(), user).get(0).getAsJsonObject();
    assertEquals("Celular de Ana", alias.get("name").getAsString());
    assertEquals("5587654321", alias.get("account_number").getAsString());
    assertEquals("telcel", alias.getAsJsonObject("provider").get("id").getAsString());
    assertTrue(alias.toString(), alias.getAsJsonObject("provider").get("sku").getAsString().length() > 0);
    // The reference is made from the id the log-in keeps ("auth0|<id>").
    assertTrue(alias.toString(), alias.getAsJsonObject("provider").get("idqr").getAsString().startsWith(user.id));
    StubServerRule.settle();
    // The hub is laid out again so the new alias name can be found among its texts.
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("Celular de Ana"));
  }

  @Test
  public void rotatingWithASheetOfTheTopUpFormOpenClosesIt() {
    // Index i is the sheet rotated on: i = 0 opens only the operator sheet, i = 1 also picks an
    // operator to reach the plans, and i = 2 further picks plan row 1 to reach the prices.
    String[] sheets = {"TaeProvidersDialog", "PlansSelectionDialog", "SelectRechargeBottomSheet"};
    openHub();
    for (int i = 0; i < sheets.length; i++) {
      // The recreated screen shows the hub again, so each sheet is reached from it anew.
      View form = openOperators(hub.get());
      if (i > 0) {
        tapRow(shown(hub.get(), sheets[0]).requireView(), ViewIds.rvTAEProvidersList, 0);
        form.findViewById(ViewIds.ProvidersQuickTypeChange).performClick();
      }
      if (i > 1) tapRow(shown(hub.get(), sheets[1]).requireView(), ViewIds.rvPlans, 1);
      rotateClosing(sheets[i]);
    }
  }

  @Test
  public void helpTextsShowTheServersTexts() {
    LanreLixActivity activity = openHub();
    // The info link opens the help fragment, whose texts are read only after settling.
    QuickPaymentsTest.laidOut(activity).findViewById(ViewIds.txtPaymentsFastInfo).performClick();
    Fragment info = shown(activity, "PaymentsFastInfoFragment");
    StubServerRule.settle();
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("¿Cómo pago en tienda?"));
    assertNotNull(info);
  }

  /**
   * Adds a deposit alias from the deposits section: it types the card and presses next so the
   * card's bank is looked up, then returns the form for the caller's checks.
   */
  private View openBankForm(LanreLixActivity activity, String card) {
    View hub = QuickPaymentsTest.laidOut(activity);
    ((View) Views.withText(hub, "Depósitos a cuentas").getParent()).findViewById(ViewIds.cvAddMoreAliasALanreLix).performClick();
    View form = shown(activity, "AddBankAliasFragment").requireView();
    ((EditText) form.findViewById(ViewIds.CardLanreLixEditText)).setText(card);
    View next = form.findViewById(ViewIds.bankAliasNextButton);
    assertTrue(next.isEnabled());
    next.performClick();
    StubServerRule.settle();
    return form;
  }

  @Test
  public void bankDepositAliasLooksUpTheBankOfTheCardAndIsKept() {
    LanreLixActivity activity = openHub();
    View form = openBankForm(activity, "4152 3100 1234 5678");
    String sent = Payments.last(rule, "POST", "/api/v1/fps/providers/banks/lookup").body;
    // The lookup body carries the card's first six digits with the space dropped, 415231 for 4152
    // 3100 1234 5678.
    assertTrue(sent, sent.contains("\"415231\""));
    assertEquals("BBVA", ((EditText) form.findViewById(ViewIds.bankNameLanreLixEditText)).getText().toString());
    ((EditText) form.findViewById(ViewIds.bankAliasLanreLixEditText)).setText("Nómina");
    form.findViewById(ViewIds.bankAliasNextButton).performClick();
    StubServerRule.settle();
    StubServerRule.settle();
    // After saving, the bank form is gone and the new alias name shows on the hub.
    assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("AddBankAliasFragment"));
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("Nómina"));
  }

  @Test
  public void cardOfNoKnownBankIsRefused() {
    LanreLixActivity activity = openHub();
    View form = openBankForm(activity, "4000 0000 0000 0002");
    com.google.android.material.textfield.TextInputLayout til = form.findViewById(ViewIds.tilCardLanreLixEditText);
    // A card that the lookup matches to no bank sets the field's error to the resource message and
    // leaves the bank name empty.
    assertEquals(activity.getString(R.string.inStore_addDeposits_errorMessage), String.valueOf(til.getError()));
    assertEquals("", ((EditText) form.findViewById(ViewIds.bankNameLanreLixEditText)).getText().toString());
  }

  @Test
  public void transferIntroLeadsToTheSenderForm() {
    LanreLixActivity activity = openHub();
    View hub = QuickPaymentsTest.laidOut(activity);
    ((View) Views.withText(hub, "Envíos de Tienda a Tienda").getParent()).findViewById(ViewIds.cvAddMoreAliasALanreLix).performClick();
    // The transfer intro's continue button uses the bankAliasNextButton id.
    shown(activity, "PaymentsAliasTransfersFragment").requireView().findViewById(ViewIds.bankAliasNextButton).performClick();
    View sender = shown(activity, "SenderDataFragment").requireView();
    assertNotNull(sender.findViewById(ViewIds.txtEditNameSenderData));
  }

  @Test
  public void sendsWithdrawalQrShowsTheBeneficiaryAndTotal() {
    // The send is stored with the amounts 500 and 15, which the QR screen shows as a total of
    // $515.0.
    storeSend(rule, SignIn.demoUser(rule), "QR-77", "500", "15");
    LanreLixActivity activity = openSend("QR-77");
    View qr = shown(activity, "QrSendMoneyFragment").requireView();
    // Opening the send fetches its detail by its id, QR-77 here.
    assertNotNull(Payments.last(rule, "GET", "/api/v1/fps/prepayments/detail/QR-77"));
    assertEquals("Ana López Ruiz", ((android.widget.TextView) qr.findViewById(R.id.nameBeneficiary)).getText().toString());
    assertEquals("$515.0", ((android.widget.TextView) qr.findViewById(R.id.totalAmount)).getText().toString());
  }
}
