/*
 * Checks TransactionHistoryActivity against the stub server. Each test signs in the demo user,
 * seeds orders through Login where needed, opens the activity with no extras and picks a tab by
 * its title. Some tests tap a row, find the receipt fragment by tag and check it covers the
 * history. From a receipt they ask for an invoice or resend one, then read what the server's store
 * recorded. Other tests cover the parcel order, the empty Pagos tab and a 500 from the orders
 * endpoint.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.tabs.TabLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.transaction_history.TransactionHistoryActivity;
import invoice.TopUpReceiptFragment;
import invoice.TransactionInvoiceFragment;
import invoice.UtilityReceiptFragment;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The transaction history by kind, and the receipts of a past bill payment and top-up. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * The settle after setup lets the first load answer before any tab is selected.
   */
  private TransactionHistoryActivity open() {
    // The account tab opens the history with no extras.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TransactionHistoryActivity.class);
    TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static void selectTab(TransactionHistoryActivity activity, String title) {
    TabLayout tabs = activity.findViewById(R.id.tabsTransactionTypes);
    // The tab is found by title, and the assert checks it really became selected, so a tap that
    // missed fails here rather than on the list.
    Views.tap(tabs, title);
    StubServerRule.settle();
    assertEquals(title, tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
  }

  /** The receipt is drawn over the history: on top of its container, as tall as it, opaque. */
  private static void assertShownOverTheHistory(TransactionHistoryActivity activity, View receipt) {
    android.view.ViewGroup container = activity.findViewById(R.id.transactionHistoryContainer);
    // The receipt must be the container's last child, so it is drawn above the list, and it must
    // have a background so the list does not show through it.
    assertTrue(container.getChildAt(container.getChildCount() - 1) == receipt && receipt.getBackground() != null);
    // getGlobalVisibleRect is false when no part of the view is on screen.
    assertTrue(receipt.getGlobalVisibleRect(new android.graphics.Rect()));
    assertEquals(container.getHeight(), receipt.getHeight());
  }

  @Test
  public void paidBillShowsUnderPaymentsAndOpensItsReceipt() throws Exception {
    SignIn.demoUser(rule);
    // The bill is paid before open(), so the first load of Pagos already includes it.
    Login.payCfeBill(Login.prefs().getBearerToken());
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Pagos");

    View list = activity.findViewById(R.id.rvTransactions);
    List<String> shown = Views.texts(list);
    assertTrue(shown.toString(), shown.contains("Pago de servicio CFE Luz") && shown.contains("$468.50"));

    Views.tap(list, "Pago de servicio CFE Luz");
    StubServerRule.settle();
    // The receipt is tagged with its class name, and the second settle lets it finish before its
    // labels and size are read.
    Fragment receipt = activity.getSupportFragmentManager().findFragmentByTag("UtilityReceiptFragment");
    assertTrue(receipt instanceof UtilityReceiptFragment);
    StubServerRule.settle();
    assertShownOverTheHistory(activity, receipt.requireView());
    assertEquals("F00000001", ((TextView) receipt.requireView().findViewById(R.id.receiptFolioLabel)).getText().toString());
    assertEquals("$468.50", ((TextView) receipt.requireView().findViewById(R.id.serviceTotalLabel)).getText().toString());

    // Not invoiced yet: the receipt offers the invoice, which opens over it with the user's RFCs.
    receipt.requireView().findViewById(R.id.receiptGetInvoiceButton).performClick();
    StubServerRule.settle();
    Fragment invoice = activity.getSupportFragmentManager().findFragmentByTag("TransactionInvoiceFragment");
    assertTrue(invoice instanceof TransactionInvoiceFragment);
    android.widget.Spinner rfcs = invoice.requireView().findViewById(R.id.spinnerRFC);
    // Two RFCs are offered, and the loop selects the wanted one by value with no animation, so the
    // test does not depend on their order.
    assertEquals(2, rfcs.getAdapter().getCount());
    for (int i = 0; i < rfcs.getAdapter().getCount(); i++) {
      if ("ABC010203XY9".equals(rfcs.getAdapter().getItem(i))) rfcs.setSelection(i, false);
    }
    invoice.requireView().findViewById(R.id.tvBillingFinalButton).performClick();
    StubServerRule.settle();

    com.google.gson.JsonObject asked = stubserver.PaymentsEndpoints.orders(rule.server().store()).values().iterator().next()
        .getAsJsonObject("invoice");
    // The single order in the store holds the invoice the app asked for, with the RFC chosen and
    // the name the server has for it.
    assertEquals("ABC010203XY9", asked.get("rfc").getAsString());
    assertEquals("Abarrotes del Centro SA de CV", asked.get("name").getAsString());
    // A null lookup means the invoice fragment was removed after the request succeeded.
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TransactionInvoiceFragment") == null);
  }

  @Test
  public void topUpShowsUnderTopUpsAndOpensItsReceipt() throws Exception {
    SignIn.demoUser(rule);
    // The top-up is created before opening, so Recargas lists it on its first load.
    Login.topUpAtt50(Login.prefs().getBearerToken());
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Recargas");

    View list = activity.findViewById(R.id.rvTransactions);
    List<String> shown = Views.texts(list);
    assertTrue(shown.toString(), shown.contains("Recarga AT&T") && shown.contains("$50.00"));

    Views.tap(list, "Recarga AT&T");
    StubServerRule.settle();
    Fragment receipt = activity.getSupportFragmentManager().findFragmentByTag("TopUpReceiptFragment");
    // String.valueOf(receipt) as the message shows what was found under the tag, or null.
    assertTrue(String.valueOf(receipt), receipt instanceof TopUpReceiptFragment);
    StubServerRule.settle();
    View shownReceipt = receipt.requireView();
    assertShownOverTheHistory(activity, shownReceipt);
    assertEquals("F00000001", ((TextView) shownReceipt.findViewById(R.id.receiptFolioLabel)).getText().toString());
    assertEquals("Recarga $50", ((TextView) shownReceipt.findViewById(R.id.topUpProductItemLabel)).getText().toString());
    assertEquals("$50.00", ((TextView) shownReceipt.findViewById(R.id.topUpCheckoutTotalLabel)).getText().toString());
  }


  @Test
  public void aTopUpIsInvoicedFromItsReceiptAndTheInvoiceSentAgain() throws Exception {
    testsupport.SignIn.demoUser(rule);
    Login.topUpAtt50(Login.prefs().getBearerToken());
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Recargas");
    Views.tap(activity.findViewById(R.id.rvTransactions), "Recarga AT&T");
    StubServerRule.settle();
    // The receipt's view is kept, because the invoice form used below is found inside it.
    View receipt = activity.getSupportFragmentManager().findFragmentByTag("TopUpReceiptFragment").requireView();

    // On a receipt not yet invoiced, this button opens the invoice form within the receipt.
    receipt.findViewById(R.id.rlButtonBillingTicket).performClick();
    StubServerRule.settle();
    Views.choose(receipt.findViewById(R.id.spinnerRFC), "LOHM900517AB1");
    Views.choose(receipt.findViewById(R.id.spinnerCFDI), "G03");
    ((android.widget.EditText) receipt.findViewById(R.id.tietEmail)).setText("maria.lopez@example.com");
    receipt.findViewById(R.id.tvBillingFinalButton).performClick();
    StubServerRule.settle();
    com.google.gson.JsonObject invoice = stubserver.PaymentsEndpoints.orders(rule.server().store()).values().iterator().next()
        .getAsJsonObject("invoice");
    // After the request, the order's invoice holds the RFC, CFDI use and email that were chosen.
    assertEquals("LOHM900517AB1", invoice.get("rfc").getAsString());
    assertEquals("G03", invoice.get("cfdiUse").getAsString());
    assertEquals("maria.lopez@example.com", invoice.get("email").getAsString());

    // Invoiced: the receipt now sends the invoice again, to the email typed.
    receipt.findViewById(R.id.rlButtonBillingTicket).performClick();
    StubServerRule.settle();
    ((android.widget.EditText) receipt.findViewById(R.id.tietEmail)).setText("facturas.maria@example.com");
    receipt.findViewById(R.id.tvBillingFinalButton).performClick();
    StubServerRule.settle();
    // The second press resends instead of creating an invoice: the resend is stored per user, and
    // there is exactly one, to the newly typed email.
    List<com.google.gson.JsonObject> sent = stubserver.SettingsEndpoints.invoicesSent(rule.server().store(), Login.demoUser(rule));
    assertEquals(1, sent.size());
    assertEquals("facturas.maria@example.com", sent.get(0).get("email").getAsString());
  }

  @Test
  public void parcelTabListsTheNewestShipmentFirst() {
    SignIn.demoUser(rule);
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Paquetería");

    androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rvTransactions);
    // measure(0, 0) is UNSPECIFIED on both axes, and laying out at 1080 by 4000 gives every row
    // room before the texts are read.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    List<String> parcels = new java.util.ArrayList<>();
    // Only texts with the shipment prefix are kept, so headers and other labels cannot change the
    // order being checked.
    for (String text : Views.texts(list)) if (text.startsWith("Envío ENV-")) parcels.add(text);
    assertEquals(java.util.Arrays.asList("Envío ENV-0502", "Envío ENV-0501", "Envío ENV-0503"), parcels);
  }

  @Test
  public void noPaymentsShowsTheBillPaymentEmptyState() {
    // No order is seeded, so Pagos shows the empty state with the service-payment title.
    SignIn.demoUser(rule);
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Pagos");
    View empty = activity.findViewById(R.id.transactionsEmptyStateView);
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(activity.getString(R.string.emptyState_servicePayment_title),
        ((TextView) empty.findViewById(R.id.emptyStateTextViewTitle)).getText().toString());
  }

  @Test
  public void serverErrorShowsTheErrorView() {
    SignIn.demoUser(rule);
    // The orders GET is routed to a 500 before opening, so the Pagos load fails, the error view
    // shows and the list is gone.
    rule.server().router().get("/api/v3/orders", req -> stubserver.Reply.error(500, "server_error", "Falla"));
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Pagos");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.transactionsErrorView).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.rvTransactions).getVisibility());
  }
}
