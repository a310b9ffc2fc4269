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
import testsupport.StubServerRule;
import testsupport.Views;

/** Job 6: the transaction history by kind, and the receipts of a past bill payment and top-up. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private TransactionHistoryActivity open() {
    // The account tab opens the history with no extras.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TransactionHistoryActivity.class);
    TransactionHistoryActivity activity = Robolectric.buildActivity(TransactionHistoryActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static void selectTab(TransactionHistoryActivity activity, String title) {
    TabLayout tabs = activity.findViewById(R.id.tabsTransactionTypes);
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
    }
    StubServerRule.settle();
  }

  @Test
  public void paidBillShowsUnderPaymentsAndOpensItsReceipt() throws Exception {
    Login.payCfeBill(Login.asDemoUser(rule).getBearerToken());
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Pagos");

    View list = activity.findViewById(R.id.rvTransactions);
    List<String> shown = Views.texts(list);
    assertTrue(shown.toString(), shown.contains("Pago de servicio CFE Luz") && shown.contains("$468.50"));

    Views.tap(list, "Pago de servicio CFE Luz");
    StubServerRule.settle();
    Fragment receipt = activity.getSupportFragmentManager().findFragmentByTag("UtilityReceiptFragment");
    assertTrue(receipt instanceof UtilityReceiptFragment);
    StubServerRule.settle();
    assertEquals("F00000001", ((TextView) receipt.requireView().findViewById(R.id.receiptFolioLabel)).getText().toString());
    assertEquals("$468.50", ((TextView) receipt.requireView().findViewById(R.id.serviceTotalLabel)).getText().toString());

    // Not invoiced yet: the receipt offers the invoice, which opens over it.
    receipt.requireView().findViewById(R.id.receiptGetInvoiceButton).performClick();
    StubServerRule.settle();
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TransactionInvoiceFragment") instanceof TransactionInvoiceFragment);
  }

  @Test
  public void topUpShowsUnderTopUpsAndOpensItsReceipt() throws Exception {
    Login.topUpAtt50(Login.asDemoUser(rule).getBearerToken());
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Recargas");

    View list = activity.findViewById(R.id.rvTransactions);
    List<String> shown = Views.texts(list);
    assertTrue(shown.toString(), shown.contains("Recarga AT&T") && shown.contains("$50.00"));

    Views.tap(list, "Recarga AT&T");
    StubServerRule.settle();
    Fragment receipt = activity.getSupportFragmentManager().findFragmentByTag("TopUpReceiptFragment");
    assertTrue(String.valueOf(receipt), receipt instanceof TopUpReceiptFragment);
    StubServerRule.settle();
    View shownReceipt = receipt.requireView();
    assertEquals("F00000001", ((TextView) shownReceipt.findViewById(R.id.receiptFolioLabel)).getText().toString());
    assertEquals("Recarga $50", ((TextView) shownReceipt.findViewById(R.id.topUpProductItemLabel)).getText().toString());
    assertEquals("$50.00", ((TextView) shownReceipt.findViewById(R.id.topUpCheckoutTotalLabel)).getText().toString());
  }

  @Test
  public void noPaymentsShowsTheBillPaymentEmptyState() {
    Login.asDemoUser(rule);
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Pagos");
    View empty = activity.findViewById(R.id.transactionsEmptyStateView);
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(activity.getString(R.string.emptyState_servicePayment_title),
        ((TextView) empty.findViewById(R.id.emptyStateTextViewTitle)).getText().toString());
  }

  @Test
  public void serverErrorShowsTheErrorView() {
    Login.asDemoUser(rule);
    rule.server().router().get("/api/v3/orders", req -> stubserver.Reply.error(500, "server_error", "Falla"));
    TransactionHistoryActivity activity = open();
    selectTab(activity, "Pagos");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.transactionsErrorView).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.rvTransactions).getVisibility());
  }
}
