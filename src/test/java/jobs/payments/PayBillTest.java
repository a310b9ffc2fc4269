/*
 * Starts the bill-payment flow with a provider id, then drives it from the reference number
 * through the amount, the card list and the checkout to the receipt and invoice, checking the
 * requests the server recorded and the screens shown. launch() signs in the demo user and returns
 * the activity controller so a test can pause and resume it; open() returns just the activity.
 * top() reads the fragment shown in the flow container. The static helpers reachCheckout,
 * payWithTheSavedCard and openCustomAmount are shared with CheckoutCouponTest for the same route.
 * The cfe id leads to the amount choice, telmex to the batch amount, and an unknown id to the
 * server error.
 */
package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import org.robolectric.RobolectricTestRunner;
import androidx.recyclerview.widget.RecyclerView;
import app.checkout5.AmountSelectionFragment;
import app.checkout5.BarcodeScannerFragment;
import app.checkout5.BatchAmountFragment;
import app.checkout5.CustomAmountDialog;
import app.checkout5.InvoiceFragment;
import app.checkout5.PaymentMethodSelectionFragment2;
import app.checkout5.ServiceCheckoutFragment;
import app.checkout5.ServiceHelpDialogFragment;
import app.checkout5.ServiceReceiptFragment;
import com.eldevex.scanner.ui.camera.CameraSource;
import app.resources.ViewIds;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Paying a bill in ServicesFlowActivity, started with the extras HomeNavigator sends. */
@RunWith(RobolectricTestRunner.class)
public class PayBillTest {
  @Rule public StubServerRule rule = new StubServerRule();

  static ServicesFlowActivity open(StubServerRule rule, String providerId) {
    return launch(rule, providerId).get();
  }

  static ActivityController<ServicesFlowActivity> launch(StubServerRule rule, String providerId) {
    SignIn.demoUser(rule);
    Application app = ApplicationProvider.getApplicationContext();
    // Name and image are the same whatever providerId is passed; the tests check only what the id
    // brings.
    Intent intent = new Intent(app, ServicesFlowActivity.class)
        .putExtra("SERVICE_PROVIDER_ID", providerId)
        .putExtra("SERVICE_PROVIDER_NAME", "CFE Luz")
        .putExtra("SERVICE_PROVIDER_IMAGE", "https://img.example/cfe.png");
    // setup() runs create, start and resume, and settle follows so the first screen's server work
    // is done before the caller reads it.
    ActivityController<ServicesFlowActivity> screen = Robolectric.buildActivity(ServicesFlowActivity.class, intent).setup();
    StubServerRule.settle();
    return screen;
  }

  @After
  public void stopCamera() {
    CameraSource started = CameraSource.getStarted();
    if (started != null) started.stop();
  }

  private ServicesFlowActivity open(String providerId) {
    return open(rule, providerId);
  }

  static Fragment top(ServicesFlowActivity activity) {
    // The fragment now in the flow's container; each step of the flow replaces it.
    return activity.getSupportFragmentManager().findFragmentById(R.id.servicesFlowContainer);
  }

  /**
   * Types a reference and taps next; the server's answer decides whether the amount screen follows
   * or the field shows an error.
   */
  static void typeReferenceAndGoOn(ServicesFlowActivity activity, String reference) {
    ((EditText) activity.findViewById(R.id.referenceNumberEditText)).setText(reference);
    activity.findViewById(R.id.referenceNumberNextButton).performClick();
    StubServerRule.settle();
  }

  @Test
  public void typedReferenceShowsTheBillWithItsFee() {
    ServicesFlowActivity activity = open("cfe");
    assertEquals("Número de servicio",
        ((TextView) activity.findViewById(R.id.referenceNumberLabel)).getText().toString());

    typeReferenceAndGoOn(activity, "012345678901");

    // The reference is posted to the provider's query path, cfe here.
    Store.Recorded query = Payments.last(rule, "POST", "/services/v1/catalogs/utilities/cfe/query");
    assertNotNull(query);
    assertTrue(query.body, query.body.contains("\"reference\":\"012345678901\""));
    Fragment amount = top(activity);
    assertTrue(String.valueOf(amount), amount instanceof AmountSelectionFragment);
    View view = amount.requireView();
    assertEquals("María López Hernández",
        ((TextView) view.findViewById(R.id.serviceClientNameLabel)).getText().toString());
    assertEquals("012345678901",
        ((TextView) view.findViewById(R.id.serviceAccountNumberLabel)).getText().toString());
    Store.Recorded fee = Payments.last(rule, "POST", "/services/v1/commissions/utilities");
    assertNotNull(fee);
    // The fee request carries the bill's amount in cents, 45650 for $456.50.
    assertTrue(fee.body, fee.body.contains("\"amount\":45650"));
  }

  /** From the reference to the checkout of the whole CFE bill, paid with the demo user's card. */
  static ServiceCheckoutFragment reachCheckout(ServicesFlowActivity activity) {
    typeReferenceAndGoOn(activity, "012345678901");
    View amount = top(activity).requireView();
    // Choosing the total card selects the whole bill before next is tapped.
    amount.findViewById(R.id.cvTotalAmount).performClick();
    StubServerRule.settle();
    amount.findViewById(R.id.onlineAmountSelectionNextButton).performClick();
    StubServerRule.settle();
    return payWithTheSavedCard(activity);
  }

  /** On the card list: picks the demo user's saved card and goes on to the checkout. */
  static ServiceCheckoutFragment payWithTheSavedCard(ServicesFlowActivity activity) {
    Fragment cards = top(activity);
    assertTrue(String.valueOf(cards), cards instanceof PaymentMethodSelectionFragment2);
    RecyclerView list = cards.requireView().findViewById(ViewIds.paymentMethodCardList);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    // Position 1 is the saved card; the failure message lists the row count and the texts on
    // screen to show what the list held instead.
    assertNotNull(list.getAdapter().getItemCount() + " rows; shown " + testsupport.Views.texts(cards.requireView()),
        list.findViewHolderForAdapterPosition(1));
    // The row is selected first, then next moves the flow to the checkout.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    cards.requireView().findViewById(ViewIds.paymentMethodNextButton).performClick();
    StubServerRule.settle();

    Fragment checkout = top(activity);
    assertTrue(String.valueOf(checkout), checkout instanceof ServiceCheckoutFragment);
    return (ServiceCheckoutFragment) checkout;
  }

  @Test
  public void totalIsPaidWithASavedCardAndTheReceiptShowsIt() {
    ServicesFlowActivity activity = open("cfe");
    View co = reachCheckout(activity).requireView();
    assertEquals("**** **** **** 4242", ((TextView) co.findViewById(R.id.serviceCheckoutPaymentCardLabel)).getText().toString());
    // $468.50 is the $456.50 bill plus a $12.00 fee.
    assertEquals("$468.50", ((TextView) co.findViewById(R.id.serviceTotalLabel)).getText().toString());
    co.findViewById(R.id.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();

    Store.Recorded order = Payments.last(rule, "POST", "/services/v1/orders");
    assertNotNull(order);
    // The order carries the saved card's id and the bill amount without the fee, 45650 cents.
    assertTrue(order.body, order.body.contains("\"card_id\":\"card-0001\"") && order.body.contains("\"amount\":45650"));
    Fragment receipt = top(activity);
    assertTrue(String.valueOf(receipt), receipt instanceof ServiceReceiptFragment);
    View r = receipt.requireView();
    assertEquals("Dudas o aclaraciones: 800 999 6996",
        ((TextView) r.findViewById(ViewIds.receiptContactInfoLabel)).getText().toString());
    assertEquals(View.VISIBLE, r.findViewById(ViewIds.receiptGetInvoiceButton).getVisibility());
  }

  @Test
  public void cardRemovedBeforePayingIsRefusedOnTheCheckout() {
    ServicesFlowActivity activity = open("cfe");
    View co = reachCheckout(activity).requireView();
    Store.User user = rule.server().store().userByUsername(Payments.USER);
    // Removes the saved card on the server after the checkout showed it, so placing the order
    // finds the card gone.
    stubserver.PaymentsEndpoints.cards(rule.server().store(), rule.server().catalogue(), user).remove(0);

    co.findViewById(R.id.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();

    // The refusal shows as the payment method error, the flow stays on the checkout, and no order
    // is stored.
    assertEquals(View.VISIBLE, co.findViewById(R.id.serviceCheckoutPaymentMethodError).getVisibility());
    assertTrue(top(activity) instanceof ServiceCheckoutFragment);
    assertTrue(stubserver.PaymentsEndpoints.orders(rule.server().store()).isEmpty());
  }

  @Test
  public void unknownReferenceIsMarkedOnTheField() {
    ServicesFlowActivity activity = open("cfe");

    // 999 is a reference the server does not know, so the field shows the invalid-number error and
    // the reference screen stays on top.
    typeReferenceAndGoOn(activity, "999");

    TextInputLayout input = activity.findViewById(R.id.referenceNumberInput);
    assertEquals(activity.getString(R.string.referenceNumberScreen_error_invalidNumber),
        String.valueOf(input.getError()));
    assertTrue(top(activity).getClass().getSimpleName(), top(activity).getClass().getSimpleName().equals("ReferenceNumberFragment"));
  }

  @Test
  public void emptyOrTooLongReferenceDisablesNext() {
    ServicesFlowActivity activity = open("cfe");
    EditText field = activity.findViewById(R.id.referenceNumberEditText);
    View next = activity.findViewById(R.id.referenceNumberNextButton);

    // Four characters enable next, an empty field disables it and 35 characters are too long.
    field.setText("0123");
    assertTrue(next.isEnabled());
    field.setText("");
    assertFalse(next.isEnabled());
    field.setText("01234567890123456789012345678901234");
    assertFalse(next.isEnabled());
  }

  @Test
  public void unknownServiceShowsTheServerError() {
    // An id the catalogue lacks makes the reference screen show its error view with the general
    // server message.
    ServicesFlowActivity activity = open("no-such-service");

    assertEquals(View.VISIBLE, activity.findViewById(R.id.referenceNumberErrorView).getVisibility());
    assertEquals(activity.getString(R.string.serverError_general_default),
        ((TextView) activity.findViewById(R.id.errorMessage)).getText().toString());
  }

  @Test
  public void batchBillIsPaidWholeWithTheChosenCard() {
    ServicesFlowActivity activity = open("telmex");
    // The telmex id is paid as a batch, so this reference leads to BatchAmountFragment instead of
    // the amount choice.
    typeReferenceAndGoOn(activity, "5512345678");

    Fragment amount = top(activity);
    assertTrue(String.valueOf(amount), amount instanceof BatchAmountFragment);
    View view = amount.requireView();
    assertEquals("TMX-1002", ((TextView) view.findViewById(R.id.tvReferenceNumberBatch)).getText().toString());
    assertEquals("$389.00", ((TextView) view.findViewById(R.id.oxxoFeeSubtotalLabel)).getText().toString());
    // $389.00 subtotal plus a $10.00 fee gives $399.00; the order later carries 38900 cents, the
    // subtotal.
    assertEquals("$399.00", ((TextView) view.findViewById(R.id.oxxoFeeTotalLabel)).getText().toString());
    view.findViewById(R.id.batchAmountSelectionNextButton).performClick();
    StubServerRule.settle();

    View co = payWithTheSavedCard(activity).requireView();
    assertEquals("**** **** **** 4242", ((TextView) co.findViewById(R.id.serviceCheckoutPaymentCardLabel)).getText().toString());
    co.findViewById(R.id.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();

    Store.Recorded order = Payments.last(rule, "POST", "/services/v1/orders");
    assertNotNull(order);
    assertTrue(order.body, order.body.contains("\"card_id\":\"card-0001\"") && order.body.contains("\"amount\":38900")
        && order.body.contains("\"utility_id\":\"telmex\""));
    assertTrue(String.valueOf(top(activity)), top(activity) instanceof ServiceReceiptFragment);
  }

  @Test
  public void scannedReferenceFillsTheFieldAndIsQueried() {
    ServicesFlowActivity activity = open("cfe");
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    EditText field = activity.findViewById(R.id.referenceNumberEditText);
    // A tap at the field's right edge, where the scanner icon sits.
    float x = field.getWidth() - 1;
    long now = SystemClock.uptimeMillis();
    field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
    field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    StubServerRule.settle();
    // The tap on the icon puts the barcode scanner on top of the flow.
    assertTrue(String.valueOf(top(activity)), top(activity) instanceof BarcodeScannerFragment);

    // Hands the scanner a read barcode; the flow returns to the reference screen with the field
    // filled.
    CameraSource.present("012345678901");
    StubServerRule.settle();

    assertEquals("ReferenceNumberFragment", top(activity).getClass().getSimpleName());
    assertEquals("012345678901", field.getText().toString());
    // The scanned reference is queried like a typed one.
    activity.findViewById(R.id.referenceNumberNextButton).performClick();
    StubServerRule.settle();
    Store.Recorded query = Payments.last(rule, "POST", "/services/v1/catalogs/utilities/cfe/query");
    assertNotNull(query);
    assertTrue(query.body, query.body.contains("\"reference\":\"012345678901\""));
  }

  @Test
  public void referenceLabelOpensTheServiceHelp() {
    ServicesFlowActivity activity = open("telmex");
    // Tapping the label itself opens the help dialog tagged SERVICE_HELP_DIALOG.
    activity.findViewById(R.id.referenceNumberLabel).performClick();
    StubServerRule.settle();

    Fragment help = activity.getSupportFragmentManager().findFragmentByTag("SERVICE_HELP_DIALOG");
    assertTrue(String.valueOf(help), help instanceof ServiceHelpDialogFragment);
    assertTrue(((ServiceHelpDialogFragment) help).getDialog().isShowing());
    assertEquals(activity.getString(R.string.referenceNumberScreen_overlay_text),
        ((TextView) help.requireView().findViewById(ViewIds.tvServiceHelpMessage)).getText().toString());
  }

  /** On the amount screen: taps "Ingresa el monto" and returns the custom amount dialog it opens. */
  static View openCustomAmount(ServicesFlowActivity activity) {
    top(activity).requireView().findViewById(R.id.cvEnterAmount).performClick();
    StubServerRule.settle();
    Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CustomAmountDialog");
    // The dialog must be showing, not only added, before its view is used.
    assertTrue(String.valueOf(dialog), dialog instanceof CustomAmountDialog && ((CustomAmountDialog) dialog).getDialog().isShowing());
    return dialog.requireView();
  }

  @Test
  public void customAmountTypedBeforeLeavingTheAppIsKeptOnReturn() {
    ActivityController<ServicesFlowActivity> screen = launch(rule, "cfe");
    ServicesFlowActivity activity = screen.get();
    typeReferenceAndGoOn(activity, "012345678901");
    View dialog = openCustomAmount(activity);
    EditText field = dialog.findViewById(R.id.etCustomAmount);
    // Digits are read as cents, so 15000 shows as 150.00.
    field.setText("15000");
    assertEquals("150.00", field.getText().toString());

    // The user switches to another app and comes back.
    screen.pause().stop().restart().resume();
    StubServerRule.settle();
    assertEquals("150.00", field.getText().toString());
    dialog.findViewById(R.id.buttonConfirmAmount).performClick();
    StubServerRule.settle();

    // Confirming hands the kept amount to the amount screen's custom amount label.
    assertEquals("150.00", ((TextView) top(activity).requireView().findViewById(R.id.tvOnlineCustomAmount)).getText().toString());
  }

  @Test
  public void billOverTheProcessableMaximumGoesOnOnlyWithACustomAmount() {
    ServicesFlowActivity activity = open("cfe");
    // Reference 012345678902 brings a $6,123.00 bill, above the $5,000.00 maximum, so the warning
    // shows and next is disabled.
    typeReferenceAndGoOn(activity, "012345678902");
    View amount = top(activity).requireView();
    View next = amount.findViewById(R.id.onlineAmountSelectionNextButton);
    assertEquals(View.VISIBLE, amount.findViewById(R.id.exceedMaxAmountErrorView).getVisibility());
    assertFalse("Next with the $6,123.00 total over the $5,000.00 maximum", next.isEnabled());

    View dialog = openCustomAmount(activity);
    ((EditText) dialog.findViewById(R.id.etCustomAmount)).setText("300000");
    dialog.findViewById(R.id.buttonConfirmAmount).performClick();
    StubServerRule.settle();
    assertTrue(next.isEnabled());
    next.performClick();
    StubServerRule.settle();

    View co = payWithTheSavedCard(activity).requireView();
    assertEquals("$3,012.00", ((TextView) co.findViewById(R.id.serviceTotalLabel)).getText().toString());
  }

  @Test
  public void receiptAsksForTheInvoiceOfThePaidBill() {
    ServicesFlowActivity activity = open("cfe");
    reachCheckout(activity).requireView().findViewById(R.id.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();
    top(activity).requireView().findViewById(ViewIds.receiptGetInvoiceButton).performClick();
    StubServerRule.settle();

    Fragment invoice = top(activity);
    assertTrue(String.valueOf(invoice), invoice instanceof InvoiceFragment);
    View view = invoice.requireView();
    assertEquals("Factura tu compra maria.lopez@example.com",
        ((TextView) view.findViewById(R.id.invoiceEmailInfoText)).getText().toString());
    ((EditText) view.findViewById(R.id.rfcNumberEditText)).setText("LOHM800101AB1");
    ((EditText) view.findViewById(R.id.nameEditText)).setText("María López Hernández");
    view.findViewById(R.id.invoiceRequestButton).performClick();
    StubServerRule.settle();

    // The one order placed in this test is the one the invoice is asked for.
    String orderId = stubserver.PaymentsEndpoints.orders(rule.server().store()).keySet().iterator().next();
    Store.Recorded sent = Payments.last(rule, "POST", "/api/v1/orders/" + orderId + "/invoice");
    assertNotNull(sent);
    assertTrue(sent.body, sent.body.contains("\"rfc\":\"LOHM800101AB1\""));
    // The server stores the invoice on the order, and the flow finishes after the request.
    assertTrue(stubserver.PaymentsEndpoints.orders(rule.server().store()).get(orderId).has("invoice"));
    assertTrue(activity.isFinishing());
  }
}
