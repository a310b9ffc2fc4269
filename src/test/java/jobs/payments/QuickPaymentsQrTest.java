/*
 * Checks, in Robolectric against a stub server, a send's withdrawal-code screen and an alias's QR
 * screen opened from the quick payments hub, plus the hub's help link. Withdrawal tests store a
 * send and its codes through storeSend, open the send, tap the withdrawal-code tab and read the
 * list, the drawn QR and the messages. Alias tests go through openAliasQr, which stores one top-up
 * alias and opens its QR, then edit, delete or share it and compare the recorded requests and
 * stored aliases with the screen. Both helpers set the user field, which the store lookups after
 * them need.
 */
package jobs.payments;

import static jobs.payments.QuickPaymentsTest.openHub;
import static jobs.payments.QuickPaymentsTest.shown;
import static jobs.payments.QuickPaymentsTest.tapRow;
import static jobs.payments.QuickPaymentsTest.laidOutList;
import static jobs.payments.QuickPaymentsTest.openSend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.resources.ViewIds;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.QuickPaymentsEndpoints;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/**
 * A send's withdrawal codes (QrSendMoneyFragment) and an alias's QR screen (AliasQrDisplayFragment) with its
 * edit, delete and share, placed by AliasNavigator; the hub's link to the help texts.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPaymentsQrTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * Set by storeSend and openAliasQr; the store's sends, withdrawals and aliases lists are taken
   * for this user.
   */
  private Store.User user;

  // ---- a send's withdrawal codes

  /** A send of the user, with its withdrawal codes (folio, date) kept where the server keeps them. */
  private void storeSend(String idQr, String... folios) {
    // Each call signs the demo user in and stores the send with the amounts 500 and 15.
    user = SignIn.demoUser(rule);
    QuickPaymentsTest.storeSend(rule, user, idQr, "500", "15");
    // Every folio becomes one pending withdrawal of 250 tied to the send by id_qr; with no folios,
    // the send is stored with no codes.
    for (String folio : folios) {
      JsonObject code = new JsonObject();
      code.addProperty("id_qr", idQr);
      code.addProperty("id_folio", folio);
      code.addProperty("fecha_env", "2026-12-10");
      code.addProperty("status", "Pendiente");
      code.addProperty("transaction_amount", "250");
      // Codes go into one list per user, so codes of different sends sit together and only id_qr
      // tells them apart.
      QuickPaymentsEndpoints.withdrawals(rule.server().store(), user).add(code);
    }
  }

  @Test
  public void withdrawalCodesOfTheSendAreListedAndTheTappedOneIsDrawn() {
    storeSend("QR-77", "FOL-1", "FOL-2");
    // A second send's code, FOL-9, goes into the same list and must stay off QR-77's screen.
    storeSend("QR-88", "FOL-9");
    LanreLixActivity activity = openSend("QR-77");
    View qr = shown(activity, "QrSendMoneyFragment").requireView();

    Views.tap(QuickPaymentsTest.laidOut(activity), "Código de retiro");
    StubServerRule.settle();
    // The tab asks only for this send's codes, with the send's id in the path.
    assertNotNull(Payments.last(rule, "GET", "/api/v1/fps/prepayments/listTransactionQR/QR-77"));
    RecyclerView list = laidOutList(qr, R.id.recyclerListTransactionsQRs);
    // Two rows, FOL-1 and FOL-2 of QR-77; QR-88's FOL-9 is left out.
    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals("CODIGO PARA HACER EL RETIRO", ((TextView) qr.findViewById(R.id.titleDetailsQrSenModey)).getText().toString());
    assertEquals(activity.getString(R.string.qr_withdrawalCode_sellectCode),
        ((TextView) qr.findViewById(R.id.descriptionText)).getText().toString());

    // Tapping the second row's button draws that code. FOL-2 appears with the beneficiary and
    // neither other folio does. The image holds a bitmap and the share action is visible.
    View second = list.findViewHolderForAdapterPosition(1).itemView;
    Views.tap(second, "Ver código");
    StubServerRule.settle();
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("FOL-2"));
    assertTrue(texts.toString(), texts.contains("Ana López"));
    assertTrue(texts.toString(), !texts.contains("FOL-1") && !texts.contains("FOL-9"));
    assertTrue(((ImageView) qr.findViewById(R.id.imgQrSendMoney)).getDrawable() instanceof BitmapDrawable);
    assertEquals(View.VISIBLE, qr.findViewById(R.id.sharedQr).getVisibility());
  }

  @Test
  public void sendWithNoWithdrawalCodeSaysSo() {
    // With no folios the send has no codes, so the description switches to the empty-code message.
    storeSend("QR-77");
    LanreLixActivity activity = openSend("QR-77");
    Views.tap(QuickPaymentsTest.laidOut(activity), "Código de retiro");
    StubServerRule.settle();
    View qr = shown(activity, "QrSendMoneyFragment").requireView();
    assertEquals(activity.getString(R.string.qr_withdrawalCode_emptyCode),
        ((TextView) qr.findViewById(R.id.descriptionText)).getText().toString());
  }

  @Test
  public void withdrawalCodesOfASendNoLongerThereShowTheServersMessage() {
    storeSend("QR-77", "FOL-1");
    LanreLixActivity activity = openSend("QR-77");
    // The send is removed after the screen opened, so the codes request asks for a send the server
    // no longer has. The server's message comes back as a toast and the list stays empty.
    QuickPaymentsEndpoints.sends(rule.server().store(), user).remove(0);
    Views.tap(QuickPaymentsTest.laidOut(activity), "Código de retiro");
    StubServerRule.settle();
    assertEquals("No encontramos el envío", ShadowToast.getTextOfLatestToast());
    View qr = shown(activity, "QrSendMoneyFragment").requireView();
    assertEquals(0, ((RecyclerView) qr.findViewById(R.id.recyclerListTransactionsQRs)).getAdapter().getItemCount());
  }

  // ---- an alias's QR screen

  /** The hub with one top-up alias of the user, and that alias's QR opened from it. */
  private LanreLixActivity openAliasQr() {
    user = SignIn.demoUser(rule);
    // The alias fps-1 of type topup is stored for the user before the hub opens, so the hub lists
    // it.
    QuickPaymentsTest.storeAlias(rule, user, "fps-1", "Celular de mamá", "topup");
    LanreLixActivity activity = openHub(user);
    View title = Views.withText(QuickPaymentsTest.laidOut(activity), "Celular de mamá");
    ((View) title.getParent()).findViewById(R.id.cvLanreLixAliasDetail).performClick();
    View qr = shown(activity, "AliasQrDisplayFragment").requireView();
    StubServerRule.settle();
    assertEquals("Celular de mamá", ((TextView) qr.findViewById(ViewIds.txtAliasCardView)).getText().toString());
    return activity;
  }

  @Test
  public void editOpensTheFilledFormAndSavesTheAlias() {
    LanreLixActivity activity = openAliasQr();
    // qr is taken before editing and the last check reads this same view, so the view must be
    // updated after the save without being rebuilt.
    View qr = shown(activity, "AliasQrDisplayFragment").requireView();
    qr.findViewById(ViewIds.btnEditAlias).performClick();
    View form = shown(activity, "AddAliasFragment").requireView();
    EditText name = form.findViewById(ViewIds.AliasLanreLixEditText);
    // The form opens filled from the alias, with its name and its carrier.
    assertEquals("Celular de mamá", name.getText().toString());
    assertEquals("Telcel", ((EditText) form.findViewById(ViewIds.ProvidersLanreLixEditText)).getText().toString());

    name.setText("Mamá");
    // Only plan and price are chosen again; the operator comes from the alias.
    form.findViewById(ViewIds.ProvidersQuickTypeChange).performClick();
    tapRow(shown(activity, "PlansSelectionDialog").requireView(), ViewIds.rvPlans, 1);
    tapRow(shown(activity, "SelectRechargeBottomSheet").requireView(), ViewIds.rvPricesList, 0);
    View save = form.findViewById(ViewIds.AliasNextButton);
    assertTrue(save.isEnabled());
    save.performClick();
    StubServerRule.settle();
    StubServerRule.settle();

    // Saving an existing alias sends a PUT to its id rather than a POST.
    assertNotNull(Payments.last(rule, "PUT", "/api/v1/fps/accounts/fps-1"));
    JsonObject stored = QuickPaymentsEndpoints.aliases(rule.server().store(), user).get(0).getAsJsonObject();
    assertEquals("Mamá", stored.get("name").getAsString());
    // The name changes while the stored account number stays the same.
    assertEquals("5587654321", stored.get("account_number").getAsString());
    String sent = Payments.last(rule, "PUT", "/api/v1/fps/accounts/fps-1").body;
    // The sent body must carry the same sku that the store now holds.
    assertTrue(sent, sent.contains("\"sku\":\"" + stored.getAsJsonObject("provider").get("sku").getAsString() + "\""));
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("AddAliasFragment"));
    assertEquals("Mamá", ((TextView) qr.findViewById(ViewIds.txtAliasCardView)).getText().toString());
  }

  @Test
  public void deleteAsksThenRemovesTheAliasAndTheHubForgetsIt() {
    LanreLixActivity activity = openAliasQr();
    shown(activity, "AliasQrDisplayFragment").requireView().findViewById(ViewIds.txtDeleteAliasButton).performClick();
    androidx.fragment.app.DialogFragment ask =
        (androidx.fragment.app.DialogFragment) shown(activity, "DIALOG_DELETE_ALIAS");
    List<String> asked = Views.texts(ask.requireView());
    assertTrue(asked.toString(), asked.contains(activity.getString(R.string.inStore_deleteQRmodal_title)));
    Views.tap(ask.requireView(), activity.getString(R.string.inStore_deleteQRmodal_deleteButton));
    StubServerRule.settle();
    StubServerRule.settle();

    // Confirming sends a DELETE for fps-1, empties the stored aliases and closes the QR screen.
    // The hub, laid out again, shows its top-up section but not the alias.
    assertNotNull(Payments.last(rule, "DELETE", "/api/v1/fps/accounts/fps-1"));
    assertEquals(0, QuickPaymentsEndpoints.aliases(rule.server().store(), user).size());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("AliasQrDisplayFragment"));
    StubServerRule.settle();
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("Recargas") && !texts.contains("Celular de mamá"));
  }

  @Test
  public void keepingTheAliasDeletesNothing() {
    LanreLixActivity activity = openAliasQr();
    shown(activity, "AliasQrDisplayFragment").requireView().findViewById(ViewIds.txtDeleteAliasButton).performClick();
    Views.tap(((androidx.fragment.app.DialogFragment) shown(activity, "DIALOG_DELETE_ALIAS")).requireView(),
        activity.getString(R.string.inStore_deleteQRmodal_keepButton));
    StubServerRule.settle();
    // Keeping sends no DELETE, so the store still holds one alias and the QR screen stays.
    assertNull(Payments.last(rule, "DELETE", "/api/v1/fps/accounts/fps-1"));
    assertEquals(1, QuickPaymentsEndpoints.aliases(rule.server().store(), user).size());
    assertNotNull(shown(activity, "AliasQrDisplayFragment"));
  }

  @Test
  public void deleteRefusedByTheServerKeepsTheQrOnScreen() {
    LanreLixActivity activity = openAliasQr();
    // The alias is removed from the store first, so the DELETE that follows finds nothing to
    // remove on the server; the QR screen must stay shown.
    QuickPaymentsEndpoints.aliases(rule.server().store(), user).remove(0);
    shown(activity, "AliasQrDisplayFragment").requireView().findViewById(ViewIds.txtDeleteAliasButton).performClick();
    Views.tap(((androidx.fragment.app.DialogFragment) shown(activity, "DIALOG_DELETE_ALIAS")).requireView(),
        activity.getString(R.string.inStore_deleteQRmodal_deleteButton));
    StubServerRule.settle();
    StubServerRule.settle();
    assertNotNull(Payments.last(rule, "DELETE", "/api/v1/fps/accounts/fps-1"));
    View qr = shown(activity, "AliasQrDisplayFragment").requireView();
    assertTrue(qr.isShown());
  }

  @Test
  public void shareHandsTheQrImageToTheChooser() {
    LanreLixActivity activity = openAliasQr();
    // The two storage permissions are granted before sharing, so the share runs with them held.
    shadowOf((Application) ApplicationProvider.getApplicationContext())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    View qr = shown(activity, "AliasQrDisplayFragment").requireView();
    // The activity is laid out before the share item is triggered through the toolbar menu;
    // performIdentifierAction returns true only when the item is handled.
    QuickPaymentsTest.laidOut(activity);
    Toolbar bar = qr.findViewById(ViewIds.lanreLixToolBar);
    assertTrue(bar.getMenu().performIdentifierAction(R.id.icon_share, 0));
    StubServerRule.settle();

    // The share starts a chooser that wraps a SEND of an image, with the label as text and a
    // stream extra for the image.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertNotNull(chooser);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/*", send.getType());
    assertEquals(activity.getString(R.string.inStore_QRtopup_label), send.getStringExtra(Intent.EXTRA_TEXT));
    assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  // ---- the hub's link to the help texts

  @Test
  public void helpLinkShowsItsTextAndOpensTheHelpTexts() {
    LanreLixActivity activity = openHub(SignIn.demoUser(rule));
    // The link is found by its text on the laid-out hub; after settling, the help texts appear
    // among the hub's texts.
    Views.tap(QuickPaymentsTest.laidOut(activity), "¿Cómo funcionan los pagos en tienda?");
    shown(activity, "PaymentsFastInfoFragment");
    StubServerRule.settle();
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("¿Qué son los Pagos Rápidos?"));
  }
}
