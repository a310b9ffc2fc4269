/*
 * Exercises the delivery cart and the steps after it: the cart list, suggestions, payment methods,
 * the order summary with its fees and coupon, and placing the order. setUp prepares three things
 * the app reads: a saved address in the server store, the coverage id in shared preferences, and
 * the same address in the local database. Each test fills the cart by inserting products into the
 * database, opens CheckoutFlowActivity, and moves through fragments found by tag, calling
 * StubServerRule.settle after each tap. Results are checked on screen and in the server's recorded
 * requests and stored orders. Prices are integers in hundredths of a peso, so 2900 shows as
 * $29.00.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import android.view.View;
import app.checkout2.DeliveryPaymentFragment;
import app.checkout2.SoldOutProductsDialog;
import app.checkout2.SuggestedProductsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.CheckoutEndpoints;
import stubserver.Reply;
import app.resources.SharedPrefsHelper;
import app.resources.ViewIds;
import com.eldevex.oxxo_core.core.database.Address;
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase;
import com.eldevex.oxxo_core.delivery.products.model.Product;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity;
import com.lannenia.mioxxo.ui.payments.AddCouponActivity;
import java.util.Arrays;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** My cart (CheckoutFlowActivity → CheckoutFragment) with quantities, gifts and sold-out products. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CheckoutTest {
  @Rule public StubServerRule rule = new StubServerRule();
  /**
   * Opened in setUp and closed in tearDown. Every write goes through onDbThread.
   */
  private MiOxxoDatabase db;
  private Store.User user;

  @Before
  public void setUp() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    // Location is granted up front so the flow does not stop at a permission prompt.
    shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    user = SignIn.demoUser(rule);
    JsonObject saved = new JsonObject();
    saved.addProperty("id", "a-centro");
    saved.addProperty("street", "Avenida Juárez");
    saved.addProperty("coverage_area_id", "cov-cdmx-centro");
    synchronized (rule.server().store()) {
      CheckoutEndpoints.addresses(rule.server().store(), user).add(saved);
    }
    // commit() writes synchronously, so the value is stored before the activity starts. The id
    // matches the coverage_area_id of the saved address.
    SharedPrefsHelper.INSTANCE.getSharedPreferences(app).edit().putString("OXXO_COVERAGE_ID", "cov-cdmx-centro").commit();
    db = MiOxxoDatabase.Companion.createDatabase(app);
    // The local copy of the saved address, with the same id, street and coverage area as the
    // server's, plus coordinates and the setStoreGo flag.
    Address address = new Address();
    address.setUid(1);
    address.setAddressId("a-centro");
    address.setStreet("Avenida Juárez");
    address.setLat(19.4352);
    address.setLng(-99.1412);
    address.setCoverageAreaId("cov-cdmx-centro");
    address.setStoreGo(true);
    // The DAO insert is a suspend function, so runBlocking drives it to completion on the worker
    // thread. An interruption fails the test.
    onDbThread(() -> {
      try {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
            (scope, continuation) -> db.addressDao().insertAddress(address, continuation));
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    });
  }

  @After
  public void tearDown() {
    db.close();
  }

  /**
   * Runs the work on a new thread and joins it. Database calls therefore stay off the test's main
   * looper thread and are finished before the next line runs.
   */
  private static void onDbThread(Runnable r) {
    Thread t = new Thread(r);
    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Inserts the products as the cart's contents. It must run before open(), because the cart is
   * loaded from the database when the activity starts.
   */
  private void cart(Product... products) {
    onDbThread(() -> db.productDao().insertProducts(Arrays.asList(products)));
  }

  /**
   * Builds an in-stock product with id prod-<sku>, assigned to the DELIVERY cart. price is in
   * hundredths of a peso and quantity is the number held in the cart.
   */
  private static Product product(String sku, String name, int price, int quantity) {
    Product p = new Product();
    p.setSku(sku);
    p.setId("prod-" + sku);
    p.setName(name);
    p.setPrice(price);
    p.setQuantity(quantity);
    p.setInStock(true);
    p.setCar_selected("DELIVERY");
    return p;
  }

  private CheckoutFlowActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CheckoutFlowActivity.class);
    CheckoutFlowActivity activity = Robolectric.buildActivity(CheckoutFlowActivity.class, intent).setup().get();
    StubServerRule.settle();
    RecyclerView list = activity.findViewById(ViewIds.rvProductsList);
    // The cart comes from the database on a worker thread: on a busy machine it may take longer.
    for (int i = 0; i < 5 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) StubServerRule.settle();
    // Laid out so the rows have view holders, which plusOnRow and text lookups need.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    return activity;
  }

  @Test
  public void cartShowsItsProductsTheGiftTheTotalAndTheSoldOutNotice() {
    // The rows sum to 2 × 1800 + 1 × 3600 + 2 × 1900 = 11000, which is why the total is expected
    // to contain 110 and end in MXN. The orange drink is the product expected in the sold-out
    // dialog.
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 2),
        product("7501055300099", "Refresco Naranja 2 L", 3600, 1),
        product("7501055320011", "Papas saladas 45 g", 1900, 2));

    CheckoutFlowActivity activity = open();

    String rows = DeliveryLocationTest.textsOf(activity.findViewById(ViewIds.rvProductsList));
    assertTrue(rows, rows.contains("Refresco Cola 600 ml"));
    assertTrue(rows, rows.contains("Papas saladas 45 g"));
    assertTrue("the gift for two bags of chips: " + rows, rows.contains("Agua natural 1 L"));
    String total = ((TextView) activity.findViewById(ViewIds.textTotalPriceCount)).getText().toString();
    assertTrue(total, total.contains("110") && total.endsWith("MXN"));
    // Continue stays enabled here even though one product is sold out.
    assertTrue(activity.findViewById(ViewIds.bottomContinueToCheckout).isEnabled());

    Fragment soldOut = activity.getSupportFragmentManager().findFragmentByTag("SOLD_OUT_PRODUCTS_DIALOG");
    assertTrue(String.valueOf(soldOut), soldOut instanceof SoldOutProductsDialog);
    assertTrue(DeliveryLocationTest.textsOf(soldOut.requireView()).contains("Refresco Naranja 2 L"));

    // The stock check must have been sent with the coverage id from preferences and the orange
    // drink's sku in its body.
    assertTrue(rule.server().store().requests().stream().anyMatch(r -> r.path.equals("/api/v3/catalogs/products/stock")
        && r.body.contains("cov-cdmx-centro") && r.body.contains("7501055300099")));
  }
  @Test
  public void continueOffersTheInStockSuggestionsAndThenThePaymentMethods() {
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 2),
        product("7501055320011", "Papas saladas 45 g", 1900, 2));
    CheckoutFlowActivity activity = open();
    View next = activity.findViewById(ViewIds.bottomContinueToCheckout);
    assertTrue(next.isEnabled());

    // Continue first shows suggestions taken from the recommendations endpoint. That list is laid
    // out by hand before its texts are read.
    next.performClick();
    StubServerRule.settle();

    Fragment suggested = activity.getSupportFragmentManager().findFragmentByTag("SuggestedProductsFragment");
    assertTrue(String.valueOf(suggested), suggested instanceof SuggestedProductsFragment);
    RecyclerView list = suggested.requireView().findViewById(ViewIds.rvSuggestedProducts);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    String texts = DeliveryLocationTest.textsOf(list);
    assertTrue(texts, texts.contains("Papas con chile 45 g"));
    assertTrue("out of stock is not suggested: " + texts, !texts.contains("Refresco Naranja 2 L"));

    // Continuing from the suggestions screen lands on the payment-method fragment.
    suggested.requireView().findViewById(ViewIds.btnContinue).performClick();
    StubServerRule.settle();
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodFragment") instanceof DeliveryPaymentFragment);
  }

  @Test
  public void withNoSuggestionsContinueGoesStraightToThePaymentMethods() {
    // An empty recommendations reply makes the app skip the suggestions step, so no
    // SuggestedProductsFragment is added.
    rule.server().router().get("/api/v3/catalogs/products/recommendations", req -> Reply.data(new JsonArray()));
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 3));
    CheckoutFlowActivity activity = open();

    activity.findViewById(ViewIds.bottomContinueToCheckout).performClick();
    StubServerRule.settle();

    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SuggestedProductsFragment") == null);
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodFragment") instanceof DeliveryPaymentFragment);
  }

  /** Taps plus on the cart row at that position and returns the title of the dialog it shows, or null. */
  private static String plusOnRow(CheckoutFlowActivity activity, int position) {
    RecyclerView list = activity.findViewById(ViewIds.rvProductsList);
    // Needs the list already laid out by open(), or the view holder lookup returns null. The
    // returned title comes from whichever dialog holds the CUSTOM_DIALOG tag at that moment.
    list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_more_products).performClick();
    StubServerRule.settle();
    Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG");
    return dialog == null ? null : ((TextView) dialog.requireView().findViewById(ViewIds.tvCustomDialogTitle)).getText().toString();
  }

  @Test
  public void eachProductAtItsStockWarnsOfItsOwnLimitedStock() {
    // All 20 the stand-in has of each (its stock_amount), as the app keeps them when added to the cart.
    Product cola = product("7501055300075", "Refresco Cola 600 ml", 1800, 20);
    Product water = product("7501055310012", "Agua natural 1 L", 1400, 20);
    // Quantity equals stock amount for both products, so a tap on plus on either row asks for more
    // than there is.
    cola.setStockAmount(20);
    water.setStockAmount(20);
    cart(cola, water);
    CheckoutFlowActivity activity = open();
    int last = ((RecyclerView) activity.findViewById(ViewIds.rvProductsList)).getAdapter().getItemCount() - 1;
    // An item count of 2 means exactly two rows, so position 1 is the water.
    assertEquals(1, last);

    assertEquals("Existencias limitadas", plusOnRow(activity, 0));
    // The first dialog is closed before the second tap. Otherwise the lookup by tag could find the
    // old dialog and pass without the water's own warning.
    activity.getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG").requireView()
        .findViewById(ViewIds.btnCustomDialogPositiveButtonAlternative).performClick();
    StubServerRule.settle();
    assertEquals("Existencias limitadas", plusOnRow(activity, last));
  }

  @Test
  public void cartBelowTheAreaMinimumCannotContinue() {
    // A single 1400 water is expected to fall below the area's minimum, so the total section
    // hides, the progress bar shows and continue stays disabled.
    cart(product("7501055310012", "Agua natural 1 L", 1400, 1));
    CheckoutFlowActivity activity = open();

    assertTrue(!activity.findViewById(ViewIds.bottomContinueToCheckout).isEnabled());
    assertEquals(View.GONE, activity.findViewById(ViewIds.clTotalSection).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(ViewIds.progressBarDelivery).getVisibility());
  }

  @Test
  public void aMinimumCheckAnsweredWithoutABodyShowsTheCartsErrorInsteadOfContinue() {
    // The minimum-amount check answers 502 with no body. The cart then shows its generic error
    // view and hides the sticky continue button.
    rule.server().router().post("/api/v3/super/minimum-amount", req -> new Reply(502, null));
    cart(product("7501055310012", "Agua natural 1 L", 1400, 1));
    CheckoutFlowActivity activity = open();

    assertEquals(View.VISIBLE, activity.findViewById(ViewIds.error_generic_mycart_view).getVisibility());
    assertEquals(View.GONE, activity.findViewById(ViewIds.flStickyButton).getVisibility());
  }
  /** From the cart: continue (no suggestions), choose cash and go on to the order summary. */
  private Fragment payCashToSummary(CheckoutFlowActivity activity) {
    // Empty recommendations, so continue goes straight to the payment methods.
    rule.server().router().get("/api/v3/catalogs/products/recommendations", req -> Reply.data(new JsonArray()));
    activity.findViewById(ViewIds.bottomContinueToCheckout).performClick();
    StubServerRule.settle();

    Fragment payment = activity.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodFragment");
    RecyclerView methods = payment.requireView().findViewById(ViewIds.paymentMethodsCardList);
    methods.measure(0, 0);
    methods.layout(0, 0, 1080, 4000);
    // Tapping the cash row selects cash; next must be enabled before the summary can open.
    methods.findViewById(ViewIds.selectPaymentMethodCashItemContainer).performClick();
    View next = payment.requireView().findViewById(ViewIds.selectPaymentMethodNextButton);
    assertTrue(next.isEnabled());
    next.performClick();
    StubServerRule.settle();

    Fragment summary = activity.getSupportFragmentManager().findFragmentByTag("CheckoutResumeFragment");
    assertNotNull(summary);
    return summary;
  }

  @Test
  public void theSummaryShowsTheAreasDeliveryFeeAndThePointsTheCartEarns() {
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 2),
        product("7501055320011", "Papas saladas 45 g", 1900, 2));
    View summary = payCashToSummary(open()).requireView();

    // Products are 2 × 1800 + 2 × 1900 = 7400. The area's fee shows as $29.00, and 74 points
    // equals 7400 divided by 100.
    assertEquals("$29.00", ((TextView) summary.findViewById(R.id.serviceFeeLabel)).getText().toString());
    assertEquals("74", ((TextView) summary.findViewById(R.id.tvPremiaPointsToEarn)).getText().toString());
    assertEquals(View.VISIBLE, summary.findViewById(R.id.llPremiaPointsContainer).getVisibility());
  }

  @Test
  public void aCartFromTheFreeShippingAmountOnPaysNoDeliveryFee() {
    // 9 × 1800 = 16200, or $162.00, which is above the free-shipping amount, so the fee shows
    // $0.00.
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 9));
    CheckoutFlowActivity activity = open();
    View summary = payCashToSummary(activity).requireView();

    assertEquals("$0.00", ((TextView) summary.findViewById(R.id.serviceFeeLabel)).getText().toString());
    summary.findViewById(ViewIds.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();
    // The stored order's total is the products alone, 16200, with a delivery_fee of 0.
    JsonObject order = ((JsonArray) rule.server().store().data.get("orders:" + user.id)).get(0).getAsJsonObject();
    assertEquals(0, order.get("delivery_fee").getAsInt());
    assertEquals(9 * 1800, order.get("total").getAsInt());
  }

  @Test
  public void aCouponChosenOnVerCuponesGoesWithTheOrder() {
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 9));
    CheckoutFlowActivity activity = open();
    View summary = payCashToSummary(activity).requireView();
    View hint = summary.findViewById(R.id.cuponsuggestion);
    assertEquals(View.VISIBLE, hint.getVisibility());
    // Ver cupones starts AddCouponActivity. Its recorded intent is built by hand, and the coupon
    // screen's result is later handed back with receiveResult, as the system would do on return.
    hint.findViewById(R.id.tvvercupones).performClick();
    Intent couponIntent = shadowOf(activity).getNextStartedActivity();
    AddCouponActivity coupons = Robolectric.buildActivity(AddCouponActivity.class, couponIntent).setup().get();
    StubServerRule.settle();
    RecyclerView list = coupons.findViewById(ViewIds.couponRecyclerView);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 2000);
    // The first coupon's button picks it. The coupon screen must end with RESULT_OK and a result
    // intent, which is then passed to the checkout.
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.flStickyButton).performClick();
    StubServerRule.settle();
    assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
    // After the result arrives, the coupon hint hides and the discount and new total show.
    shadowOf(activity).receiveResult(couponIntent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    StubServerRule.settle();
    assertEquals(View.GONE, hint.getVisibility());
    // 20% off the $162.00 of products (no delivery fee from $150.00 on).
    assertEquals("-$32.40", ((TextView) summary.findViewById(R.id.serviceCouponLabel)).getText().toString());
    assertEquals("$129.60", ((TextView) summary.findViewById(R.id.serviceTotalLabel)).getText().toString());

    summary.findViewById(ViewIds.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();
    // The order request must carry the chosen coupon code. The stored total is 16200 − 3240 =
    // 12960.
    assertTrue(rule.server().store().requests().stream().anyMatch(r -> r.path.equals("/api/v3/orders")
        && r.body.contains("\"coupon_code\":\"PAN20\"")));
    JsonObject order = ((JsonArray) rule.server().store().data.get("orders:" + user.id)).get(0).getAsJsonObject();
    assertEquals(9 * 1800 - 3240, order.get("total").getAsInt());
  }

  /** From a cart of two colas: continue (no suggestions), choose the card ending in those digits and place the order. */
  private CheckoutFlowActivity placeWithCard(String lastDigits) {
    // Two colas, 3600, with suggestions turned off. The card is then picked by its masked-digits
    // text in the payment list.
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 2));
    rule.server().router().get("/api/v3/catalogs/products/recommendations", req -> Reply.data(new JsonArray()));
    CheckoutFlowActivity activity = open();
    activity.findViewById(ViewIds.bottomContinueToCheckout).performClick();
    StubServerRule.settle();
    Fragment payment = activity.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodFragment");
    RecyclerView methods = payment.requireView().findViewById(ViewIds.paymentMethodsCardList);
    methods.measure(0, 0);
    methods.layout(0, 0, 1080, 4000);

    testsupport.Views.tap(methods, "**** **** **** " + lastDigits);
    // Next opens the summary, and the place-order tap there sends the order with the selected
    // card.
    payment.requireView().findViewById(ViewIds.selectPaymentMethodNextButton).performClick();
    StubServerRule.settle();
    Fragment summary = activity.getSupportFragmentManager().findFragmentByTag("CheckoutResumeFragment");
    summary.requireView().findViewById(ViewIds.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void payingWithASavedCardPlacesTheOrderOnThatCard() {
    placeWithCard("4242");

    // The card ending 4242 is expected to be the user's saved card-0001.
    JsonObject order = ((JsonArray) rule.server().store().data.get("orders:" + user.id)).get(0).getAsJsonObject();
    assertEquals("card", order.get("payment_method").getAsString());
    assertEquals("card-0001", order.get("card_id").getAsString());
  }

  @Test
  public void aCardTheServerDeclinesPlacesNoOrderAndShowsTheError() {
    // Replaces the user's saved cards with one rejected card ending 0002. This happens before
    // placeWithCard opens the flow, so the payment list shows only this card.
    JsonObject declined = new JsonObject();
    declined.addProperty("id", "card-0009");
    declined.addProperty("brand", "VISA");
    declined.addProperty("last_digits", "0002");
    declined.addProperty("exp_month", "01");
    declined.addProperty("exp_year", "2029");
    declined.addProperty("status", "rejected");
    declined.addProperty("attempt_validation", "3");
    declined.addProperty("card_type", "debit");
    JsonArray cards = new JsonArray();
    cards.add(declined);
    synchronized (rule.server().store()) {
      rule.server().store().data.put("payments.cards." + user.id, cards);
    }

    CheckoutFlowActivity activity = placeWithCard("0002");

    // No orders entry for the user means nothing was stored. The summary stays on screen with its
    // error view visible.
    assertTrue(rule.server().store().data.get("orders:" + user.id) == null);
    View summary = activity.getSupportFragmentManager().findFragmentByTag("CheckoutResumeFragment").requireView();
    assertEquals(View.VISIBLE, summary.findViewById(R.id.serviceCheckoutErrorView).getVisibility());
    assertTrue(!activity.isFinishing());
  }

  @Test
  public void payingCashWithChangePlacesTheOrderAndOpensItsLiveStatus() {
    cart(product("7501055300075", "Refresco Cola 600 ml", 1800, 2),
        product("7501055320011", "Papas saladas 45 g", 1900, 2));
    CheckoutFlowActivity activity = open();
    Fragment summary = payCashToSummary(activity);
    String texts = DeliveryLocationTest.textsOf(summary.requireView());
    assertTrue(texts, texts.contains("Avenida Juárez"));
    assertTrue("cash shows no card: " + texts, !texts.contains("N/A"));
    // Opens the change dialog. 20000 is the amount the customer pays with, above the 10300 total.
    summary.requireView().findViewById(R.id.deliveryCheckoutCustomAmount).performClick();
    StubServerRule.settle();
    Fragment change = activity.getSupportFragmentManager().findFragmentByTag("CustomAmountDialog");
    ((android.widget.EditText) change.requireView().findViewById(R.id.etCustomAmount)).setText("20000");
    change.requireView().findViewById(R.id.buttonConfirmChange).performClick();
    StubServerRule.settle();
    View place = summary.requireView().findViewById(ViewIds.serviceCheckoutPlaceOrderButton);
    // Place order must be enabled once the change amount is set.
    assertTrue(place.isEnabled());
    place.performClick();
    StubServerRule.settle();

    JsonArray orders = (JsonArray) rule.server().store().data.get("orders:" + user.id);
    assertNotNull(orders);
    JsonObject order = orders.get(0).getAsJsonObject();
    assertEquals("a-centro", order.get("address_id").getAsString());
    assertEquals("cash", order.get("payment_method").getAsString());
    // 3600 + 3800 of products plus the 2900 fee = 10300.
    assertEquals(2 * 1800 + 2 * 1900 + 2900, order.get("total").getAsInt());
    assertEquals(20000, order.get("cash_amount").getAsInt());
    // After placing, the live-status screen is started with the stored order's id, and the
    // checkout activity finishes.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertNotNull(started);
    assertEquals("com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity", started.getComponent().getClassName());
    assertEquals(order.get("order_id").getAsString(), started.getStringExtra("ORDER_ID"));
    assertTrue(activity.isFinishing());
  }
}
