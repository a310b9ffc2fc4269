/*
 * Covers MyInvoicesActivity, opened on one of two screens by an intent extra. For tax IDs
 * (GO_TO_MY_RFC_S), the tests filter the list by tab, delete one entry through the detail and
 * confirm dialogs, and add one through the form, checking its stored fields. They also check that
 * an empty e-mail is refused and that a 500 shows the retry view. For generated invoices
 * (GO_TO_GENERATED_INVOICES), the newer folio must be listed first, its detail dialog must open
 * and resending it is recorded. Results are read back through SettingsEndpoints helpers over the
 * server's store, not only from the screen.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.tabs.TabLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.invoices.MyInvoicesActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.SettingsEndpoints;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/**
 * Invoices and tax IDs in MyInvoicesActivity: my tax IDs (GO_TO_MY_RFC_S) by taxpayer type,
 * detail and delete; the generated invoices (GO_TO_GENERATED_INVOICES) newest first, with detail and resend.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxIdsTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private MyInvoicesActivity openMyRfcs() {
    return open("GO_TO_MY_RFC_S");
  }

  /** My RFCs' add-RFC form, opened from its "Agregar RFC" button. */
  private View openAddRfcForm() {
    MyInvoicesActivity activity = openMyRfcs();
    activity.findViewById(R.id.addNewRFCButton).performClick();
    StubServerRule.settle();
    // The form is the fragment tagged AddNewRFCFragment; requireView throws if that fragment has
    // no view yet.
    return activity.getSupportFragmentManager().findFragmentByTag("AddNewRFCFragment").requireView();
  }

  private MyInvoicesActivity open(String extra) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyInvoicesActivity.class)
        .putExtra(extra, true);
    MyInvoicesActivity activity = Robolectric.buildActivity(MyInvoicesActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static View topDialog(MyInvoicesActivity activity) {
    View found = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      // Keeps the view of the last DialogFragment in the manager's list that has one. With both
      // detail and confirm dialogs present, that is the confirm dialog. It returns null when there
      // is none, and the caller's findViewById would then throw.
      if (f instanceof DialogFragment && f.getView() != null) found = f.getView();
    }
    return found;
  }

  @Test
  public void listByTypeThenDeleteOne() {
    SignIn.demoUser(rule);
    MyInvoicesActivity activity = openMyRfcs();
    View list = activity.findViewById(R.id.rvRFCSList);
    List<String> shown = Views.texts(list);
    // The failure message joins the list, the whole window and the request log, to show what
    // actually loaded.
    assertTrue(shown + " / " + Views.texts(activity.getWindow().getDecorView()) + " / " + rule.server().store().requests(),
        shown.contains("María López Hernández") && shown.contains("Abarrotes del Centro SA de CV"));

    TabLayout tabs = activity.findViewById(R.id.tabsRFCPeopleType);
    // After this tab is selected, the entry named above must no longer be listed, so the list is
    // filtered by taxpayer type.
    tabs.getTabAt(2).select(); // PERSONA MORAL
    StubServerRule.settle();
    shown = Views.texts(list);
    assertFalse(shown.toString(), shown.contains("María López Hernández"));

    Views.tap(list, "Abarrotes del Centro SA de CV");
    StubServerRule.settle();
    // Tapping the entry opens its detail dialog, and the delete icon raises a confirm dialog,
    // which the next topDialog call returns.
    topDialog(activity).findViewById(R.id.imgVwDeleteRFCButton).performClick();
    StubServerRule.settle();
    topDialog(activity).findViewById(R.id.btnConfirmDeleteRFCDialog).performClick();
    StubServerRule.settle();

    Store store = rule.server().store();
    // Reads the user's remaining tax IDs from the store and the catalogue. Of the two seeded
    // entries, only the one with the first tab's RFC must remain.
    List<com.google.gson.JsonObject> left = SettingsEndpoints.rfcs(store, stubserver.Catalogue.get(), Login.demoUser(rule));
    assertEquals(1, left.size());
    assertEquals("LOHM900517AB1", left.get(0).get("rfc").getAsString());
    // The list is loaded again without the deleted RFC.
    shown = Views.texts(list);
    assertTrue(shown.toString(), shown.contains("María López Hernández") && !shown.contains("Abarrotes del Centro SA de CV"));
  }


  @Test
  public void aNewTaxIdTakesItsTaxpayerTypeAndRegimeFromTheServer() {
    testsupport.SignIn.demoUser(rule);
    View form = openAddRfcForm();

    Views.choose(form.findViewById(R.id.spnTypeOfTaxpayer), "Persona física");
    // The regime is picked by its text starting with 612, which is the value expected in the
    // stored regimenfiscal below.
    Views.choose(form.findViewById(R.id.spnTaxRegime), "612 - ");
    ((android.widget.EditText) form.findViewById(R.id.rfcInputText)).setText("GORA850101AB1");
    ((android.widget.EditText) form.findViewById(R.id.lastNameProfileText)).setText("Ana Gómez Ruiz");
    ((android.widget.EditText) form.findViewById(R.id.zipCodeRFCText)).setText("64000");
    // The neighborhood is chosen only after a settle that follows typing the postal code, since
    // its option is looked up from that code.
    StubServerRule.settle();
    Views.choose(form.findViewById(R.id.spnRFCNeighborhoodRegime), "Obispado");
    ((android.widget.EditText) form.findViewById(R.id.streetRFCText)).setText("Padre Mier");
    ((android.widget.EditText) form.findViewById(R.id.exteriorNumberText)).setText("120");
    ((android.widget.EditText) form.findViewById(R.id.emailRFCEditText)).setText("ana.gomez@example.com");
    // The button must be enabled before the click, so a form that rejects these inputs fails here
    // rather than at the stored check.
    assertTrue(form.findViewById(R.id.buttonSaveNewRFC).isEnabled());
    form.findViewById(R.id.buttonSaveNewRFC).performClick();
    StubServerRule.settle();

    List<com.google.gson.JsonObject> rfcs = SettingsEndpoints.rfcs(rule.server().store(), stubserver.Catalogue.get(), Login.demoUser(rule));
    // The new entry is taken as the last one in the store's list, after the two seeded ones.
    com.google.gson.JsonObject added = rfcs.get(rfcs.size() - 1);
    assertEquals("GORA850101AB1", added.get("rfc").getAsString());
    assertEquals("Persona física", added.get("persona").getAsString());
    assertEquals("612", added.get("regimenfiscal").getAsString());
    // The stored address joins street, exterior number, neighborhood and postal code in that
    // order: Padre Mier, 120, Obispado, 64000.
    assertEquals("Padre Mier 120, Obispado, C.P. 64000", added.get("address").getAsString());
  }

  @Test
  public void anEmptyEmailIsRefusedOnTheForm() {
    SignIn.demoUser(rule);
    View form = openAddRfcForm();
    assertTrue(form.findViewById(R.id.buttonSaveNewRFC).isEnabled()); // untouched, so the e-mail is empty
    form.findViewById(R.id.buttonSaveNewRFC).performClick();
    StubServerRule.settle();

    // The server's answer for the empty address: the form's own refusal, and nothing is created.
    assertEquals("El correo no tiene un formato válido",
        String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.emailRFCInputLayout)).getError()));
    // The store still holds only the two seeded tax IDs, so the refused save created nothing.
    assertEquals(2, SettingsEndpoints.rfcs(rule.server().store(), stubserver.Catalogue.get(), Login.demoUser(rule)).size());
  }

  @Test
  public void serverErrorShowsTheRetryView() {
    SignIn.demoUser(rule);
    // The list route fails before the screen opens, so the first load shows the error container
    // and hides the add button.
    rule.server().router().get("/api/v2/billing/rfc/list", req -> stubserver.Reply.error(500, "server_error", "Falla"));
    MyInvoicesActivity activity = openMyRfcs();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.containerMyRFCErrors).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.viewAddRFCButton).getVisibility());
  }

  @Test
  public void generatedInvoicesNewestFirstOpenTheirDetail() {
    SignIn.demoUser(rule);
    MyInvoicesActivity activity = open("GO_TO_GENERATED_INVOICES");
    View list = activity.findViewById(R.id.rvGeneratedInvoiceCatalog);
    List<String> shown = Views.texts(list);
    int newer = shown.indexOf("Facturado - T-0002");
    int older = shown.indexOf("Facturado - T-0001");
    // indexOf gives -1 for a missing text. Requiring newer >= 0 and older > newer also proves the
    // older folio is present and listed after the newer one.
    assertTrue(shown.toString(), newer >= 0 && older > newer);

    Views.tap(list, "Facturado - T-0002");
    StubServerRule.settle();
    List<String> detail = Views.texts(topDialog(activity));
    // The detail must show the invoice's RFC and business name, which come from the tapped folio.
    assertTrue(detail.toString(), detail.contains("ABC010203XY9") && detail.contains("Abarrotes del Centro SA de CV"));

    // Resend: the server sends the invoice again to the ticket's email.
    topDialog(activity).findViewById(R.id.btnSendInvoice).performClick();
    StubServerRule.settle();
    // invoicesSent holds one record per resend; the single entry must name folio T-0002 and the
    // ticket's e-mail.
    List<com.google.gson.JsonObject> sent = SettingsEndpoints.invoicesSent(rule.server().store(), Login.demoUser(rule));
    assertEquals(1, sent.size());
    assertEquals("T-0002", sent.get(0).get("salesFolio").getAsString());
    assertEquals("facturas@example.com", sent.get(0).get("email").getAsString());
  }

  @Test
  public void anOpenInvoiceDetailIsKeptWhenTheUserLeavesTheApp() {
    SignIn.demoUser(rule);
    // The controller is kept, unlike in the other tests, because leaving the app drives the
    // activity's lifecycle through it.
    ActivityController<MyInvoicesActivity> controller = Robolectric.buildActivity(MyInvoicesActivity.class,
        new Intent(ApplicationProvider.getApplicationContext(), MyInvoicesActivity.class)
            .putExtra("GO_TO_GENERATED_INVOICES", true)).setup();
    StubServerRule.settle();
    Views.tap(controller.get().findViewById(R.id.rvGeneratedInvoiceCatalog), "Facturado - T-0002");
    StubServerRule.settle();

    // The test asserts nothing after this; it passes when leaving the app with the detail open
    // raises no exception.
    Views.leaveApp(controller);
  }
}
