package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.resources.ViewIds;
import app.session.AppPreferences;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.QuickPaymentsEndpoints;
import stubserver.Store;
import testsupport.StubServerRule;
import testsupport.Views;

/** Job 7: the quick payments sub-flows the hub (LanreLixAliasListFragment, placed by AliasNavigator) opens. */
@RunWith(RobolectricTestRunner.class)
public class QuickPaymentsAliasTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private Store.User user;

  private LanreLixActivity openHub() {
    user = Payments.logIn(rule);
    Application app = ApplicationProvider.getApplicationContext();
    new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app)).setUserId("auth0|" + user.id);
    Intent intent = new Intent(app, LanreLixActivity.class).putExtra("GO_TO_QUICK_PAYMENTS", true);
    LanreLixActivity activity = Robolectric.buildActivity(LanreLixActivity.class, intent).setup().get();
    StubServerRule.settle();
    StubServerRule.settle();
    return activity;
  }

  private static Fragment shown(LanreLixActivity activity, String tag) {
    StubServerRule.settle();
    Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
    assertNotNull(tag + " not shown; fragments " + activity.getSupportFragmentManager().getFragments(), f);
    return f;
  }

  /** Taps row {@code position} of the list {@code listId} under root, laid out as on a phone. */
  private static void tapRow(View root, int listId, int position) {
    RecyclerView list = root.findViewById(listId);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
    assertNotNull("row " + position + " of " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()), row);
    row.itemView.performClick();
    StubServerRule.settle();
  }

  @Test
  public void topUpAliasIsMadeWithTheOperatorPlanAndAmountPickers() {
    LanreLixActivity activity = openHub();
    View hub = QuickPaymentsTest.laidOut(activity);
    ((View) Views.withText(hub, "Recargas").getParent()).findViewById(ViewIds.cvAddMoreAliasALanreLix).performClick();
    View form = shown(activity, "AddAliasFragment").requireView();

    EditText phone = form.findViewById(ViewIds.PhoneLanreLixEditText);
    phone.requestFocus();
    phone.setText("5587654321");
    long now = SystemClock.uptimeMillis();
    form.findViewById(ViewIds.ProvidersLanreLixEditText)
        .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0));
    StubServerRule.settle();
    tapRow(shown(activity, "TaeProvidersDialog").requireView(), ViewIds.rvTAEProvidersList, 0);
    assertEquals("Telcel", ((EditText) form.findViewById(ViewIds.ProvidersLanreLixEditText)).getText().toString());

    form.findViewById(ViewIds.ProvidersQuickTypeChange).performClick();
    tapRow(shown(activity, "PlansSelectionDialog").requireView(), ViewIds.rvPlans, 1);
    tapRow(shown(activity, "SelectRechargeBottomSheet").requireView(), ViewIds.rvPricesList, 0);
    assertTrue(((EditText) form.findViewById(ViewIds.ProvidersQuickTypeChange)).getText().length() > 0);

    ((EditText) form.findViewById(ViewIds.AliasLanreLixEditText)).setText("Celular de Ana");
    View next = form.findViewById(ViewIds.AliasNextButton);
    assertTrue(next.isEnabled());
    next.performClick();
    StubServerRule.settle();

    Store.Recorded post = Payments.last(rule, "POST", "/api/v1/fps/accounts");
    assertNotNull(post);
    JsonObject alias = QuickPaymentsEndpoints.aliases(rule.server().store(), user).get(0).getAsJsonObject();
    assertEquals("Celular de Ana", alias.get("name").getAsString());
    assertEquals("5587654321", alias.get("account_number").getAsString());
    assertEquals("telcel", alias.getAsJsonObject("provider").get("id").getAsString());
    assertTrue(alias.toString(), alias.getAsJsonObject("provider").get("sku").getAsString().length() > 0);
    StubServerRule.settle();
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("Celular de Ana"));
  }

  @Test
  public void helpTextsShowTheServersTexts() {
    LanreLixActivity activity = openHub();
    QuickPaymentsTest.laidOut(activity).findViewById(ViewIds.txtPaymentsFastInfo).performClick();
    Fragment info = shown(activity, "PaymentsFastInfoFragment");
    StubServerRule.settle();
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("¿Cómo pago en tienda?"));
    assertNotNull(info);
  }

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
    assertTrue(sent, sent.contains("\"415231\""));
    assertEquals("BBVA", ((EditText) form.findViewById(ViewIds.bankNameLanreLixEditText)).getText().toString());
    ((EditText) form.findViewById(ViewIds.bankAliasLanreLixEditText)).setText("Nómina");
    form.findViewById(ViewIds.bankAliasNextButton).performClick();
    StubServerRule.settle();
    StubServerRule.settle();
    assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("AddBankAliasFragment"));
    List<String> texts = Views.texts(QuickPaymentsTest.laidOut(activity));
    assertTrue(texts.toString(), texts.contains("Nómina"));
  }

  @Test
  public void cardOfNoKnownBankIsRefused() {
    LanreLixActivity activity = openHub();
    View form = openBankForm(activity, "4000 0000 0000 0002");
    com.google.android.material.textfield.TextInputLayout til = form.findViewById(ViewIds.tilCardLanreLixEditText);
    assertEquals(activity.getString(R.string.inStore_addDeposits_errorMessage), String.valueOf(til.getError()));
    assertEquals("", ((EditText) form.findViewById(ViewIds.bankNameLanreLixEditText)).getText().toString());
  }

  @Test
  public void transferIntroLeadsToTheSenderForm() {
    LanreLixActivity activity = openHub();
    View hub = QuickPaymentsTest.laidOut(activity);
    ((View) Views.withText(hub, "Envíos de Tienda a Tienda").getParent()).findViewById(ViewIds.cvAddMoreAliasALanreLix).performClick();
    shown(activity, "PaymentsAliasTransfersFragment").requireView().findViewById(ViewIds.bankAliasNextButton).performClick();
    View sender = shown(activity, "SenderDataFragment").requireView();
    assertNotNull(sender.findViewById(ViewIds.txtEditNameSenderData));
  }

  @Test
  public void sendsWithdrawalQrShowsTheBeneficiaryAndTotal() {
    Store.User me = Payments.logIn(rule);
    JsonObject send = new JsonObject();
    send.addProperty("id_qr", "QR-77");
    send.addProperty("id_amount", "a1");
    send.addProperty("id_user", me.id);
    send.addProperty("recipient_name", "Ana");
    send.addProperty("paternal_surname", "López");
    send.addProperty("maternal_surname", "Ruiz");
    send.addProperty("alias", "Ana");
    send.addProperty("transaction_amount", "500");
    send.addProperty("commission", "15");
    QuickPaymentsEndpoints.sends(rule.server().store(), me).add(send);

    Application app = ApplicationProvider.getApplicationContext();
    Intent intent = new Intent(app, LanreLixActivity.class).putExtra("payment_is_push", true).putExtra("id_ben", "QR-77");
    LanreLixActivity activity = Robolectric.buildActivity(LanreLixActivity.class, intent).setup().get();
    View qr = shown(activity, "QrSendMoneyFragment").requireView();
    StubServerRule.settle();
    assertNotNull(Payments.last(rule, "GET", "/api/v1/fps/prepayments/detail/QR-77"));
    assertEquals("Ana López Ruiz", ((android.widget.TextView) qr.findViewById(R.id.nameBeneficiary)).getText().toString());
    assertEquals("$515.0", ((android.widget.TextView) qr.findViewById(R.id.totalAmount)).getText().toString());
  }
}
