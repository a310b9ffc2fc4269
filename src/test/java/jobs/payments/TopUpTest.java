/*
 * Walks a phone top-up through TopUpFlowActivity one screen at a time against the stub server.
 * open builds the TopUpPayment extra and starts the activity. chooseAmount, chooseAmountAndPhone
 * and payWithSavedCard each act on the fragment on top of topUpFlowContainer, check its type and
 * return the next screen, so they must be called in that order. Tests change the carrier reply,
 * feed a contact through a stub contacts provider, and check the order and loyalty-points requests
 * the checkout sends.
 */
package jobs.payments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.checkout5.CarrierPricesFragment;
import app.checkout5.PaymentMethodSelectionFragment;
import app.checkout5.TopUpCheckoutFragment;
import app.checkout5.TopUpPhoneFragment;
import app.checkout5.TopUpReceiptFragment;
import app.resources.ViewIds;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.payments.TopUpFlowActivity;
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Topping up a phone in TopUpFlowActivity, started with the extra HomeNavigator.openTopUp sends. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * Signs in and starts the flow. With hasPackages true the first screen is the carrier's option
   * sections, and with false it is the price list; the remaining TopUpPayment fields are null or
   * empty.
   */
  private TopUpFlowActivity open(String carrierId, String name, boolean hasPackages) {
    SignIn.demoUser(rule);
    Application app = ApplicationProvider.getApplicationContext();
    Intent intent = new Intent(app, TopUpFlowActivity.class)
        .putExtra("TOP_UP_PAYMENT", new TopUpPayment(carrierId, name, "https://img.example/" + carrierId + ".png",
            hasPackages, null, null, null, null, null, null, null, null, "", ""));
    TopUpFlowActivity activity = Robolectric.buildActivity(TopUpFlowActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * The fragment now in the flow container; each step checks its type before acting on it.
   */
  static Fragment top(TopUpFlowActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.topUpFlowContainer);
  }

  /**
   * measure(0, 0) is an unspecified spec, so rows get their natural size before the 1080 by 1920
   * layout binds them.
   */
  static RecyclerView laidOut(View root, int id) {
    RecyclerView list = root.findViewById(id);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    return list;
  }

  /** Picks the first amount; the phone screen is then on top. */
  static TopUpPhoneFragment chooseAmount(TopUpFlowActivity activity) {
    Fragment prices = top(activity);
    assertTrue(String.valueOf(prices), prices instanceof CarrierPricesFragment);
    RecyclerView amounts = laidOut(prices.requireView(), ViewIds.rvPricesList);
    // If the first row is not laid out, the failure message gives the amount count and the texts
    // on screen.
    assertNotNull(amounts.getAdapter().getItemCount() + " amounts; shown " + testsupport.Views.texts(prices.requireView()),
        amounts.findViewHolderForAdapterPosition(0));
    amounts.findViewHolderForAdapterPosition(0).itemView.performClick();
    StubServerRule.settle();
    Fragment phoneScreen = top(activity);
    assertTrue(String.valueOf(phoneScreen), phoneScreen instanceof TopUpPhoneFragment);
    return (TopUpPhoneFragment) phoneScreen;
  }

  /** Picks the first amount and types the phone; the phone screen is then on top. */
  static TopUpPhoneFragment chooseAmountAndPhone(TopUpFlowActivity activity, String phone) {
    TopUpPhoneFragment phoneScreen = chooseAmount(activity);
    ((EditText) phoneScreen.requireView().findViewById(ViewIds.phoneEditText)).setText(phone);
    phoneScreen.requireView().findViewById(ViewIds.topUpPhoneNextButton).performClick();
    StubServerRule.settle();
    return phoneScreen;
  }

  /** Chooses the second card listed and goes on; the checkout is then on top. */
  static TopUpCheckoutFragment payWithSavedCard(TopUpFlowActivity activity) {
    Fragment cards = top(activity);
    assertTrue(String.valueOf(cards), cards instanceof PaymentMethodSelectionFragment);
    // Taps the row at position 1, the second card listed, before pressing next.
    laidOut(cards.requireView(), ViewIds.paymentMethodCardList).findViewHolderForAdapterPosition(1).itemView.performClick();
    cards.requireView().findViewById(ViewIds.paymentMethodNextButton).performClick();
    StubServerRule.settle();
    Fragment checkout = top(activity);
    assertTrue(String.valueOf(checkout), checkout instanceof TopUpCheckoutFragment);
    return (TopUpCheckoutFragment) checkout;
  }

  /** The phone's contacts as the picker hands one back: the picked row's number. */
  public static class PickedContact extends ContentProvider {
    @Override public boolean onCreate() { return true; }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor row = new MatrixCursor(new String[] {Phone.NUMBER});
      row.addRow(new Object[] {"+52 1 55 8765 4321"});
      return row;
    }

    @Override public String getType(Uri uri) { return Phone.CONTENT_ITEM_TYPE; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Test
  public void carrierWithPackagesListsItsSectionsAndOpensTheOneTapped() {
    TopUpFlowActivity activity = open("telcel", "Telcel", true);
    Fragment options = top(activity);
    // With packages, the first screen is CarrierOptionsFragment, which lists three sections.
    assertTrue(String.valueOf(options), options instanceof app.checkout5.CarrierOptionsFragment);
    RecyclerView sections = laidOut(options.requireView(), ViewIds.carrierOptionsList);
    assertEquals(3, sections.getAdapter().getItemCount());

    // The third section leads to prices subtitled Internet Amigo, with a single amount.
    sections.findViewHolderForAdapterPosition(2).itemView.performClick();
    StubServerRule.settle();

    Fragment prices = top(activity);
    assertTrue(String.valueOf(prices), prices instanceof CarrierPricesFragment);
    assertEquals("Internet Amigo",
        ((TextView) prices.requireView().findViewById(ViewIds.tvCarrierPricesSubtitle)).getText().toString());
    assertEquals(1, laidOut(prices.requireView(), ViewIds.rvPricesList).getAdapter().getItemCount());
  }

  @Test
  public void carrierAnsweredWithoutSectionsShowsTheErrorToRetry() {
    // Sections missing, then an empty list of them.
    for (String sections : new String[] {"", ", \"sections\": []"}) {
      // Replaces the carrier route with a reply holding only id and name, plus the sections text
      // of this pass appended to the carrier object.
      rule.server().router().get("/services/v1/catalogs/carriers/{carrierId}", req -> stubserver.Reply.data(
          stubserver.Reply.GSON.fromJson("{\"carrier\": {\"id\": \"att\", \"name\": \"AT&T\"" + sections + "}}",
              com.google.gson.JsonObject.class)));
      TopUpFlowActivity activity = open("att", "AT&T", false);

      Fragment prices = top(activity);
      assertTrue(String.valueOf(prices), prices instanceof CarrierPricesFragment);
      // The sections text is the assert message, so a failure tells which of the two passes broke.
      assertEquals(sections, View.VISIBLE, prices.requireView().findViewById(ViewIds.pricesGridErrorView).getVisibility());
    }
  }

  @Test
  public void numberThatIsNotMexicanIsMarkedAndGoesNoFurther() {
    TopUpFlowActivity activity = open("att", "AT&T", false);

    // 00 0000 0000 is refused: the error view shows, and the phone screen stays on top after next.
    TopUpPhoneFragment phone = chooseAmountAndPhone(activity, "00 0000 0000");

    assertEquals(View.VISIBLE, phone.requireView().findViewById(ViewIds.errorCodePhone2).getVisibility());
    assertTrue(String.valueOf(top(activity)), top(activity) instanceof TopUpPhoneFragment);
  }

  @Test
  public void prepaidTopUpIsPaidWithASavedCardAndTheReceiptShowsIt() {
    TopUpFlowActivity activity = open("att", "AT&T", false);
    chooseAmountAndPhone(activity, "5512345678");

    View co = payWithSavedCard(activity).requireView();
    // AT&T's first amount is Recarga $50; placing the order posts item att-50 of type carrier, and
    // the receipt total reads $50.00.
    assertEquals("Recarga $50", ((TextView) co.findViewById(ViewIds.topUpProductItemLabel)).getText().toString());
    co.findViewById(ViewIds.topUpCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();

    Store.Recorded order = Payments.last(rule, "POST", "/services/v1/orders");
    assertNotNull(order);
    assertTrue(order.body, order.body.contains("\"item\":\"att-50\"") && order.body.contains("\"type\":\"carrier\""));
    Fragment receipt = top(activity);
    assertTrue(String.valueOf(receipt), receipt instanceof TopUpReceiptFragment);
    assertEquals("$50.00",
        ((TextView) receipt.requireView().findViewById(ViewIds.topUpCheckoutTotalLabel)).getText().toString());
  }

  @Test
  public void contactPickedOnceContactsAreAllowedFillsThePhone() {
    TopUpFlowActivity activity = open("att", "AT&T", false);
    // Registers PickedContact under the contacts authority, so the picked row resolves to its
    // fixed number.
    Robolectric.setupContentProvider(PickedContact.class, ContactsContract.AUTHORITY);
    EditText field = chooseAmount(activity).requireView().findViewById(ViewIds.phoneEditText);

    long now = SystemClock.uptimeMillis();
    // A touch released at the field's right edge asks for READ_CONTACTS instead of only focusing
    // the field.
    field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight(), 5f, 0));
    StubServerRule.settle();
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertNotNull(asked);
    assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
    // The permission is granted in the shadow before the result callback, so the picker intent is
    // started afterwards.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED});
    StubServerRule.settle();

    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertNotNull(pick);
    assertEquals(Phone.CONTENT_TYPE, pick.intent.getType());
    // The picked uri ends in row 7; the provider answers +52 1 55 8765 4321, and the field keeps
    // 55 8765 4321 without the leading +52 1.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
    StubServerRule.settle();

    assertEquals("55 8765 4321", field.getText().toString());
  }

  @Test
  public void checkoutShowsThePremiaBalanceAndThePointsTheTopUpEarns() {
    TopUpFlowActivity activity = open("att", "AT&T", false);
    chooseAmountAndPhone(activity, "5512345678");

    View co = payWithSavedCard(activity).requireView();

    // A balance of 1250 points is shown, the switch is enabled, and the points-to-spend text stays
    // INVISIBLE.
    assertEquals("Total en puntos: 1250", ((TextView) co.findViewById(ViewIds.tvPremiaPointsTitle)).getText().toString());
    assertTrue(co.findViewById(ViewIds.swPremiaApply).isEnabled());
    assertEquals(View.INVISIBLE, co.findViewById(ViewIds.tvPremiaPointsToSpend).getVisibility());
    // A $50 top-up earns 50 points. The calculate request sends the amount as 5000, which is the
    // 50 multiplied by 100.
    assertEquals("+50", ((TextView) co.findViewById(ViewIds.tvPointsToWin)).getText().toString());
    assertEquals("Esta compra te dará 50 Puntos Premia",
        ((TextView) co.findViewById(ViewIds.tvPremiaPointsToEarn)).getText().toString());
    Store.Recorded asked = Payments.last(rule, "POST", "/services/v1/loyalty/carriers/calculate-points");
    assertNotNull(asked);
    assertTrue(asked.body, asked.body.contains("\"amount\":5000"));
  }
}
